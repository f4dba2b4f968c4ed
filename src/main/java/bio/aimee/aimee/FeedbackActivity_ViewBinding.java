/*
 * Binds FeedbackActivity's feedback field and sends submit-button taps to onSubmitClick. unbind
 * reverses both and throws if it is called twice.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View view2131362333;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mFeedbackView = Utils.findRequiredViewAsType(source, R.id.feedback_edit_text, "field 'mFeedbackView'", TextInputEditText.class);
    // The target has no field for the submit button, so view2131362333 is the only reference to
    // it, and unbind uses it to remove the listener.
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'onSubmitClick'");
    view2131362333 = view;
    // Debounced, so rapid repeated taps start only one validation and one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field drops the activity's reference to the view.
    target.mFeedbackView = null;

    view2131362333.setOnClickListener(null);
    view2131362333 = null;
  }
}
