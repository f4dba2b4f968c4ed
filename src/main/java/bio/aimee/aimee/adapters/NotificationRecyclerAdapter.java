package bio.aimee.aimee.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.data.models.Announcement;
import bio.aimee.aimee.utils.TimeUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class NotificationRecyclerAdapter extends RecyclerView.Adapter<NotificationRecyclerAdapter.NotificationViewHolder> {
    private ArrayList<Announcement> mData;
    private LayoutInflater          mInflater;
    private ItemClickListener       mClickListener;
    private Context                 mContext;
    private Handler                 mHandler;

    // data is passed into the constructor
    public NotificationRecyclerAdapter(Context context, List<Announcement> data) {
        this.mInflater = LayoutInflater.from(context);
        // Copies the list, so later changes to the caller's list do not reach the adapter.
        this.mData = new ArrayList<>(data);
        this.mContext = context;
        mHandler = new Handler();
    }

    // inflates the cell layout from xml when needed
    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.view_holder_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    // binds the data to the cell when needed
    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, int position) {
        Announcement announcement = mData.get(position);
        // Kept on the holder so that clicks report the announcement that was bound.
        holder.mAnnouncement = announcement;
        holder.mTitleView.setText(announcement.getNotificationData().getMessage());
        holder.mTimeView.setText(TimeUtils.getTimeString(mContext,
                announcement.getCreationDate().getTime(), mContext.getString(R.string.time_suffix_ago)));
        // The image comes from the notification's own picture first, then the connection user's
        // profile picture, and otherwise the placeholder.
        if (!TextUtils.isEmpty(announcement.getNotificationData().getPicture())) {
            Picasso.with(mContext).load(announcement.getNotificationData().getPicture())
                    .transform(new CropCircleTransformation())
                    .placeholder(R.drawable.bg_grey_rounded_corner_white_stroke)
                    .error(R.drawable.bg_grey_rounded_corner_white_stroke)
                    .fit()
                    .centerCrop()
                    .into(holder.mImageView);
        } else if (announcement.getNotificationData().getConnection() != null && !TextUtils.isEmpty(announcement
                .getNotificationData().getConnection().getUser().getProfilePic())) {
            Picasso.with(mContext).load(announcement.getNotificationData().getConnection().getUser().getProfilePic())
                    .transform(new CropCircleTransformation())
                    .placeholder(R.drawable.bg_grey_rounded_corner_white_stroke)
                    .error(R.drawable.bg_grey_rounded_corner_white_stroke)
                    .fit()
                    .centerCrop()
                    .into(holder.mImageView);
        } else {
            // Without this, a recycled holder would keep the previous row's image.
            Picasso.with(mContext).cancelRequest(holder.mImageView);
            holder.mImageView.setImageResource(R.drawable.bg_grey_rounded_corner_white_stroke);
        }
        // Read notifications hide the marker and free its space.
        holder.mUnreadView.setVisibility(announcement.isUnread() ? View.VISIBLE : View.GONE);
    }

    // total number of cells
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // convenience method for getting data at click position
    public String getItem(int id) {
        // Returns the announcement's toString, not the object itself; id is a list position.
        return mData.get(id).toString();
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // receives click and long click events on notification cells
    public interface ItemClickListener {
        void onItemClick(View view, int position, Announcement item);

        boolean onLongClick(View view, int position, Announcement item);
    }

    // stores and recycles views as they are scrolled off screen
    class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        TextView          mTitleView;
        TextView          mTimeView;
        ImageView         mImageView;
        ImageView         mUnreadView;
        Announcement      mAnnouncement;

        NotificationViewHolder(View itemView) {
            super(itemView);
            mTitleView = (TextView) itemView.findViewById(R.id.text);
            mTimeView = (TextView) itemView.findViewById(R.id.text1);
            mImageView = (ImageView) itemView.findViewById(R.id.image_view);
            mUnreadView = (ImageView) itemView.findViewById(R.id.unread_view);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the list is
                // changing, but the announcement passed is always the one bound to this holder.
                mClickListener.onItemClick(view, getAdapterPosition(), mAnnouncement);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (mClickListener != null) {
                return mClickListener.onLongClick(view, getAdapterPosition(), mAnnouncement);
            }
            // With no listener set, the long press is not consumed.
            return false;
        }
    }
}
