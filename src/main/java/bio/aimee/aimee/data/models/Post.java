/*
 * Holds a page post as Gson builds it, with its page, media, comments, reactions and the current
 * user's reaction, and carries it between screens as a Parcelable. The date stays as server text
 * and is parsed on each getCreationDate call. toNewsItem hands the post and that same raw date
 * string to NewsItem. Only myReaction can be changed after loading.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.data.models.v2.UserReaction;
import bio.aimee.aimee.helpers.Utilities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * A post of a page with its media, comments and reactions. The counts are the sizes of the lists,
 * so they follow local changes.
 */
public class Post implements Parcelable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("page_id")
    private long pageId;

    @Expose
    @SerializedName("text")
    private String text;

    /**
     * Server time as "yyyy-MM-dd HH:mm:ss".
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("page")
    private Page page;

    @Expose
    @SerializedName("medias")
    private List<Media> medias;

    @Expose
    @SerializedName("usercomments")
    private List<UserComment> userComments;

    @Expose
    @SerializedName("userreactions")
    private List<UserReaction> userReactions;

    @Expose
    @SerializedName("myreaction")
    private UserReaction myReaction;

    public long getId() {
        return id;
    }

    public long getPageId() {
        return pageId;
    }

    public String getText() {
        return text;
    }

    /**
     * Parses createdAt again on every call. The result for null or malformed text is whatever
     * Utilities.strToDate gives.
     */
    public Date getCreationDate() {
        return Utilities.strToDate(createdAt, "yyyy-MM-dd HH:mm:ss");
    }

    public Page getPage() {
        return page;
    }

    public List<Media> getMedias() {
        return medias;
    }

    public List<UserComment> getUserComments() {
        return userComments;
    }

    public int getUserCommentCount() {
        // A missing "usercomments" key leaves the list null, which counts as 0 instead of
        // throwing.
        return userComments == null ? 0 : userComments.size();
    }

    public List<UserReaction> getUserReactions() {
        return userReactions;
    }

    public int getUserReactionCount() {
        // Same null rule as the comment count. For example, 3 reactions in the list gives 3.
        return userReactions == null ? 0 : userReactions.size();
    }

    public UserReaction getMyReaction() {
        return myReaction;
    }

    /**
     * Replaces only the current user's reaction. userReactions and its count stay as they were.
     */
    public void setMyReaction(UserReaction myReaction) {
        this.myReaction = myReaction;
    }

    /**
     * The post as a single feed item of its page. The item shares this post's comment and reaction
     * lists.
     */
    public NewsItem toNewsItem() {
        // Passes createdAt as text, not as the parsed Date.
        return new NewsItem(this, createdAt);
    }

    public Post() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor.
        dest.writeLong(id);
        dest.writeLong(pageId);
        dest.writeString(text);
        dest.writeString(createdAt);
        // Nested objects go through writeParcelable and lists through writeTypedList. A null list
        // is written as -1 and comes back null, so the count getters still give 0 after a round
        // trip.
        dest.writeParcelable(page, flags);
        dest.writeTypedList(medias);
        dest.writeTypedList(userComments);
        dest.writeTypedList(userReactions);
        dest.writeParcelable(myReaction, flags);
    }

    protected Post(Parcel in) {
        id = in.readLong();
        pageId = in.readLong();
        text = in.readString();
        createdAt = in.readString();
        // Each readParcelable names the loader of the class written at that position, so the
        // framework's default loader is not relied on to find app classes.
        page = in.readParcelable(Page.class.getClassLoader());
        medias = in.createTypedArrayList(Media.CREATOR);
        userComments = in.createTypedArrayList(UserComment.CREATOR);
        userReactions = in.createTypedArrayList(UserReaction.CREATOR);
        myReaction = in.readParcelable(UserReaction.class.getClassLoader());
    }

    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
