/*
 * Lists UserReaction entries in a RecyclerView on top of RecyclerArrayAdapter, which holds the
 * data and maps adapter positions to data indexes. When a row is bound, its type comes from
 * getItemViewType, the position is converted with getPositionInDataSet, and the matching
 * UserReaction goes to the holder. A loading row path is driven by two caller-set flags and a
 * listener, and binding that row asks the listener for the next page.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.RecyclerArrayAdapter;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.data.models.v2.UserReaction;
import bio.aimee.aimee.viewholders.LoadingViewHolder;
import bio.aimee.aimee.viewholders.ReactorViewHolder;

import java.util.List;

public class ReactorsRecyclerAdapter extends RecyclerArrayAdapter<UserReaction, RecyclerViewHolder> implements Broadcasts.OnBroadcastReceived {
    public static final int TYPE_NOT_SET = -1;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_LOAD_MORE = -999;

    /**
     * This is true while a next-page request is in flight. It shows the loading row and stops that
     * row from asking for another page.
     */
    private boolean mLoadingNextPage = false;
    private boolean mLoadingEnabled = false;
    private OnNextPageLoadListener mOnNextPageLoadListener;

    public ReactorsRecyclerAdapter(@NonNull Context context, @NonNull List<UserReaction> arrayList) {
        super(context, arrayList);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = null;

        // Only TYPE_LOAD_MORE and TYPE_ITEM create holders, and any other view type leaves holder
        // as null.
        switch (viewType) {
            case TYPE_LOAD_MORE:
                holder = new LoadingViewHolder(mContext, parent);
                break;
            case TYPE_ITEM:
                holder = new ReactorViewHolder(mContext, parent, 1);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // The adapter position and the data index can differ, so the item is fetched by the index
        // from the inherited mapping, not by position.
        int dataIndex = getPositionInDataSet(position);

        switch (itemViewType) {
            case TYPE_ITEM:
                ReactorViewHolder reactorViewHolder = (ReactorViewHolder) holder;
                reactorViewHolder.bindItem(position, dataIndex);
                reactorViewHolder.bindObject(getItemInDataSet(dataIndex));
                break;
            case TYPE_LOAD_MORE:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.bindItem(position, dataIndex);
                // INVISIBLE rather than GONE keeps the row's height while no page is loading.
                loadingViewHolder.itemView.setVisibility(mLoadingEnabled && mLoadingNextPage ? View.VISIBLE : View.INVISIBLE);
                // Binding this row while loading is enabled but idle asks the listener for the
                // next page. The caller should then set loading to true, or every rebind of the
                // row calls the listener again.
                if (mLoadingEnabled && !mLoadingNextPage && mOnNextPageLoadListener != null) {
                    mOnNextPageLoadListener.onLoadingNextPage(loadingViewHolder);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int itemIndex) {
        // every position is shown as a standard item
        return TYPE_ITEM;
    }

    public int getFirstItemAbsoluteIndex() {
        return mStartOffset;
    }

    public int getLastItemAbsoluteIndex() {
        // Subtracts the inherited end offset from the last index. For example, a last index of 11
        // and an end offset of 1 return 10.
        return getLastItemIndex() - mEndOffset;
    }

    public void setLoadingNextPage(boolean loadingNextPage) {
        this.mLoadingNextPage = loadingNextPage;
    }

    public void setLoadingEnabled(boolean loadingEnabled) {
        this.mLoadingEnabled = loadingEnabled;
    }

    public boolean isLoadingNextPage() {
        return mLoadingNextPage;
    }

    public void setOnNextPageLoadListener(OnNextPageLoadListener listener) {
        this.mOnNextPageLoadListener = listener;
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {

    }

    public interface OnNextPageLoadListener {
        void onLoadingNextPage(LoadingViewHolder loadingViewHolder);
    }
}
