/*
 * Shows one event of a page, taken from the launching intent, and lets permitted users open its
 * editor. setUp fills the bound views from the intent extras, so EventActivity_ViewBinding must
 * already have set those views. A tap on the more button passes the same page and event to
 * HolderActivity under ACTION_EDIT_PAGE_EVENT and then closes this screen.
 */
package bio.aimee.aimee;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.data.models.Event;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.helpers.Activities;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

/**
 * Displays page's event and if allowed, gives option to edit.
 */
public class EventActivity extends BaseActivity {

    /**
     * Event's associated page
     */
    private Page mPage;

    /**
     * Event viewed by this view
     */
    private Event mEvent;

    /**
     * Boolean indicating whether current user may edit this event
     */
    private boolean mCanEdit;

    /**
     * Filled by EventActivity_ViewBinding. In setUp, text1 to text3 receive the event's name,
     * location and from-to dates.
     */
    @BindView(R.id.image_view) ImageView mImageView;
    @BindView(R.id.text1) TextView mText1;
    @BindView(R.id.text2) TextView mText2;
    @BindView(R.id.text3) TextView mText3;
    @BindView(R.id.description_view) TextView mDescView;
    @BindView(R.id.more_button) View mMoreButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        setUpToolbar(false, false, true);
    }

    @Override
    protected void setUp() {
        super.setUp();
        // These extra keys are the ones HolderActivity reads, so the page and event reach the
        // editor unchanged. The event must be present, since its getters are called below without
        // a null check.
        mPage = getIntent().getParcelableExtra("aimee.intent.EXTRA_OBJECT1");
        mEvent = getIntent().getParcelableExtra("aimee.intent.EXTRA_OBJECT2");
        // Defaults to false, so when the extra is missing the edit button stays hidden.
        mCanEdit = getIntent().getBooleanExtra("aimee.intent.EXTRA_BOOLEAN1", false);

        mMoreButton.setVisibility(mCanEdit ? View.VISIBLE : View.GONE);
        mToolbarTitle.setText(R.string.event);
        mText1.setText(mEvent.getName());
        mText2.setText(mEvent.getLocation());
        mText3.setText(mEvent.getFromToDates());
        mDescView.setText(mEvent.getDescription());

        // TextUtils.isEmpty treats null and an empty string alike, so an event with no picture
        // hides the image view altogether.
        if (!TextUtils.isEmpty(mEvent.getPicture())) {
            mImageView.setVisibility(View.VISIBLE);
            // The same light gray fill is shown while the image loads and if loading fails. fit
            // waits until the view has a size, and centerCrop then fills that size.
            Picasso.with(getContext())
                    .load(mEvent.getPicture())
                    .placeholder(new ColorDrawable(ContextCompat.getColor(
                            getContext(),
                            R.color.app_color_light_gray
                    )))
                    .error(new ColorDrawable(ContextCompat.getColor(
                            getContext(),
                            R.color.app_color_light_gray
                    )))
                    .fit()
                    .centerCrop()
                    .into(mImageView);
            PreviewActivity.bind(mImageView, mEvent.getPicture());
        } else {
            mImageView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.more_button)
    void onMoreClick() {
        Bundle args = new Bundle();
        args.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
        args.putParcelable("aimee.intent.EXTRA_OBJECT2", mEvent);
        Activities.start(
                getContext(), HolderActivity.class, HolderActivity.ACTION_EDIT_PAGE_EVENT, args
        );
        // Because this screen is finished, backing out of the editor does not return here.
        finish();
    }
}
