/*
 * A news feed item as Gson reads it, parceled whole so it can be handed to other components with
 * its comments, reactions, dailees, media and the bio entry it opens. The nested Reference and
 * ItemDate hold the target ids and the creation time, and ItemDate parses the time on each call to
 * getCreationDate. The package-private constructor builds an item from a page Post and shares one
 * Reference as both entry and post. myReaction is the only field with a setter.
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
 * One item of the news feed: a post ("post") or a bio update, by a user or a page (userType
 * "user" or "page"). id, name and image are the author's. entry is what comments and reactions
 * are sent to (a bio update also needs its section id), post the post to delete or list reactors
 * for. payload is the bio entry opened by a tap. color is the "#RRGGBB" background of an item
 * without media. The counts are the sizes of the lists, so they follow local changes.
 */
public class NewsItem implements Parcelable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("usertype")
    private String userType;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("color")
    private String color;

    /**
     * A server flag kept as an int. isOwnPost treats only 1 as true, so 0 or a missing key reads
     * as false.
     */
    @Expose
    @SerializedName("isownpost")
    private int isOwnPost;

    @Expose
    @SerializedName("entry")
    private Reference entry;

    @Expose
    @SerializedName("post")
    private Reference post;

    @Expose
    @SerializedName("date")
    private ItemDate date;

    @Expose
    @SerializedName("usercomments")
    private List<UserComment> userComments;

    @Expose
    @SerializedName("userreactions")
    private List<UserReaction> userReactions;

    /**
     * Held apart from userReactions and changed only through setMyReaction. It is null when the
     * key is absent.
     */
    @Expose
    @SerializedName("myreaction")
    private UserReaction myReaction;

    @Expose
    @SerializedName("dailees")
    private List<UserDailee> dailees;

    @Expose
    @SerializedName("medias")
    private List<Media> medias;

    @Expose
    @SerializedName("payload")
    private UserEntry payload;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUserType() {
        return userType;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getColor() {
        return color;
    }

    public boolean isOwnPost() {
        return isOwnPost == 1;
    }

    public Reference getEntry() {
        return entry;
    }

    public Reference getPost() {
        return post;
    }

    public ItemDate getDate() {
        return date;
    }

    public List<UserComment> getUserComments() {
        return userComments;
    }

    public int getUserCommentCount() {
        // Counting the list instead of using a server total means a null list gives 0. It also
        // means adding or removing a comment in the list changes the count at once.
        return userComments == null ? 0 : userComments.size();
    }

    public List<UserReaction> getUserReactions() {
        return userReactions;
    }

    public int getUserReactionCount() {
        // Same rule as getUserCommentCount: a null list gives 0, otherwise the current list size.
        return userReactions == null ? 0 : userReactions.size();
    }

    public UserReaction getMyReaction() {
        return myReaction;
    }

    public void setMyReaction(UserReaction myReaction) {
        this.myReaction = myReaction;
    }

    public List<UserDailee> getDailees() {
        return dailees;
    }

    public List<Media> getMedias() {
        return medias;
    }

    public UserEntry getPayload() {
        return payload;
    }

    public NewsItem() {
    }

    /**
     * A page post as a feed item, so the comment screen can show it (Post.toNewsItem).
     */
    NewsItem(Post post, String createdAt) {
        // id takes the post's id, and entry becomes a Reference with that id and sectionId 0, as
        // for any post.
        id = post.getId();
        type = "post";
        userType = "page";
        // Precondition: post.getPage() must be non-null, because its name and logo are read here.
        name = post.getPage().getName();
        image = post.getPage().getLogo();
        text = post.getText();
        entry = new Reference(post.getId());
        // post and entry are the same Reference object, so both lookups give the post's id.
        this.post = entry;
        // createdAt should be in the "yyyy-MM-dd HH:mm:ss" form that ItemDate parses.
        date = new ItemDate(createdAt);
        userComments = post.getUserComments();
        userReactions = post.getUserReactions();
        myReaction = post.getMyReaction();
        // This is the last field set. color, isOwnPost, dailees and payload keep their defaults,
        // so such an item reads as not own and has null for the other three.
        medias = post.getMedias();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor.
        dest.writeLong(id);
        dest.writeString(type);
        dest.writeString(userType);
        dest.writeString(name);
        dest.writeString(text);
        dest.writeString(image);
        dest.writeString(color);
        dest.writeInt(isOwnPost);
        // entry and post are written separately. For an item built from a Post they share one
        // Reference, but after a round trip they are two separate objects with equal values.
        dest.writeParcelable(entry, flags);
        dest.writeParcelable(post, flags);
        dest.writeParcelable(date, flags);
        // A null list is written as a marker and read back as null. The count getters therefore
        // still return 0 after a round trip.
        dest.writeTypedList(userComments);
        dest.writeTypedList(userReactions);
        dest.writeParcelable(myReaction, flags);
        dest.writeTypedList(dailees);
        dest.writeTypedList(medias);
        dest.writeParcelable(payload, flags);
    }

    protected NewsItem(Parcel in) {
        // The reads mirror writeToParcel field for field. A new field must be added at the same
        // position in both.
        id = in.readLong();
        type = in.readString();
        userType = in.readString();
        name = in.readString();
        text = in.readString();
        image = in.readString();
        color = in.readString();
        isOwnPost = in.readInt();
        entry = in.readParcelable(Reference.class.getClassLoader());
        post = in.readParcelable(Reference.class.getClassLoader());
        date = in.readParcelable(ItemDate.class.getClassLoader());
        userComments = in.createTypedArrayList(UserComment.CREATOR);
        userReactions = in.createTypedArrayList(UserReaction.CREATOR);
        myReaction = in.readParcelable(UserReaction.class.getClassLoader());
        dailees = in.createTypedArrayList(UserDailee.CREATOR);
        medias = in.createTypedArrayList(Media.CREATOR);
        payload = in.readParcelable(UserEntry.class.getClassLoader());
    }

    public static final Creator<NewsItem> CREATOR = new Creator<NewsItem>() {
        @Override
        public NewsItem createFromParcel(Parcel in) {
            return new NewsItem(in);
        }

        @Override
        public NewsItem[] newArray(int size) {
            return new NewsItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The post or bio entry an item refers to. sectionId is 0 for a post.
     */
    public static class Reference implements Parcelable {

        /**
         * Id of the post or bio entry this reference points to.
         */
        @Expose
        @SerializedName("id")
        private long id;

        /**
         * Section of a bio entry. It is 0 for a post, including one built through the one-argument
         * constructor.
         */
        @Expose
        @SerializedName("section_id")
        private long sectionId;

        public long getId() {
            return id;
        }

        public long getSectionId() {
            return sectionId;
        }

        public Reference() {
        }

        /**
         * Leaves sectionId at 0, the value used for a post.
         */
        Reference(long id) {
            this.id = id;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeLong(sectionId);
        }

        protected Reference(Parcel in) {
            id = in.readLong();
            sectionId = in.readLong();
        }

        public static final Creator<Reference> CREATOR = new Creator<Reference>() {
            @Override
            public Reference createFromParcel(Parcel in) {
                return new Reference(in);
            }

            @Override
            public Reference[] newArray(int size) {
                return new Reference[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * When the item was created, as the server string "yyyy-MM-dd HH:mm:ss".
     */
    public static class ItemDate implements Parcelable {

        @Expose
        @SerializedName("created_at")
        private String createdAt;

        /**
         * Parses on every call, with no caching. The result for a null or malformed string depends
         * on Utilities.strToDate.
         */
        public Date getCreationDate() {
            return Utilities.strToDate(createdAt, "yyyy-MM-dd HH:mm:ss");
        }

        public ItemDate() {
        }

        /**
         * Used by NewsItem(Post, String) to wrap the post's creation time.
         */
        ItemDate(String createdAt) {
            this.createdAt = createdAt;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(createdAt);
        }

        protected ItemDate(Parcel in) {
            createdAt = in.readString();
        }

        public static final Creator<ItemDate> CREATOR = new Creator<ItemDate>() {
            @Override
            public ItemDate createFromParcel(Parcel in) {
                return new ItemDate(in);
            }

            @Override
            public ItemDate[] newArray(int size) {
                return new ItemDate[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
