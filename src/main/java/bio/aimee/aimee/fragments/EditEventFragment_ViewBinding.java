/*
 * Connects an EditEventFragment to its inflated layout. The constructor finds each required view
 * by id in the source view, casts it where a concrete widget type is needed and stores it on the
 * fragment. It also attaches debounced click listeners for the image, delete, edit-image and
 * submit views. unbind clears those fields and listeners and may be called only once; a second
 * call throws.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.ImageView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.DatePickerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditEventFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null here to reject a repeated call.
   */
  private EditEventFragment target;

  /**
   * These four fields keep the clickable views only so unbind can remove their listeners.
   */
  private View view2131362025;

  private View view2131362333;

  private View view2131361982;

  private View view2131362007;

  @UiThread
  public EditEventFragment_ViewBinding(final EditEventFragment target, View source) {
    this.target = target;

    View view;
    // The event image is both a field and a click target, so it is found once, cast to ImageView,
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.event_image, "field 'mProfileImage' and method 'onProfileImageClick'");
    target.mProfileImage = Utils.castView(view, R.id.event_image, "field 'mProfileImage'", ImageView.class);
    view2131362025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileImageClick();
      }
    });
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'mNameView'", TextInputEditText.class);
    target.mRecurrenceView = Utils.findRequiredViewAsType(source, R.id.recurrence_edit_text, "field 'mRecurrenceView'", TextInputEditText.class);
    target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location_edit_text, "field 'mLocationView'", TextInputEditText.class);
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description_edit_text, "field 'mDescriptionView'", TextInputEditText.class);
    target.mFromPicker = Utils.findRequiredViewAsType(source, R.id.from_date_picker, "field 'mFromPicker'", DatePickerView.class);
    target.mToPicker = Utils.findRequiredViewAsType(source, R.id.to_date_picker, "field 'mToPicker'", DatePickerView.class);
    target.mToView = Utils.findRequiredViewAsType(source, R.id.to_edit_text, "field 'mToView'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'mDeleteButton' and method 'onDeleteClick'");
    // mDeleteButton is declared as a plain View, so no cast is needed and the found view is stored
    // directly.
    target.mDeleteButton = view;
    view2131361982 = view;
    // The debouncing listener drops extra taps until the first is handled, which keeps a double
    // tap from sending two delete requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    // This button has no fragment field; it is looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.edit_event_image_button, "method 'onEditProfileImageClick'");
    view2131362007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfileImageClick();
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
    EditEventFragment target = this.target;
    // The fragment is copied to a local first so this binding drops its reference before the
    // fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfileImage = null;
    target.mNameView = null;
    target.mRecurrenceView = null;
    target.mLocationView = null;
    target.mDescriptionView = null;
    target.mFromPicker = null;
    target.mToPicker = null;
    target.mToView = null;
    target.mDeleteButton = null;

    // The listeners capture target, so removing them, not just nulling the fields, stops the views
    // from keeping the fragment reachable.
    view2131362025.setOnClickListener(null);
    view2131362025 = null;
    view2131361982.setOnClickListener(null);
    view2131361982 = null;
    view2131362007.setOnClickListener(null);
    view2131362007 = null;
    view2131362333.setOnClickListener(null);
    view2131362333 = null;
  }
}
