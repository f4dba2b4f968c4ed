/*
 * Looks up the award form's views in an inflated layout, stores them in the fragment's fields and
 * routes clicks on four of them to the fragment's handlers. The constructor does every lookup at
 * once, so a missing or wrongly typed view fails the binding before the fragment uses it. The four
 * clickable views are also held here because unbind must take their listeners off. Each listener
 * captures the fragment and would otherwise keep it reachable from the view.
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

/**
 * Binds EditUserAwardFragment's form views and its four click handlers. Unbind is allowed once.
 */
public class EditUserAwardFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled as the first step of unbind; null here is what marks the
   * binding as cleared.
   */
  private EditUserAwardFragment target;

  /**
   * Kept only so unbind can reach this view again to remove its listener; the next three fields
   * are the same.
   */
  private View imageView;
  private View deleteButtonView;
  private View editImageButtonView;
  private View submitButtonView;

  @UiThread
  public EditUserAwardFragment_ViewBinding(final EditUserAwardFragment target, View source) {
    this.target = target;

    View view;
    // If R.id.image is absent, this description string goes into the exception message, naming
    // both the field and the handler that needed it.
    view = Utils.findRequiredView(source, R.id.image, "field 'mImageView' and method 'onImageClick'");
    // Reuses the view found just above instead of looking it up twice, and fails if it is not an
    // ImageView.
    target.mImageView = Utils.castView(view, R.id.image, "field 'mImageView'", ImageView.class);
    imageView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled and the main thread has moved on, so a double tap runs onImageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.title_edit_text, "field 'mNameView'", TextInputEditText.class);
    target.mTypeView = Utils.findRequiredViewAsType(source, R.id.type_edit_text, "field 'mTypeView'", TextInputEditText.class);
    target.mEntryView = Utils.findRequiredViewAsType(source, R.id.entry_edit_text, "field 'mEntryView'", TextInputEditText.class);
    target.mDatePicker = Utils.findRequiredViewAsType(source, R.id.date_picker, "field 'mDatePicker'", DatePickerView.class);
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description_edit_text, "field 'mDescriptionView'", TextInputEditText.class);
    target.mInterestView = Utils.findRequiredViewAsType(source, R.id.interest_edit_text, "field 'mInterestView'", TextInputEditText.class);
    target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location_edit_text, "field 'mLocationView'", TextInputEditText.class);
    target.mOrganizationView = Utils.findRequiredViewAsType(source, R.id.organization_edit_text, "field 'mOrganizationView'", TextInputEditText.class);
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
    // This button and the submit button are found for their clicks only; no fragment field holds
    // them.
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
    EditUserAwardFragment target = this.target;
    // A second call lands here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as cleared even if a later step fails.
    this.target = null;

    target.mImageView = null;
    target.mNameView = null;
    target.mTypeView = null;
    target.mEntryView = null;
    target.mDatePicker = null;
    target.mDescriptionView = null;
    target.mInterestView = null;
    target.mLocationView = null;
    target.mOrganizationView = null;
    target.mDeleteButton = null;
    target.mProgressView = null;

    // All four views were found in the constructor, so none is null here on the first unbind.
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
