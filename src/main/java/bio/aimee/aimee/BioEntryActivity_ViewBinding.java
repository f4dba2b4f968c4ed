/*
 * Finds BioEntryActivity's view pager and tab layout in a view tree and stores them in the
 * activity's fields. unbind later sets those fields back to null. The binding holds the activity
 * until then.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds BioEntryActivity's pager and tabs.
 */
public class BioEntryActivity_ViewBinding implements Unbinder {
  private BioEntryActivity target;

  @UiThread
  public BioEntryActivity_ViewBinding(BioEntryActivity target) {
    // The window's decor view is the search root, so the lookups cover the whole content view.
    // This only works once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BioEntryActivity_ViewBinding(BioEntryActivity target, View source) {
    this.target = target;

    // The description string names the field in the exception thrown when the id is missing or the
    // view is of another type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BioEntryActivity target = this.target;
    // Clearing target first makes a second unbind fail here rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
