/*
 * Wires ChatRoomActivity to its layout: the constructor finds the required more button, stores it
 * in mMoreButton and sends debounced clicks to onMoreClick, and unbind undoes both.
 */
package bio.aimee.aimee.chat.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.TintImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChatRoomActivity_ViewBinding implements Unbinder {
  private ChatRoomActivity target;

  private View view2131362189;

  @UiThread
  public ChatRoomActivity_ViewBinding(ChatRoomActivity target) {
    // Given only the activity, the window's decor view is the root that views are searched in.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatRoomActivity_ViewBinding(final ChatRoomActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no more button; the message names the field and method that need
    // it.
    view = Utils.findRequiredView(source, R.id.more_button, "field 'mMoreButton' and method 'onMoreClick'");
    target.mMoreButton = Utils.castView(view, R.id.more_button, "field 'mMoreButton'", TintImageView.class);
    view2131362189 = view;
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
    ChatRoomActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoreButton = null;

    view2131362189.setOnClickListener(null);
    view2131362189 = null;
  }
}
