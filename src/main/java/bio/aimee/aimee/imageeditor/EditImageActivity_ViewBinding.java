/*
 * Connects an EditImageActivity to its layout: it looks up the image view and the rotate, cancel
 * and done buttons, stores the image view in the activity's field and sends each button's tap to
 * the matching activity method. The one-argument constructor searches the window's decor view, so
 * it needs the content view to be set already. unbind reverses the work by clearing the field and
 * detaching every listener, and it may run only once per binding.
 */
package bio.aimee.aimee.imageeditor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import bio.aimee.aimee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds EditImageActivity's image under the decor view and sends its three buttons' taps to
 * onRotateClick, onCancelClick and onDoneClick.
 */
public class EditImageActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which is how a second unbind call is detected and
   * rejected.
   */
  private EditImageActivity target;

  /**
   * The buttons are kept only so that unbind can remove the click listeners set on them.
   */
  private View rotateButtonView;
  private View cancelButtonView;
  private View doneButtonView;

  @UiThread
  public EditImageActivity_ViewBinding(EditImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditImageActivity_ViewBinding(final EditImageActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is missing from the
    // layout or the view has another type.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rotate_button, "method 'onRotateClick'");
    rotateButtonView = view;
    // A debouncing listener ignores a second tap that arrives before the first one has been
    // handled, so a fast double tap rotates only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRotateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.done_button, "method 'onDoneClick'");
    doneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditImageActivity target = this.target;
    // Calling unbind twice is a usage error and throws, rather than being silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the field stops the activity from holding a view from a layout it no longer uses.
    target.mImageView = null;

    rotateButtonView.setOnClickListener(null);
    rotateButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
  }
}
