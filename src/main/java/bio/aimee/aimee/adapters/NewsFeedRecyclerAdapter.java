/*
 * Drives the news feed list: a dailees header at position 0, one item per feed row, optional user
 * and page suggestion carousels placed among the rows, and a loading footer at the end.
 * setNewsFeed builds the list items from the feed rows and decides where suggestions go, so it
 * must run before setUserSuggestions, setPageSuggestions or insert. Each list item keeps the index
 * of its row in the feed data rather than the row itself, so an item can leave the list while the
 * other items' indexes stay valid. Local broadcasts registered in the constructor remove
 * suggestion items and update comments and reactions in place, and binding the footer asks the
 * listener for the next page.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.RecyclerArrayAdapter;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.NewsFeed;
import bio.aimee.aimee.data.models.NewsItem;
import bio.aimee.aimee.data.models.NewsRow;
import bio.aimee.aimee.data.models.Suggestion;
import bio.aimee.aimee.data.models.UserComment;
import bio.aimee.aimee.data.models.v2.UserReaction;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.viewholders.LoadingViewHolder;
import bio.aimee.aimee.viewholders.NewsFeedDaileeViewHolder;
import bio.aimee.aimee.viewholders.NewsFeedItemViewHolder;
import bio.aimee.aimee.viewholders.NewsFeedPageSuggestionViewHolder;
import bio.aimee.aimee.viewholders.NewsFeedUserSuggestionViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class NewsFeedRecyclerAdapter
        extends RecyclerArrayAdapter<NewsFeedRecyclerAdapter.RecyclerItem, RecyclerViewHolder>
        implements Broadcasts.OnBroadcastReceived {
    /**
     * View types: the row and suggestion types are stored in data-set items, while the header and
     * footer types are never stored and come only from the position checks in getItemViewType.
     */
    public static final  int    TYPE_NOT_SET                         = -1;
    public static final  int    TYPE_SUGGESTION_USER                 = 3;
    public static final  int    TYPE_SUGGESTION_PAGE                 = 4;
    public static final  int    TYPE_DAILEES_HEADER                  = -998;
    public static final  int    TYPE_LOAD_MORE                       = -999;
    public static final  int    TYPE_ITEM_SINGLE                     = 1;
    public static final  int    TYPE_ITEM_DOUBLE                     = 2;
    /**
     * Actions of the local broadcasts that remove the page or user suggestion item; both are
     * registered in the constructor and handled in onBroadcastReceived.
     */
    public static final  String ACTION_REMOVE_PAGE_SUGGESTION_HOLDER
                                                                     = "bio.aimee.aimee.ACTION_REMOVE_PAGE_SUGGESTION_HOLDER";
    public static final  String ACTION_REMOVE_USER_SUGGESTION_HOLDER
                                                                     = "bio.aimee.aimee.ACTION_REMOVE_USER_SUGGESTION_HOLDER";
    private FragmentManager         mChildFragmentManager;
    private NewsFeed                mNewsFeed;
    private NewsFeed                mDailees;
    /**
     * Data-set positions where the user and page suggestion items are inserted, chosen by
     * setNewsFeed and -1 until it runs. The page position assumes the user item already sits
     * before it.
     */
    private int                     mUserSuggestionPosition          = -1;
    private int                     mPageSuggestionPosition          = -1;
    private List<Suggestion>        mUserSuggestions;
    private int                     mDaileesCount;
    /**
     * Set only from outside through setLoadingNextPage; together with mLoadingEnabled it decides
     * both the footer's visibility and whether binding the footer requests another page.
     */
    private boolean                 mLoadingNextPage                 = false;
    private boolean                 mLoadingEnabled                  = false;
    /**
     * The inserted suggestion items, kept so a broadcast can remove exactly that item; null while
     * none is shown. setPageSuggestions also checks the user item to adjust its own position.
     */
    private RecyclerItem            mUserSuggestionRecyclerItem;
    private RecyclerItem            mPageSuggestionRecyclerItem;
    private List<Suggestion>        mPageSuggestions;
    private Broadcasts              mBroadcasts;
    private OnNextPageLoadListener  mOnNextPageLoadListener;

    /**
     * Starts with an empty data set that setNewsFeed fills. The start and end offsets of 1 reserve
     * the header and footer slots around the data set, matching the position checks in
     * getItemViewType. The dailees count is 0 when the feed or its data is null.
     */
    public NewsFeedRecyclerAdapter(Context context, NewsFeed dailees) {
        super(context, new ArrayList<RecyclerItem>());
        mDailees = dailees;
        mDaileesCount = mDailees != null && mDailees.getData() != null ? mDailees.getData().size() : 0;
        setStartOffset(1);
        setEndOffset(1);
        mBroadcasts = Broadcasts.newInstance(mContext, this);
        mBroadcasts.registerLocalReceiver(ACTION_REMOVE_PAGE_SUGGESTION_HOLDER);
        mBroadcasts.registerLocalReceiver(ACTION_REMOVE_USER_SUGGESTION_HOLDER);
        mBroadcasts.registerLocalReceiver("bio.aimee.aimee.ACTION_REACTION_SET");
        mBroadcasts.registerLocalReceiver("bio.aimee.aimee.ACTION_COMMENT_ADDED");
    }

    /**
     * Rebuilds the data set from scratch: row i gets an item with index i, typed by whether the
     * row is single. The feed and its data list must not be null. Suggestion items inserted
     * earlier are cleared along with the rows, so suggestions have to be set again afterwards.
     */
    public void setNewsFeed(NewsFeed newsFeed) {
        mDataSet.clear();
        mNewsFeed = newsFeed;
        List<NewsRow> data = newsFeed.getData();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            mDataSet.add(new RecyclerItem(i, data.get(i).isSingle() ? TYPE_ITEM_SINGLE : TYPE_ITEM_DOUBLE));
        }
        // Suggestion rows are placed relative to how many feed rows there are
        if (size > 0) {
            // For 4 rows the user item goes to data-set position 1 and the page item to 3, giving
            // row0, user, row1, page, row2, row3. For 6 rows the result is row0, row1, user, row2,
            // row3, row4, page, row5.
            if (size == 1 || size == 2) {
                mUserSuggestionPosition = 0;
                mPageSuggestionPosition = 2;
            } else if (size < 5) {
                mUserSuggestionPosition = 1;
                mPageSuggestionPosition = 3;
            } else {
                mUserSuggestionPosition = 2;
                mPageSuggestionPosition = 6;
            }
        } else {
            // With no rows the user item goes first and the page item right after it.
            mUserSuggestionPosition = 0;
            mPageSuggestionPosition = 1;
        }
        notifyDataSetChanged();
    }

    //User suggestions
    public void setUserSuggestions(List<Suggestion> userSuggestions) {
        // The list is kept for the holder that onCreateViewHolder builds later; an item is
        // inserted only for a non-empty list. Index -1 marks the item as having no feed row.
        mUserSuggestions = userSuggestions;
        if (mUserSuggestions != null && mUserSuggestions.size() > 0) {
            insert(mUserSuggestionRecyclerItem = new RecyclerItem(-1, TYPE_SUGGESTION_USER),
                    getPositionAbsolute(mUserSuggestionPosition));
        }
    }

    //Page suggestions
    public void setPageSuggestions(List<Suggestion> pageSuggestions) {
        mPageSuggestions = pageSuggestions;
        if (mPageSuggestions != null && mPageSuggestions.size() > 0) {
            // Without a user item every later position is one lower, so the page item moves back
            // by one to stay after the same feed rows. Example: 5 rows and no user suggestions put
            // the page item at data-set position 5, after all five rows, instead of 6.
            insert(mPageSuggestionRecyclerItem = new RecyclerItem(-1, TYPE_SUGGESTION_PAGE),
                    getPositionAbsolute(mUserSuggestionRecyclerItem != null
                            ? mPageSuggestionPosition : mPageSuggestionPosition - 1));
        }
    }

    /**
     * Appends the row to the feed data so the new item's index is the last one there, while the
     * item itself is shown at absolutePosition, so the two orders can differ. Requires setNewsFeed
     * to have run.
     */
    public void insert(NewsRow row, int absolutePosition) {
        mNewsFeed.getData().add(row);
        insert(new RecyclerItem(mNewsFeed.getData().size() - 1, row.isSingle() ? TYPE_ITEM_SINGLE : TYPE_ITEM_DOUBLE),
                absolutePosition);
    }

    public Broadcasts getBroadcasts() {
        return mBroadcasts;
    }

    @Override
    public int getItemViewType(int position) {
        // Header and footer are decided by position alone; every other position is converted to a
        // data-set position and answered by the stored item's type.
        if (position == 0) {
            return TYPE_DAILEES_HEADER;
        }
        if (position == getLastItemIndex()) {
            return TYPE_LOAD_MORE;
        }
        RecyclerItem recyclerItem = getItemInDataSet(getPositionInDataSet(position));
        return recyclerItem.type;
    }

    public void setChildFragmentManager(FragmentManager childFragmentManager) {
        mChildFragmentManager = childFragmentManager;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type not listed, TYPE_NOT_SET included, yields null.
        switch (viewType) {
            case TYPE_DAILEES_HEADER:
                return new NewsFeedDaileeViewHolder(mContext, parent, mDailees, mChildFragmentManager);

            case TYPE_ITEM_SINGLE:
                // Only single-row holders get the delete dialog; double rows use the plain holder.
                // The post id is taken from the row's first news item.
                return new NewsFeedItemViewHolder(mContext, parent, TYPE_ITEM_SINGLE, mChildFragmentManager) {
                    @Override
                    public void onEditClick(NewsRow activeRow, final RecyclerItem activeHolder, View view, int rowIndex,
                            int newsItemIndex, int position) {
                        super.onEditClick(activeRow, activeHolder, view, rowIndex, newsItemIndex, position);

                        new AlertDialog.Builder(mContext).setTitle(R.string.delete_post)
                                .setMessage(R.string.msg_delete_post)
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The item leaves the data set before the request is sent,
                                        // and the callback adds nothing beyond its base handling,
                                        // so the item stays removed whatever the response. The
                                        // feed data keeps the row, so the other items' indexes
                                        // still point at their rows.
                                        NewsFeedRecyclerAdapter.this.mDataSet.remove(activeHolder);
                                        NewsFeedRecyclerAdapter.this.notifyDataSetChanged();

                                        Api.getFeedService().deletePost(AuthStore.getUserId(),
                                                activeRow.get(0).getPost().getId())
                                                .enqueue(new ApiCallback<Void>(mContext) {
                                                    @Override
                                                    public void onApiSuccess(Void aVoid, Response<Void> response) {
                                                        super.onApiSuccess(aVoid, response);
                                                    }
                                                });
                                    }
                                })
                                .show();
                    }
                };
            case TYPE_ITEM_DOUBLE:
                return new NewsFeedItemViewHolder(mContext, parent, TYPE_ITEM_DOUBLE, mChildFragmentManager);
            case TYPE_SUGGESTION_USER:
                return new NewsFeedUserSuggestionViewHolder(mContext, parent, mUserSuggestions)
                        .setUp(mChildFragmentManager);
            case TYPE_SUGGESTION_PAGE:
                return new NewsFeedPageSuggestionViewHolder(mContext, parent, mPageSuggestions)
                        .setUp(mChildFragmentManager);
            case TYPE_LOAD_MORE:
                return new LoadingViewHolder(mContext, parent);
            default:
                return null;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int absolutePosition) {
        final int viewType = getItemViewType(absolutePosition);
        final int position = getPositionInDataSet(absolutePosition);
        switch (viewType) {
            case TYPE_DAILEES_HEADER:
                ((NewsFeedDaileeViewHolder) holder).bindItem(absolutePosition, position);
                break;
            case TYPE_ITEM_SINGLE:
            case TYPE_ITEM_DOUBLE:
                NewsFeedItemViewHolder newsFeedItemViewHolder = (NewsFeedItemViewHolder) holder;
                newsFeedItemViewHolder.bindItem(absolutePosition, position);
                // Passes the feed row found through the item's index together with the item
                // itself, which the single-row delete dialog removes from the data set.
                newsFeedItemViewHolder.bindObject(getNewsItemRow(position), getItemInDataSet(position));
                break;
            case TYPE_SUGGESTION_USER:
                NewsFeedUserSuggestionViewHolder newsFeedUserSuggestionViewHolder
                        = (NewsFeedUserSuggestionViewHolder) holder;
                newsFeedUserSuggestionViewHolder.bindItem(absolutePosition, position);
                // setUp runs again on every bind, so a recycled holder also gets the current child
                // fragment manager.
                newsFeedUserSuggestionViewHolder.setUp(mChildFragmentManager);
                break;
            case TYPE_SUGGESTION_PAGE:
                NewsFeedPageSuggestionViewHolder newsFeedPageSuggestionViewHolder
                        = (NewsFeedPageSuggestionViewHolder) holder;
                newsFeedPageSuggestionViewHolder.bindItem(absolutePosition, position);
                newsFeedPageSuggestionViewHolder.setUp(mChildFragmentManager);
                break;
            case TYPE_LOAD_MORE:
                LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
                loadingHolder.bindItem(absolutePosition, position);
                // The footer is visible only while a page is loading. Visibility is set before the
                // listener runs, so a flag the listener sets through setLoadingNextPage shows on
                // the footer's next bind; while loading stays true, rebinding the footer does not
                // request again.
                loadingHolder.itemView.setVisibility(mLoadingEnabled && mLoadingNextPage ? View.VISIBLE : View.INVISIBLE);
                if (mLoadingEnabled && !mLoadingNextPage && mOnNextPageLoadListener != null) {
                    mOnNextPageLoadListener.onLoadingNextPage(loadingHolder);
                }
                break;
        }
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        if (ACTION_REMOVE_PAGE_SUGGESTION_HOLDER.equals(action)) {
            // Nulling the stored item after removal makes a repeated remove broadcast do nothing.
            if (mPageSuggestionRecyclerItem != null) {
                remove(mPageSuggestionRecyclerItem);
                mPageSuggestionRecyclerItem = null;
            }
        } else if (ACTION_REMOVE_USER_SUGGESTION_HOLDER.equals(action)) {
            if (mUserSuggestionRecyclerItem != null) {
                remove(mUserSuggestionRecyclerItem);
                mUserSuggestionRecyclerItem = null;
            }
        } else if ("bio.aimee.aimee.ACTION_COMMENT_ADDED".equals(action)) {
            // EXTRA_INT1 carries the news item id and EXTRA_INT2 the absolute adapter position of
            // its row. A missing position, or one that is not a feed row (a page's post sends its
            // position in the page's list), means the event is ignored.
            long newsItemId = intent.getLongExtra("aimee.intent.EXTRA_INT1", 0);
            int rowPosition = intent.getIntExtra("aimee.intent.EXTRA_INT2", -1);
            if (rowPosition == -1) {
                return;
            }
            UserComment userComment = intent.getParcelableExtra("aimee.intent.EXTRA_OBJECT1");
            // The extra holds an absolute position, so it is converted before the data set is
            // read.
            int position = getPositionInDataSet(rowPosition);
            if (position < 0 || position >= mDataSet.size() || getItemInDataSet(position).index == -1) {
                return;
            }
            RecyclerItem item = getItemInDataSet(position);
            NewsRow newsRow = mNewsFeed.getData().get(item.index);
            for (int i = 0; i < newsRow.size(); i++) {
                NewsItem newsItem = newsRow.get(i);
                if (newsItem.getId() == newsItemId) {
                    newsItem.getUserComments().add(userComment);
                    notifyItemChanged(rowPosition);
                    break;
                }
            }
        } else if ("bio.aimee.aimee.ACTION_REACTION_SET".equals(action)) {
            long newsItemId = intent.getLongExtra("aimee.intent.EXTRA_INT1", 0);
            // Same checks as in the comment branch; index -1 is how suggestion items are told
            // apart from feed rows.
            int rowPosition = intent.getIntExtra("aimee.intent.EXTRA_INT2", -1);
            if (rowPosition == -1) {
                return;
            }
            UserReaction userReaction = intent.getParcelableExtra("aimee.intent.EXTRA_OBJECT1");
            int position = getPositionInDataSet(rowPosition);
            if (position < 0 || position >= mDataSet.size() || getItemInDataSet(position).index == -1) {
                return;
            }
            RecyclerItem item = getItemInDataSet(position);
            NewsRow newsRow = mNewsFeed.getData().get(item.index);
            for (int i = 0; i < newsRow.size(); i++) {
                NewsItem newsItem = newsRow.get(i);
                if (newsItem.getId() == newsItemId) {
                    // Drop the current user's previous reaction before applying the new one
                    for (int j = 0; j < newsItem.getUserReactionCount(); j++) {
                        if (newsItem.getUserReactions().get(j).getUserId() == AuthStore.getUserId()) {
                            newsItem.getUserReactions().remove(j);
                            break;
                        }
                    }
                    // A null reaction means the user cleared theirs, so only the removal above
                    // applies; otherwise the new reaction becomes the user's own and joins the
                    // list. Example: reactions from users 1 and 2, with user 2 current and sending
                    // a new one, end as user 1's reaction plus the new one.
                    if (userReaction == null) {
                        newsItem.setMyReaction(null);
                    } else {
                        newsItem.setMyReaction(userReaction);
                        newsItem.getUserReactions().add(userReaction);
                    }
                    // rowPosition is already absolute, so it goes to notifyItemChanged unchanged.
                    notifyItemChanged(rowPosition);
                    break;
                }
            }
        }
    }

    /**
     * Takes a data-set position, not an absolute one; for a suggestion item the index is -1 and
     * the get throws IndexOutOfBoundsException.
     */
    public NewsRow getNewsItemRow(int position) {
        return mNewsFeed.getData().get(getItemInDataSet(position).index);
    }

    /**
     * Absolute position of the first data-set item, right after the header.
     */
    public int getFirstItemAbsoluteIndex() {
        return mStartOffset;
    }

    /**
     * Absolute position of the last data-set item, the one just before the footer.
     */
    public int getLastItemAbsoluteIndex() {
        return getLastItemIndex() - mEndOffset;
    }

    public void setLoadingNextPage(boolean loadingNextPage) {
        this.mLoadingNextPage = loadingNextPage;
    }

    public void setLoadingEnabled(boolean loadingEnabled) {
        this.mLoadingEnabled = loadingEnabled;
    }

    public boolean isLoadingNextPage() {
        return mLoadingNextPage;
    }

    public void setOnNextPageLoadListener(OnNextPageLoadListener onNextPageLoadListener) {
        this.mOnNextPageLoadListener = onNextPageLoadListener;
    }

    /**
     * index points into the feed's row list and is -1 for suggestion items; type is one of the
     * TYPE_ constants returned by getItemViewType.
     */
    public static class RecyclerItem {
        public int index;
        public int type;

        RecyclerItem(int index, int type) {
            this.index = index;
            this.type = type;
        }
    }

    /**
     * Called when the footer is bound while loading is enabled and not already running; the holder
     * passed is the footer itself.
     */
    public interface OnNextPageLoadListener {
        void onLoadingNextPage(LoadingViewHolder holder);
    }
}
