/*
 * Wires ChatRoomFragment to its layout: the constructor looks up three required views by id, casts
 * each to its expected type and stores it straight into the fragment's fields, then attaches a
 * click listener to the send button. unbind undoes this by clearing those fields and detaching the
 * listener. Each instance is meant to be constructed once and unbound once.
 */
package bio.aimee.aimee.chat.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.ProgressView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds ChatRoomFragment's list, progress and message box, and sends send-button taps to
 * onSendClick.
 */
public class ChatRoomFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fragment's fields; set to null there, which marks the bindings as
   * cleared.
   */
  private ChatRoomFragment target;

  /**
   * The fragment has no field for the send button, so the view is kept here for unbind to detach
   * its listener.
   */
  private View sendButtonView;

  @UiThread
  public ChatRoomFragment_ViewBinding(final ChatRoomFragment target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing from the layout or holds a view of another type; the string names
    // the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.message_edit_text, "field 'mMessageView'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.send_button, "method 'onSendClick'");
    sendButtonView = view;
    // Debouncing stops a burst of quick taps from calling onSendClick once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRoomFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressView = null;
    target.mMessageView = null;

    // Detached so the button no longer holds the listener, which references the fragment.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
