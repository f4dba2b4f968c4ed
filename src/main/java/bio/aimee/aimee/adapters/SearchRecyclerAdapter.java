/*
 * Shows SearchResult objects as RecyclerView rows with a title, up to two subtitle lines and a
 * circular-cropped image loaded through Picasso. The constructor copies the given list.
 * onCreateViewHolder inflates a row whose holder handles its own click and long-click.
 * onBindViewHolder fills the row and records the SearchResult on the holder. Clicks go to the
 * listener from setClickListener with the adapter position and that result, and nothing is sent
 * when no listener is set.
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
import bio.aimee.aimee.data.models.SearchResult;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class SearchRecyclerAdapter extends RecyclerView.Adapter<SearchRecyclerAdapter.ResultViewHolder> {
    private ArrayList<SearchResult> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context mContext;
    private Handler mHandler;

    // data is passed into the constructor
    public SearchRecyclerAdapter(Context context, List<SearchResult> data) {
        this.mInflater = LayoutInflater.from(context);
        // Because this is a copy, changes to the caller's list after construction are not shown. A
        // null list throws NullPointerException.
        this.mData = new ArrayList<>(data);
        this.mContext = context;
        mHandler = new Handler();
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                         int viewType) {
        View view = mInflater.inflate(R.layout.search_result_list_item, parent, false);
        return new ResultViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        SearchResult searchResult = mData.get(position);
        // Stored for the click handlers, which report this result without reading the list again.
        holder.searchResult = searchResult;
        holder.mTitleView.setText(searchResult.getTitle());
        // A null or empty subtitle collapses the line with GONE, so the row leaves no space for
        // it. The text is still set, so a recycled row never keeps the old subtitle.
        holder.mDescView.setVisibility(TextUtils.isEmpty(searchResult.getSubtitle()) ? View.GONE : View.VISIBLE);
        holder.mDescView.setText(searchResult.getSubtitle());
        // The second subtitle follows the same rule: it is hidden when empty and its text is
        // always replaced.
        holder.mMoreView.setVisibility(TextUtils.isEmpty(searchResult.getSecondSubtitle()) ? View.GONE : View.VISIBLE);
        holder.mMoreView.setText(searchResult.getSecondSubtitle());
        String image = searchResult.getImage();
        // A null, empty or whitespace-only image becomes null, because Picasso rejects a blank
        // path with IllegalArgumentException. A null path instead cancels any pending load on the
        // view and shows the placeholder. For example, "  " trims to "" and so loads nothing.
        Picasso.with(mContext).load(image == null || image.trim().isEmpty() ? null : image)
                .transform(new CropCircleTransformation())
                .placeholder(R.drawable.bg_grey_rounded_corner_white_stroke)
                .error(R.drawable.bg_grey_rounded_corner_white_stroke)
                .fit().centerCrop().into(holder.mImageView);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    public String getItem(int id) {
        // Returns the result's toString text, not the SearchResult. An index outside the list
        // throws IndexOutOfBoundsException.
        return mData.get(id).toString();
    }

    // stores and recycles views as they are scrolled off screen
    class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView mTitleView, mDescView, mMoreView;
        ImageView mImageView;
        SearchResult searchResult;

        ResultViewHolder(View itemView) {
            super(itemView);
            mTitleView = itemView.findViewById(R.id.text);
            mDescView = itemView.findViewById(R.id.text1);
            mMoreView = itemView.findViewById(R.id.text2);
            mImageView = itemView.findViewById(R.id.image_view);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position can be RecyclerView.NO_POSITION (-1) while the item is being removed.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition(), searchResult);
        }

        @Override
        public boolean onLongClick(View view) {
            if (mClickListener != null) {
                // Returns the listener's answer on whether the long press was handled. Without a
                // listener it is false, so default handling goes on.
                return mClickListener.onLongClick(view, getAdapterPosition(), searchResult);
            }
            return false;
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // implemented to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position, SearchResult searchResult);
        boolean onLongClick(View view, int position, SearchResult searchResult);
    }
}
