/*
 * Shows a page's posts as a list with one row type and keeps them current by listening for local
 * broadcasts. The constructor registers for the reaction-set and comment-added actions.
 * onBroadcastReceived finds the post at the adapter position carried in the intent, checks its id,
 * updates its comments or reactions in place and refreshes only that row. Holders get the
 * FragmentManager stored by setFragmentManager at the time they are created.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.RecyclerArrayAdapter;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Post;
import bio.aimee.aimee.data.models.UserComment;
import bio.aimee.aimee.data.models.v2.UserReaction;
import bio.aimee.aimee.viewholders.PagePostViewHolder;

import java.util.List;

public class PagePostsRecyclerAdapter extends RecyclerArrayAdapter<Post, RecyclerViewHolder> implements Broadcasts.OnBroadcastReceived {
    public static final int TYPE_ITEM_SINGLE = 1;
    /**
     * Created and registered in the constructor with this adapter as the listener, and exposed
     * through getBroadcasts so the owner can reach it.
     */
    private Broadcasts mBroadcasts;
    private FragmentManager mFragmentManager;

    public Broadcasts getBroadcasts() {
        return mBroadcasts;
    }

    /**
     * Set this before the list creates its views: each PagePostViewHolder takes the field's value
     * at creation, so holders made earlier keep null.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public PagePostsRecyclerAdapter(Context context, List<Post> connectionPosts) {
        super(context, connectionPosts);

        // Registers both actions that onBroadcastReceived handles; an action not registered here
        // never reaches it.
        mBroadcasts = Broadcasts.newInstance(mContext, this);
        mBroadcasts.registerLocalReceiver("bio.aimee.aimee.ACTION_REACTION_SET");
        mBroadcasts.registerLocalReceiver("bio.aimee.aimee.ACTION_COMMENT_ADDED");
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = null;
        switch (viewType) {
            case TYPE_ITEM_SINGLE:
                holder = new PagePostViewHolder(mContext, parent, mFragmentManager);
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
                PagePostViewHolder viewHolder = (PagePostViewHolder) holder;
                viewHolder.bindItem(position, positionInDataSet);
                viewHolder.bindObject(getItemInDataSet(positionInDataSet));
                break;
        }
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        if ("bio.aimee.aimee.ACTION_COMMENT_ADDED".equals(action)) {
            // EXTRA_INT1 is the post id and EXTRA_INT2 the adapter position. A missing position
            // reads as -1, and it or one past this list's end (a post in another list) is ignored.
            long postId = intent.getLongExtra("aimee.intent.EXTRA_INT1", 0L);
            int itemPosition = intent.getIntExtra("aimee.intent.EXTRA_INT2", -1);
            if (itemPosition == -1 || getPositionInDataSet(itemPosition) >= mDataSet.size()) return;
            UserComment comment = intent.getParcelableExtra("aimee.intent.EXTRA_OBJECT1");

            Post post = getItemInDataSet(getPositionInDataSet(itemPosition));
            // The id check skips the update when the post at that position is not the one the
            // broadcast refers to, for example after the list has changed.
            if (post.getId() == postId) {
                post.getUserComments().add(comment);
                notifyItemChanged(itemPosition);
            }
        } else if ("bio.aimee.aimee.ACTION_REACTION_SET".equals(action)) {
            long postId = intent.getLongExtra("aimee.intent.EXTRA_INT1", 0L);
            int itemPosition = intent.getIntExtra("aimee.intent.EXTRA_INT2", -1);
            // Same position guard as the comment branch.
            if (itemPosition == -1 || getPositionInDataSet(itemPosition) >= mDataSet.size()) return;
            UserReaction reaction = intent.getParcelableExtra("aimee.intent.EXTRA_OBJECT1");

            Post post = getItemInDataSet(getPositionInDataSet(itemPosition));
            if (post.getId() == postId) {

                // First remove the old (my) reaction if any...
                for (int i = 0; i < post.getUserReactionCount(); i++) {
                    UserReaction r = post.getUserReactions().get(i);
                    // Matches on the signed-in user's id from AuthStore; the break stops after the
                    // first match, so at most one reaction is removed.
                    if (r.getUserId() == AuthStore.getUserId()) {
                        post.getUserReactions().remove(i);
                        break;
                    }
                }

                // Next, assign the new reaction, or if null, it is already removed.
                if (reaction == null) {
                    post.setMyReaction(null);
                } else {
                    post.setMyReaction(reaction);
                    // A new reaction is both marked as the user's own and appended to the list.
                    // For example, three reactions including one of mine stay at three, while
                    // three without mine become four.
                    post.getUserReactions().add(reaction);
                }

                // Notify the change
                notifyItemChanged(itemPosition);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
            // A single row type for every position.
            return TYPE_ITEM_SINGLE;
    }
}
