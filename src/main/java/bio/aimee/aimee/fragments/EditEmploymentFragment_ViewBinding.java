/*
 * Connects an EditEmploymentFragment to its inflated layout. The constructor finds each required
 * view by id in the source view, casts it to the widget type the fragment expects and stores it on
 * the fragment. It also attaches debounced click listeners that pass taps on the image, delete,
 * edit-image and submit views to the fragment's handlers. unbind reverses all of this and may run
 * only once; a second call throws.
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

public class EditEmploymentFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value here is how unbind detects that
   * bindings were already cleared.
   */
  private EditEmploymentFragment target;

  /**
   * These four fields hold the clickable views only so unbind can detach their listeners later;
   * the fragment itself keeps no reference to the edit-image or submit views.
   */
  private View view2131362100;

  private View view2131361982;

  private View view2131362009;

  private View view2131362333;

  /**
   * Each findRequiredView* call fails at once if the id is missing or the view has the wrong type;
   * the quoted text names the field or method for that error message.
   */
  @UiThread
  public EditEmploymentFragment_ViewBinding(final EditEmploymentFragment target, View source) {
    this.target = target;

    View view;
    target.mTypeView = Utils.findRequiredViewAsType(source, R.id.type_edit_text, "field 'mTypeView'", TextInputEditText.class);
    target.mEmployerView = Utils.findRequiredViewAsType(source, R.id.employer_edit_text, "field 'mEmployerView'", TextInputEditText.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_edit_text, "field 'mTitleView'", TextInputEditText.class);
    // The image is both a field and a click target, so it is found once, cast separately, and the
    // same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.image, "field 'mImageView' and method 'onImageClick'");
    target.mImageView = Utils.castView(view, R.id.image, "field 'mImageView'", ImageView.class);
    view2131362100 = view;
    // A debouncing listener ignores further taps until the first has been handled, so a quick
    // double tap does not run onImageClick twice.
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
    // This button has a click handler but no fragment field, so it is looked up only to attach the
    // listener.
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

  @Override
  @CallSuper
  public void unbind() {
    EditEmploymentFragment target = this.target;
    // The fragment is copied to a local first so the field can be cleared before the view
    // references are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTypeView = null;
    target.mEmployerView = null;
    target.mTitleView = null;
    target.mImageView = null;
    target.mFromPicker = null;
    target.mToPicker = null;
    target.mToView = null;
    target.mDescriptionView = null;
    target.mInterestView = null;
    target.mDeleteButton = null;
    target.mProgressView = null;

    // Removing the listeners matters as well as nulling the fields, because each anonymous
    // listener captures target and would otherwise keep the fragment reachable from the views.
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
