/*
 * Shows user suggestions in a ViewPager inside a news feed row and removes them one at a time as
 * local broadcasts arrive. The constructor binds the views, keeps the list and registers for
 * ACTION_REMOVE_USER_SUGGESTION. setUp must then be called with a FragmentManager to attach the
 * pager adapter. Once the last page is removed, the holder broadcasts a request to remove its own
 * row.
 */
package bio.aimee.aimee.viewholders;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.NewsFeedSuggestionPagerAdapter;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.data.models.Suggestion;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class NewsFeedUserSuggestionViewHolder extends RecyclerViewHolder implements Broadcasts.OnBroadcastReceived {
    /**
     * Action that removes one page from this pager; the sender puts the page position in the
     * EXTRA_INT1 int extra.
     */
    public static final String ACTION_REMOVE_USER_SUGGESTION = "bio.aimee.aimee.ACTION_REMOVE_USER_SUGGESTION";
    private Broadcasts mBroadcasts;

    private List<Suggestion> mSuggestions;
    private NewsFeedSuggestionPagerAdapter mPagerAdapter;

    @BindView(R.id.container) LinearLayout mContainer;
    @BindView(R.id.user_view_pager) ViewPager mViewPager;

    public NewsFeedUserSuggestionViewHolder(Context context, ViewGroup parent, List<Suggestion> suggestions) {
        super(context, R.layout.view_holder_newsfeed_user_suggestion_pager, parent, 3, false);
        ButterKnife.bind(this, itemView);
        mSuggestions = suggestions;
        mBroadcasts = Broadcasts.newInstance(context, this);
        mBroadcasts.registerLocalReceiver(ACTION_REMOVE_USER_SUGGESTION);
        mBroadcasts.registerWhileAttached(parent);
    }

    public NewsFeedUserSuggestionViewHolder setUp(FragmentManager fragmentManager) {
        // The adapter is created only once per holder, so repeated setUp calls keep the current
        // pages. With a null list no adapter is set, and removal broadcasts are then ignored.
        if (mSuggestions != null && mPagerAdapter == null) {
            mPagerAdapter = new NewsFeedSuggestionPagerAdapter(mContext, fragmentManager, mSuggestions);
            mViewPager.setAdapter(mPagerAdapter);
        }
        return this;
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        if (intent != null && mPagerAdapter != null && ACTION_REMOVE_USER_SUGGESTION.equals(action)) {
            // A missing extra defaults to position 0, so the first page is removed.
            int adapterPosition = intent.getIntExtra("aimee.intent.EXTRA_INT1", 0);
            mPagerAdapter.remove(adapterPosition);
            // Example: with three pages, the third removal brings the count to 0 and triggers the
            // holder-removal broadcast.
            if (mPagerAdapter.getCount() == 0) {
                Broadcasts.sendBroadcast(mContext, "bio.aimee.aimee.ACTION_REMOVE_USER_SUGGESTION_HOLDER");
            }
        }
    }
}
