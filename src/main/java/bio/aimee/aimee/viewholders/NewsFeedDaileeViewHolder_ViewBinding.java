/*
 * Connects a NewsFeedDaileeViewHolder to its item view by finding the pager under the given source
 * view and storing it in the holder's field. unbind clears that field, and a second unbind call
 * throws.
 */
package bio.aimee.aimee.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import bio.aimee.aimee.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds NewsFeedDaileeViewHolder's pager.
 */
public class NewsFeedDaileeViewHolder_ViewBinding implements Unbinder {
  private NewsFeedDaileeViewHolder target;

  @UiThread
  public NewsFeedDaileeViewHolder_ViewBinding(NewsFeedDaileeViewHolder target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFeedDaileeViewHolder target = this.target;
    // A null target means the bindings were already cleared, so the repeated call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
