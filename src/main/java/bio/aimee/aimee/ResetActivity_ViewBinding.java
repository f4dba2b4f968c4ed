/*
 * Finds ResetActivity's code, password and confirmation fields and stores them in its fields. It
 * also wires the submit button to onSubmitClick through a debouncing listener. unbind detaches
 * that listener and nulls everything, and works only once.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ResetActivity_ViewBinding implements Unbinder {
  private ResetActivity target;

  private View submitButtonView;

  @UiThread
  public ResetActivity_ViewBinding(ResetActivity target) {
    // The window's decor view is searched, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetActivity_ViewBinding(final ResetActivity target, View source) {
    this.target = target;

    View view;
    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.code_edit_text, "field 'mCodeView'", TextInputEditText.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'mPasswordView'", TextInputEditText.class);
    target.mConfirmPasswordView = Utils.findRequiredViewAsType(source, R.id.confirm_edit_text, "field 'mConfirmPasswordView'", TextInputEditText.class);
    // The button is kept in submitButtonView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'onSubmitClick'");
    submitButtonView = view;
    // Clicks arriving before the previous one's frame has passed are dropped, so a double tap
    // submits one validation.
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
    ResetActivity target = this.target;
    // A second unbind fails here because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCodeView = null;
    target.mPasswordView = null;
    target.mConfirmPasswordView = null;

    // Detaching the listener stops the button from keeping the activity reachable.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
