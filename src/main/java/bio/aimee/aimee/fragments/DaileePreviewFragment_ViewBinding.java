/*
 * Assigns DaileePreviewFragment's image, progress bar and status text fields from the inflated
 * layout and clears them on unbind. Each lookup is required, so a missing id fails at binding
 * time. Because unbind sets these fields to null, the fragment's image callback checks
 * mProgressBar before using it.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import bio.aimee.aimee.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DaileePreviewFragment_ViewBinding implements Unbinder {
  private DaileePreviewFragment target;

  @UiThread
  public DaileePreviewFragment_ViewBinding(DaileePreviewFragment target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mStatusView'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DaileePreviewFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mProgressBar = null;
    target.mStatusView = null;
  }
}
