/*
 * Connects ChatFragment's bound fields and click methods to the views under a given root view.
 * Each required view is looked up by ID and cast to its field's type, and the three floating
 * buttons get debouncing click listeners that call onFabMenuClick, onFab1Click and onFab2Click.
 * unbind undoes all of this and may run only once.
 */
package bio.aimee.aimee.chat.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.ProgressView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChatFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings were already cleared.
   */
  private ChatFragment target;

  /**
   * The button views are kept only so unbind can detach their click listeners.
   */
  private View view2131362029;

  private View view2131362030;

  private View view2131362031;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field when the view is missing or of another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The description names both the field and the click method, so a lookup failure points at
    // both.
    view = Utils.findRequiredView(source, R.id.fab, "field 'mFabMenu' and method 'onFabMenuClick'");
    target.mFabMenu = Utils.castView(view, R.id.fab, "field 'mFabMenu'", FloatingActionButton.class);
    view2131362029 = view;
    // A debouncing listener ignores rapid repeat clicks before calling into the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFabMenuClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab1, "field 'mFabGroup' and method 'onFab1Click'");
    target.mFabGroup = Utils.castView(view, R.id.fab1, "field 'mFabGroup'", FloatingActionButton.class);
    view2131362030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFab1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab2, "field 'mFabChat' and method 'onFab2Click'");
    target.mFabChat = Utils.castView(view, R.id.fab2, "field 'mFabChat'", FloatingActionButton.class);
    view2131362031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFab2Click();
      }
    });
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // A second call to unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressView = null;
    target.mSwipeRefreshLayout = null;
    target.mFabMenu = null;
    target.mFabGroup = null;
    target.mFabChat = null;
    target.mSearchView = null;

    // Detaching the listeners drops the anonymous listeners that still point at the fragment.
    view2131362029.setOnClickListener(null);
    view2131362029 = null;
    view2131362030.setOnClickListener(null);
    view2131362030 = null;
    view2131362031.setOnClickListener(null);
    view2131362031 = null;
  }
}
