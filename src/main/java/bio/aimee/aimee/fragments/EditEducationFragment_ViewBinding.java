/*
 * Binds EditEducationFragment's view fields to the views of its inflated layout and connects the
 * delete and submit buttons to the fragment's click methods. The constructor looks up each view by
 * id, failing if a view is missing or has the wrong type, and keeps both button views so that
 * unbind can detach their listeners. unbind nulls every bound field, clears both listeners and may
 * run only once.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.composites.DatePickerView;
import bio.aimee.aimee.composites.ProgressView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditEducationFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private EditEducationFragment target;

  /**
   * Held only so unbind can remove the click listeners; the submit button has no matching field on
   * the fragment.
   */
  private View deleteButtonView;
  private View submitButtonView;

  @UiThread
  public EditEducationFragment_ViewBinding(final EditEducationFragment target, View source) {
    this.target = target;


    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted text names the field in that error message.
    target.mTypeView = Utils.findRequiredViewAsType(source, R.id.type_edit_text, "field 'mTypeView'", TextInputEditText.class);
    target.mOrganizationView = Utils.findRequiredViewAsType(source, R.id.organization_edit_text, "field 'mOrganizationView'", TextInputEditText.class);
    target.mGradeView = Utils.findRequiredViewAsType(source, R.id.grade_edit_text, "field 'mGradeView'", TextInputEditText.class);
    target.mGradeWrapper = Utils.findRequiredViewAsType(source, R.id.grade_input_layout, "field 'mGradeWrapper'", AppInputLayout.class);
    target.mFieldView = Utils.findRequiredViewAsType(source, R.id.field_edit_text, "field 'mFieldView'", TextInputEditText.class);
    target.mFieldWrapper = Utils.findRequiredViewAsType(source, R.id.field_input_layout, "field 'mFieldWrapper'", AppInputLayout.class);
    target.mDegreeView = Utils.findRequiredViewAsType(source, R.id.degree_edit_text, "field 'mDegreeView'", TextInputEditText.class);
    target.mDegreeWrapper = Utils.findRequiredViewAsType(source, R.id.degree_input_layout, "field 'mDegreeWrapper'", AppInputLayout.class);
    target.mFromPicker = Utils.findRequiredViewAsType(source, R.id.from_date_picker, "field 'mFromPicker'", DatePickerView.class);
    target.mToPicker = Utils.findRequiredViewAsType(source, R.id.to_date_picker, "field 'mToPicker'", DatePickerView.class);
    target.mToView = Utils.findRequiredViewAsType(source, R.id.to_edit_text, "field 'mToView'", TextInputEditText.class);
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description_edit_text, "field 'mDescriptionView'", TextInputEditText.class);
    View view;
    // The delete button is both a field and a click target, so it is found once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'mDeleteButton' and method 'onDeleteClick'");
    target.mDeleteButton = Utils.castView(view, R.id.delete_button, "field 'mDeleteButton'", AppCompatButton.class);
    deleteButtonView = view;
    // ButterKnife's debouncing listener ignores further clicks until its re-enable runs on the
    // main thread, so a quick double tap calls onDeleteClick only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onDeleteClick();
      }
    });
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
    // Found without a type check because only its click listener is needed.
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'onSubmitClick'");
    submitButtonView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditEducationFragment target = this.target;
    // A second call fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTypeView = null;
    target.mOrganizationView = null;
    target.mGradeView = null;
    target.mGradeWrapper = null;
    target.mFieldView = null;
    target.mFieldWrapper = null;
    target.mDegreeView = null;
    target.mDegreeWrapper = null;
    target.mFromPicker = null;
    target.mToPicker = null;
    target.mToView = null;
    target.mDescriptionView = null;
    target.mDeleteButton = null;
    target.mProgressView = null;

    // Removing the listeners drops their references to the fragment, so the views no longer reach
    // it after unbind.
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
