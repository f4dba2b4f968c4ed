/*
 * Lists SendBird channel members with their nickname and avatar and, in multi-select mode, a
 * checkbox on each row. The selection is kept in mSelection, which both binding and the view
 * holders use: binding sets each check mark from the list, and a tap the listener does not handle
 * toggles the member in the list and the row's check mark. The listener gets first say on every
 * tap through its boolean return.
 */
package bio.aimee.aimee.chat.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.RoundedTransformation;

import com.sendbird.android.Member;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MemberRecyclerAdapter extends RecyclerView.Adapter<MemberRecyclerAdapter.MemberViewHolder> {
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context mContext;
    private Handler mHandler;
    private ArrayList<Member> mData;
    private ArrayList<Member> mSelection;
    /**
     * Controls checkbox visibility and whether taps toggle selection; setMultiSelect does not
     * redraw rows, so it affects rows already bound only after they are bound again.
     */
    private boolean mMultiSelect;

    // data is passed into the constructor
    public MemberRecyclerAdapter(Context context, List<Member> data) {
        this.mInflater = LayoutInflater.from(context);
        // Copied, so later changes to the caller's list do not change the rows.
        this.mData = new ArrayList<>(data);
        this.mSelection = new ArrayList<>();
        this.mContext = context;
        mHandler = new Handler();
    }

    public void setMultiSelect(boolean multiSelect) {
        mMultiSelect = multiSelect;
    }

    /**
     * Returns the adapter's own selection list, not a copy, so a caller's changes to it affect
     * which rows bind as checked.
     */
    public ArrayList<Member> getSelection() {
        return mSelection == null ? new ArrayList<>() : mSelection;
    }

    public int getSelectionCount() {
        return getSelection().size();
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = mInflater.inflate(R.layout.view_holder_connection_select, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        Member item = mData.get(position);
        // The holder keeps the member so its click handler toggles the right entry.
        holder.mMember = item;

        holder.mTitleView.setText(item.getNickname());
        holder.mDescView.setVisibility(View.GONE);
        holder.mCheckBox.setVisibility(mMultiSelect ? View.VISIBLE : View.GONE);
        if (mMultiSelect) {
            // Selection membership uses Member equals through contains.
            holder.mCheckBox.setChecked(mSelection.contains(item));
        }

        if (!TextUtils.isEmpty(item.getProfileUrl())) {
                Picasso.with(mContext)
                        .load(item.getProfileUrl())
                        .transform(new RoundedTransformation(ContextCompat.getColor(mContext, R.color.app_color_light_gray)))
                        .placeholder(R.drawable.bg_grey_rounded_corner_white_stroke)
                        .error(R.drawable.bg_grey_rounded_corner_white_stroke)
                        .fit()
                        .centerCrop()
                        .into(holder.mImageView);
            } else {
                // Cancels any pending load so a recycled row does not later show the previous
                // member's avatar.
                Picasso.with(mContext).cancelRequest(holder.mImageView);
                holder.mImageView.setImageResource(R.drawable.bg_grey_rounded_corner_white_stroke);
            }
        }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public String getItem(int id) {
        // Returns the member's toString for this row; an out-of-range id throws.
        return mData.get(id).toString();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView mTitleView;
        TextView mDescView;
        TextView mMoreView;
        ImageView mImageView;
        AppCompatCheckedTextView mCheckBox;
        Member mMember;

        MemberViewHolder(View itemView) {
            super(itemView);
            mTitleView = itemView.findViewById(R.id.text);
            mDescView = itemView.findViewById(R.id.text1);
            mMoreView = itemView.findViewById(R.id.text2);
            mImageView = itemView.findViewById(R.id.image_view);
            mCheckBox = itemView.findViewById(R.id.checkbox);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            boolean handled = false;
            // A listener returning true consumes the tap and leaves the selection alone; with no
            // listener, the tap toggles selection whenever multi-select is on.
            if (mClickListener != null) handled = mClickListener.onItemClick(view, getAdapterPosition(), mMember);
            if (!handled && mMultiSelect) {
                // Toggles the list and this row's checkbox directly instead of notifying the
                // adapter, so only this row is redrawn.
                if (mSelection.contains(mMember)) {
                    mSelection.remove(mMember);
                    mCheckBox.setChecked(false);
                } else {
                    mSelection.add(mMember);
                    mCheckBox.setChecked(true);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (mClickListener != null) {
                return mClickListener.onLongClick(view, getAdapterPosition(), mMember);
            }

            return false;
        }
    }

    // implemented by the caller to respond to click events
    public interface ItemClickListener {
        /**
         * Return true to stop the adapter from toggling the selection for this tap.
         */
        boolean onItemClick(View view, int position, Member member);

        /**
         * Its return value becomes the long-click result, and true consumes the event.
         */
        boolean onLongClick(View view, int position, Member member);
    }
}
