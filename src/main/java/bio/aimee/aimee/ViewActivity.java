/*
 * Shows a read-only detail screen for a UserDetails parcel from the launching intent. setUp hides
 * each text line, the description, the interest and the image area when its value is empty, then
 * picks the media display. A UserActivity with a media list gets a ViewPager with swipe arrows,
 * and any other details with an image get a single Picasso image. UserMembership details also get
 * a horizontal strip of award badges. onPageSelected keeps the arrows in step with the pager
 * position, and onClick moves the pager or opens the fifth text line as a link.
 */
package bio.aimee.aimee;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bio.aimee.aimee.adapters.MediaPagerAdapter;
import bio.aimee.aimee.data.interfaces.UserDetails;
import bio.aimee.aimee.data.models.Award;
import bio.aimee.aimee.data.models.Interest;
import bio.aimee.aimee.data.models.UserActivity;
import bio.aimee.aimee.data.models.UserMembership;
import bio.aimee.aimee.helpers.UiHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class ViewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.image_wrapper) View mImageWrapper;
    @BindView(R.id.view_pager) ViewPager mViewPager;
    @BindView(R.id.image_view) ImageView mImageView;
    @BindView(R.id.interest_View) TextView mInterestView;
    @BindView(R.id.text1) TextView mText1;
    @BindView(R.id.text2) TextView mText2;
    @BindView(R.id.text3) TextView mText3;
    @BindView(R.id.text4) TextView mText4;
    @BindView(R.id.text5) TextView mText5;
    @BindView(R.id.description_title) TextView mDescTitle;
    @BindView(R.id.description_view) TextView mDescView;
    @BindView(R.id.swipe_left_button) ImageButton mSwipeLeftButton;
    @BindView(R.id.swipe_right_button) ImageButton mSwipeRightButton;
    @BindView(R.id.badge_wrapper) HorizontalScrollView mBadgeWrapper;
    @BindView(R.id.badge_content) LinearLayout mBadgeContent;

    /**
     * Set once in setUp and read later by the click and page callbacks, none of which check it for
     * null.
     */
    private UserDetails mUserDetails;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(savedInstanceState, R.layout.activity_view);
        setUpToolbar(false, false, false);
    }

    /**
     * Assumes the intent carries the parcel: mUserDetails is dereferenced without a null check.
     */
    @SuppressWarnings("ConstantConditions")
    @Override protected void setUp(Bundle savedInstanceState) {
        super.setUp(savedInstanceState);

        mUserDetails = getIntent().getParcelableExtra("aimee.intent.EXTRA_OBJECT1");

        //noinspection ConstantConditions
        mImageWrapper.setVisibility(TextUtils.isEmpty(mUserDetails.getDisplayImage()) ? View.GONE : View.VISIBLE);

        // The interest is hidden only when it is null; a non-null interest with an empty name
        // stays visible but is not drawn below.
        mInterestView.setVisibility(mUserDetails.getDisplayInterest() == null ? View.GONE : View.VISIBLE);

        mText1.setVisibility(TextUtils.isEmpty(mUserDetails.getDisplayLine1()) ? View.GONE : View.VISIBLE);
        mText1.setText(mUserDetails.getDisplayLine1());

        mText2.setVisibility(TextUtils.isEmpty(mUserDetails.getDisplayLine2()) ? View.GONE : View.VISIBLE);
        mText2.setText(mUserDetails.getDisplayLine2());

        mText3.setVisibility(TextUtils.isEmpty(mUserDetails.getDisplayLine3()) ? View.GONE : View.VISIBLE);
        mText3.setText(mUserDetails.getDisplayLine3());

        mText4.setVisibility(TextUtils.isEmpty(mUserDetails.getDisplayLine4()) ? View.GONE : View.VISIBLE);
        mText4.setText(mUserDetails.getDisplayLine4());

        mText5.setVisibility(TextUtils.isEmpty(mUserDetails.getDisplayLine5()) ? View.GONE : View.VISIBLE);

        mDescView.setVisibility(TextUtils.isEmpty(mUserDetails.getDisplayDesc()) ? View.GONE : View.VISIBLE);
        mDescView.setText(mUserDetails.getDisplayDesc());

        mToolbarTitle.setText(mUserDetails.getScreenTitle());

        Interest interest = mUserDetails.getDisplayInterest();
        if (interest != null && !TextUtils.isEmpty(interest.getName())) {
            UiHelper.drawInterest(interest, mInterestView);
        }

        // Both arrows start hidden; the left one appears only after onPageSelected reports a
        // position above 0.
        mSwipeLeftButton.setVisibility(View.GONE);
        mSwipeRightButton.setVisibility(View.GONE);
        // The image check gates both branches, so a UserActivity with media but no display image
        // shows neither the pager nor the image.
        if (!TextUtils.isEmpty(mUserDetails.getDisplayImage())) {
            if (mUserDetails instanceof UserActivity && mUserDetails.getMediaList() != null) {
                mImageView.setVisibility(View.GONE);

                MediaPagerAdapter mAdapter = new MediaPagerAdapter(getContext(),
                        getSupportFragmentManager(), mUserDetails.getMediaList());
                mViewPager.setAdapter(mAdapter);
                mViewPager.addOnPageChangeListener(this);

                // At page 0 only the right arrow can appear, and only with more than one item; a
                // one-item list shows no arrows.
                mSwipeRightButton.setVisibility(mUserDetails.getMediaList().size() == 1 ? View.GONE : View.VISIBLE);
            } else {
                mImageView.setVisibility(View.VISIBLE);
                Picasso.with(getContext())
                        .load(mUserDetails.getDisplayImage())
                        .placeholder(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
                        .error(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
                        .fit()
                        .centerCrop()
                        .into(mImageView);

                PreviewActivity.bind(mImageView, mUserDetails.getDisplayImage());
            }
        }

        // Only UserMembership touches the badge strip; for other types it keeps the layout's
        // visibility.
        if (mUserDetails instanceof UserMembership) {
            UserMembership user = (UserMembership) mUserDetails;
            List<Award> awards = user.getAwards();
            if (awards != null && awards.size() > 0) {
                mBadgeWrapper.setVisibility(View.VISIBLE);

                setUpBadges(user.getAwards());
            } else {
                mBadgeWrapper.setVisibility(View.GONE);
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    @OnClick({R.id.swipe_left_button, R.id.swipe_right_button, R.id.text5})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.swipe_right_button:
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                break;
            case R.id.swipe_left_button:
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
                break;
            case R.id.text5:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUserDetails.getDisplayLine5()));
                    startActivity(intent);

                } catch (Exception err) {
                    Toast.makeText(this, R.string.unable_open_url, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Registered only after the media list was checked non-null. For three items: position 0 shows
     * only the right arrow, 1 shows both, and 2 shows only the left.
     */
    @Override public void onPageSelected(int position) {
        mSwipeLeftButton.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        mSwipeRightButton.setVisibility(position == mUserDetails.getMediaList().size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override public void onPageScrollStateChanged(int state) {
    }

    /**
     * removeAllViews first, so a repeated call rebuilds the strip instead of appending duplicates.
     * Each item is inflated against the strip without attaching and then added. Awards without a
     * picture get the grey circle and no preview binding.
     */
    private void setUpBadges(List<Award> badges) {
        mBadgeContent.removeAllViews();
        if (badges != null && badges.size() > 0) {
            for (Award award : badges) {
                View childView = LayoutInflater.from(getContext()).inflate(R.layout.badge_list_item, mBadgeContent, false);
                ImageView imageView = (ImageView) childView.findViewById(R.id.image_view);

                final String imageUrl = award.getPicture();
                if (!TextUtils.isEmpty(imageUrl)) {
                    Picasso.with(getContext())
                            .load(imageUrl)
                            .transform(new CropCircleTransformation())
                            .placeholder(R.drawable.bg_grey_circular_white_stroke)
                            .error(R.drawable.bg_grey_circular_white_stroke)
                            .fit()
                            .centerCrop()
                            .into(imageView);

                    PreviewActivity.bind(imageView, imageUrl);
                } else {
                    imageView.setImageResource(R.drawable.bg_grey_circular_white_stroke);
                }

                mBadgeContent.addView(childView);
            }
        }
    }


}
