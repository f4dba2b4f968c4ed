/*
 * Shows a user's profile as a RecyclerView list of fixed rows, one per ViewType, where each row's
 * position equals its view type id. The constructor sets the start offset to cover all 11 types
 * for the signed-in user's own profile or a public one, and only the user row otherwise.
 * onCreateViewHolder gives each holder just the user, and onBindViewHolder binds it, also handing
 * dailee rows the child fragment manager. Paging flags and a listener slot are stored for callers.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import bio.aimee.aimee.composites.RecyclerArrayAdapter;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.viewholders.ActivityViewHolder;
import bio.aimee.aimee.viewholders.AwardViewHolder;
import bio.aimee.aimee.viewholders.ConferenceViewHolder;
import bio.aimee.aimee.viewholders.DaileeViewHolder;
import bio.aimee.aimee.viewholders.DataViewHolder;
import bio.aimee.aimee.viewholders.EducationViewHolder;
import bio.aimee.aimee.viewholders.EmploymentViewHolder;
import bio.aimee.aimee.viewholders.InterestViewHolder;
import bio.aimee.aimee.viewholders.MembershipViewHolder;
import bio.aimee.aimee.viewholders.UserViewHolder;
import bio.aimee.aimee.viewholders.VolunteeringViewHolder;
import bio.aimee.aimee.viewholders.WritingViewHolder;

import java.util.ArrayList;

/**
 * Adapter for user biographical data
 */

public class BioRecyclerAdapter extends RecyclerArrayAdapter<BioRecyclerAdapter.RecyclerItem,RecyclerViewHolder> {

    /**
     * True for the signed-in user's own profile, or when the user's isPublic value is 1.
     */
    private boolean isPublic;
    private User mUser;

    /**
     * Passed to dailee rows on each bind; null until setChildFragmentManager is called.
     */
    private FragmentManager mChildFragmentManager;
    /**
     * Written by setLoadingNextPage and read back through isLoadingNextPage.
     */
    private boolean mLoadingNextPage = false;
    private boolean mLoadingEnabled = false;

    public BioRecyclerAdapter(Context context, User u) {
        super(context, new ArrayList<RecyclerItem>());
        mUser = u;
        isPublic = mUser.getId() == AuthStore.getUserId() || mUser.getIsPublic() == 1;
        // The start offset counts header rows: 11 (every ViewType, positions 0 to 10) for an own
        // or public profile, and 1 (TYPE_USER only) for a private one. No rows follow the items.
        setStartOffset( isPublic ? ViewType.count() : ViewType.TYPE_USER.id()+1);
        setEndOffset(0);
    }

    /**
     * Only replaces the stored user; holders already created keep the user they were built with.
     */
    public void resetUser(User u) {
        mUser = u;
    }

    /**
     * Holds a position and a type id as plain ints. The constructor gives the base adapter an
     * empty list of these.
     */
    public class RecyclerItem {

        public int index;
        public int type;

        RecyclerItem(int position,int vt) {
            this.index = position;
            this.type = vt;
        }
    }

    public @Override int getItemViewType(int position) {
        // The position itself is the view type, so row 0 is TYPE_USER and row 10 is
        // TYPE_ACTIVITIES. Positions past 10 give -1, which fromId maps to TYPE_USER.
        if(position <= ViewType.count() - 1) {
            return position;
        }
        return -1;
    }

    public void setChildFragmentManager(FragmentManager fragmentManager) {
        mChildFragmentManager = fragmentManager;
    }

    public @Override RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder = null;
        // Every holder, section ones included, receives only mUser as it stands at creation, with
        // no entry list.
        ViewType type = ViewType.fromId(viewType);

