/*
 * Wires EditInterestFragment's bound fields and click handlers to its layout views. The
 * constructor looks up the four required views, assigns them to the fragment's fields, and
 * attaches debouncing click listeners that call onSubmitClick and onDeleteClick. unbind undoes
 * this by clearing the fields and detaching both listeners, and it may run only once.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import bio.aimee.aimee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditInterestFragment_ViewBinding implements Unbinder {
  private EditInterestFragment target;

  /**
   * Submit button kept so unbind can detach its listener.
   */
  private View view2131362333;

  /**
   * Delete button kept so unbind can detach its listener.
   */
  private View view2131361982;

  @UiThread
  public EditInterestFragment_ViewBinding(final EditInterestFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the view is missing or has the wrong
    // type.
    target.mCategoryView = Utils.findRequiredViewAsType(source, R.id.category_edit_text, "field 'mCategoryView'", TextInputEditText.class);
    target.mInterestView = Utils.findRequiredViewAsType(source, R.id.interest_edit_text, "field 'mInterestView'", TextInputEditText.class);
    // One lookup feeds both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'mSubmitButton' and method 'onSubmitClick'");
    target.mSubmitButton = Utils.castView(view, R.id.submit_button, "field 'mSubmitButton'", AppCompatButton.class);
    view2131362333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'mDeleteButton' and method 'onDeleteClick'");
    target.mDeleteButton = Utils.castView(view, R.id.delete_button, "field 'mDeleteButton'", AppCompatButton.class);
    view2131361982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditInterestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so a second unbind hits the check above and throws.
    this.target = null;

    target.mCategoryView = null;
    target.mInterestView = null;
    target.mSubmitButton = null;
    target.mDeleteButton = null;

    view2131362333.setOnClickListener(null);
    view2131362333 = null;
    view2131361982.setOnClickListener(null);
    view2131361982 = null;
  }
}
