/*
 * Shows one image from a list of UserDailee items inside BioDaileePreviewActivity and reports
 * loading state through broadcasts. The list arrives through the fragment arguments, and the host
 * activity calls onImageSelected when a page is chosen. When the selected item's thumbnail
 * finishes loading, whether it succeeds or fails, the fragment broadcasts a progress-start action.
 * mPaused makes each progress broadcast fire only on a change of state.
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

import bio.aimee.aimee.BioDaileePreviewActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.data.models.UserDailee;

import butterknife.BindView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BioDaileePreviewFragment extends BaseFragment
        implements BioDaileePreviewActivity.OnPageSelectedListener {

    private ArrayList<UserDailee> mDailees;
    private BioDaileePreviewActivity mParentActivity;

    protected @BindView(R.id.text1) AppCompatTextView mStatusView;
    @BindView(R.id.image_view) ImageView mImageView;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;

    /**
     * List size cached in setUp; it bounds the positions onImageSelected accepts.
     */
    private int mediaCount;
    private int mPosition;
    /**
     * True from a selection until its image load ends; guards pauseProgress and resumeProgress.
     */
    private boolean mPaused;
    private long mSelectedNewsItemId;

    public static BioDaileePreviewFragment newInstance(ArrayList<UserDailee> data) {
        BioDaileePreviewFragment fragment = new BioDaileePreviewFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("aimee.intent.EXTRA_OBJECT1", data);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs getExtras, so mDailees is already filled when this returns.
        super.onCreate(savedInstanceState);

        // The host must be a BioDaileePreviewActivity; any other activity makes this cast throw
        // ClassCastException.
        mParentActivity = (BioDaileePreviewActivity) getContext();
        mParentActivity.registerOnPageSelectedListener(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the activity no longer calls onImageSelected on
        // this fragment.
        mParentActivity.unregisterOnPageSelectedListener(this);
        mParentActivity = null;
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_dailee_preview;
    }

    @Override
    public void getExtras(Bundle args) {
        super.getExtras(args);

        // Reads the list stored by newInstance; args must not be null, and newInstance always sets
        // them.
        mDailees = args.getParcelableArrayList("aimee.intent.EXTRA_OBJECT1");
    }

    @Override
    public void setUp() {
        super.setUp();

        // setUp runs from onCreateView, after onCreate has read the list.
        mediaCount = mDailees.size();
    }


    private void loadImage() {
        // Only the item's first media is shown; an empty thumb URL leaves the text, spinner and
        // paused state unchanged.
        UserDailee dailee = mDailees.get(mPosition);
        if (!TextUtils.isEmpty(dailee.getMedias().get(0).getThumb())) {

            mStatusView.setText(dailee.getSubtitle());

            pauseProgress();
            mProgressBar.setVisibility(View.VISIBLE);
            // Black placeholder and error drawables; fit with centerInside scales the whole image
            // within the view's bounds.
            Picasso.with(getContext())
                    .load(dailee.getMedias().get(0).getThumb())
                    .placeholder(new ColorDrawable(Color.BLACK))
                    .error(new ColorDrawable(Color.BLACK))
                    .fit()
                    .centerInside()
                    .into(mImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The views may already be unbound when the load finishes, so the
                            // spinner is null-checked.
                            if (mProgressBar != null)
                                mProgressBar.setVisibility(View.GONE);
                            resumeProgress();
                        }

                        @Override
                        public void onError() {
                            if (mProgressBar != null)
                                mProgressBar.setVisibility(View.GONE);
                            resumeProgress();
                        }
                    });
        }
    }

    @Override
    public void onImageSelected(int position) {
        // With three items, for example, mediaCount is 3 and position 3 is ignored, while
        // positions 0 to 2 load.
        if (position > mediaCount - 1) return;

        // Marking the fragment paused here means pauseProgress inside loadImage sends nothing, and
        // resumeProgress sends the start broadcast once the load ends.
        mPaused = true;
        mPosition = position;

        loadImage();
    }

    private void pauseProgress() {
        if (!mPaused) {
            mPaused = true;
            Broadcasts.sendBroadcast(getContext(), "bio.aimee.aimee.ACTION_PROGRESS_STOP");
        }
    }

    /**
     * Sends the start broadcast only while paused, so repeated calls send it once.
     */
    private void resumeProgress() {
        if (mPaused) {
            mPaused = false;
            Broadcasts.sendBroadcast(getContext(), "bio.aimee.aimee.ACTION_PROGRESS_START");
        }
    }

}
