/*
 * Holds the posts list that Gson reads from the "posts" JSON key, and carries it through a Parcel
 * as a typed list of Post.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * POJO representing a page posts
 */
public class PagePosts implements Parcelable {
    /**
     * Model data
     */
    private

    @Expose
    @SerializedName("posts")
    List<Post> posts;

    public List<Post> getPosts() {
        return posts;
    }

    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }



    /**
     * Supporting methods
     */

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(posts);
    }

    /**
     * Leaves posts null until Gson or setPosts assigns it.
     */
    public PagePosts() {
    }

    protected PagePosts(final Parcel in) {
        // Mirrors the single typed list written by writeToParcel. A list written as null is read
        // back as null.
        posts = in.createTypedArrayList(Post.CREATOR);
    }

    /**
     * Android rebuilds parceled instances through this field, which it finds by its name.
     */
    public static final Creator<PagePosts> CREATOR = new Creator<PagePosts>() {
        public PagePosts createFromParcel(Parcel source) {
            return new PagePosts(source);
        }

        public PagePosts[] newArray(int size) {
            return new PagePosts[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
