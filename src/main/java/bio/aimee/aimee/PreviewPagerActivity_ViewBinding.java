package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the pager and its counter text. Both ids are required and must match the declared types.
 * unbind() clears them and throws if called a second time.
 */
public class PreviewPagerActivity_ViewBinding implements Unbinder {
  private PreviewPagerActivity target;

  @UiThread
  public PreviewPagerActivity_ViewBinding(PreviewPagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewPagerActivity_ViewBinding(PreviewPagerActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.preview_pager, "field 'mViewPager'", ViewPager.class);
    target.mViewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.preview_pager_indicator, "field 'mViewPagerIndicator'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewPagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mViewPagerIndicator = null;
  }
}
