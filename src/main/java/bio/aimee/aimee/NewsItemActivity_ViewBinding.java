/*
 * Connects NewsItemActivity's view fields and its send-button click handler to the layout, and
 * removes that wiring on unbind.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewsItemActivity_ViewBinding implements Unbinder {
  private NewsItemActivity target;

  private View sendButtonView;

  @UiThread
  public NewsItemActivity_ViewBinding(NewsItemActivity target) {
    // Uses the window's decor view as the search root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsItemActivity_ViewBinding(final NewsItemActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    target.mTextInput = Utils.findRequiredViewAsType(source, R.id.text_input, "field 'mTextInput'", AppCompatEditText.class);
    // The send button is found once as a plain view. That reference fills mSendButton, takes the
    // click listener, and is kept in sendButtonView for unbind.
    view = Utils.findRequiredView(source, R.id.send_button, "field 'mSendButton' and method 'onSendClick'");
    target.mSendButton = Utils.castView(view, R.id.send_button, "field 'mSendButton'", AppCompatButton.class);
    sendButtonView = view;
    // The debouncing listener filters out rapid repeat taps before calling onSendClick.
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
    NewsItemActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mImageView = null;
    target.mTextInput = null;
    target.mSendButton = null;

    // Dropping the listener stops the button from holding the activity through the anonymous
    // class.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
