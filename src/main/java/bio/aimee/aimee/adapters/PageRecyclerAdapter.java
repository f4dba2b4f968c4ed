/*
 * Shows a list of Page objects as RecyclerView rows, each with the page name and a
 * circular-cropped logo loaded through Picasso. The constructor copies the given list.
 * onCreateViewHolder inflates a row whose holder wires click and long-click to itself.
 * onBindViewHolder fills the row and stores the Page on the holder. Taps are forwarded, with the
 * current adapter position and that Page, to the listener set through setClickListener, and
 * nothing is sent while no listener is set.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.data.models.Page;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class PageRecyclerAdapter extends RecyclerView.Adapter<PageRecyclerAdapter.PageViewHolder> {
    /**
     * This is the adapter's own copy of the constructor's list, so later changes to the caller's
     * list are not seen here.
     */
    private ArrayList<Page> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context mContext;
    private Handler mHandler;

    // data is passed into the constructor
    public PageRecyclerAdapter(Context context, List<Page> data) {
        this.mInflater = LayoutInflater.from(context);
        // Copying with the ArrayList constructor throws NullPointerException if data is null.
        this.mData = new ArrayList<>(data);
        this.mContext = context;
        mHandler = new Handler();
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                             int viewType) {
        View view = mInflater.inflate(R.layout.view_holder_page, parent, false);
        return new PageViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        Page page = mData.get(position);
        // The holder keeps the bound Page so that clicks report the item it shows now, not one it
        // showed before being recycled.
        holder.mPage = page;
        holder.mTitleView.setText(page.getName());
        // Only a non-empty logo string starts a Picasso load. While that load runs, and if it
        // fails, the same grey drawable as in the no-logo case is shown.
        if (!TextUtils.isEmpty(page.getLogo())) {
            Picasso.with(mContext).load(page.getLogo())
                    .transform(new CropCircleTransformation())
                    .placeholder(R.drawable.bg_grey_rounded_corner_white_stroke)
                    .error(R.drawable.bg_grey_rounded_corner_white_stroke)
                    .fit().centerCrop().into(holder.mImageView);
        } else {
            // A recycled holder may still have a load running for the page it showed before.
            // Cancelling it stops that late image from replacing the placeholder set on the next
            // line.
            Picasso.with(mContext).cancelRequest(holder.mImageView);
            holder.mImageView.setImageResource(R.drawable.bg_grey_rounded_corner_white_stroke);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    public String getItem(int id) {
        // Returns the toString text of the Page at that index, not the Page itself. An index
        // outside 0..size-1 throws IndexOutOfBoundsException.
        return mData.get(id).toString();
    }

    // stores and recycles views as they are scrolled off screen
    class PageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        TextView mTitleView;
        ImageView mImageView;
        /**
         * This is set on every bind and stays null until the first bind.
         */
        Page mPage;

        PageViewHolder(View itemView) {
            super(itemView);
            mTitleView = itemView.findViewById(R.id.text);
            mImageView = itemView.findViewById(R.id.image_view);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
            // removed. The Page argument is still the one this row showed.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition(), mPage);
        }

        @Override
        public boolean onLongClick(View view) {
            if (mClickListener != null) {
                // The listener's return value tells Android whether the long press was consumed.
                // With no listener this returns false, so the view's default handling goes on.
                return mClickListener.onLongClick(view, getAdapterPosition(), mPage);
            }
            return false;
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        // Passing null turns click forwarding off, since both handlers check for null.
        this.mClickListener = itemClickListener;
    }

    // implemented to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position, Page page);
        boolean onLongClick(View view, int position, Page page);
    }
}
