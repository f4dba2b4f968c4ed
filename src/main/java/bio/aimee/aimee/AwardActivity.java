/*
 * Shows one award read from the launching intent: its name, type name, description and optional
 * picture. setUp runs from BaseActivity.setContentView after the views are bound, and fills them
 * in. The more button is shown only when the intent allows editing. It hands the same page and
 * award to HolderActivity's award edit action and closes this screen.
 */
package bio.aimee.aimee;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.data.models.Award;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.helpers.Activities;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

public class AwardActivity extends BaseActivity {

    @BindView(R.id.image_view)
    ImageView mImageView;
    @BindView(R.id.text1)
    TextView mText1;
    @BindView(R.id.text2)
    TextView mText2;
    @BindView(R.id.text3)
    TextView mText3;
    @BindView(R.id.description_view)
    TextView mDescView;
    @BindView(R.id.more_button)
    View mMoreButton;

    private Page mPage;
    private Award mAward;
    private boolean mCanEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award);
        setUpToolbar(false, false, true);
    }

    @Override
    protected void setUp() {
        super.setUp();
        // The intent must carry an Award under EXTRA_OBJECT2, since its fields are read unguarded
        // below. The page is only passed on to the edit screen.
        mPage = (Page) getIntent().getParcelableExtra("aimee.intent.EXTRA_OBJECT1");
        mAward = (Award) getIntent().getParcelableExtra("aimee.intent.EXTRA_OBJECT2");
        mCanEdit = getIntent().getBooleanExtra("aimee.intent.EXTRA_BOOLEAN1", false);
        mMoreButton.setVisibility(mCanEdit ? View.VISIBLE : View.GONE);

        mToolbarTitle.setText(R.string.award);

        mText1.setText(mAward.getName());
        // A missing type shows an empty line rather than failing.
        mText2.setText(mAward.getType() != null ? mAward.getType().getName() : "");
        mText3.setVisibility(View.GONE);
        mDescView.setText(mAward.getDescription());

        // The image view is hidden when the picture string is null or empty. Otherwise Picasso
        // loads the picture scaled and cropped to fill the view, showing the same light gray while
        // loading and on error.
        if (!TextUtils.isEmpty(mAward.getPicture())) {
            mImageView.setVisibility(View.VISIBLE);
            Picasso.with(getContext())
                    .load(mAward.getPicture())
                    .placeholder(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
                    .error(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
                    .fit()
                    .centerCrop()
                    .into(mImageView);
            PreviewActivity.bind(mImageView, mAward.getPicture());
        } else {
            mImageView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.more_button)
    void onMoreClick(){
        Bundle bundle = new Bundle();
        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
        bundle.putParcelable("aimee.intent.EXTRA_OBJECT2", mAward);
        Activities.start(getContext(), HolderActivity.class, "bio.aimee.aimee.ACTION_EDIT_PAGE_AWARD", bundle);
        // Finishing removes this screen from the back stack, so leaving the edit screen does not
        // come back to it.
        finish();
    }
}
