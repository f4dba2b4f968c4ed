/*
 * Shows a page's awards as a list with one row type, binding each Award to a PageAwardViewHolder
 * together with the page it belongs to.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.view.ViewGroup;

import bio.aimee.aimee.composites.RecyclerArrayAdapter;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.data.models.Award;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.viewholders.PageAwardViewHolder;

import java.util.List;

public class PageAwardsRecyclerAdapter extends RecyclerArrayAdapter<Award, RecyclerViewHolder> {
    public static final int TYPE_ITEM_SINGLE = 1;
    private Page mPage;
    private List<Award> mPageAwards;

    public PageAwardsRecyclerAdapter(Context context, Page page, List<Award> pageAwards) {
        super(context, pageAwards);
        mPage = page;
        mPageAwards = pageAwards;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_ITEM_SINGLE creates a holder, and getItemViewType always returns that type;
        // any other view type would return null.
        RecyclerViewHolder holder = null;
        switch (viewType) {
            case TYPE_ITEM_SINGLE:
                holder = new PageAwardViewHolder(mContext, parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // The adapter position is converted before mDataSet is indexed, and the holder receives
        // both the position and the data-set index on every bind.
        int positionInDataSet = getPositionInDataSet(position);
        switch (itemViewType) {
            case TYPE_ITEM_SINGLE:
                PageAwardViewHolder viewHolder = (PageAwardViewHolder) holder;
                viewHolder.bindItem(position, positionInDataSet);
                viewHolder.bindObject(getItemInDataSet(positionInDataSet), mPage);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
            // Every row is the same type, so one holder class serves the whole list.
            return TYPE_ITEM_SINGLE;
    }
}
