/*
 * Points VerifyActivity's pin and title fields at views found in the given source, and routes
 * clicks on the verify and resend buttons to onVerifyClick and onResendClick through debouncing
 * listeners. The one-argument constructor uses the activity window's decor view as the source.
 * unbind clears fields and listeners and may run only once.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import bio.aimee.aimee.composites.PinView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VerifyActivity_ViewBinding implements Unbinder {
  private VerifyActivity target;

  /**
   * The buttons are kept so that unbind can remove their listeners.
   */
  private View view2131362408;

  private View view2131362256;

  @UiThread
  public VerifyActivity_ViewBinding(VerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyActivity_ViewBinding(final VerifyActivity target, View source) {
    this.target = target;

    View view;
    target.mPinView = Utils.findRequiredViewAsType(source, R.id.pin_view, "field 'mPinView'", PinView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", AppCompatTextView.class);
    // Required lookup: a layout without this id throws here, and the message carries the quoted
    // method name.
    view = Utils.findRequiredView(source, R.id.verify_button, "method 'onVerifyClick'");
    view2131362408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.resend_button, "method 'onResendClick'");
    view2131362256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPinView = null;
    target.mTitleView = null;

    view2131362408.setOnClickListener(null);
    view2131362408 = null;
    view2131362256.setOnClickListener(null);
    view2131362256 = null;
  }
}
