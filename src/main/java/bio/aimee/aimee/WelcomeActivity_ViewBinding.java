/*
 * Connects WelcomeActivity's three buttons to its click handlers and detaches them again. The
 * one-argument constructor uses the window's decor view as the root for lookups. Each button is
 * found, kept in a field, and given a debouncing listener that calls the matching handler. unbind
 * clears target first, so a second call throws, and then removes each listener and drops each view
 * reference.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View view2131362309;

  private View view2131362150;

  private View view2131362032;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source; the description string names the
    // bound method in that error.
    view = Utils.findRequiredView(source, R.id.signup_button, "method 'onSignUpClick'");
    view2131362309 = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives right after another one,
    // so a quick double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button, "method 'onLoginClick'");
    view2131362150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook_button, "method 'onFacebookClick'");
    view2131362032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362309.setOnClickListener(null);
    view2131362309 = null;
    view2131362150.setOnClickListener(null);
    view2131362150 = null;
    view2131362032.setOnClickListener(null);
    view2131362032 = null;
  }
}
