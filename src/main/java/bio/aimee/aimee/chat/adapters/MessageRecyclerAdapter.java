/*
 * The view type of each message comes from comparing its sender's id with the current chat user's
 * id. Each holder is styled once for its type when created, and onBindViewHolder only fills in the
 * text, name and date. Adapter positions are turned into data-set positions with
 * getPositionInDataSet before any item lookup.
 */
package bio.aimee.aimee.chat.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.chat.models.ChatUser;
import bio.aimee.aimee.chat.utils.DateUtils;
import bio.aimee.aimee.composites.RecyclerArrayAdapter;
import bio.aimee.aimee.composites.RecyclerViewHolder;

import com.sendbird.android.AdminMessage;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.UserMessage;

import java.util.List;

/**
 * The messages of a chat room, newest first (the list is laid out reversed, so the newest is at
 * the bottom). The current user's messages are outgoing, on the right; all others incoming, on
 * the left, with the sender's name.
 */
public class MessageRecyclerAdapter extends RecyclerArrayAdapter<BaseMessage, MessageRecyclerAdapter.MessageViewHolder> {

    /**
     * These two values are the only view types; each holder is styled for one of them for good.
     */
    public static final int TYPE_INCOMING = 0;
    public static final int TYPE_OUTGOING = 1;

    public MessageRecyclerAdapter(Context context, List<BaseMessage> messages) {
        super(context, messages);
    }

    @Override
    public int getItemViewType(int position) {
        // The adapter position is mapped to the data-set position first, as onBindViewHolder does.
        BaseMessage message = getItemInDataSet(getPositionInDataSet(position));
        // A message with a null sender counts as incoming.
        boolean own = message.getSender() != null
                && message.getSender().getUserId().equals(ChatUser.getInstance().getChatUserId());
        return own ? TYPE_OUTGOING : TYPE_INCOMING;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(mContext, parent, viewType);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        int dataPosition = getPositionInDataSet(position);
        // The holder gets both the adapter position and the data-set position.
        holder.bindItem(position, dataPosition);
        holder.bindObject(getItemInDataSet(dataPosition));
    }

    static class MessageViewHolder extends RecyclerViewHolder {
        LinearLayout mBubbleView;
        TextView mNameView;
        TextView mMessageView;
        TextView mDateView;

        /**
         * Styling depends only on viewType and is done once here. RecyclerView reuses a holder
         * only for items of the same view type.
         */
        MessageViewHolder(Context context, ViewGroup parent, int viewType) {
            super(context, R.layout.view_holder_chat_message, parent, viewType);
            mBubbleView = (LinearLayout) itemView.findViewById(R.id.bubble);
            mNameView = (TextView) itemView.findViewById(R.id.text);
            mMessageView = (TextView) itemView.findViewById(R.id.text1);
            mDateView = (TextView) itemView.findViewById(R.id.date);

            boolean outgoing = viewType == TYPE_OUTGOING;
            ((LinearLayout) itemView).setGravity(outgoing ? Gravity.END : Gravity.START);
            mBubbleView.setBackgroundResource(outgoing
                    ? R.drawable.bg_orange_rounded_corners_12dp : R.drawable.bg_white_rounded_corners_orange_stroke_12dp);
            mMessageView.setTextColor(ContextCompat.getColor(context, outgoing ? android.R.color.white : R.color.app_color_dark_gray));
            mDateView.setTextColor(ContextCompat.getColor(context, outgoing ? android.R.color.white : R.color.app_color_45));
            // Outgoing rows hide the name, since they are the current user's own.
            mNameView.setVisibility(outgoing ? View.GONE : View.VISIBLE);
        }

        void bindObject(BaseMessage message) {
            if (message instanceof UserMessage) {
                mMessageView.setText(((UserMessage) message).getMessage());
            } else if (message instanceof AdminMessage) {
                mMessageView.setText(((AdminMessage) message).getMessage());
            } else if (message instanceof FileMessage) {
                // A file message shows a formatted string with the sender's nickname, or an empty
                // name when there is no sender.
                mMessageView.setText(mContext.getString(R.string.group_channel_list_file_message_text,
                        message.getSender() != null ? message.getSender().getNickname() : ""));
            }
            // The name is null when there is no sender.
            mNameView.setText(message.getSender() != null ? message.getSender().getNickname() : null);
            // The creation time is formatted by DateUtils.
            mDateView.setText(DateUtils.formatDateTime(message.getCreatedAt()));
        }
    }
}
