/*
 * Connects a NewsFeedUserSuggestionViewHolder to its item view by storing the container layout and
 * the pager found under the source view in the holder's fields. unbind nulls both fields and may
 * run only once.
 */
package bio.aimee.aimee.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import bio.aimee.aimee.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds NewsFeedUserSuggestionViewHolder's container and pager.
 */
public class NewsFeedUserSuggestionViewHolder_ViewBinding implements Unbinder {
  private NewsFeedUserSuggestionViewHolder target;

  @UiThread
  public NewsFeedUserSuggestionViewHolder_ViewBinding(NewsFeedUserSuggestionViewHolder target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    // The pager is looked up by user_view_pager; the page suggestion holder uses a different id
    // for its pager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.user_view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFeedUserSuggestionViewHolder target = this.target;
    // A null target means unbind has already run, so the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mViewPager = null;
  }
}
