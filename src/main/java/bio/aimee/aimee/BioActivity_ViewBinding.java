/*
 * Butter Knife binding for BioActivity: the constructor finds the required more button, stores it
 * in mMoreButton and sends its debounced clicks to onMoreClick, while unbind clears the field and
 * the listener.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BioActivity_ViewBinding implements Unbinder {
  private BioActivity target;

  private View moreButtonView;

  @UiThread
  public BioActivity_ViewBinding(BioActivity target) {
    // Searches the window's whole decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BioActivity_ViewBinding(final BioActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.more_button, "field 'mMoreButton' and method 'onMoreClick'");
    target.mMoreButton = Utils.castView(view, R.id.more_button, "field 'mMoreButton'", AppCompatImageButton.class);
    moreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BioActivity target = this.target;
    // A second unbind throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoreButton = null;

    moreButtonView.setOnClickListener(null);
    moreButtonView = null;
  }
}
