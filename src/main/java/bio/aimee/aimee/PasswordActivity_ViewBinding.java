/*
 * Connects PasswordActivity's three password inputs from the source view and gives the submit
 * button a debounced click listener that calls onSubmitClick. The one-argument constructor
 * searches the window's decor view, so the content view must already be set. unbind nulls the
 * three fields and removes the button's listener; calling it twice throws.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PasswordActivity_ViewBinding implements Unbinder {
  private PasswordActivity target;

  /**
   * Holds the submit button only so unbind can remove its listener; the activity has no field for
   * this button.
   */
  private View view2131362333;

  @UiThread
  public PasswordActivity_ViewBinding(PasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'mPasswordView'", TextInputEditText.class);
    target.mNewPasswordView = Utils.findRequiredViewAsType(source, R.id.new_edit_text, "field 'mNewPasswordView'", TextInputEditText.class);
    target.mConfirmPasswordView = Utils.findRequiredViewAsType(source, R.id.confirm_edit_text, "field 'mConfirmPasswordView'", TextInputEditText.class);
    // Looked up as a plain View because it is used only as a click source, never cast.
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
    PasswordActivity target = this.target;
    // The first unbind clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPasswordView = null;
    target.mNewPasswordView = null;
    target.mConfirmPasswordView = null;

    view2131362333.setOnClickListener(null);
    view2131362333 = null;
  }
}
