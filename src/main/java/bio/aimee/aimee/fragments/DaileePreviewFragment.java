/*
 * Shows one image of a news item's dailees inside DaileePreviewActivity and keeps the activity's
 * page progress in step with image loading. Each page registers with the activity in onCreate, and
 * the activity reports page and image changes. Only the page whose item id matches the selected id
 * loads an image. While that image loads the page broadcasts a progress stop, and when Picasso
 * finishes, whether it succeeds or fails, it broadcasts a progress start; mPaused guards these
 * broadcasts so stop and start alternate rather than repeat.
 */
package bio.aimee.aimee.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import bio.aimee.aimee.DaileePreviewActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.data.models.NewsItem;
import bio.aimee.aimee.data.models.NewsRow;
import bio.aimee.aimee.data.models.UserDailee;

import butterknife.BindView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class DaileePreviewFragment extends BaseFragment implements DaileePreviewActivity.OnPageSelectedListener {
    private DaileePreviewActivity mParentActivity;
    private NewsItem mNewsItem;
    private int mPosition;
    private long mSelectedNewsItemId;
    @BindView(R.id.image_view)
    ImageView mImageView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.text1)
    protected AppCompatTextView mStatusView;
    private boolean mPaused;
    private int mediaCount;

    /**
     * Only the row's first item is kept, so the row must not be empty.
     */
    public static DaileePreviewFragment newInstance(NewsRow feedItems) {
        DaileePreviewFragment fragment = new DaileePreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable("aimee.intent.EXTRA_OBJECT1", feedItems.get(0));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be DaileePreviewActivity, or the cast throws; the listener is removed in
        // onDestroy before the reference is dropped.
        mParentActivity = (DaileePreviewActivity) getContext();
        mParentActivity.registerOnPageSelectedListener(this);
    }

    @Override
    public void onDestroy() {
        mParentActivity.unregisterOnPageSelectedListener(this);
        mParentActivity = null;
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_dailee_preview;
    }

    @Override
    public void getExtras(Bundle extras) {
        super.getExtras(extras);
        mNewsItem = extras.getParcelable("aimee.intent.EXTRA_OBJECT1");
    }

    @Override
    public void setUp() {
        super.setUp();
        // Cached for the bounds check in onImageSelected; mNewsItem must already have been set by
        // getExtras.
        mediaCount = mNewsItem.getDailees().size();
    }

    /**
     * Shows the subtitle and the first media's thumbnail for the dailee at mPosition; with an
     * empty thumbnail, nothing on screen changes and no progress broadcast is sent.
     */
    private void loadImage() {
        UserDailee dailee = mNewsItem.getDailees().get(mPosition);
        String thumb = dailee.getMedias().get(0).getThumb();
        if (!TextUtils.isEmpty(thumb)) {
            String bodyText = dailee.getSubtitle();
            mStatusView.setText(bodyText);
            // Hold the page progress while the image is loading
            pauseProgress();
            mProgressBar.setVisibility(View.VISIBLE);
            Picasso.with(getContext())
                    .load(dailee.getMedias().get(0).getThumb())
                    .placeholder(new ColorDrawable(Color.BLACK))
                    .error(new ColorDrawable(Color.BLACK))
                    .fit()
                    .centerInside()
                    .into(mImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Picasso may finish after the views are unbound, which leaves this
                            // field null.
                            if (mProgressBar != null) {
                                mProgressBar.setVisibility(View.GONE);
                            }
                            resumeProgress();
                        }

                        @Override
                        public void onError() {
                            if (mProgressBar != null) {
                                mProgressBar.setVisibility(View.GONE);
                            }
                            resumeProgress();
                        }
                    });
        }
    }

    @Override
    public void onPageSelected(NewsItem item) {
        // Every registered page hears each selection. The matching page marks itself paused and
        // shows its first image. Because mPaused is already true, pauseProgress inside loadImage
        // sends no stop, and resumeProgress after the load sends the start broadcast. Pages that
        // don't match only clear mPaused.
        mSelectedNewsItemId = item.getId();
        if (mSelectedNewsItemId == mNewsItem.getId()) {
            mPaused = true;
            mPosition = 0;
            loadImage();
        } else {
            mPaused = false;
        }
    }

    @Override
    public void onImageSelected(NewsItem item, int position) {
        mSelectedNewsItemId = item.getId();
        // Accepts only positions below mediaCount: with three dailees, positions 0 to 2 load and 3
        // is ignored.
        if (mSelectedNewsItemId == mNewsItem.getId() && (position <= mediaCount - 1)) {
            mPaused = true;
            mPosition = position;
            loadImage();
        }
    }

    private void pauseProgress() {
        // Only the selected page may broadcast, and only when it is not already paused.
        if (mSelectedNewsItemId != mNewsItem.getId() || mPaused) return;
        mPaused = true;
        Broadcasts.sendBroadcast(getContext(), "bio.aimee.aimee.ACTION_PROGRESS_STOP");
    }

    private void resumeProgress() {
        if (mSelectedNewsItemId != mNewsItem.getId() || !mPaused) return;
        mPaused = false;
        Broadcasts.sendBroadcast(getContext(), "bio.aimee.aimee.ACTION_PROGRESS_START");
    }
}
