/*
 * Assigns DaileeFragment's image field and wires its container click to onClick, then undoes both
 * on unbind. DebouncingOnClickListener drops rapid repeat taps, so one tap does not open the
 * preview twice.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import bio.aimee.aimee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DaileeFragment_ViewBinding implements Unbinder {
  private DaileeFragment target;

  private View containerView;

  @UiThread
  public DaileeFragment_ViewBinding(final DaileeFragment target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.container, "method 'onClick'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DaileeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;

    // Removing the listener releases the anonymous click handler's reference to the fragment.
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
