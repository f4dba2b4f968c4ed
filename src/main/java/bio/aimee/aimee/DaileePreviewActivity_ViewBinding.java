/*
 * Connects the preview activity to its layout: the constructor looks up the pager, title and
 * progress bar into the activity's fields, and wires the close button and both swipe buttons to
 * onCloseClick, onSwipeLeftClick and onSwipeRightClick. unbind reverses each step and may run only
 * once.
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

public class DaileePreviewActivity_ViewBinding implements Unbinder {
  private DaileePreviewActivity target;

  private View view2131361921;

  private View view2131362337;

  private View view2131362339;

  @UiThread
  public DaileePreviewActivity_ViewBinding(DaileePreviewActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DaileePreviewActivity_ViewBinding(final DaileePreviewActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view has another type, naming the
    // field in the message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mTitleView'", AppCompatTextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onCloseClick'");
    // Kept so unbind can detach the close button's listener; the two fields after it do the same
    // for the swipe buttons.
    view2131361921 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so
    // one tap cannot finish the activity or move a page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.swipe_left_button, "method 'onSwipeLeftClick'");
    view2131362337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwipeLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.swipe_right_button, "method 'onSwipeRightClick'");
    view2131362339 = view;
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
    DaileePreviewActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTitleView = null;
    target.mProgressBar = null;

    // Detaching the listeners stops the buttons from holding references to the activity.
    view2131361921.setOnClickListener(null);
    view2131361921 = null;
    view2131362337.setOnClickListener(null);
    view2131362337 = null;
    view2131362339.setOnClickListener(null);
    view2131362339 = null;
  }
}
