/*
 * Plays a list of UserDailee items story-style, using a ViewPager page and a progress bar that
 * spans every image. The shared mProgress counter gives each image INTERVAL units.
 * mProgressRunner, posted on mHandler, adds STEP each tick. At each image boundary it notifies
 * registered OnPageSelectedListeners and stops reposting until an ACTION_PROGRESS_START broadcast
 * posts it again. ACTION_PROGRESS_STOP pauses it, and the swipe buttons move mProgress to a
 * neighbouring image's start or change page. Reaching mMaxProgress either moves the pager or
 * finishes the activity.
 */
package bio.aimee.aimee;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.widget.ProgressBar;

import bio.aimee.aimee.adapters.BioDaileePreviewPagerAdapter;
import bio.aimee.aimee.data.models.UserDailee;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * A Dailee in story layout.
 */
public class BioDaileePreviewActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {
    public static final String ACTION_PROGRESS_START = "bio.aimee.aimee.ACTION_PROGRESS_START";
    public static final String ACTION_PROGRESS_STOP = "bio.aimee.aimee.ACTION_PROGRESS_STOP";
    /**
     * Each tick adds STEP units and reposts after STEP milliseconds, so one image of INTERVAL
     * units takes 5000 / 20 = 250 ticks.
     */
    public static final int STEP = 20;
    public static final int INTERVAL = 5000;
    /**
     * Copied into mRowsCount, so with mPosition 0 a swipe right past the last image finishes
     * instead of paging.
     */
    private static final int COUNT = 1;
    public volatile int mProgress;
    @BindView(R.id.progress_bar)
    protected ProgressBar mProgressBar;
    @BindView(R.id.text1)
    protected AppCompatTextView mTitleView;
    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;
    private volatile int mImagePosition;
    private volatile int mPosition;
    private int mRowsCount;
    private int mMediaCount;
    private int mMaxProgress;
    private List<UserDailee> mDailees;
    private List<OnPageSelectedListener> mListeners;
    private Handler mHandler;
    private volatile boolean mPaused;
    /**
     * Each run first copies mProgress to the bar, so a value set by a swipe button shows up on the
     * next tick.
     */
    private Runnable mProgressRunner = new Runnable() {
        @Override
        public void run() {
            if (mPaused) return;

            mProgressBar.setProgress(mProgress);

            if (mProgress < mMaxProgress) {
                // At an exact multiple of INTERVAL the runner notifies listeners and moves past
                // the boundary but does not repost, so playback halts until a progress-start
                // broadcast. For example, with three dailees mMaxProgress is 15000, and mProgress
                // 10000 selects image 2.
                if (mProgress % INTERVAL == 0) {
                    // A new image starts; progress resumes once a listener restarts it
                    mImagePosition = mProgress / INTERVAL;

                    for (OnPageSelectedListener listener : mListeners) {
                        if (listener != null) {
                            listener.onImageSelected(mImagePosition);
                        }
                    }
                    // Moving off the boundary stops the next run from notifying listeners about
                    // the same image again.
                    mProgress += STEP;
                }
                else {
                    mProgress += STEP;
                    mHandler.postDelayed(mProgressRunner, STEP);
                }
            }
            else {
                mHandler.removeCallbacksAndMessages(null);

                if (mPosition < 0) {
                    mViewPager.setCurrentItem(++mPosition);
                }
                else {
                    finish();
                    overridePendingTransition(R.anim.stay, R.anim.slide_down);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailee_preview);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // With mPaused set, any runner posted later returns at once, and pending ticks are
            // dropped from the queue.
            mPaused = true;
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void setUp() {
        super.setUp();
        mHandler = new Handler();
        mListeners = new ArrayList<>();
        getBroadcasts().registerLocalReceiver(ACTION_PROGRESS_START);
        getBroadcasts().registerLocalReceiver(ACTION_PROGRESS_STOP);

        if (getIntent().getExtras() != null) {
            mImagePosition = getIntent().getExtras().getInt("aimee.intent.EXTRA_INT1", 0);
            mDailees = getIntent().getExtras().getParcelableArrayList("aimee.intent.EXTRA_OBJECT2");

            if (mDailees != null) {
                mRowsCount = COUNT;
                mMediaCount = mDailees.size();
                // For example, four dailees give mMaxProgress 4 × 5000 = 20000.
                mMaxProgress = mMediaCount * INTERVAL;

                mViewPager.setAdapter(new BioDaileePreviewPagerAdapter(getContext(), getSupportFragmentManager(), mDailees));
                mViewPager.addOnPageChangeListener(this);

                // Playback starts here only for page 0; other pages are started from
                // onPageSelected.
                if (mPosition == 0) {
                    setUpItem();
                }
            }
        }
    }

    @OnClick(R.id.close_button)
    void onCloseClick() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // mPaused stays true, so the runner that setUpItem posts returns at once and the new page
        // waits at its first image for a progress-start broadcast.
        mPaused = true;
        mPosition = position;
        mImagePosition = 0;
        mHandler.removeCallbacksAndMessages(null);

        mMediaCount = mDailees.size();
        mMaxProgress = mMediaCount * INTERVAL;
        setUpItem();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.swipe_left_button)
    void onSwipeLeftClick() {
        if (mImagePosition > 0) {
            // Going back within a page only sets mProgress to the previous image's start, for
            // example from image 2 to 5000; the bar and the listeners pick it up when the runner
            // next runs.
            mProgress = (mImagePosition - 1) * INTERVAL;
        }
        else if (mPosition > 0) {
            mViewPager.setCurrentItem(--mPosition);
        }
        else {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_down);
        }
    }

    @OnClick(R.id.swipe_right_button)
    void onSwipeRightClick() {
        // The last image index is mMediaCount - 1; below it, mProgress jumps to the next image's
        // start.
        if (mImagePosition < mMediaCount - 1) {
            mProgress = (mImagePosition + 1) * INTERVAL;
        }
        else if (mPosition < mRowsCount - 1) {
            mViewPager.setCurrentItem(++mPosition);
        }
        else {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_down);
        }
    }

    /**
     * Notification that an aimee broadcast was received.
     */
    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        super.onBroadcastReceived(intent, action);

        // Start clears the pause and posts the runner right away; stop, the last case, needs no
        // break.
        switch (action) {
            case ACTION_PROGRESS_START: {
                mPaused = false;
                mHandler.post(mProgressRunner);
                break;
            }
            case ACTION_PROGRESS_STOP: {
                mPaused = true;
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Register an {@link OnPageSelectedListener}.
     */
    public void registerOnPageSelectedListener(OnPageSelectedListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }

        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Unregister an {@link OnPageSelectedListener}.
     */
    public void unregisterOnPageSelectedListener(OnPageSelectedListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }

        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    /**
     * Set up an item.
     */
    private void setUpItem() {
        // For example, mImagePosition 2 starts mProgress at 10000, an image boundary, so the first
        // running tick notifies listeners of image 2.
        mProgress = mImagePosition * INTERVAL;
        mProgressBar.setProgress(mProgress);
        mProgressBar.setMax(mMaxProgress);
        mTitleView.setText("");
        doIn(new Runnable() {
            @Override
            public void run() {
                mHandler.post(mProgressRunner);
            }
        }, 100);
    }

    /**
     * A listener of image selection events.
     */
    public interface OnPageSelectedListener {
        /**
         * Receives the index of the image within the current page whenever the runner reaches an
         * image boundary.
         */
        void onImageSelected(int position);
    }
}
