/*
 * Lays out a user's profile as a RecyclerView list: a few fixed header rows followed by one row
 * per biography section. The constructor sets the number of header rows from whether the profile
 * is the signed-in user's own or public. setUserEntries groups a flat list of UserEntry objects by
 * section id into mUserEntries and adds one RecyclerItem per section, in ViewType order.
 * getItemViewType maps positions to ViewType ids, onCreateViewHolder builds the matching holder,
 * and onBindViewHolder binds it and passes each section holder its current entry list. Section
 * rows come only from setUserEntries, so it must run before any of them can appear.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import bio.aimee.aimee.composites.RecyclerArrayAdapter;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.models.UserEntry;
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
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the list of biographical entries user has made
 */

public class BioEntriesRecyclerAdapter extends RecyclerArrayAdapter<BioEntriesRecyclerAdapter.RecyclerItem,RecyclerViewHolder> {

    /**
     * Entries grouped by section, keyed by the ViewType of the row that shows them. Null until
     * setUserEntries runs, and rebuilt with new lists on each call.
     */
    private HashMap<ViewType,List<UserEntry>> mUserEntries;

    /**
     * Handed to each dailee row on every bind. Whatever is stored at that moment is what the row
     * gets, which is null if setChildFragmentManager was never called.
     */
    private FragmentManager mChildFragmentManager;

    /**
     * True when the shown user's id equals the signed-in id from AuthStore. Such profiles list all
     * eight sections, even empty ones.
     */
    private boolean isPersonal;

    /**
     * True for the signed-in user's own profile, or when the user's isPublic value is 1.
     */
    private boolean isPublic;

    /**
     * User given to every holder this adapter creates, and to section rows on each bind; resetUser
     * replaces it.
     */
    private User mUser;

    public BioEntriesRecyclerAdapter(Context context, User u) {
        super(context, new ArrayList<BioEntriesRecyclerAdapter.RecyclerItem>());
        mUser = u;
        isPersonal = mUser.getId() == AuthStore.getUserId();
        isPublic = isPersonal || mUser.getIsPublic() == 1;
        // The start offset is the number of header rows before the section items. It is 3 (user,
        // interests and dailees, ids 0 to 2) for an own or public profile, and 1 (user only)
        // otherwise.
        if(isPersonal) {
            setStartOffset(ViewType.TYPE_DAILEES.id()+1);
        } else if( isPublic ) {
            setStartOffset(ViewType.TYPE_DAILEES.id()+1);
        } else {
            setStartOffset(ViewType.TYPE_USER.id()+1);
        }
    }

