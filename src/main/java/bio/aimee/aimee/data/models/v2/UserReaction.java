/*
 * Holds one user's reaction to a post as Gson maps it from JSON, with the reacting user kept as a
 * UserBasic, and lets Android pass it between components as a Parcelable. writeToParcel and the
 * Parcel constructor write and read the same eight fields in the same order, and CREATOR is how
 * the platform reaches that constructor. Equality and hashing look only at the user, post and
 * reaction ids, so two records of the same reaction match even when their own ids or timestamps
 * differ.
 */
package bio.aimee.aimee.data.models.v2;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.data.models.Reaction;
import bio.aimee.aimee.data.models.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserReaction implements Parcelable {

    /**
     * Record id from the server; equals and hashCode ignore it.
     */
    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("reaction")
    @Expose
    private Reaction reaction;

    @SerializedName("user_id")
    @Expose
    private long userId;

    @SerializedName("post_id")
    @Expose
    private long postId;

    /**
     * Stored as an int, unlike the long ids, and parcelled with writeInt/readInt to match.
     */
    @SerializedName("reaction_id")
    @Expose
    private int reactionId;

    @SerializedName("user")
    @Expose
    private UserBasic user;

    /**
     * Both timestamps stay as the raw strings from the JSON; nothing here parses them.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    /**
     * @return The id
     */
    public long getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @return The reaction
     */
    public Reaction getReaction() {
        return reaction;
    }

    /**
     * @param reaction The reaction
     */
    public void setReaction(Reaction reaction) {
        this.reaction = reaction;
    }

    /**
     * @return The userId
     */
    public long getUserId() {
        return userId;
    }

    /**
     * @param userId The user_id
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * @return The postId
     */
    public long getPostId() {
        return postId;
    }

    /**
     * @param postId The post_id
     */
    public void setPostId(long postId) {
        this.postId = postId;
    }

    /**
     * @return The reactionId
     */
    public int getReactionId() {
        return reactionId;
    }

    /**
     * @param reactionId The reaction_id
     */
    public void setReactionId(int reactionId) {
        this.reactionId = reactionId;
    }

    /**
     * @return The user
     */
    public UserBasic getUser() {
        return user;
    }

    /**
     * @param user The user
     */
    public void setUser(UserBasic user) {
        this.user = user;
    }

    /**
     * @param user The full user (the signed-in user on a reaction made here), kept in short form
     */
    public void setUser(User user) {
        this.user = new UserBasic(user);
    }

    /**
     * @return The createdAt
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * @param createdAt The created_at
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * @return The updatedAt
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * @param updatedAt The updated_at
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Two reactions are equal when userId, postId and reactionId all match, e.g. user 7 giving
     * reaction 2 on post 40 equals another copy of it with a different id or reaction object.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        // Comparing classes rather than using instanceof means a subclass instance never equals a
        // plain UserReaction.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UserReaction that = (UserReaction) o;

        if (userId != that.userId) {
            return false;
        }

        if (postId != that.postId) {
            return false;
        }

        return reactionId == that.reactionId;
    }

    @Override
    public int hashCode() {

        // Folds the 64-bit id into 32 bits by XORing its high half into its low half, e.g. userId
        // 0x100000005 gives 1 ^ 5 = 4.
        int result = (int) (userId ^ (userId >>> 32));

        result = 31 * result + (int) (postId ^ (postId >>> 32));

        result = 31 * result + (reactionId ^ (reactionId >>> 32));

        return result;
    }

    /**
     * Gson calls this no-argument constructor before filling the fields from JSON.
     */
    public UserReaction() {
        super();
    }

    /**
     * The write order here must stay identical to the read order in the Parcel constructor;
     * adding, removing or reordering a field on one side alone shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeLong(id);
        // writeParcelable also writes the class name, so a null reaction or user round-trips as
        // null.
        out.writeParcelable(reaction, flags);
        out.writeLong(userId);
        out.writeLong(postId);
        out.writeInt(reactionId);
        out.writeParcelable(user, flags);
        out.writeString(createdAt);
        out.writeString(updatedAt);
    }

    protected UserReaction(Parcel in) {

        id = in.readLong();
        // The class loader lets the Parcel find the concrete class named in the stream.
        reaction = in.readParcelable(Reaction.class.getClassLoader());
        userId = in.readLong();
        postId = in.readLong();
        reactionId = in.readInt();
        user = in.readParcelable(UserBasic.class.getClassLoader());
        createdAt = in.readString();
        updatedAt = in.readString();
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }


    /**
     * Android finds this public static field by the name CREATOR when unparcelling, so it must
     * keep that name.
     */
    public static final Parcelable.Creator<UserReaction> CREATOR = new Parcelable.Creator<UserReaction>() {

        @Override
        public UserReaction createFromParcel(Parcel in) {

            return new UserReaction(in);
        }

        @Override
        public UserReaction[] newArray(int size) {

            return new UserReaction[size];
        }
    };
}
