/*
 * Butter Knife binding for ConnectionSelectActivity: it finds the required next button, casts it
 * into mNextButton and sends debounced clicks to onNextClick, while unbind clears the field and
 * the listener and rejects a second call.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConnectionSelectActivity_ViewBinding implements Unbinder {
  private ConnectionSelectActivity target;

  private View nextButtonView;

  @UiThread
  public ConnectionSelectActivity_ViewBinding(ConnectionSelectActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectionSelectActivity_ViewBinding(final ConnectionSelectActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no next_button; the message names both the field and the click
    // method that need it.
    view = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'onNextClick'");
    target.mNextButton = Utils.castView(view, R.id.next_button, "field 'mNextButton'", AppCompatTextView.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectionSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextButton = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
