/*
 * Connects ReactorsActivity's RecyclerView and ProgressView by id from the source view, which
 * defaults to the window's decor view, so the layout must already be set. Each lookup fails on its
 * own if its id is missing. unbind nulls both fields and the target, and a second call throws
 * IllegalStateException.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bio.aimee.aimee.composites.ProgressView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReactorsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already cleared.
   */
  private ReactorsActivity target;

  @UiThread
  public ReactorsActivity_ViewBinding(ReactorsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReactorsActivity_ViewBinding(ReactorsActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReactorsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressView = null;
  }
}
