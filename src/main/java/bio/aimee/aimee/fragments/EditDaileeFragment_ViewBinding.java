/*
 * Connects an EditDaileeFragment to its inflated layout. The constructor finds each view by id,
 * stores it in the fragment's fields, and routes clicks on the image, submit, delete and
 * edit-image views to the fragment's handlers through debouncing listeners. unbind may run only
 * once; it clears those fields and detaches the listeners.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;

import bio.aimee.aimee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditDaileeFragment_ViewBinding implements Unbinder {
  private EditDaileeFragment target;

  /**
   * These views are kept only for unbind. The edit-image view has no fragment field, so this is
   * its only reference.
   */
  private View mImageClickView;
  private View mSubmitClickView;
  private View mDeleteClickView;
  private View mEditImageClickView;

  @UiThread
  public EditDaileeFragment_ViewBinding(final EditDaileeFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view class throws during construction, and the quoted text names the
    // field or method in the error.
    view = Utils.findRequiredView(source, R.id.image, "field 'mImageView' and method 'onImageClick'");
    target.mImageView = Utils.castView(view, R.id.image, "field 'mImageView'", ImageView.class);
    mImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description_edit_text, "field 'mDescriptionView'", TextInputEditText.class);
    target.mInterestView = Utils.findRequiredViewAsType(source, R.id.interest_edit_text, "field 'mInterestView'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'mSubmitButton' and method 'onSubmitClick'");
    target.mSubmitButton = Utils.castView(view, R.id.submit_button, "field 'mSubmitButton'", AppCompatButton.class);
    mSubmitClickView = view;
    // Debouncing keeps a rapid second tap from starting a second validation and request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    target.mPrivateCheckbox = Utils.findRequiredViewAsType(source, R.id.private_checkbox, "field 'mPrivateCheckbox'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'mDeleteButton' and method 'onDeleteClick'");
    target.mDeleteButton = Utils.castView(view, R.id.delete_button, "field 'mDeleteButton'", AppCompatButton.class);
    mDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_image_button, "method 'onEditImageClick'");
    mEditImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditImageClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDaileeFragment target = this.target;
    // A second unbind throws here because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mDescriptionView = null;
    target.mInterestView = null;
    target.mSubmitButton = null;
    target.mPrivateCheckbox = null;
    target.mDeleteButton = null;

    // Removing the listeners breaks the views' link to the fragment through the anonymous
    // listeners.
    mImageClickView.setOnClickListener(null);
    mImageClickView = null;
    mSubmitClickView.setOnClickListener(null);
    mSubmitClickView = null;
    mDeleteClickView.setOnClickListener(null);
    mDeleteClickView = null;
    mEditImageClickView.setOnClickListener(null);
    mEditImageClickView = null;
  }
}
