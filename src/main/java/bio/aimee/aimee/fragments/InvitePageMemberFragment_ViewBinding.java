/*
 * Wires InvitePageMemberFragment's group field, email field and admin checkbox to views by id. It
 * also sets a click listener on submit_button that calls onSubmitClick. Every lookup is required
 * and throws if the view is missing or has another type. unbind nulls the three fields, detaches
 * the listener and may run only once.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

import bio.aimee.aimee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InvitePageMemberFragment_ViewBinding implements Unbinder {
  private InvitePageMemberFragment target;

  /**
   * Holds the submit button so unbind can remove its click listener.
   */
  private View view2131362333;

  @UiThread
  public InvitePageMemberFragment_ViewBinding(final InvitePageMemberFragment target, View source) {
    this.target = target;

    View view;
    target.mGroupView = Utils.findRequiredViewAsType(source, R.id.group_edit_text, "field 'mGroupView'", TextInputEditText.class);
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'mEmailView'", TextInputEditText.class);
    target.mAdminCheckbox = Utils.findRequiredViewAsType(source, R.id.admin_checkbox, "field 'mAdminCheckbox'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'onSubmitClick'");
    view2131362333 = view;
    // Butter Knife's debouncing listener ignores a click that arrives right after another, so a
    // quick double tap calls onSubmitClick once.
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
    InvitePageMemberFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupView = null;
    target.mEmailView = null;
    target.mAdminCheckbox = null;

    // Detaching the listener drops the anonymous class's reference to the fragment.
    view2131362333.setOnClickListener(null);
    view2131362333 = null;
  }
}
