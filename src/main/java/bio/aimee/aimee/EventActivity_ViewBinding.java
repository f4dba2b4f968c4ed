/*
 * Connects EventActivity's annotated fields and its click handler to views in the layout, and
 * disconnects them again. The one-argument constructor searches the window's decor view, so the
 * content view must be set first. unbind clears the fields and the listener, and may run only once
 * per binding.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EventActivity_ViewBinding implements Unbinder {
  private EventActivity target;

  private View view2131362189;

  @UiThread
  public EventActivity_ViewBinding(EventActivity target) {
    // The decor view spans the whole window, so every id in the activity's layout can be found
    // through it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventActivity_ViewBinding(final EventActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is absent or the view
    // has the wrong type.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
    target.mText2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mText2'", TextView.class);
    target.mText3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'mText3'", TextView.class);
    target.mDescView = Utils.findRequiredViewAsType(source, R.id.description_view, "field 'mDescView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_button, "field 'mMoreButton' and method 'onMoreClick'");
    target.mMoreButton = view;
    // Kept here so that unbind can still remove the listener after it has cleared the target's
    // field.
    view2131362189 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a double tap opens the editor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mText1 = null;
    target.mText2 = null;
    target.mText3 = null;
    target.mDescView = null;
    target.mMoreButton = null;

    view2131362189.setOnClickListener(null);
    view2131362189 = null;
  }
}
