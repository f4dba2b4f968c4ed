/*
 * Shows accomplishments as rows with a title, a subtitle and yes/no buttons, and records answers
 * in mAnswers as 1 for yes and 0 for no. onBindViewHolder reads mAnswers by position and treats
 * positions past its end as unanswered. Clicks on the buttons go through the view holder, which
 * updates mAnswers, restyles both buttons at once, and reports to the ItemClickListener. Other
 * clicks and long clicks on a row go straight to the listener. getAnswers returns the live list,
 * not a copy.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.data.models.Accomplishment;

import java.util.ArrayList;
import java.util.List;

public class AccomplishmentRecyclerAdapter extends RecyclerView.Adapter<AccomplishmentRecyclerAdapter.AccomplishmentViewHolder> {
    /**
     * Answer values of 1 or 0, looked up by row position in onBindViewHolder and onClick.
     */
    private ArrayList<Integer> mAnswers;
    private ArrayList<Accomplishment> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context mContext;
    private Handler mHandler;

    public AccomplishmentRecyclerAdapter(Context context, List<Accomplishment> data) {
        mInflater = LayoutInflater.from(context);
        // The list is copied, so add() does not change the caller's list.
        mData = new ArrayList<>(data);
        mAnswers = new ArrayList<>();
        mContext = context;
        mHandler = new Handler();
    }

    public void add(Accomplishment accomplishment) {
        mData.add(accomplishment);
        // The new item's index is the count minus one; for example, 4 items means index 3.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override public AccomplishmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.view_holder_accomplishment, parent, false);
        return new AccomplishmentViewHolder(view);
    }

    @Override public void onBindViewHolder(AccomplishmentViewHolder holder, int position) {
        Accomplishment accomplishment = mData.get(position);
        holder.mAccomplishment = accomplishment;
        holder.mTitleView.setText(accomplishment.getTitle());
        holder.mSubtitleView.setText(accomplishment.getSubtitle());
        // With mAnswers [1, 0], position 1 gives 0 and highlights No. Position 2 gives -1, so both
        // buttons are outlined.
        int answer = position < mAnswers.size() ? mAnswers.get(position) : -1;
        // The chosen button is filled orange with white text; the other is white with an orange
        // stroke and orange text.
        holder.mYesButton.setBackgroundResource(answer == 1 ? R.drawable.bg_orange_rounded_corners_12dp : R.drawable.bg_white_rounded_corners_orange_stroke_12dp);
        holder.mYesButton.setTextColor(answer == 1 ? Color.WHITE : ContextCompat.getColor(mContext, R.color.app_color_orange));
        holder.mNoButton.setBackgroundResource(answer == 0 ? R.drawable.bg_orange_rounded_corners_12dp : R.drawable.bg_white_rounded_corners_orange_stroke_12dp);
        holder.mNoButton.setTextColor(answer == 0 ? Color.WHITE : ContextCompat.getColor(mContext, R.color.app_color_orange));
    }

    @Override public int getItemCount() {
        return mData.size();
    }

    public ArrayList<Integer> getAnswers() {
        return mAnswers;
    }

    /**
     * Returns the item's toString rather than the Accomplishment; id is a list index.
     */
    public String getItem(int id) {
        return mData.get(id).toString();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    class AccomplishmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        /**
         * Set on every bind so that the click callbacks report the row's current item.
         */
        Accomplishment mAccomplishment;

        TextView mTitleView;
        TextView mSubtitleView;
        AppCompatButton mYesButton;
        AppCompatButton mNoButton;

        AccomplishmentViewHolder(View itemView) {
            super(itemView);
            mTitleView = (TextView) itemView.findViewById(R.id.text1);
            mSubtitleView = (TextView) itemView.findViewById(R.id.text2);
            mYesButton = (AppCompatButton) itemView.findViewById(R.id.yes_button);
            mNoButton = (AppCompatButton) itemView.findViewById(R.id.no_button);
            mYesButton.setOnClickListener(this);
            mNoButton.setOnClickListener(this);
            // The row itself also listens, so taps outside the two buttons reach onItemClick.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override public void onClick(final View view) {
            boolean newAnswer = false;
            if (view == mYesButton || view == mNoButton) {
                int answer = view == mYesButton ? 1 : 0;
                // If mAnswers has no entry at this position yet, the answer is appended and
                // newAnswer becomes true. Otherwise the entry at the position is replaced by
                // removing it and inserting the new value at the same index.
                if (mAnswers.size() <= getAdapterPosition()) {
                    mAnswers.add(answer);
                    newAnswer = true;
                } else {
                    mAnswers.remove(getAdapterPosition());
                    mAnswers.add(getAdapterPosition(), answer);
                }
                // Styles are set directly rather than through a rebind, using the same two
                // drawables and colours as onBindViewHolder.
                mYesButton.setBackgroundResource(view == mYesButton ? R.drawable.bg_orange_rounded_corners_12dp : R.drawable.bg_white_rounded_corners_orange_stroke_12dp);
                mYesButton.setTextColor(view == mYesButton ? Color.WHITE : ContextCompat.getColor(mContext, R.color.app_color_orange));
                mNoButton.setBackgroundResource(view == mNoButton ? R.drawable.bg_orange_rounded_corners_12dp : R.drawable.bg_white_rounded_corners_orange_stroke_12dp);
                mNoButton.setTextColor(view == mNoButton ? Color.WHITE : ContextCompat.getColor(mContext, R.color.app_color_orange));
                if (mClickListener != null) {
                    // value is the 1 or 0 just stored, and button is the one that was tapped.
                    mClickListener.onButtonClick(itemView, getAdapterPosition(), mAccomplishment, (AppCompatButton) view, newAnswer, answer);
                }


            } else if (mClickListener != null) {
                mClickListener.onItemClick(view, getAdapterPosition(), mAccomplishment);
            }
        }

        @Override public boolean onLongClick(View view) {
            // Returns false when no listener is set, so the long press is not consumed.
            return mClickListener != null && mClickListener.onLongClick(view, getAdapterPosition(), mAccomplishment);
        }

    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, Accomplishment accomplishment);
        boolean onLongClick(View view, int position, Accomplishment accomplishment);
        /**
         * newAnswer is true only when the click appended a value to mAnswers rather than replacing
         * one.
         */
        void onButtonClick(View view, int position, Accomplishment accomplishment, AppCompatButton button, boolean newAnswer, int value);
    }
}
