/*
 * Connects a NewsFeedDaileeFragment to its layout. The constructor looks up the image view, the
 * title view and the container, and fails with the quoted field or method name if one is missing
 * or has the wrong type. Container clicks go through a debouncing listener to onClick. unbind
 * reverses all of this and may run only once.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewsFeedDaileeFragment_ViewBinding implements Unbinder {
  private NewsFeedDaileeFragment target;

  private View view2131361955;

  @UiThread
  public NewsFeedDaileeFragment_ViewBinding(final NewsFeedDaileeFragment target, View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.container, "method 'onClick'");
    view2131361955 = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFeedDaileeFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTitleView = null;

    // Removing the listener stops the view from keeping a reference to the fragment after
    // unbinding.
    view2131361955.setOnClickListener(null);
    view2131361955 = null;
  }
}
