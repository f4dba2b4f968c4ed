/*
 * Holds a page's groups and its members outside any group, both read by Gson from JSON and written
 * to a Parcel as two typed lists. getPageGroups merges them into one list for display, with the
 * ungrouped members added as a last, extra group.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * POJO representing a page groups
 */
public class PageGroups implements Parcelable {
    /**
     * Model data
     */
    private

    @Expose
    @SerializedName("free_members")
    List<UserMembership> unGrouped;

    @Expose
    @SerializedName("groups")
    private
    List<PageGroup> groups;

    public List<UserMembership> getUnGrouped() {
        return unGrouped;
    }

    public void setUnGrouped(List<UserMembership> unGrouped) {
        this.unGrouped = unGrouped;
    }

    public List<PageGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<PageGroup> groups) {
        this.groups = groups;
    }

    /**
     * Stores an empty list when groups is null. When there are no ungrouped members it returns
     * that stored list itself; otherwise it returns a new copy, so adding to the result leaves
     * groups untouched. Example: two groups and three free members give three groups, the last
     * named "Free Members" and holding those three members.
     */
    public List<PageGroup> getPageGroups() {
        if (groups == null)
            groups = new ArrayList<>();

        if (unGrouped == null)
            return groups;

        PageGroup freeMember = new PageGroup();
        freeMember.setMembers(unGrouped);
        freeMember.setName("Free Members");

        ArrayList<PageGroup> allGroups = new ArrayList<>(groups);
        allGroups.add(freeMember);

        return allGroups;
    }



    /**
     * Supporting methods
     */


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: the constructor reads unGrouped first, then groups.
        dest.writeTypedList(unGrouped);
        dest.writeTypedList(groups);
    }

    public PageGroups() {
    }

    protected PageGroups(final Parcel in) {
        unGrouped = in.createTypedArrayList(UserMembership.CREATOR);
        groups = in.createTypedArrayList(PageGroup.CREATOR);
    }

    public static final Creator<PageGroups> CREATOR = new Creator<PageGroups>() {
        public PageGroups createFromParcel(Parcel source) {
            return new PageGroups(source);
        }

        public PageGroups[] newArray(int size) {
            return new PageGroups[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
