/*
 * Shows a page's members as a list with one row type, and tapping a row opens that member's bio.
 * Each MemberViewHolder is an anonymous subclass whose click handler runs the base click first,
 * then resolves the tapped UserMembership and passes it to onMemberClick. That method starts
 * BioActivity with the member's user id and full name.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import bio.aimee.aimee.BioActivity;
import bio.aimee.aimee.composites.RecyclerArrayAdapter;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.UserMembership;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.viewholders.MemberViewHolder;

import java.util.List;

public class PageMembersRecyclerAdapter extends RecyclerArrayAdapter<UserMembership, RecyclerViewHolder> {
    public static final int TYPE_ITEM_SINGLE = 1;
    private Page mPage;
    private List<UserMembership> mPageMembers;

    public PageMembersRecyclerAdapter(Context context, Page page, List<UserMembership> pageMembers) {
        super(context, pageMembers);
        mPage = page;
        mPageMembers = pageMembers;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = null;
        switch (viewType) {
            case TYPE_ITEM_SINGLE:
                holder = new MemberViewHolder(mContext, parent) {
                    @Override
                    public void onItemClick(View view, int viewId, int position, int positionInDataSet) {
                        super.onItemClick(view, viewId, position, positionInDataSet);
                        // The member is resolved by data-set index at click time, so a recycled
                        // holder opens the member in the row it is bound to now, not the one it
                        // was created for.
                        onMemberClick(view, viewId, getItemInDataSet(positionInDataSet));
                    }
                };
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // On every bind the holder gets the adapter position, the data-set index and the page, and
        // the member is taken from the converted index.
        int positionInDataSet = getPositionInDataSet(position);
        switch (itemViewType) {
            case TYPE_ITEM_SINGLE:
                MemberViewHolder viewHolder = (MemberViewHolder) holder;
                viewHolder.bindItem(position, positionInDataSet);
                viewHolder.bindObject(getItemInDataSet(positionInDataSet), mPage);
                break;
        }
    }

    /**
     * The user id goes under EXTRA_INT1 and the full name under EXTRA_TEXT1, matching the keys
     * used by the followers and groups adapters, and Activities.start launches BioActivity with
     * them.
     */
    public void onMemberClick(View view, int viewId, UserMembership member) {
        long userId = member.getUserId();
        String userName = member.getUserFullName();

        Bundle args = new Bundle();
        args.putLong("aimee.intent.EXTRA_INT1", userId);
        args.putString("aimee.intent.EXTRA_TEXT1", userName);
        Activities.start(mContext, BioActivity.class, args);
    }

    @Override
    public int getItemViewType(int position) {
            // One row type for every position.
            return TYPE_ITEM_SINGLE;
    }
}
