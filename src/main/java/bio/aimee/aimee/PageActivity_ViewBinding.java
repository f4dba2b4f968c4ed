/*
 * Connects a PageActivity to its layout. The constructor finds each required view in the source
 * hierarchy and stores it in an activity field. Eight of those views also get debounced click
 * listeners that call the activity's handler methods. The one-argument constructor searches the
 * window's decor view, so it only works after the content view has been set. The numbered View
 * fields keep the clicked views so that unbind can detach their listeners, and unbind clears the
 * activity's fields as well; it may run once per binding.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.composites.ProgressView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PageActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private PageActivity target;

  /**
   * Each numbered View field holds one view that was given a click listener, kept only so unbind
   * can remove that listener again.
   */
  private View view2131362048;

  private View view2131362182;

  private View view2131362047;

  private View view2131361945;

  private View view2131362189;

  private View view2131362029;

  private View view2131362030;

  private View view2131362031;

  @UiThread
  public PageActivity_ViewBinding(PageActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PageActivity_ViewBinding(final PageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has a different type. The
    // quoted field description is used to name the field in that failure.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
    // The header is kept as a plain View, so no cast is applied.
    target.mHeaderView = Utils.findRequiredView(source, R.id.header_view, "field 'mHeaderView'");
    target.mCoverImage = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'mCoverImage'", ImageView.class);
    target.mProfileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'mProfileImage'", ImageView.class);
    // A view that has both a field and a click handler is looked up once as a plain View. It is
    // then cast for the field and kept in a numbered field for unbind, so all three refer to the
    // same object.
    view = Utils.findRequiredView(source, R.id.followers_count, "field 'mFollowersCount' and method 'onFollowersCountClick'");
    target.mFollowersCount = Utils.castView(view, R.id.followers_count, "field 'mFollowersCount'", TextView.class);
    view2131362048 = view;
    // The debouncing listener suppresses rapid repeated clicks, so the handler runs once per
    // accepted click rather than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowersCountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.members_count, "field 'mMembersCount' and method 'onMembersCountClick'");
    target.mMembersCount = Utils.castView(view, R.id.members_count, "field 'mMembersCount'", TextView.class);
    view2131362182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMembersCountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_button, "field 'mFollowBtn' and method 'onFollowClick'");
    target.mFollowBtn = Utils.castView(view, R.id.follow_button, "field 'mFollowBtn'", AppCompatButton.class);
    view2131362047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.communicate_button, "field 'mCommunicateBtn' and method 'onCommunicateClick'");
    target.mCommunicateBtn = Utils.castView(view, R.id.communicate_button, "field 'mCommunicateBtn'", AppCompatButton.class);
    view2131361945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommunicateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_button, "field 'mMoreButton' and method 'onMoreButtonClick'");
    // mMoreButton is declared as a plain View, so the found view is assigned without a cast.
    target.mMoreButton = view;
    view2131362189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreButtonClick();
      }
    });
    // The menu button and the two action buttons below are bound the same way, but each calls its
    // own handler.
    view = Utils.findRequiredView(source, R.id.fab, "field 'mFloatingMenuButton' and method 'onFabMenuClick'");
    target.mFloatingMenuButton = Utils.castView(view, R.id.fab, "field 'mFloatingMenuButton'", FloatingActionButton.class);
    view2131362029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabMenuClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab1, "field 'mFloatingActionButton1' and method 'onFab1Click'");
    target.mFloatingActionButton1 = Utils.castView(view, R.id.fab1, "field 'mFloatingActionButton1'", FloatingActionButton.class);
    view2131362030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFab1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab2, "field 'mFloatingActionButton2' and method 'onFab2Click'");
    target.mFloatingActionButton2 = Utils.castView(view, R.id.fab2, "field 'mFloatingActionButton2'", FloatingActionButton.class);
    view2131362031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFab2Click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PageActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference to the activity before the activity's fields are
    // cleared.
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mProgressView = null;
    target.mHeaderView = null;
    target.mCoverImage = null;
    target.mProfileImage = null;
    target.mFollowersCount = null;
    target.mMembersCount = null;
    target.mFollowBtn = null;
    target.mCommunicateBtn = null;
    target.mMoreButton = null;
    target.mFloatingMenuButton = null;
    target.mFloatingActionButton1 = null;
    target.mFloatingActionButton2 = null;

    // Removing each listener matters because every anonymous listener captures the activity; the
    // views would otherwise keep a path to it.
    view2131362048.setOnClickListener(null);
    view2131362048 = null;
    view2131362182.setOnClickListener(null);
    view2131362182 = null;
    view2131362047.setOnClickListener(null);
    view2131362047 = null;
    view2131361945.setOnClickListener(null);
    view2131361945 = null;
    view2131362189.setOnClickListener(null);
    view2131362189 = null;
    view2131362029.setOnClickListener(null);
    view2131362029 = null;
    view2131362030.setOnClickListener(null);
    view2131362030 = null;
    view2131362031.setOnClickListener(null);
    view2131362031 = null;
  }
}
