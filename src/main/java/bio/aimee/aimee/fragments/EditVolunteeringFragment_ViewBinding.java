/*
 * ButterKnife view binding for EditVolunteeringFragment. The constructor looks up each required
 * view by id, assigns it to the fragment's field, and attaches debounced click listeners that call
 * the fragment's @OnClick methods. unbind undoes all of this, and can run only once per binding.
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

public class EditVolunteeringFragment_ViewBinding implements Unbinder {
  private EditVolunteeringFragment target;

  /**
   * Clickable views are kept so unbind can remove their listeners, including the edit and submit
   * buttons, which have no fragment field.
   */
  private View imageView;
  private View deleteButtonView;
  private View editImageButtonView;
  private View submitButtonView;

  @UiThread
  public EditVolunteeringFragment_ViewBinding(final EditVolunteeringFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message naming the field when the id is missing from the
    // layout or has another type.
    target.mTypeView = Utils.findRequiredViewAsType(source, R.id.type_edit_text, "field 'mTypeView'", TextInputEditText.class);
    target.mOrganizationView = Utils.findRequiredViewAsType(source, R.id.organization_edit_text, "field 'mOrganizationView'", TextInputEditText.class);
    target.mPositionView = Utils.findRequiredViewAsType(source, R.id.position_edit_text, "field 'mPositionView'", TextInputEditText.class);
    // The image is both a field and a click target, so it is found once as a View, cast for the
    // field, and kept for its listener.
    view = Utils.findRequiredView(source, R.id.image, "field 'mImageView' and method 'onImageClick'");
    target.mImageView = Utils.castView(view, R.id.image, "field 'mImageView'", ImageView.class);
    imageView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, which keeps a double tap from running a handler twice.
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
    target.mHoursView = Utils.findRequiredViewAsType(source, R.id.hours_edit_text, "field 'mHoursView'", TextInputEditText.class);
    target.mInterestView = Utils.findRequiredViewAsType(source, R.id.interest_edit_text, "field 'mInterestView'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'mDeleteButton' and method 'onDeleteClick'");
    target.mDeleteButton = Utils.castView(view, R.id.delete_button, "field 'mDeleteButton'", AppCompatButton.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
    // The edit image and submit buttons have only click methods and no field, so only the listener
    // and the saved view are needed.
    view = Utils.findRequiredView(source, R.id.edit_image_button, "method 'onEditImageClick'");
    editImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'onSubmitClick'");
    submitButtonView = view;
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
    EditVolunteeringFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields stops it from holding onto views after the view hierarchy is
    // gone.
    target.mTypeView = null;
    target.mOrganizationView = null;
    target.mPositionView = null;
    target.mImageView = null;
    target.mFromPicker = null;
    target.mToPicker = null;
    target.mToView = null;
    target.mDescriptionView = null;
    target.mHoursView = null;
    target.mInterestView = null;
    target.mDeleteButton = null;
    target.mProgressView = null;

    // Listeners are removed because each one holds a reference to the fragment through target.
    imageView.setOnClickListener(null);
    imageView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    editImageButtonView.setOnClickListener(null);
    editImageButtonView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
