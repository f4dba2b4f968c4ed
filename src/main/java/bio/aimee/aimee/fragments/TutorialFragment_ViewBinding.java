/*
 * Gives the tutorial fragment the image view found under R.id.image in its layout and removes that
 * reference on unbind; a second unbind throws because target is already null.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import bio.aimee.aimee.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds TutorialFragment's image.
 */
public class TutorialFragment_ViewBinding implements Unbinder {
  private TutorialFragment target;

  @UiThread
  public TutorialFragment_ViewBinding(TutorialFragment target, View source) {
    this.target = target;

    // Fails with the field name in its message if the id is absent or the view is not an
    // ImageView.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
