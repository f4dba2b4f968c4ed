/*
 * Binds JournalActivity's list, progress view and refresh layout fields by resource id for
 * ButterKnife, and sets them back to null on unbind. The one-argument constructor searches the
 * activity's decor view. unbind works only once: a second call finds target null and throws.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bio.aimee.aimee.composites.ProgressView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class JournalActivity_ViewBinding implements Unbinder {
  private JournalActivity target;

  @UiThread
  public JournalActivity_ViewBinding(JournalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JournalActivity_ViewBinding(JournalActivity target, View source) {
    this.target = target;

    // Each lookup needs the id present in the layout with a matching type; the quoted field name
    // appears in the failure message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JournalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressView = null;
    target.mSwipeRefreshLayout = null;
  }
}
