/*
 * Binds PageGroupsFragment's recycler view and progress view by id when its layout is inflated,
 * and clears them on unbind. Any missing or wrongly typed view makes the constructor throw. A
 * repeated unbind also throws, because target is cleared on the first unbind.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.ProgressView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PageGroupsFragment_ViewBinding implements Unbinder {
  private PageGroupsFragment target;

  @UiThread
  public PageGroupsFragment_ViewBinding(PageGroupsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PageGroupsFragment target = this.target;
    // Reading target into a local first lets the fields be cleared after the binding has already
    // dropped its own reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressView = null;
  }
}
