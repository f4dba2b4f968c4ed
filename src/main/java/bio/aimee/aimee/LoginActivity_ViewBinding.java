/*
 * Binds LoginActivity's email and password fields and wires its login and forgot buttons to
 * onLoginClick and onForgotClick, undoing all of it on unbind. The buttons use
 * DebouncingOnClickListener, which drops taps that follow too closely, so a quick double tap does
 * not start validation twice. unbind may run only once.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can detach the login button's click listener.
   */
  private View view2131362150;

  /**
   * Kept only so unbind can detach the forgot button's click listener.
   */
  private View view2131362052;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'mEmailView'", TextInputEditText.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'mPasswordView'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.login_button, "method 'onLoginClick'");
    view2131362150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_button, "method 'onForgotClick'");
    view2131362052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailView = null;
    target.mPasswordView = null;

    // Removing the listeners drops their reference to the target activity along with the field
    // references.
    view2131362150.setOnClickListener(null);
    view2131362150 = null;
    view2131362052.setOnClickListener(null);
    view2131362052 = null;
  }
}
