/*
 * Attaches the fragment's two image views from an inflated layout and detaches them again. The
 * constructor looks up each id in source and stores the view in the matching fragment field. The
 * lookup fails if a view is missing or has another type. unbind nulls both fields.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import bio.aimee.aimee.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NewsItemMediaFragment_ViewBinding implements Unbinder {
  private NewsItemMediaFragment target;

  @UiThread
  public NewsItemMediaFragment_ViewBinding(NewsItemMediaFragment target, View source) {
    this.target = target;

    target.mBodyImage = Utils.findRequiredViewAsType(source, R.id.body_image, "field 'mBodyImage'", ImageView.class);
    target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'mPlayButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws, so each binding is cleared only once.
    NewsItemMediaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBodyImage = null;
    target.mPlayButton = null;
  }
}
