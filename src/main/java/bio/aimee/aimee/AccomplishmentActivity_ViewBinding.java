/*
 * Connects AccomplishmentActivity's progress view, recycler view and submit button to the views of
 * a layout, checking each type, and undoes all of it in unbind.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bio.aimee.aimee.composites.ProgressView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccomplishmentActivity_ViewBinding implements Unbinder {
  private AccomplishmentActivity target;

  private View view2131362333;

  @UiThread
  public AccomplishmentActivity_ViewBinding(AccomplishmentActivity target) {
    // The window's decor view is used as the root to search, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccomplishmentActivity_ViewBinding(final AccomplishmentActivity target, View source) {
    this.target = target;

    View view;
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The submit button is looked up only to attach the click handler. The activity keeps no field
    // for it, so the view is held here for unbind.
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'onSubmitButton'");
    view2131362333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccomplishmentActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressView = null;
    target.mRecyclerView = null;

    view2131362333.setOnClickListener(null);
    view2131362333 = null;
  }
}