    /**
     * Map the list of user entries into an associative array of lists of user entries
     */
    public void setUserEntries(List<UserEntry> userEntries) {
        // Drops the section items of any earlier call so that sections are not added twice.
        clear();
        mUserEntries = new HashMap<ViewType, List<UserEntry>>();

        // An own profile gets every section key up front, so each of the eight sections gets a row
        // even with no entries. Other profiles get a row only for sections that have at least one
        // entry.
        if(isPersonal) {
            mUserEntries.put(ViewType.TYPE_MEMBERSHIPS,new ArrayList<UserEntry>());
            mUserEntries.put(ViewType.TYPE_VOLUNTEERING,new ArrayList<UserEntry>());
            mUserEntries.put(ViewType.TYPE_WRITING,new ArrayList<UserEntry>());
            mUserEntries.put(ViewType.TYPE_EMPLOYMENT,new ArrayList<UserEntry>());
            mUserEntries.put(ViewType.TYPE_CONFERENCES,new ArrayList<UserEntry>());
            mUserEntries.put(ViewType.TYPE_AWARDS,new ArrayList<UserEntry>());
            mUserEntries.put(ViewType.TYPE_ACTIVITIES,new ArrayList<UserEntry>());
            mUserEntries.put(ViewType.TYPE_EDUCATIONS,new ArrayList<UserEntry>());
        }

        for(int i=0;i<userEntries.size();i++) {
            UserEntry entry = userEntries.get(i);
            // Section ids 4 to 11 map to the eight section types; an entry with any other id is
            // skipped and shown nowhere. Each case creates its list the first time the section is
            // seen and then appends, so input order is kept within a section.
            switch(entry.getSectionId()) {
                case 4: // membership
                    if(!mUserEntries.containsKey(ViewType.TYPE_MEMBERSHIPS)) {
                        mUserEntries.put(ViewType.TYPE_MEMBERSHIPS,new ArrayList<UserEntry>());
                    }
                    mUserEntries.get(ViewType.TYPE_MEMBERSHIPS).add(entry);
                    break;
                case 5: // volunteering
                    if(!mUserEntries.containsKey(ViewType.TYPE_VOLUNTEERING)) {
                        mUserEntries.put(ViewType.TYPE_VOLUNTEERING,new ArrayList<UserEntry>());
                    }
                    mUserEntries.get(ViewType.TYPE_VOLUNTEERING).add(entry);
                    break;
                case 6: //writing
                    if(!mUserEntries.containsKey(ViewType.TYPE_WRITING)) {
                        mUserEntries.put(ViewType.TYPE_WRITING,new ArrayList<UserEntry>());
                    }
                    mUserEntries.get(ViewType.TYPE_WRITING).add(entry);
                    break;
                case 7: //employment
                    if(!mUserEntries.containsKey(ViewType.TYPE_EMPLOYMENT)) {
                        mUserEntries.put(ViewType.TYPE_EMPLOYMENT,new ArrayList<UserEntry>());
                    }
                    mUserEntries.get(ViewType.TYPE_EMPLOYMENT).add(entry);
                    break;
                case 8: // conferences
                    if(!mUserEntries.containsKey(ViewType.TYPE_CONFERENCES)) {
                        mUserEntries.put(ViewType.TYPE_CONFERENCES,new ArrayList<UserEntry>());
                    }
                    mUserEntries.get(ViewType.TYPE_CONFERENCES).add(entry);
                    break;
                case 9: // awards
                    if(!mUserEntries.containsKey(ViewType.TYPE_AWARDS)) {
                        mUserEntries.put(ViewType.TYPE_AWARDS,new ArrayList<UserEntry>());
                    }
                    mUserEntries.get(ViewType.TYPE_AWARDS).add(entry);
                    break;
                case 10: // activities
                    if(!mUserEntries.containsKey(ViewType.TYPE_ACTIVITIES)) {
                        mUserEntries.put(ViewType.TYPE_ACTIVITIES,new ArrayList<UserEntry>());
                    }
                    mUserEntries.get(ViewType.TYPE_ACTIVITIES).add(entry);
                    break;
                case 11: // education
                    if(!mUserEntries.containsKey(ViewType.TYPE_EDUCATIONS)) {
                        mUserEntries.put(ViewType.TYPE_EDUCATIONS,new ArrayList<UserEntry>());
                    }
                    mUserEntries.get(ViewType.TYPE_EDUCATIONS).add(entry);
                    break;
            }
        }

        // Adds items in enum order, not input order, starting at the first id past the header
        // rows. Example: a public profile (offset 3) with entries in sections 7 and 11 gets
        // EDUCATIONS (id 3) and then EMPLOYMENT (id 7). For a private profile the loop starts at
        // 1, but INTERESTS and DAILEES are never map keys, so nothing is added for them.
        for(int i=mStartOffset;i<ViewType.count();i++) {
            if(mUserEntries.containsKey(ViewType.fromId(i))) {
                add(new RecyclerItem(ViewType.fromId(i)));
            }
        }

        // Full refresh, because both the item list and the grouped entries were replaced.
        notifyDataSetChanged();
    }

    /**
     * Only swaps the stored user. Holders already created keep the user they got, while section
     * rows receive the new user on their next bind.
     */
    public void resetUser(User u) {
        mUser = u;
    }

