/*
 * Shows a page's groups as an expandable list in which tapping a group shows its members under it,
 * with at most one group open at a time. The data set holds Item records rather than models. Each
 * Item keeps a type, an index into mPageGroups or into a group's member list, and its parent
 * group's index, and both binding and clicks resolve the model through those indices. onGroupClick
 * collapses the open group by removing its child Items, then inserts member Items after the tapped
 * group and records them as its children.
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
import bio.aimee.aimee.data.models.PageGroup;
import bio.aimee.aimee.data.models.PageGroups;
import bio.aimee.aimee.data.models.UserMembership;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.viewholders.PageGroupViewHolder;
import bio.aimee.aimee.viewholders.PageMemberViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PageGroupsRecyclerAdapter extends RecyclerArrayAdapter<PageGroupsRecyclerAdapter.Item, RecyclerViewHolder> {
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_MEMBER = 2;

    private Page mPage;
    /**
     * The one group currently expanded, or null. Its children are the member Items that
     * onGroupClick must remove before it opens another group.
     */
    private Item mExpandedItem;
    private List<PageGroup> mPageGroups;
    private List<UserMembership> mUnGrouped;

    public PageGroupsRecyclerAdapter(Context context, Page page, PageGroups pageGroups) {
        // Starts from an empty list, which the loop below fills with one group Item per PageGroup,
        // index i, in the order getPageGroups returns them.
        super(context, new ArrayList<Item>());

        mPage = page;
        mPageGroups = pageGroups.getPageGroups();
        mUnGrouped = pageGroups.getUnGrouped();

        for (int i = 0; i < pageGroups.getPageGroups().size(); i++) {
            PageGroup group = mPageGroups.get(i);
            Item item = new Item(i, TYPE_GROUP, group.getId());
            mDataSet.add(item);
        }
    }

    public void insert(PageGroup group, int position) {
        // The group is appended to mPageGroups, so its Item index is the new last index, while the
        // Item itself goes in at the given adapter position.
        mPageGroups.add(group);
        Item item = new Item(mPageGroups.size() - 1, TYPE_GROUP, group.getId());
        insert(item, position);
    }

    public Item insert(UserMembership member, int memberPosition, int groupPosition, int position) {
        // The Item is returned so the caller can list it as a child of its group. memberPosition
        // indexes the group's members and groupPosition indexes mPageGroups.
        Item item = new Item(memberPosition, groupPosition, TYPE_MEMBER, member.getId());
        insert(item, position);
        return item;
    }

    @Override
    public int getItemViewType(int position) {
        Item item = getItemInDataSet(position);
        return item.type;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = null;
        switch (viewType) {
            case TYPE_GROUP:
                holder = new PageGroupViewHolder(mContext, parent) {
                    @Override
                    public void onItemClick(View view, int viewId, int position, int positionInDataSet) {
                        super.onItemClick(view, viewId, position, positionInDataSet);
                        onGroupClick(view, viewId, position, positionInDataSet);
                    }
                };
                break;
            case TYPE_MEMBER:
                holder = new PageMemberViewHolder(mContext, parent) {
                    @Override
                    public void onItemClick(View view, int viewId, int position, int positionInDataSet) {
                        super.onItemClick(view, viewId, position, positionInDataSet);
                        // The member is resolved at click time through the Item's parent group and
                        // member index, so the model is read from mPageGroups rather than held by
                        // the holder.
                        Item item = getItemInDataSet(positionInDataSet);
                        PageGroup group = mPageGroups.get(item.parent);
                        UserMembership member = group.getMembers().get(item.index);
                        onMemberClick(view, viewId, member);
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
        Item item = getItemInDataSet(positionInDataSet);

        switch (itemViewType) {
            case TYPE_GROUP:
                PageGroupViewHolder groupHolder = (PageGroupViewHolder) holder;
                groupHolder.bindItem(position, positionInDataSet);
                groupHolder.bindObject(mPageGroups.get(item.index), mPage);
                groupHolder.setUnGrouped(mUnGrouped);
                break;
            case TYPE_MEMBER:
                PageMemberViewHolder memberHolder = (PageMemberViewHolder) holder;
                memberHolder.bindItem(position, positionInDataSet);
                memberHolder.bindObject(mPageGroups.get(item.parent).getMembers().get(item.index), mPage);
                break;
        }
    }

    public void onMemberClick(View view, int viewId, UserMembership member) {
        long userId = member.getUserId();
        String userName = member.getUserFullName();

        Bundle args = new Bundle();
        args.putLong("aimee.intent.EXTRA_INT1", userId);
        args.putString("aimee.intent.EXTRA_TEXT1", userName);
        Activities.start(mContext, BioActivity.class, args);
    }

    private void onGroupClick(View view, int viewId, int position, int positionInDataSet) {
        Item item = getItemInDataSet(positionInDataSet);
        long expandedId = -1;
        if (mExpandedItem != null) {
            int removedAbove = 0;
            for (Item i : mExpandedItem.children) {
                // Counts the children that sit above the tapped row, so its position can be
                // shifted once they are gone. For example, tapping a group at 5 while the group at
                // 1 is open with children at 2, 3 and 4 gives removedAbove 3 and position 2.
                if (mDataSet.indexOf(i) < positionInDataSet) removedAbove++;
                remove(i);
            }
            position -= removedAbove;
            mExpandedItem.children.clear();
            mExpandedItem.expanded = false;
            expandedId = mExpandedItem.id;
            mExpandedItem = null;
        }

        // Tapping the group that was already open only collapses it and stops here, so a second
        // tap acts as a toggle.
        if (item.id == expandedId) return;

        PageGroup group = mPageGroups.get(item.index);
        for (int i = 0; i < group.getMembers().size(); i++) {
            UserMembership member = group.getMembers().get(i);
            // Members go directly below the group, at position+1, position+2 and so on; in the
            // example above, three members land at 3, 4 and 5.
            Item child = insert(member, i, item.index, position + i + 1);
            item.children.add(child);
        }
        item.expanded = true;
        mExpandedItem = item;
    }

    class Item {
        /**
         * For a group Item, index points into mPageGroups and parent is -1. For a member Item,
         * index points into that group's members and parent points into mPageGroups.
         */
        private int index, parent, type;
        private boolean expanded = false;
        private List<Item> children = new ArrayList<>();
        private long id;

        private Item(int memberPosition, int groupPosition, int type, long id) {
            index = memberPosition;
            parent = groupPosition;
            this.type = type;
            this.id = id;
        }

        private Item(int groupPosition, int type, long id) {
            index = groupPosition;
            parent = -1;
            this.type = type;
            this.id = id;
        }
    }
}
