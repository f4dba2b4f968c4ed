/*
 * Finds RegisterActivity's eight form views and stores them in its fields. It also connects the
 * register, terms and privacy buttons to their click methods through debouncing listeners. The
 * button views are kept, so unbind can remove those listeners and null every field. Nothing is
 * bound again after that.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;

import bio.aimee.aimee.composites.DatePickerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the activity and the three button views from construction until unbind.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View registerButtonView;

  private View termsButtonView;

  private View privacyButtonView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The decor view is the root, so every id is looked up across the whole window after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    // One local is reused for each button before it is saved in its own field.
    View view;
    target.mFirstNameView = Utils.findRequiredViewAsType(source, R.id.firstname_edit_text, "field 'mFirstNameView'", TextInputEditText.class);
    target.mLastNameView = Utils.findRequiredViewAsType(source, R.id.lastname_edit_text, "field 'mLastNameView'", TextInputEditText.class);
    target.mUserTypeView = Utils.findRequiredViewAsType(source, R.id.usertype_edit_text, "field 'mUserTypeView'", TextInputEditText.class);
    target.mDobView = Utils.findRequiredViewAsType(source, R.id.dob_edit_text, "field 'mDobView'", TextInputEditText.class);
    // The date picker is looked up as DatePickerView; a view of another class under that id makes
    // the lookup throw.
    target.mDatePicker = Utils.findRequiredViewAsType(source, R.id.dob_date_picker, "field 'mDatePicker'", DatePickerView.class);
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'mEmailView'", TextInputEditText.class);
    target.mUsernameView = Utils.findRequiredViewAsType(source, R.id.username_edit_text, "field 'mUsernameView'", TextInputEditText.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'mPasswordView'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.register_button, "method 'onRegisterClick'");
    // Kept so unbind can detach this button's listener.
    registerButtonView = view;
    // ButterKnife's debouncing listener drops a click that comes before the previous one's frame
    // has passed, so a double tap does not validate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_button, "method 'onTermsClick'");
    termsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_button, "method 'onPrivacyClick'");
    privacyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // target is cleared first, so a second unbind throws here instead of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstNameView = null;
    target.mLastNameView = null;
    target.mUserTypeView = null;
    target.mDobView = null;
    target.mDatePicker = null;
    target.mEmailView = null;
    target.mUsernameView = null;
    target.mPasswordView = null;

    // Removing the listeners stops the buttons from keeping the activity reachable through them.
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    termsButtonView.setOnClickListener(null);
    termsButtonView = null;
    privacyButtonView.setOnClickListener(null);
    privacyButtonView = null;
  }
}
