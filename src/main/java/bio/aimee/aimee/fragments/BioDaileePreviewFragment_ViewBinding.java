/*
 * Binds BioDaileePreviewFragment's image, progress bar and status text fields to views found by id
 * under source, and clears them in unbind. Each lookup fails if the view is missing or is not of
 * the requested type. After unbind, the fragment's image-load callbacks see null views, which is
 * why they null-check the progress bar.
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

public class BioDaileePreviewFragment_ViewBinding implements Unbinder {
  private BioDaileePreviewFragment target;

  @UiThread
  public BioDaileePreviewFragment_ViewBinding(BioDaileePreviewFragment target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mStatusView'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BioDaileePreviewFragment target = this.target;
    // Unbinding twice throws IllegalStateException rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mProgressBar = null;
    target.mStatusView = null;
  }
}
