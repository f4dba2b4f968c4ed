/*
 * Shows a list of SendBird group channels using two lists: mOriginalData holds the full set and
 * mFilteredData holds the rows RecyclerView displays. setGroupChannelList, addLast and remove
 * change both lists; filter rebuilds the displayed list from the full one by room name; load and
 * updateOrInsert change only the displayed list. save and load keep up to 100 displayed channels
 * in a per-user cache file, one Base64 line per channel in SendBird's serialized form, plus an MD5
 * hash file so an unchanged list is not rewritten. Each row's holder wraps its channel in a
 * ChatRoom for the name and image and reports taps to an ItemClickListener.
 */
package bio.aimee.aimee.chat.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.chat.models.ChatRoom;
import bio.aimee.aimee.chat.models.ChatUser;
import bio.aimee.aimee.chat.utils.DateUtils;
import bio.aimee.aimee.chat.utils.FileUtils;
import bio.aimee.aimee.chat.utils.StringUtils;
import bio.aimee.aimee.composites.RoundedTransformation;

import com.sendbird.android.AdminMessage;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessage;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChatRecyclerAdapter extends RecyclerView.Adapter<ChatRecyclerAdapter.ChatViewHolder> {
    private ArrayList<GroupChannel> mOriginalData;
    private ArrayList<GroupChannel> mFilteredData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context mContext;
    private Handler mHandler;

    // data is passed into the constructor
    public ChatRecyclerAdapter(Context context, List<GroupChannel> data) {
        this.mInflater = LayoutInflater.from(context);
        // Both lists are separate copies, so filtering the displayed list never removes entries
        // from the full list or from the caller's list.
        this.mFilteredData = new ArrayList<>(data);
        this.mOriginalData = new ArrayList<>();
        this.mOriginalData.addAll(data);
        this.mContext = context;
        mHandler = new Handler();
    }

    /**
     * Replaces both lists, which also clears any filter in effect.
     */
    public void setGroupChannelList(List<GroupChannel> list) {
        mFilteredData = new ArrayList<>(list);
        mOriginalData = new ArrayList<>();
        mOriginalData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends to both lists even while a filter is active, so the channel is shown whether or not
     * its name matches the filter text.
     */
    public void addLast(GroupChannel channel) {
        mFilteredData.add(channel);
        mOriginalData.add(channel);
        notifyDataSetChanged();
    }

    /**
     * Removes by equals from both lists; a channel that is not present is ignored.
     */
    public void remove(GroupChannel channel) {
        mFilteredData.remove(channel);
        mOriginalData.remove(channel);
        notifyDataSetChanged();
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = mInflater.inflate(R.layout.view_holder_chat, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        holder.setUp(mFilteredData.get(position));
    }

    @Override
    public int getItemCount() {
        return mFilteredData.size();
    }

    /**
     * Returns the toString of the displayed channel at this row, not the channel itself; an
     * out-of-range id throws.
     */
    public String getItem(int id) {
        return mFilteredData.get(id).toString();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Reads the file written by save for the current ChatUser and replaces only the displayed
     * list; mOriginalData is not touched. A failure before the list is cleared, such as a missing
     * file or a bad entry, is printed and leaves the rows as they were.
     */
    public void load() {
        try {
            // Directory is named by the SendBird application id and the file by the MD5 of the
            // chat user id plus "channel_list", so each user has a separate cache; save builds the
            // same names.
            File mCacheDir = new File(mContext.getCacheDir(), SendBird.getApplicationId());
            mCacheDir.mkdirs();
            String filename = StringUtils.generateMD5(ChatUser.getInstance().getChatUserId() + "channel_list");
            File file = new File(mCacheDir, filename + ".data");
            String data = FileUtils.loadFromFile(file);
            // Each line is one channel, matching the newline-joined format save writes.
            String[] split = data.split("\n");

            ArrayList<GroupChannel> loaded = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                byte[] serializedData = Base64.decode(split[i], Base64.NO_WRAP);
                // The cast holds for files written by save, which only serializes this adapter's
                // GroupChannels.
                GroupChannel channel = (GroupChannel) BaseChannel.buildFromSerializedData(serializedData);
                loaded.add(channel);
            }
            mFilteredData.clear();
            mFilteredData.addAll(loaded);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves at most the first 100 displayed channels, in display order; an empty list writes
     * nothing and leaves any old cache in place.
     */
    public void save() {
        try {
            StringBuilder builder = new StringBuilder();
            if (mFilteredData != null && mFilteredData.size() > 0) {
                for (int i = 0; i < Math.min(mFilteredData.size(), 100); i++) {
                    GroupChannel channel = mFilteredData.get(i);
                    // A newline goes before each entry and the first one is deleted after the
                    // loop, so entries are separated by single newlines: channels A and B build
                    // "\nA\nB", which becomes "A\nB".
                    builder.append("\n");
                    builder.append(Base64.encodeToString(channel.serialize(), Base64.NO_WRAP));
                }
                builder.delete(0, 1);
                String data = builder.toString();
                // The MD5 of the whole data string is compared with the stored hash so identical
                // content is not rewritten.
                String hash = StringUtils.generateMD5(data);
                File mCacheDir = new File(mContext.getCacheDir(), SendBird.getApplicationId());
                mCacheDir.mkdirs();
                String filename = StringUtils.generateMD5(ChatUser.getInstance().getChatUserId() + "channel_list");
                File hashFile = new File(mCacheDir, filename + ".hash");
                File dataFile = new File(mCacheDir, filename + ".data");

                // A missing or unreadable hash file throws IOException, which is ignored, so the
                // data is written as if it had changed.
                try {
                    String oldHash = FileUtils.loadFromFile(hashFile);

                    if (hash.equals(oldHash)) {
                        return;
                    }
                } catch (IOException e) {

                }

                // Data is written before its hash; if the hash write fails, the old hash stays and
                // the next save sees a mismatch and writes both again.
                FileUtils.saveToFile(dataFile, data);
                FileUtils.saveToFile(hashFile, hash);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the channel at the top of the displayed list, replacing an entry with the same URL or
     * inserting it if there is none; other channel types are ignored. mOriginalData is not
     * updated.
     */
    public void updateOrInsert(BaseChannel baseChannel) {
        if (!(baseChannel instanceof GroupChannel)) {
            return;
        }

        GroupChannel groupChannel = (GroupChannel) baseChannel;

        for (int i = 0; i < mFilteredData.size(); i++) {
            // Matches by URL, so a newer instance of the same channel replaces the old one;
            // returns after the first match.
            if (mFilteredData.get(i).getUrl().equals(groupChannel.getUrl())) {
                mFilteredData.remove(mFilteredData.get(i));
                mFilteredData.add(0, groupChannel);
                notifyDataSetChanged();
                return;
            }
        }

        mFilteredData.add(0, groupChannel);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the displayed list from the full list: empty text restores every channel, otherwise
     * only channels whose ChatRoom name contains the text, ignoring case, are kept; for example
     * "ann" keeps a room named "Joanne". A null text throws.
     */
    public void filter(String text) {
        mFilteredData.clear();
        if (text.isEmpty()) {
            mFilteredData.addAll(mOriginalData);
        } else {
            text = text.toLowerCase();
            for (GroupChannel item : mOriginalData) {
                // A ChatRoom is built for each channel on every call, because the name to match
                // comes from it.
                ChatRoom chatRoom = new ChatRoom(item);
                if (chatRoom.getName().toLowerCase().contains(text)) {
                    mFilteredData.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views and the channel it last showed; the click callbacks report that
     * channel with the row's adapter position.
     */
    class ChatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView mTitleView;
        TextView mDescView;
        TextView mUnreadCount;
        TextView mDateView;
        ImageView mImageView;
        GroupChannel mChannel;
        ChatRoom mChatRoom;

        ChatViewHolder(View itemView) {
            super(itemView);
            mTitleView = itemView.findViewById(R.id.title);
            mDescView = itemView.findViewById(R.id.text);
            mUnreadCount = itemView.findViewById(R.id.unread);
            mDateView = itemView.findViewById(R.id.date);
            mImageView = itemView.findViewById(R.id.image);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void setUp(GroupChannel channel) {
            mChannel = channel;
            // Reuses the holder's ChatRoom across rebinds by pointing it at the new channel and
            // keeping what setChannel returns.
            mChatRoom = mChatRoom == null ? new ChatRoom(channel) : mChatRoom.setChannel(channel);
            mTitleView.setText(mChatRoom.getName());
            if (!TextUtils.isEmpty(mChatRoom.getImage())) {
                Picasso.with(mContext)
                        .load(mChatRoom.getImage())
                        .transform(new RoundedTransformation(ContextCompat.getColor(mContext, R.color.app_color_light_gray)))
                        .placeholder(R.drawable.bg_grey_rounded_corner_white_stroke)
                        .error(R.drawable.bg_grey_rounded_corner_white_stroke)
                        .fit()
                        .centerCrop()
                        .into(mImageView);
            } else {
                // Cancels any pending load so a recycled row does not later receive the previous
                // channel's image.
                Picasso.with(mContext).cancelRequest(mImageView);
                mImageView.setImageResource(R.drawable.bg_grey_rounded_corner_white_stroke);
            }

            if (channel.getUnreadMessageCount() == 0) {
                // INVISIBLE rather than GONE, so the badge keeps its space in the layout when the
                // count is zero.
                mUnreadCount.setVisibility(View.INVISIBLE);
            } else {
                mUnreadCount.setVisibility(View.VISIBLE);
                mUnreadCount.setText(String.valueOf(channel.getUnreadMessageCount()));
            }

            // The last message supplies the preview: its time goes in the date field and user or
            // admin text in the description; any other message is treated as a file message and
            // shown with its sender's nickname in a string resource.
            BaseMessage lastMessage = channel.getLastMessage();
            if (lastMessage != null) {
                mDateView.setText(String.valueOf(DateUtils.formatDateTime(lastMessage.getCreatedAt())));
                if (lastMessage instanceof UserMessage) {
                    mDescView.setText(((UserMessage) lastMessage).getMessage());
                } else if (lastMessage instanceof AdminMessage) {
                    mDescView.setText(((AdminMessage) lastMessage).getMessage());
                } else {
                    String lastMessageText = String.format(mContext.getString(R.string.group_channel_list_file_message_text),
                            ((FileMessage) lastMessage).getSender().getNickname());
                    mDescView.setText(lastMessageText);
                }
            } else {
                // Both fields are cleared because a recycled row may still hold another channel's
                // text.
                mDateView.setText("");
                mDescView.setText("");
            }
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while the row is being removed;
            // the listener receives it unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition(), mChannel);
        }

        @Override
        public boolean onLongClick(View view) {
            if (mClickListener != null) {
                return mClickListener.onLongClick(view, getAdapterPosition(), mChannel);
            }

            return false;
        }
    }

    // implemented by the caller to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position, GroupChannel channel);

        /**
         * Its return value becomes the long-click result, and true consumes the event.
         */
        boolean onLongClick(View view, int position, GroupChannel channel);
    }
}
