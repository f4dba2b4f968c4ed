/*
 * Connects the fragment to its inflated layout. The constructor looks up each required view by id
 * and stores it in the fragment's fields. It also attaches debouncing click listeners that call
 * the fragment's click handlers. It keeps its own references to the four clickable views so that
 * unbind can remove their listeners. unbind clears every bound field and listener and may run only
 * once per binding.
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

public class EditWritingFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, where null marks a binding that has already been
   * cleared.
   */
  private EditWritingFragment target;

  /**
   * Kept only so that unbind can detach the listener from each clickable view.
   */
  private View imageView;
  private View deleteButtonView;
  private View editImageView;
  private View submitView;

  @UiThread
  public EditWritingFragment_ViewBinding(final EditWritingFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails when the layout lacks the id, and the quoted description names the field
    // in the error message.
    target.mTypeView = Utils.findRequiredViewAsType(source, R.id.type_edit_text, "field 'mTypeView'", TextInputEditText.class);
    target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location_edit_text, "field 'mLocationView'", TextInputEditText.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_edit_text, "field 'mTitleView'", TextInputEditText.class);
    target.mUrlView = Utils.findRequiredViewAsType(source, R.id.url_edit_text, "field 'mUrlView'", TextInputEditText.class);
    // The image view is both a field and a click target, so it is found once, cast to ImageView
    // and then given its listener.
    view = Utils.findRequiredView(source, R.id.image, "field 'mImageView' and method 'onImageClick'");
    target.mImageView = Utils.castView(view, R.id.image, "field 'mImageView'", ImageView.class);
    imageView = view;
    // The debouncing listener stops a quick repeated tap from calling the handler twice in a row.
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
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
    // The edit-image and submit buttons are click targets only and have no field on the fragment.
    view = Utils.findRequiredView(source, R.id.edit_image_button, "method 'onEditImageClick'");
    editImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'onSubmitClick'");
    submitView = view;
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
    EditWritingFragment target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTypeView = null;
    target.mLocationView = null;
    target.mTitleView = null;
    target.mUrlView = null;
    target.mImageView = null;
    target.mDatePicker = null;
    target.mDescriptionView = null;
    target.mInterestView = null;
    target.mDeleteButton = null;
    target.mProgressView = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    imageView.setOnClickListener(null);
    imageView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    editImageView.setOnClickListener(null);
    editImageView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
