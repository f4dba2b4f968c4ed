/*
 * Connects an EditConferenceFragment to the views of its inflated layout. The constructor looks up
 * each view by id, stores it in the matching field of the target fragment, and wires four
 * clickable views to the fragment's click methods. unbind reverses this by clearing the fragment's
 * view fields and detaching the listeners. The constructor runs on the UI thread, and unbind may
 * run only once per binding because it nulls the target it depends on.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.DatePickerView;
import bio.aimee.aimee.composites.ProgressView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditConferenceFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private EditConferenceFragment target;

  /**
   * These views are kept only so unbind can remove their listeners. The edit-image and submit
   * views have no matching fragment field, so these are the only references to them.
   */
  private View mImageClickView;
  private View mDeleteClickView;
  private View mEditImageClickView;
  private View mSubmitClickView;

  @UiThread
  public EditConferenceFragment_ViewBinding(final EditConferenceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class. The quoted text only names the field in that error.
    target.mTypeView = Utils.findRequiredViewAsType(source, R.id.type_edit_text, "field 'mTypeView'", TextInputEditText.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.title_edit_text, "field 'mNameView'", TextInputEditText.class);
    target.mOrganizationView = Utils.findRequiredViewAsType(source, R.id.organization_edit_text, "field 'mOrganizationView'", TextInputEditText.class);
    target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location_edit_text, "field 'mLocationView'", TextInputEditText.class);
    // The image view is both a field and a click target, so it is looked up once, cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.image, "field 'mImageView' and method 'onImageClick'");
    target.mImageView = Utils.castView(view, R.id.image, "field 'mImageView'", ImageView.class);
    mImageClickView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // calls onImageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    target.mDatePicker = Utils.findRequiredViewAsType(source, R.id.date_picker, "field 'mDatePicker'", DatePickerView.class);
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description_edit_text, "field 'mDescriptionView'", TextInputEditText.class);
    target.mInterestView = Utils.findRequiredViewAsType(source, R.id.interest_edit_text, "field 'mInterestView'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'mDeleteButton' and method 'onDeleteClick'");
    target.mDeleteButton = Utils.castView(view, R.id.delete_button, "field 'mDeleteButton'", AppCompatButton.class);
    mDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
    view = Utils.findRequiredView(source, R.id.edit_image_button, "method 'onEditImageClick'");
    mEditImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'onSubmitClick'");
    mSubmitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditConferenceFragment target = this.target;
    // A second unbind is caught here: the target is read into a local, checked, then cleared
    // before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTypeView = null;
    target.mNameView = null;
    target.mOrganizationView = null;
    target.mLocationView = null;
    target.mImageView = null;
    target.mDatePicker = null;
    target.mDescriptionView = null;
    target.mInterestView = null;
    target.mDeleteButton = null;
    target.mProgressView = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which hold the
    // fragment.
    mImageClickView.setOnClickListener(null);
    mImageClickView = null;
    mDeleteClickView.setOnClickListener(null);
    mDeleteClickView = null;
    mEditImageClickView.setOnClickListener(null);
    mEditImageClickView = null;
    mSubmitClickView.setOnClickListener(null);
    mSubmitClickView = null;
  }
}
