/*
 * Connects the views of EditMembershipFragment's layout to the fragment's fields and sends clicks
 * on four views to the fragment's handler methods. The constructor looks up each view by id in the
 * source view and casts it to the field's type. For each clickable view it also keeps its own
 * reference, so unbind can still detach the listener after the fragment's field is cleared. The
 * fragment's fields are valid from the end of the constructor until unbind, and unbind may run
 * only once.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.DatePickerView;
import bio.aimee.aimee.composites.ProgressView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * ViewBinding for EditMembershipFragment
 */
public class EditMembershipFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. Setting it to null in unbind is how a second unbind
     * call is detected.
     */
    private EditMembershipFragment target;

    /**
     * Each clickable view is also held here. Two of them, the edit-image and submit buttons, have
     * no field on the fragment, and unbind needs all four to detach their listeners.
     */
    private View view2131362100;
    private View view2131361982;
    private View view2131362009;
    private View view2131362333;

    @UiThread
    public EditMembershipFragment_ViewBinding(final EditMembershipFragment target, View source) {
        this.target = target;

        View view;
        // If the id is missing from the layout or the view has a different type, this fails with
        // an error naming the quoted field, so a layout mismatch shows up at bind time rather than
        // later.
        target.mOrganizationView = Utils.findRequiredViewAsType(source, R.id.organization_edit_text, "field 'mOrganizationView'", TextInputEditText.class);
        target.mPositionView = Utils.findRequiredViewAsType(source, R.id.position_edit_text, "field 'mPositionView'", TextInputEditText.class);
        // The image is both a field and a click target, so it is looked up once, cast for the
        // field and then stored for later listener removal.
        view = Utils.findRequiredView(source, R.id.image, "field 'mImageView' and method 'onImageClick'");
        target.mImageView = Utils.castView(view, R.id.image, "field 'mImageView'", ImageView.class);
        view2131362100 = view;
        // The debouncing listener drops clicks that follow in quick succession, so a double tap
        // calls onImageClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImageClick();
            }
        });
        target.mFromPicker = Utils.findRequiredViewAsType(source, R.id.from_date_picker, "field 'mFromPicker'", DatePickerView.class);
        target.mToPicker = Utils.findRequiredViewAsType(source, R.id.to_date_picker, "field 'mToPicker'", DatePickerView.class);
        target.mToView = Utils.findRequiredViewAsType(source, R.id.to_edit_text, "field 'mToView'", TextInputEditText.class);
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description_edit_text, "field 'mDescriptionView'", TextInputEditText.class);
        target.mInterestView = Utils.findRequiredViewAsType(source, R.id.interest_edit_text, "field 'mInterestView'", TextInputEditText.class);
        target.mBadgeWrapper = Utils.findRequiredViewAsType(source, R.id.badge_wrapper, "field 'mBadgeWrapper'", LinearLayout.class);
        target.mBadgeContent = Utils.findRequiredViewAsType(source, R.id.badge_content, "field 'mBadgeContent'", LinearLayout.class);
        target.mAddBadgeButton = Utils.findRequiredViewAsType(source, R.id.add_badge_button, "field 'mAddBadgeButton'", AppCompatTextView.class);
        // The delete button follows the same pattern as the image: field, click handler and a
        // stored reference.
        view = Utils.findRequiredView(source, R.id.delete_button, "field 'mDeleteButton' and method 'onDeleteClick'");
        target.mDeleteButton = Utils.castView(view, R.id.delete_button, "field 'mDeleteButton'", AppCompatButton.class);
        view2131361982 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteClick();
            }
        });
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
        // This view has no field on the fragment and exists only here, for its click handler and
        // for unbind.
        view = Utils.findRequiredView(source, R.id.edit_image_button, "method 'onEditImageClick'");
        view2131362009 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditImageClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.submit_button, "method 'onSubmitClick'");
        view2131362333 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitClick();
            }
        });
    }

    /**
     * Reading target and nulling it before anything else means a second call throws before it
     * touches any field or view.
     */
    @Override
    @CallSuper
    public void unbind() {
        EditMembershipFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these fields are cleared the fragment must not use them, and the views they held
        // can be released along with the layout.
        target.mOrganizationView = null;
        target.mPositionView = null;
        target.mImageView = null;
        target.mFromPicker = null;
        target.mToPicker = null;
        target.mToView = null;
        target.mDescriptionView = null;
        target.mInterestView = null;
        target.mBadgeWrapper = null;
        target.mBadgeContent = null;
        target.mAddBadgeButton = null;
        target.mDeleteButton = null;
        target.mProgressView = null;

        // The anonymous listeners capture the fragment, so detaching them stops the views from
        // keeping the fragment reachable.
        view2131362100.setOnClickListener(null);
        view2131362100 = null;
        view2131361982.setOnClickListener(null);
        view2131361982 = null;
        view2131362009.setOnClickListener(null);
        view2131362009 = null;
        view2131362333.setOnClickListener(null);
        view2131362333 = null;
    }
}
