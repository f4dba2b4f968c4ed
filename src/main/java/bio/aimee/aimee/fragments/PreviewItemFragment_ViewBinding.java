/*
 * Binds PreviewItemFragment's zoomable image view and play button by id, and nulls them on unbind.
 * The constructor throws if either view is missing or has another type. unbind may run only once,
 * because it clears target and a second call finds it null.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.libs.design.TouchImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PreviewItemFragment_ViewBinding implements Unbinder {
  private PreviewItemFragment target;

  @UiThread
  public PreviewItemFragment_ViewBinding(PreviewItemFragment target, View source) {
    this.target = target;

    target.mBodyImage = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mBodyImage'", TouchImageView.class);
    target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'mPlayButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewItemFragment target = this.target;
    // A null target means the views were already released by an earlier unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBodyImage = null;
    target.mPlayButton = null;
  }
}
