/*
 * Shows one news row as a scrolling list with three kinds of rows: a header showing the row, then
 * the comments of the row's first item, then a load-more footer. The constructor reserves one row
 * at each end through the start and end offsets, getItemViewType picks the kind of row from the
 * position, and onBindViewHolder turns the adapter position into a data index before binding.
 * Local broadcasts for new comments and reaction changes edit the matching NewsItem in the row and
 * redraw the whole list. The caller drives paging through setLoadingEnabled, setLoadingNextPage
 * and an OnNextPageLoadListener.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.RecyclerArrayAdapter;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.NewsItem;
import bio.aimee.aimee.data.models.NewsRow;
import bio.aimee.aimee.data.models.UserComment;
import bio.aimee.aimee.data.models.v2.UserReaction;
import bio.aimee.aimee.viewholders.CommentViewHolder;
import bio.aimee.aimee.viewholders.LoadingViewHolder;
import bio.aimee.aimee.viewholders.NewsFeedItemViewHolder;

public class CommentRecyclerAdapter extends RecyclerArrayAdapter<UserComment, RecyclerViewHolder>
        implements Broadcasts.OnBroadcastReceived {

    /**
     * The header and footer types are negative so they can never equal TYPE_ITEM, and TYPE_NOT_SET
     * is only the starting value in getItemViewType.
     */
    public static final int TYPE_NOT_SET = -1;
    public static final int TYPE_HEADER = -998;
    public static final int TYPE_LOAD_MORE = -999;
    public static final int TYPE_ITEM = 1;

    private Broadcasts mBroadcasts;
    private FragmentManager mFragmentManager;
    private boolean mLoadingNextPage = false;
    private boolean mLoadingEnabled = false;
    private NewsRow mNewsRow;
    private int mParentPosition;
    private OnNextPageLoadListener mOnNextPageLoadListener;

    /**
     * Position 0 is tested first, so it is always the header, and whatever index getLastItemIndex
     * reports is the footer. For example, if it reports 4, rows 1 to 3 are comments and row 4 is
     * the load-more row.
     */
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_NOT_SET;
        if (position == 0) {
            type = TYPE_HEADER;
        } else if (position == getLastItemIndex()) {
            type = TYPE_LOAD_MORE;
        } else {
            type = TYPE_ITEM;
        }

        return type;
    }

    /**
     * The header holder receives whatever manager is set here when onCreateViewHolder builds it,
     * so call this before the list first lays out.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * The row must hold at least one item, because the comments of item 0 become the adapter's
     * data.
     */
    public CommentRecyclerAdapter(Context context, NewsRow newsRow, int parentPosition) {
        super(context, newsRow.get(0).getUserComments());

        mNewsRow = newsRow;
        mParentPosition = parentPosition;

        // setup header and footer
        setStartOffset(1);
        setEndOffset(1); // enable footer for load more

        // setup broadcasts
        mBroadcasts = Broadcasts.newInstance(context, this);
        // These action strings must match the ones compared in onBroadcastReceived, or the events
        // are never handled.
        mBroadcasts.registerLocalReceiver("bio.aimee.aimee.ACTION_REACTION_SET");
        mBroadcasts.registerLocalReceiver("bio.aimee.aimee.ACTION_COMMENT_ADDED");
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder = null;

        // getItemViewType only returns these three types, so the holder is never left null in
        // practice.
        switch (viewType) {
            case TYPE_ITEM:
                viewHolder = new CommentViewHolder(mContext, parent, 1);
                break;
            case TYPE_LOAD_MORE:
                viewHolder = new LoadingViewHolder(mContext, parent);
                break;
            case TYPE_HEADER:
                viewHolder = new NewsFeedItemViewHolder(mContext, parent, 1, mFragmentManager)
                        .setCommentClickable(false);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // dataPosition is the index into the comment data after the header offset is removed, and
        // it is what getItemInDataSet expects.
        int dataPosition = getPositionInDataSet(position);
        switch (viewType) {
            case TYPE_ITEM:
                CommentViewHolder commentHolder = (CommentViewHolder) holder;
                commentHolder.bindItem(position, dataPosition);
                commentHolder.bindObject(getItemInDataSet(dataPosition));
                break;
            case TYPE_LOAD_MORE:
                LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
                loadingHolder.bindItem(position, dataPosition);
                // The footer is shown only while loading is enabled and a page is in flight.
                // INVISIBLE keeps its space, so the list does not jump when the footer appears.
                loadingHolder.itemView.setVisibility((mLoadingEnabled && mLoadingNextPage) ? View.VISIBLE : View.INVISIBLE);
                // Binding the footer is what asks for the next page. The flag only changes through
                // setLoadingNextPage, so each rebind of the footer calls the listener again until
                // the caller sets it to true.
                if (mLoadingEnabled && !mLoadingNextPage && mOnNextPageLoadListener != null) {
                    mOnNextPageLoadListener.onLoadingNextPage(loadingHolder);
                }
                break;
            case TYPE_HEADER:
                NewsFeedItemViewHolder newsFeedItemViewHolder = (NewsFeedItemViewHolder) holder;
                newsFeedItemViewHolder.bindItem(position, dataPosition);
                // The header is bound to the whole NewsRow, not to a single comment, and it is
                // given the row's position in the parent list.
                newsFeedItemViewHolder.bindObject(mNewsRow, null);
                newsFeedItemViewHolder.setParentPosition(mParentPosition);
                break;
        }
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        if (intent == null) {
            return;
        }
        if ("bio.aimee.aimee.ACTION_COMMENT_ADDED".equals(action)) {
            // A missing id reads as 0. Only the first item with a matching id gets the comment,
            // and nothing changes if no id matches.
            long newsId = intent.getLongExtra("aimee.intent.EXTRA_INT1", 0);
            UserComment comment = intent.getParcelableExtra("aimee.intent.EXTRA_OBJECT1");
            for (int i = 0; i < mNewsRow.size(); i++) {
                NewsItem item = mNewsRow.get(i);
                if (item.getId() == newsId) {
                    item.getUserComments().add(comment);
                    notifyDataSetChanged();
                    break;
                }
            }
        } else if ("bio.aimee.aimee.ACTION_REACTION_SET".equals(action)) {
            long newsId = intent.getLongExtra("aimee.intent.EXTRA_INT1", 0);
            UserReaction reaction = intent.getParcelableExtra("aimee.intent.EXTRA_OBJECT1");
            for (int i = 0; i < mNewsRow.size(); i++) {
                NewsItem item = mNewsRow.get(i);
                if (item.getId() == newsId) {
                    // drop the current user's previous reaction before applying the new one
                    for (int f = 0; f < item.getUserReactionCount(); f++) {
                        if (item.getUserReactions().get(f).getUserId() == AuthStore.getUserId()) {
                            item.getUserReactions().remove(f);
                            break;
                        }
                    }
                    // A null reaction means the user cleared their reaction, so the old one is
                    // only removed and nothing is added.
                    if (reaction == null) {
                        item.setMyReaction(null);
                    } else {
                        item.setMyReaction(reaction);
                        item.getUserReactions().add(reaction);
                    }
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public Broadcasts getBroadcasts() {
        return mBroadcasts;
    }

    /**
     * This is the adapter position of the first comment, which is 1 because of the header offset.
     */
    public int getFirstItemAbsoluteIndex() {
        return mStartOffset;
    }

    /**
     * This steps back from the footer index by the end offset. For example, a footer at 4 gives 3
     * as the last comment's position.
     */
    public int getLastItemAbsoluteIndex() {
        return getLastItemIndex() - mEndOffset;
    }

    /**
     * Neither setter notifies the adapter, so the footer's visibility only changes the next time
     * it is bound.
     */
    public void setLoadingNextPage(boolean loadingNextPage) {
        mLoadingNextPage = loadingNextPage;
    }

    public void setLoadingEnabled(boolean loadingEnabled) {
        mLoadingEnabled = loadingEnabled;
    }

    public boolean isLoadingNextPage() {
        return mLoadingNextPage;
    }

    public void setOnNextPageLoadListener(OnNextPageLoadListener onNextPageLoadListener) {
        mOnNextPageLoadListener = onNextPageLoadListener;
    }

    /**
     * Called from onBindViewHolder with the footer holder when the footer comes into view and a
     * next page may be loaded.
     */
    public interface OnNextPageLoadListener {
        void onLoadingNextPage(LoadingViewHolder holder);
    }
}
