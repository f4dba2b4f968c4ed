/*
 * Wires ChatRoomDetailsActivity to its layout: the constructor finds the required done button,
 * stores it in mDoneButton and sends debounced clicks to onNextClick. unbind clears the field and
 * the listener and may run only once.
 */
package bio.aimee.aimee.chat.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import bio.aimee.aimee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChatRoomDetailsActivity_ViewBinding implements Unbinder {
  private ChatRoomDetailsActivity target;

  private View view2131362002;

  @UiThread
  public ChatRoomDetailsActivity_ViewBinding(ChatRoomDetailsActivity target) {
    // Given only the activity, the window's decor view is the root that views are searched in.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatRoomDetailsActivity_ViewBinding(final ChatRoomDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no done button; the message names the field and method that need
    // it.
    view = Utils.findRequiredView(source, R.id.done_button, "field 'mDoneButton' and method 'onNextClick'");
    target.mDoneButton = Utils.castView(view, R.id.done_button, "field 'mDoneButton'", AppCompatTextView.class);
    view2131362002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRoomDetailsActivity target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDoneButton = null;

    view2131362002.setOnClickListener(null);
    view2131362002 = null;
  }
}
