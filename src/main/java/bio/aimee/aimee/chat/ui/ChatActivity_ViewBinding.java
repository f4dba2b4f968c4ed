/*
 * Binds ChatActivity's annotated view fields to views in its layout and routes clicks on the
 * floating action button and the more button to onNewChatClick and onMoreClick. The one-argument
 * constructor binds against the activity window's decor view. unbind clears the fields and
 * listeners and works only once; a second call throws IllegalStateException.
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
import bio.aimee.aimee.composites.TintImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  /**
   * The two clickable views are kept so that unbind can detach their listeners.
   */
  private View view2131362044;

  private View view2131362189;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the field's description if the id is missing from source or
    // the view has the wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.floating_action_button, "field 'mFloatingMenuButton' and method 'onNewChatClick'");
    target.mFloatingMenuButton = Utils.castView(view, R.id.floating_action_button, "field 'mFloatingMenuButton'", FloatingActionButton.class);
    view2131362044 = view;
    // The debouncing listener drops a repeated click that arrives before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewChatClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_button, "field 'mMoreButton' and method 'onMoreClick'");
    target.mMoreButton = Utils.castView(view, R.id.more_button, "field 'mMoreButton'", TintImageView.class);
    view2131362189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressView = null;
    target.mSwipeRefreshLayout = null;
    target.mFloatingMenuButton = null;
    target.mMoreButton = null;
    target.mSearchView = null;

    // Detaching the listeners leaves the views with no reference to the activity.
    view2131362044.setOnClickListener(null);
    view2131362044 = null;
    view2131362189.setOnClickListener(null);
    view2131362189 = null;
  }
}
