/*
 * Attaches the news feed fragment's progress view, list and pull-to-refresh layout, found by id in
 * its inflated layout, and unbind clears those three fields again. No click handlers are bound, so
 * this binding holds no views of its own, only the fragment.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.ProgressView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds NewsFeedFragment's list views. Unbind is allowed once.
 */
public class NewsFeedFragment_ViewBinding implements Unbinder {
  private NewsFeedFragment target;

  @UiThread
  public NewsFeedFragment_ViewBinding(NewsFeedFragment target, View source) {
    this.target = target;

    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFeedFragment target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressView = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