    /**
     * One list item per section row. It carries only the section's ViewType; the entries are
     * looked up in mUserEntries by that type.
     */
    public class RecyclerItem {
        public ViewType type;

        RecyclerItem(ViewType vt) {
            this.type = vt;
        }
    }

    public @Override int getItemViewType(int position) {

        // Header rows sit before the item list, so a header's position is its ViewType id: 0 user,
        // 1 interests, 2 dailees.
        if(position < mStartOffset) {
            return ViewType.fromId(position).id();
        }

        // Other rows take their type from the item at the index getPositionInDataSet gives. With
        // three header rows and at most eight section items, the last position is 10, the highest
        // ViewType id.
        if(position <= ViewType.count() - 1) {
            int positionInDataSet = getPositionInDataSet(position);
            RecyclerItem item = getItemInDataSet(positionInDataSet);
            return item.type.id();
        }

        // Past position 10 the result is -1, which fromId turns into TYPE_USER.
        return -1;
    }

    public void setChildFragmentManager(FragmentManager fragmentManager) {
        mChildFragmentManager = fragmentManager;
    }

    public @Override RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder = null;
        // Section holders receive the list held in mUserEntries at creation time. Those rows exist
        // only after setUserEntries has filled the map.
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
                viewHolder = new EducationViewHolder(mContext,parent,viewType).setEntries(mUser,

                        mUserEntries.get(ViewType.TYPE_EDUCATIONS));
                break;
            case TYPE_MEMBERSHIPS:
                viewHolder = new MembershipViewHolder(mContext,parent,viewType).setEntries(mUser,

                        mUserEntries.get(ViewType.TYPE_MEMBERSHIPS));
                break;
            case TYPE_ACTIVITIES:
                viewHolder = new ActivityViewHolder(mContext,parent,viewType).setEntries(mUser,

                        mUserEntries.get(ViewType.TYPE_ACTIVITIES));
                break;
            case TYPE_VOLUNTEERING:
                viewHolder = new VolunteeringViewHolder(mContext,parent,viewType).setEntries(mUser,

                        mUserEntries.get(ViewType.TYPE_VOLUNTEERING));
                break;
            case TYPE_WRITING:
                viewHolder = new WritingViewHolder(mContext,parent,viewType).setEntries(mUser,

                        mUserEntries.get(ViewType.TYPE_WRITING));
                break;
            case TYPE_EMPLOYMENT:
                viewHolder = new EmploymentViewHolder(mContext,parent,viewType).setEntries(mUser,

                        mUserEntries.get(ViewType.TYPE_EMPLOYMENT));
                break;
            case TYPE_CONFERENCES:
                viewHolder = new ConferenceViewHolder(mContext,parent,viewType).setEntries(mUser,

                        mUserEntries.get(ViewType.TYPE_CONFERENCES));
                break;
            case TYPE_AWARDS:
                viewHolder = new AwardViewHolder(mContext,parent,viewType).setEntries(mUser,

                        mUserEntries.get(ViewType.TYPE_AWARDS));
            default: break;
        }

        return viewHolder;
    }

    public @Override void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The view type is recomputed from the position rather than read from the holder.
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
                // Dailee rows also get the child fragment manager on every bind, so a later
                // setChildFragmentManager reaches rows bound after it.
                DataViewHolder.bind(holder,position,positionInDataSet);
                ((DaileeViewHolder)holder).setFragmentManager(mChildFragmentManager);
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
        // A reload rebinds the existing section rows, so they take the new entries here.
        if (type.id() > ViewType.TYPE_DAILEES.id()) ((DataViewHolder) holder).setEntries(mUser, mUserEntries.get(type));
    }

    /**
     * Row and view types. Each id is the ordinal, so the constant order sets the header positions
     * 0 to 2, the order in which sections are listed, and the ids 0 to 10 handed to RecyclerView
     * as view types; reordering or inserting constants changes all three.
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
         * Linear search over the 11 constants. Any id outside 0 to 10, such as -1 from
         * getItemViewType, yields TYPE_USER rather than null.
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
