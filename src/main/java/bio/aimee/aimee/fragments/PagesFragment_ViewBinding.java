/*
 * Binds PagesFragment's list, progress view and floating button by id, and wires the button's
 * clicks to onAddClick. The button view is kept in a field so that unbind can detach the click
 * listener as well as null the fragment's fields. unbind throws if called twice.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.ProgressView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PagesFragment_ViewBinding implements Unbinder {
  private PagesFragment target;

  /**
   * This holds the button view beyond the constructor so that unbind can remove the listener it
   * set.
   */
  private View fabView;

  @UiThread
  public PagesFragment_ViewBinding(final PagesFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
    // The button is looked up once and then cast. The same view serves both the mFab field and the
    // click binding.
    View view = Utils.findRequiredView(source, R.id.fab, "field 'mFab' and method 'onAddClick'");
    target.mFab = Utils.castView(view, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    fabView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap starts the edit screen
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PagesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressView = null;
    target.mFab = null;

    // The listener is detached because it refers to target, and leaving it in place would keep the
    // fragment reachable from the view.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
