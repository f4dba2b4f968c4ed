/*
 * Finds Terms2Activity's web view and progress bar in a view tree and stores them in its fields.
 * unbind nulls both and may be called once.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds Terms2Activity's web view and progress bar.
 */
public class Terms2Activity_ViewBinding implements Unbinder {
  private Terms2Activity target;

  @UiThread
  public Terms2Activity_ViewBinding(Terms2Activity target) {
    // Looks up from the window's decor view, so setContentView must have run before.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Terms2Activity_ViewBinding(Terms2Activity target, View source) {
    this.target = target;

    // A view missing or of another class under either id makes the lookup throw, naming the field.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Terms2Activity target = this.target;
    // target is nulled first, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
  }
}
