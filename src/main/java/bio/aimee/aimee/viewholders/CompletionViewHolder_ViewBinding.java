/*
 * Binds CompletionViewHolder's layout fields to views found in a source view and clears them again
 * on unbind. The constructor fills all six fields at once, and unbind nulls them and forgets the
 * target, so it can run only once per binding.
 */
package bio.aimee.aimee.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import bio.aimee.aimee.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CompletionViewHolder_ViewBinding implements Unbinder {
  private CompletionViewHolder target;

  @UiThread
  public CompletionViewHolder_ViewBinding(CompletionViewHolder target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
    target.mCheck1 = Utils.findRequiredViewAsType(source, R.id.check1, "field 'mCheck1'", CheckedTextView.class);
    target.mCheck2 = Utils.findRequiredViewAsType(source, R.id.check2, "field 'mCheck2'", CheckedTextView.class);
    target.mCheck3 = Utils.findRequiredViewAsType(source, R.id.check3, "field 'mCheck3'", CheckedTextView.class);
    target.mCheck4 = Utils.findRequiredViewAsType(source, R.id.check4, "field 'mCheck4'", CheckedTextView.class);
    target.mCheck5 = Utils.findRequiredViewAsType(source, R.id.check5, "field 'mCheck5'", CheckedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompletionViewHolder target = this.target;
    // A second unbind finds target already null and throws, rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mCheck1 = null;
    target.mCheck2 = null;
    target.mCheck3 = null;
    target.mCheck4 = null;
    target.mCheck5 = null;
  }
}
