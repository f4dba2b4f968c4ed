/*
 * Binds an EditActivityFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields, and wires the delete, add-media and submit
 * buttons to the fragment's click handlers. It keeps the three clicked views so that unbind can
 * detach their listeners later. Call unbind at most once after construction.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.LinearLayout;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.DatePickerView;
import bio.aimee.aimee.composites.ProgressView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditActivityFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private EditActivityFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the two fields below serve the same
   * purpose.
   */
  private View view2131361982;

  private View view2131361843;

  private View view2131362333;

  @UiThread
  public EditActivityFragment_ViewBinding(final EditActivityFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup searches source for the id and casts the result; the quoted string names the
    // field in the error if the view is absent or of the wrong type.
    target.mTypeView = Utils.findRequiredViewAsType(source, R.id.type_edit_text, "field 'mTypeView'", TextInputEditText.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'mNameView'", TextInputEditText.class);
    target.mFromPicker = Utils.findRequiredViewAsType(source, R.id.from_date_picker, "field 'mFromPicker'", DatePickerView.class);
    target.mToPicker = Utils.findRequiredViewAsType(source, R.id.to_date_picker, "field 'mToPicker'", DatePickerView.class);
    target.mToView = Utils.findRequiredViewAsType(source, R.id.to_edit_text, "field 'mToView'", TextInputEditText.class);
    target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location_edit_text, "field 'mLocationView'", TextInputEditText.class);
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description_edit_text, "field 'mDescriptionView'", TextInputEditText.class);
    target.mEntryView = Utils.findRequiredViewAsType(source, R.id.entry_edit_text, "field 'mEntryView'", TextInputEditText.class);
    target.mInterestView = Utils.findRequiredViewAsType(source, R.id.interest_edit_text, "field 'mInterestView'", TextInputEditText.class);
    target.mMediaContent = Utils.findRequiredViewAsType(source, R.id.media_content, "field 'mMediaContent'", LinearLayout.class);
    // The delete button backs both a field and a click handler, so it is found once as a plain
    // View, cast for the field, and kept uncast for the listener.
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'mDeleteButton' and method 'onDeleteClick'");
    target.mDeleteButton = Utils.castView(view, R.id.delete_button, "field 'mDeleteButton'", AppCompatButton.class);
    view2131361982 = view;
    // The anonymous listener captures the final target, so the view holds a reference to the
    // fragment until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
    // This button has only a click handler, so no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.add_media_button, "method 'onAddMediaClick'");
    view2131361843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMediaClick();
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
    EditActivityFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTypeView = null;
    target.mNameView = null;
    target.mFromPicker = null;
    target.mToPicker = null;
    target.mToView = null;
    target.mLocationView = null;
    target.mDescriptionView = null;
    target.mEntryView = null;
    target.mInterestView = null;
    target.mMediaContent = null;
    target.mDeleteButton = null;
    target.mProgressView = null;

    // Removing the listeners drops the views' references to the fragment held through the captured
    // target.
    view2131361982.setOnClickListener(null);
    view2131361982 = null;
    view2131361843.setOnClickListener(null);
    view2131361843 = null;
    view2131362333.setOnClickListener(null);
    view2131362333 = null;
  }
}
