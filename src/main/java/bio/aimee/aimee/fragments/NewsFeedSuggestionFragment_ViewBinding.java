/*
 * Binds the suggestion card's views into its fragment and routes clicks on three views to its
 * handlers. The constructor looks up each view by id. The connect button is found once and serves
 * both as a field and as a click target. Every listener is a debouncing one. unbind clears the
 * fields and listeners, and a second call throws.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewsFeedSuggestionFragment_ViewBinding implements Unbinder {
  private NewsFeedSuggestionFragment target;

  private View connectButtonView;
  private View containerView;
  private View removeButtonView;

  @UiThread
  public NewsFeedSuggestionFragment_ViewBinding(final NewsFeedSuggestionFragment target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is absent from the layout. The description string names
    // the field or method in that error.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TextView.class);
    target.mSubTitleView = Utils.findRequiredViewAsType(source, R.id.subtitle_view, "field 'mSubTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.connect_button, "field 'mConnectButton' and method 'onConnectClick'");
    target.mConnectButton = Utils.castView(view, R.id.connect_button, "field 'mConnectButton'", TextView.class);
    connectButtonView = view;
    // A debouncing listener lets rapid repeat taps through only once, which helps avoid duplicate
    // connect or follow requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectClick();
      }
    });
    // The container and remove button are kept only as views. They are stored so that unbind can
    // detach their listeners.
    view = Utils.findRequiredView(source, R.id.container, "method 'onClick'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_button, "method 'onRemoveClick'");
    removeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFeedSuggestionFragment target = this.target;
    // The target is cleared first, so a second unbind fails with this exception instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTitleView = null;
    target.mSubTitleView = null;
    target.mConnectButton = null;

    // The listeners are removed from the views, so a click after unbinding no longer calls into
    // the fragment.
    connectButtonView.setOnClickListener(null);
    connectButtonView = null;
    containerView.setOnClickListener(null);
    containerView = null;
    removeButtonView.setOnClickListener(null);
    removeButtonView = null;
  }
}
