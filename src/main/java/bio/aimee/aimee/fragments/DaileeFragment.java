/*
 * Shows one dailee as a rounded image and opens the full preview when tapped. It is built either
 * from a single dailee or from a list plus a position. setUp resolves which item to show and loads
 * its image with Picasso, and the click handler forwards the list and position to
 * BioDaileePreviewActivity with a slide-up animation.
 */
package bio.aimee.aimee.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import bio.aimee.aimee.BioDaileePreviewActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.RoundedTransformation;
import bio.aimee.aimee.data.models.UserDailee;
import bio.aimee.aimee.helpers.Activities;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DaileeFragment extends BaseFragment {
    private UserDailee mDailee;
    private ArrayList<UserDailee> mDailees;
    private int mPosition;
    @BindView(R.id.image_view)
    ImageView mImageView;

    public static DaileeFragment newInstance(UserDailee news) {
        DaileeFragment fragment = new DaileeFragment();
        Bundle args = new Bundle();
        args.putParcelable("aimee.intent.EXTRA_OBJECT1", news);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only this factory sets the position; with the single-item factory, getInt falls back to 0
     * and mDailees stays null.
     */
    public static DaileeFragment newInstance(ArrayList<UserDailee> dailees, int position) {
        DaileeFragment fragment = new DaileeFragment();
        Bundle args = new Bundle();
        args.putInt("aimee.intent.EXTRA_INT1", position);
        args.putParcelableArrayList("aimee.intent.EXTRA_OBJECT2", dailees);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_dailee;
    }

    @Override
    public void getExtras(Bundle extras) {
        super.getExtras(extras);
        mDailee = extras.getParcelable("aimee.intent.EXTRA_OBJECT1");
        mPosition = extras.getInt("aimee.intent.EXTRA_INT1");
        mDailees = extras.getParcelableArrayList("aimee.intent.EXTRA_OBJECT2");
    }

    @Override
    public void setUp() {
        super.setUp();
        // A directly supplied dailee takes priority; otherwise the list entry at mPosition is
        // used, so the position must be within the list's range.
        if (mDailee == null && mDailees != null) mDailee = mDailees.get(mPosition);
        // With no item or an empty image URL, the view is left as laid out.
        if (mDailee != null && !TextUtils.isEmpty(mDailee.getImage())) {
            // The orange circular stroke stands in both while loading and on failure; fit with
            // centerCrop resizes the image to the view's measured size and crops the overflow.
            Picasso.with(getContext())
                    .load(mDailee.getImage())
                    .transform(new RoundedTransformation(ContextCompat.getColor(getContext(), R.color.colorAccent),
                            getContext().getResources().getDimension(R.dimen.dim_2dp),
                            getContext().getResources().getDimension(R.dimen.dim_2dp)))
                    .placeholder(R.drawable.bg_transparent_circular_orange_stroke)
                    .error(R.drawable.bg_transparent_circular_orange_stroke)
                    .fit()
                    .centerCrop()
                    .into(mImageView);
        }
    }

    /**
     * Bound to the container view through DaileeFragment_ViewBinding.
     */
    @OnClick(R.id.container)
    void onClick() {
        Bundle extras = new Bundle();
        extras.putInt("aimee.intent.EXTRA_INT1", mPosition);
        extras.putParcelableArrayList("aimee.intent.EXTRA_OBJECT2", mDailees);
        Activities.startWithAnimation(getContext(), BioDaileePreviewActivity.class, extras, R.anim.slide_up, R.anim.stay);
    }
}
