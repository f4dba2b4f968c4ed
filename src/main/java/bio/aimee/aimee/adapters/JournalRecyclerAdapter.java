/*
 * Displays journal entries (UserDailee) as rows with a formatted date title, subtitle, optional
 * interest badge and image, and forwards clicks and long clicks to one registered listener. Rows
 * are drawn from a private copy of the list given at construction. Each holder keeps the entry it
 * was last bound to, so listener callbacks get that entry along with the current adapter position.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.data.models.Interest;
import bio.aimee.aimee.data.models.UserDailee;
import bio.aimee.aimee.helpers.UiHelper;
import bio.aimee.aimee.helpers.Utilities;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class JournalRecyclerAdapter extends RecyclerView.Adapter<JournalRecyclerAdapter.JournalViewHolder> {

    private ArrayList<UserDailee> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    private Handler mHandler;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public JournalRecyclerAdapter(Context context, List<UserDailee> list) {
        mInflater = LayoutInflater.from(context);
        // Copies the list, so later changes to the caller's list are not seen here.
        mData = new ArrayList<>(list);
        mContext = context;
        mHandler = new Handler();
    }

    // inflates the row layout from xml when needed
    @Override
    public JournalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.journal_list_item, parent, false);
        return new JournalViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(JournalViewHolder holder, int position) {
        final UserDailee item = mData.get(position);
        Interest interest = item.getInterest();
        holder.mUserDailee = item;

        // The stored date is parsed with the fixed pattern yyyy-MM-dd HH:mm:ss and then formatted
        // again with the pattern held in the journal_title_date string resource.
        holder.mTitleView.setText(Utilities.dateToStr(Utilities.strToDate(item.getDate(), "yyyy-MM-dd HH:mm:ss"),
                mContext.getString(R.string.journal_title_date)));

        holder.mDescView.setText(item.getSubtitle());
        // INVISIBLE rather than GONE keeps the badge's space in the layout, so rows without an
        // interest stay aligned.
        holder.mInterestView.setVisibility(interest == null ? View.INVISIBLE : View.VISIBLE);

        if(interest != null)
            UiHelper.drawInterest(interest, holder.mInterestView);

        if(!TextUtils.isEmpty(item.getImage())) {
            Picasso.with(mContext).load(item.getImage())
                    .placeholder(new ColorDrawable(ContextCompat.getColor(mContext, R.color.app_color_light_gray)))
                    .error(new ColorDrawable(ContextCompat.getColor(mContext, R.color.app_color_light_gray)))
                    .fit().centerCrop()
                    .into(holder.mImageView);
        }else {
            // A recycled holder may still show an earlier row's image, so an entry with no image
            // gets an explicit gray fill.
            holder.mImageView.setImageDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.app_color_light_gray)));
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    class JournalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        /**
         * Set on every bind and passed to the listener, so callbacks report the entry currently
         * shown in this row.
         */
        UserDailee mUserDailee;
        TextView mTitleView;
        TextView mDescView;
        TextView mInterestView;
        ImageView mImageView;
        ImageButton mEditButton;

        JournalViewHolder(View itemView) {
            super(itemView);
            mTitleView = itemView.findViewById(R.id.title_view);
            mDescView = itemView.findViewById(R.id.description_view);
            mInterestView = itemView.findViewById(R.id.interest_View);
            mImageView = itemView.findViewById(R.id.image_view);
            mEditButton = itemView.findViewById(R.id.edit_button);

            // The whole row only answers long clicks; taps register only on the edit button and
            // the image.
            mEditButton.setOnClickListener(this);
            mImageView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            mImageView.setOnLongClickListener(this);
            mEditButton.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed or is not yet laid out.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition(), mUserDailee);
        }

        @Override
        public boolean onLongClick(View view) {
            if (mClickListener != null) return mClickListener.onLongClick(view, getAdapterPosition(), mUserDailee);
            // Returning false with no listener leaves the long click unconsumed.
            return false;
        }
    }

    // convenience method for getting data at a position
    public String getItem(int id) {
        // Returns the toString() of the entry at that index, not the entry itself.
        return mData.get(id).toString();
    }

    // allows click events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for click events on list items
    public interface ItemClickListener {
        void onItemClick(View view, int position, UserDailee userDailee);
        boolean onLongClick(View view, int position, UserDailee userDailee);
    }
}
