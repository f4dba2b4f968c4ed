/*
 * Plays a row-by-row preview of news items, each row showing its first item's dailees one after
 * another, with a progress bar spanning all of that item's media. A Handler posts mProgressRunner,
 * which advances mProgress by STEP and tells registered OnPageSelectedListeners when a new image
 * begins. At each image boundary the runner stops reposting until an ACTION_PROGRESS_START local
 * broadcast resumes it, and ACTION_PROGRESS_STOP pauses it. Page changes, whether from pager
 * swipes, the arrow buttons or the end of an item's progress, reset the state through
 * onPageSelected and setUpItem. After the last row the activity finishes with a slide-down
 * transition.
 */
package bio.aimee.aimee;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.widget.ProgressBar;

import bio.aimee.aimee.adapters.DaileePreviewPagerAdapter;
import bio.aimee.aimee.data.models.NewsItem;
import bio.aimee.aimee.data.models.NewsRow;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

public class DaileePreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public static final String ACTION_PROGRESS_STOP = "bio.aimee.aimee.ACTION_PROGRESS_STOP";
    public static final String ACTION_PROGRESS_START = "bio.aimee.aimee.ACTION_PROGRESS_START";

    /**
     * Progress units added per tick, and also the delay in milliseconds between ticks, so the bar
     * moves 20 units every 20 ms.
     */
    public static final int STEP = 20;
    /**
     * Progress units per image; at 20 units per tick one image spans 250 ticks, roughly 5000 ms of
     * posted delays.
     */
    public static final int INTERVAL = 5000;

    public volatile int mProgress;

    private Handler mHandler;
    private List<NewsRow> mNewsRows;
    private NewsItem mNewsItem;

    private int mMediaCount;
    /**
     * Dailee count of the current item times INTERVAL, e.g. 3 dailees give 15000; the runner
     * leaves the item once mProgress reaches it.
     */
    private int mMaxProgress;
    private int mRowsCount;

    /**
     * Index of the dailee being shown, set to mProgress / INTERVAL at each image boundary.
     */
    private volatile int mImagePosition;
    private volatile int mPosition;

    /**
     * While true the runner returns at once without reposting itself, so progress freezes.
     */
    private volatile boolean mPaused;

    private List<OnPageSelectedListener> mListeners;

    @BindView(R.id.progress_bar) protected ProgressBar mProgressBar;

    @BindView(R.id.view_pager) protected ViewPager mViewPager;

    @BindView(R.id.text1) protected AppCompatTextView mTitleView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailee_preview);
    }

    @Override protected void onDestroy() {
        // mHandler exists only once setUp has run; pausing first makes any run still dispatched
        // return immediately, and clearing the queue drops pending ticks.
        if (mHandler != null) {
            mPaused = true;
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override protected void setUp() {
        super.setUp();

        mHandler = new Handler();

        mListeners = new ArrayList<>();

        // Both actions are handled in onBroadcastReceived.
        getBroadcasts().registerLocalReceiver(ACTION_PROGRESS_START);
        getBroadcasts().registerLocalReceiver(ACTION_PROGRESS_STOP);

        if (getIntent().getExtras() != null) {
            // Index of the row to open first; 0 if the extra is missing. It must be a valid index
            // into the row list.
            mPosition = getIntent().getExtras().getInt("aimee.intent.EXTRA_INT1", 0);
            mNewsRows = getIntent().getExtras().getParcelableArrayList("aimee.intent.EXTRA_OBJECT2");
            if (mNewsRows != null) {
                mRowsCount = mNewsRows.size();
                // Only the first NewsItem of a row is previewed; its dailee count sizes the
                // progress bar.
                mNewsItem = mNewsRows.get(mPosition).get(0);
                mMediaCount = mNewsItem.getDailees().size();
                mMaxProgress = mMediaCount * INTERVAL;
                mViewPager.setAdapter(
                    new DaileePreviewPagerAdapter(getContext(), getSupportFragmentManager(),
                        mNewsRows));
                mViewPager.addOnPageChangeListener(this);
                mViewPager.setCurrentItem(mPosition);
                // A pager already at item 0 reports no page change for setCurrentItem(0), so the
                // first row is set up directly; other start positions reach setUpItem through
                // onPageSelected.
                if (mPosition == 0) {
                    setUpItem();
                }
            }
        }
    }

    @OnClick(R.id.close_button) void onCloseClick() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }

    @Override public void onPageSelected(int position) {
        // Pausing and clearing the queue stops the old item's runner before state is swapped; the
        // new item stays paused until an ACTION_PROGRESS_START broadcast clears mPaused.
        mPaused = true;
        mPosition = position;
        mImagePosition = 0;
        mHandler.removeCallbacksAndMessages(null);
        mNewsItem = mNewsRows.get(position).get(0);
        mMediaCount = mNewsItem.getDailees().size();
        mMaxProgress = mMediaCount * INTERVAL;
        setUpItem();
    }

    @OnClick(R.id.swipe_left_button) void onSwipeLeftClick() {
        // Steps back one image by moving mProgress to the previous image's boundary, e.g. image 2
        // gives 5000, which the runner turns into image 1 on its next run. From the first image it
        // goes to the previous row, or closes on the first row.
        if (mImagePosition > 0) {
            mProgress = (mImagePosition - 1) * INTERVAL;
        } else {
            if (mPosition > 0) {
                // Pre-decrementing keeps mPosition in step; onPageSelected then sets it to the
                // same value.
                mViewPager.setCurrentItem(--mPosition);
            } else {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down);
            }
        }
    }

    @OnClick(R.id.swipe_right_button) void onSwipeRightClick() {
        // Mirror of onSwipeLeftClick: image 0 of 3 moves mProgress to 5000; from the last image it
        // moves to the next row, or closes after the last row.
        if (mImagePosition < mMediaCount - 1) {
            mProgress = (mImagePosition + 1) * INTERVAL;
        } else {
            if (mPosition < mRowsCount - 1) {
                mViewPager.setCurrentItem(++mPosition);
            } else {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down);
            }
        }
    }

    @Override public void onBroadcastReceived(Intent intent, String action) {
        super.onBroadcastReceived(intent, action);
        switch (action) {
            case ACTION_PROGRESS_START:
                mPaused = false;
                // Posting without delay resumes the runner from the current mProgress.
                mHandler.post(mProgressRunner);
                break;
            case ACTION_PROGRESS_STOP:
                mPaused = true;
                mHandler.removeCallbacksAndMessages(null);
                break;
        }
    }

    public void registerOnPageSelectedListener(OnPageSelectedListener listener) {
        // The list is created lazily so a listener can register before setUp; one already present
        // is not added twice.
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterOnPageSelectedListener(OnPageSelectedListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    @Override public void onPageScrolled(int position, float positionOffset,
        int positionOffsetPixels) {

    }

    @Override public void onPageScrollStateChanged(int state) {

    }

    /**
     * Resets the bar for the current mNewsItem, so mMaxProgress must already be computed for it.
     * Starting the runner and the onPageSelected callbacks are handed to doIn with 100, after the
     * title and bar are set.
     */
    private void setUpItem() {
        mProgress = 0;
        mProgressBar.setProgress(mProgress);
        mProgressBar.setMax(mMaxProgress);
        mTitleView.setText(mNewsItem.getName());
        doIn(new Runnable() {
            @Override public void run() {
                mHandler.post(mProgressRunner);
                for (OnPageSelectedListener listener : mListeners) {
                    if (listener != null) {
                        listener.onPageSelected(mNewsItem);
                    }
                }
            }
        }, 100);
    }

    private Runnable mProgressRunner = new Runnable() {
        @Override public void run() {
            // Returning without reposting ends the loop until something posts the runner again.
            if (mPaused) {
                return;
            }
            mProgressBar.setProgress(mProgress);
            if (mProgress < mMaxProgress) {
                // A multiple of INTERVAL marks the start of an image, e.g. 10000 is image 2.
                if (mProgress % INTERVAL == 0) {
                    // Start of a new image: notify listeners and wait for a progress start broadcast
                    mImagePosition = mProgress / INTERVAL;
                    for (OnPageSelectedListener listener : mListeners) {
                        if (listener != null) {
                            listener.onImageSelected(mNewsItem, mImagePosition);
                        }
                    }
                    // Stepping past the boundary without reposting means the next
                    // ACTION_PROGRESS_START continues mid-image instead of notifying the same
                    // image again.
                    mProgress += STEP;
                } else {
                    mProgress += STEP;
                    // Ordinary tick: advance and reschedule after STEP milliseconds.
                    mHandler.postDelayed(mProgressRunner, STEP);
                }
            } else {
                // End of the item: drop all queued work, then show the next row, whose
                // onPageSelected sets up its item, or close after the last row.
                mHandler.removeCallbacksAndMessages(null);
                if (mPosition < mNewsRows.size() - 1) {
                    mViewPager.setCurrentItem(++mPosition);
                } else {
                    finish();
                    overridePendingTransition(R.anim.stay, R.anim.slide_down);
                }
            }
        }
    };

    /**
     * onPageSelected fires once per item from setUpItem; onImageSelected fires at each image
     * boundary with the dailee index.
     */
    public interface OnPageSelectedListener {
        void onPageSelected(NewsItem newsItem);

        void onImageSelected(NewsItem newsItem, int position);
    }
}
