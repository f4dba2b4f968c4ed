/*
 * Butter Knife binding for BioDaileePreviewActivity: it fills the pager, title and progress bar
 * fields and attaches debounced click listeners that send the close, swipe-left and swipe-right
 * buttons to the activity's handlers. The button views are kept in fields only so that unbind can
 * detach their listeners. unbind sets the three view fields to null and can run only once.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BioDaileePreviewActivity_ViewBinding implements Unbinder {
  private BioDaileePreviewActivity target;

  private View closeButtonView;

  private View swipeLeftButtonView;

  private View swipeRightButtonView;

  @UiThread
  public BioDaileePreviewActivity_ViewBinding(BioDaileePreviewActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BioDaileePreviewActivity_ViewBinding(final BioDaileePreviewActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or of the wrong type, and the message names the
    // field.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mTitleView'", AppCompatTextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // The buttons are found as plain views because they bind only click methods, not fields.
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onCloseClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.swipe_left_button, "method 'onSwipeLeftClick'");
    swipeLeftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwipeLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.swipe_right_button, "method 'onSwipeRightClick'");
    swipeRightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwipeRightClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BioDaileePreviewActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTitleView = null;
    target.mProgressBar = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    swipeLeftButtonView.setOnClickListener(null);
    swipeLeftButtonView = null;
    swipeRightButtonView.setOnClickListener(null);
    swipeRightButtonView = null;
  }
}
