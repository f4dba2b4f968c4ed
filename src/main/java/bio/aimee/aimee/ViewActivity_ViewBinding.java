/*
 * Fills ViewActivity's fifteen view fields from the given source and wires click listeners for the
 * swipe-left, swipe-right and fifth text views. All three listeners call the same onClick, which
 * switches on the view id. Every lookup is required, so a missing id or a wrong view type throws
 * during construction, with the quoted field name in the message. The one-argument constructor
 * binds against the activity window's decor view. The three click views are kept in fields so that
 * unbind can detach their listeners; unbind nulls every field and may run only once.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ViewActivity_ViewBinding implements Unbinder {
  private ViewActivity target;

  private View view2131362339;

  private View view2131362337;

  private View view2131362348;

  @UiThread
  public ViewActivity_ViewBinding(ViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewActivity_ViewBinding(final ViewActivity target, View source) {
    this.target = target;

    View view;
    // Bound as a plain View, so no type cast is checked for the image wrapper.
    target.mImageWrapper = Utils.findRequiredView(source, R.id.image_wrapper, "field 'mImageWrapper'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    target.mInterestView = Utils.findRequiredViewAsType(source, R.id.interest_View, "field 'mInterestView'", TextView.class);
    target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
    target.mText2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mText2'", TextView.class);
    target.mText3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'mText3'", TextView.class);
    target.mText4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'mText4'", TextView.class);
    // A view that is both a field and a click target is found once, cast for the field, and then
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.text5, "field 'mText5' and method 'onClick'");
    target.mText5 = Utils.castView(view, R.id.text5, "field 'mText5'", TextView.class);
    view2131362348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so that onClick can tell the three views apart by id.
        target.onClick(p0);
      }
    });
    target.mDescTitle = Utils.findRequiredViewAsType(source, R.id.description_title, "field 'mDescTitle'", TextView.class);
    target.mDescView = Utils.findRequiredViewAsType(source, R.id.description_view, "field 'mDescView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.swipe_left_button, "field 'mSwipeLeftButton' and method 'onClick'");
    target.mSwipeLeftButton = Utils.castView(view, R.id.swipe_left_button, "field 'mSwipeLeftButton'", ImageButton.class);
    view2131362337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.swipe_right_button, "field 'mSwipeRightButton' and method 'onClick'");
    target.mSwipeRightButton = Utils.castView(view, R.id.swipe_right_button, "field 'mSwipeRightButton'", ImageButton.class);
    view2131362339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The badge strip and its content are plain fields with no listener, so unbind only nulls
    // them.
    target.mBadgeWrapper = Utils.findRequiredViewAsType(source, R.id.badge_wrapper, "field 'mBadgeWrapper'", HorizontalScrollView.class);
    target.mBadgeContent = Utils.findRequiredViewAsType(source, R.id.badge_content, "field 'mBadgeContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewActivity target = this.target;
    // A null target means unbind already ran; the check comes before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageWrapper = null;
    target.mViewPager = null;
    target.mImageView = null;
    target.mInterestView = null;
    target.mText1 = null;
    target.mText2 = null;
    target.mText3 = null;
    target.mText4 = null;
    target.mText5 = null;
    target.mDescTitle = null;
    target.mDescView = null;
    target.mSwipeLeftButton = null;
    target.mSwipeRightButton = null;
    target.mBadgeWrapper = null;
    target.mBadgeContent = null;

    // Removing the listeners means the views no longer reach the activity through them after
    // unbind.
    view2131362348.setOnClickListener(null);
    view2131362348 = null;
    view2131362337.setOnClickListener(null);
    view2131362337 = null;
    view2131362339.setOnClickListener(null);
    view2131362339 = null;
  }
}
