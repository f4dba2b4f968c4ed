/*
 * Shows a page's followers as a list with one row type and opens a follower's bio screen on tap.
 * Each holder is an anonymous FollowerViewHolder whose click handler runs the base handling first,
 * then passes the tapped Follower to onFollowerClick. That method starts BioActivity with the
 * follower's user id and connection name.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import bio.aimee.aimee.BioActivity;
import bio.aimee.aimee.composites.RecyclerArrayAdapter;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.data.models.Follower;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.viewholders.FollowerViewHolder;

import java.util.List;

public class PageFollowersRecyclerAdapter extends RecyclerArrayAdapter<Follower, RecyclerViewHolder> {
    public static final int TYPE_ITEM_SINGLE = 1;
    private Page mPage;
    private List<Follower> nPageFollowers;

    public PageFollowersRecyclerAdapter(Context context, Page page, List<Follower> mPageMembers) {
        super(context, mPageMembers);
        mPage = page;
        nPageFollowers = mPageMembers;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = null;
        switch (viewType) {
            case TYPE_ITEM_SINGLE:
                // The follower is looked up by data-set index when the click happens rather than
                // captured at creation, because recycled holders are rebound to other rows.
                holder = new FollowerViewHolder(mContext, parent) {
                    @Override
                    public void onItemClick(View view, int viewId, int position, int positionInDataSet) {
                        super.onItemClick(view, viewId, position, positionInDataSet);
                        onFollowerClick(view, viewId, getItemInDataSet(positionInDataSet));
                    }
                };
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        int positionInDataSet = getPositionInDataSet(position);
        switch (itemViewType) {
            case TYPE_ITEM_SINGLE:
                FollowerViewHolder viewHolder = (FollowerViewHolder) holder;
                viewHolder.bindItem(position, positionInDataSet);
                viewHolder.bindObject(getItemInDataSet(positionInDataSet), mPage);
                break;
        }
    }

    /**
     * Uses the same extra keys as the member adapters, so BioActivity is opened the same way from
     * followers and from members. Only the source of the name differs: the connection name here,
     * the user's full name there.
     */
    public void onFollowerClick(View view, int viewId, Follower Follower) {
        long userId = Follower.getUserId();
        String userName = Follower.getConnectionName();

        Bundle args = new Bundle();
        args.putLong("aimee.intent.EXTRA_INT1", userId);
        args.putString("aimee.intent.EXTRA_TEXT1", userName);
        Activities.start(mContext, BioActivity.class, args);
    }

    @Override
    public int getItemViewType(int position) {
            // Always one type, so onCreateViewHolder never reaches its null fallback.
            return TYPE_ITEM_SINGLE;
    }
}