        switch(type)
        {
            case TYPE_USER:
                viewHolder = new UserViewHolder(mContext,parent).setUser(mUser);
                break;
            case TYPE_INTERESTS:
                viewHolder = new InterestViewHolder(mContext,parent).setUser(mUser);
                break;
            case TYPE_DAILEES:
                viewHolder = new DaileeViewHolder(mContext,parent,viewType).setUser(mUser);
                break;
            case TYPE_EDUCATIONS:
                viewHolder = new EducationViewHolder(mContext,parent,viewType).setUser(mUser);
                break;
            case TYPE_MEMBERSHIPS:
                viewHolder = new MembershipViewHolder(mContext,parent,viewType).setUser(mUser);
                break;
            case TYPE_ACTIVITIES:
                viewHolder = new ActivityViewHolder(mContext,parent,viewType).setUser(mUser);
                break;
            case TYPE_VOLUNTEERING:
                viewHolder = new VolunteeringViewHolder(mContext,parent,viewType).setUser(mUser);
                break;
            case TYPE_WRITING:
                viewHolder = new WritingViewHolder(mContext,parent,viewType).setUser(mUser);
                break;
            case TYPE_EMPLOYMENT:
                viewHolder = new EmploymentViewHolder(mContext,parent,viewType).setUser(mUser);
                break;
            case TYPE_CONFERENCES:
                viewHolder = new ConferenceViewHolder(mContext,parent,viewType).setUser(mUser);
                break;
            case TYPE_AWARDS:
                viewHolder = new AwardViewHolder(mContext,parent,viewType).setUser(mUser);
            default: break;
        }

        return viewHolder;
    }

    public @Override void onBindViewHolder(RecyclerViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        int positionInDataSet = getPositionInDataSet(position);

        ViewType type = ViewType.fromId(viewType);

        switch(type)
        {
            case TYPE_USER:
                ((UserViewHolder)holder).bindItem(position,positionInDataSet);
                break;
            case TYPE_INTERESTS:
                ((InterestViewHolder)holder).bindItem(position,positionInDataSet);
                break;
            case TYPE_DAILEES:
                // Dailee rows get the fragment manager on each bind, so it has to be set before
                // those rows are bound.
                DataViewHolder.bind(holder,position,positionInDataSet);
                ((DaileeViewHolder)holder).setFragmentManager(mChildFragmentManager);
                break;
            case TYPE_EDUCATIONS:
                DataViewHolder.bind(holder,position,positionInDataSet);
                break;
            case TYPE_MEMBERSHIPS:
                DataViewHolder.bind(holder,position,positionInDataSet);
                break;
            case TYPE_ACTIVITIES:
                DataViewHolder.bind(holder,position,positionInDataSet);
                break;
            case TYPE_VOLUNTEERING:
                DataViewHolder.bind(holder,position,positionInDataSet);
                break;
            case TYPE_WRITING:
                DataViewHolder.bind(holder,position,positionInDataSet);
                break;
            case TYPE_EMPLOYMENT:
                DataViewHolder.bind(holder,position,positionInDataSet);
                break;
            case TYPE_CONFERENCES:
                DataViewHolder.bind(holder,position,positionInDataSet);
                break;
            case TYPE_AWARDS:
                DataViewHolder.bind(holder,position,positionInDataSet);
            default: break;
        }
    }

    /**
     * Callback type for loading more content; setOnNextPageLoadListener stores one instance.
     */
    public abstract static class OnNextPageLoadListener {
        public abstract void onLoadingNextPage();
    }

    /**
     * Returns the start offset, which the constructor set to 11 or 1.
     */
    public int getFirstItemAbsoluteIndex() {
        return this.mStartOffset;
    }

    public void setLoadingNextPage(boolean loadingNextPage) {
        mLoadingNextPage = loadingNextPage;
    }

    public void setLoadingEnabled(boolean enabled) {
        mLoadingEnabled = enabled;
    }

    public boolean isLoadingNextPage() {
        return mLoadingNextPage;
    }

    private OnNextPageLoadListener mOnNextPageLoadListener;

    public void setOnNextPageLoadListener(OnNextPageLoadListener listener) {
        this.mOnNextPageLoadListener = listener;
    }

    /**
     * Same constants as BioEntriesRecyclerAdapter.ViewType, but a separate type. Ids are ordinals,
     * and here positions equal ids, so the constant order is the row order on screen.
     */
    public enum ViewType{
        TYPE_USER,
        TYPE_INTERESTS,
        TYPE_DAILEES,
        TYPE_EDUCATIONS,
        TYPE_MEMBERSHIPS,
        TYPE_VOLUNTEERING,
        TYPE_WRITING,
        TYPE_EMPLOYMENT,
        TYPE_CONFERENCES,
        TYPE_AWARDS,
        TYPE_ACTIVITIES;

        public int id() {
            return ordinal();
        }

        public static int count() {
            return values().length;
        }

        /**
         * Linear search; ids outside 0 to 10 fall back to TYPE_USER, never null.
         */
        public static ViewType fromId(int id) {
            for (ViewType type : values()) {
                if (type.id() == id) {
                    return type;
                }
            }

            return TYPE_USER;
        }
    }
}
