/*
 * Binds ForgotActivity's email field and sends continue-button taps to onContinueClick. unbind
 * clears both and throws if they were already cleared.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForgotActivity_ViewBinding implements Unbinder {
  private ForgotActivity target;

  private View view2131361960;

  @UiThread
  public ForgotActivity_ViewBinding(ForgotActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotActivity_ViewBinding(final ForgotActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming mEmailView if the layout lacks this view or it is not a
    // TextInputEditText.
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'mEmailView'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.continue_button, "method 'onContinueClick'");
    // Stored here because the target has no field for the continue button, and unbind needs it to
    // remove the listener.
    view2131361960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailView = null;

    // Removing the listener stops a later tap from calling into the unbound activity.
    view2131361960.setOnClickListener(null);
    view2131361960 = null;
  }
}
