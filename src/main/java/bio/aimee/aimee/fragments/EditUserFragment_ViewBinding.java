/*
 * Finds the profile form's views in an inflated layout, assigns them to the fragment's fields and
 * wires five views to the fragment's click handlers: the profile and cover images, their two edit
 * buttons and submit. Every lookup is required, so a layout missing one of these ids or holding
 * the wrong view type fails at construction rather than later. The five clickable views are held
 * in this binding so that unbind can remove their listeners, which each capture the fragment,
 * after it has nulled the fragment's fields.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.DatePickerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds EditUserFragment's form views and its five click handlers. Unbind is allowed once.
 */
public class EditUserFragment_ViewBinding implements Unbinder {
  /**
   * Null marks the binding as cleared; unbind sets it to null before touching any field.
   */
  private EditUserFragment target;

  /**
   * These five references exist only so unbind can detach listeners; the two image views are also
   * stored on the fragment, the three buttons are not.
   */
  private View profileImageView;
  private View coverImageView;
  private View editProfileImageView;
  private View editCoverImageView;
  private View submitView;

  @UiThread
  public EditUserFragment_ViewBinding(final EditUserFragment target, View source) {
    this.target = target;

    View view;
    // If R.id.profile_image is missing, the exception message names mProfileImage and
    // onProfileImageClick from this string.
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'mProfileImage' and method 'onProfileImageClick'");
    target.mProfileImage = Utils.castView(view, R.id.profile_image, "field 'mProfileImage'", ImageView.class);
    profileImageView = view;
    // Debounced, so a second tap before the first click has been handled is dropped and
    // onProfileImageClick runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cover_image, "field 'mCoverImage' and method 'onCoverImageClick'");
    target.mCoverImage = Utils.castView(view, R.id.cover_image, "field 'mCoverImage'", ImageView.class);
    coverImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCoverImageClick();
      }
    });
    target.mFirstNameView = Utils.findRequiredViewAsType(source, R.id.firstname_edit_text, "field 'mFirstNameView'", TextInputEditText.class);
    target.mLastNameView = Utils.findRequiredViewAsType(source, R.id.lastname_edit_text, "field 'mLastNameView'", TextInputEditText.class);
    // The date of birth is bound to the composite date picker under the dob_date_picker id, not to
    // a text field.
    target.mDatePicker = Utils.findRequiredViewAsType(source, R.id.dob_date_picker, "field 'mDatePicker'", DatePickerView.class);
    target.mAboutView = Utils.findRequiredViewAsType(source, R.id.about_edit_text, "field 'mAboutView'", TextInputEditText.class);
    // The about and career character counts are separate text views from their edit texts; the
    // fragment is given both views of each pair.
    target.mAboutCharacterCount = Utils.findRequiredViewAsType(source, R.id.about_character_count, "field 'mAboutCharacterCount'", AppCompatTextView.class);
    target.mCareerView = Utils.findRequiredViewAsType(source, R.id.career_edit_text, "field 'mCareerView'", TextInputEditText.class);
    target.mCareerCharacterCount = Utils.findRequiredViewAsType(source, R.id.career_character_count, "field 'mCareerCharacterCount'", AppCompatTextView.class);
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'mEmailView'", TextInputEditText.class);
    target.mMobileView = Utils.findRequiredViewAsType(source, R.id.mobile_edit_text, "field 'mMobileView'", TextInputEditText.class);
    target.mGenderView = Utils.findRequiredViewAsType(source, R.id.gender_edit_text, "field 'mGenderView'", TextInputEditText.class);
    target.mCountryView = Utils.findRequiredViewAsType(source, R.id.country_edit_text, "field 'mCountryView'", TextInputEditText.class);
    target.mCityView = Utils.findRequiredViewAsType(source, R.id.city_edit_text, "field 'mCityView'", TextInputEditText.class);
    // Found by id for its click only; the fragment gets no field for this button, nor for the next
    // two.
    view = Utils.findRequiredView(source, R.id.edit_profile_image, "method 'onEditProfileImageClick'");
    editProfileImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfileImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_cover_image, "method 'onEditCoverImageClick'");
    editCoverImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditCoverImageClick();
      }
    });
    // The submit button's id here is R.id.submit, unlike submit_button in the award form.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmitClick'");
    submitView = view;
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
    EditUserFragment target = this.target;
    // Reached on a second unbind, since the first left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfileImage = null;
    target.mCoverImage = null;
    target.mFirstNameView = null;
    target.mLastNameView = null;
    target.mDatePicker = null;
    target.mAboutView = null;
    target.mAboutCharacterCount = null;
    target.mCareerView = null;
    target.mCareerCharacterCount = null;
    target.mEmailView = null;
    target.mMobileView = null;
    target.mGenderView = null;
    target.mCountryView = null;
    target.mCityView = null;

    // Done after the fields are cleared; each listener still holds the fragment until it is
    // removed here.
    profileImageView.setOnClickListener(null);
    profileImageView = null;
    coverImageView.setOnClickListener(null);
    coverImageView = null;
    editProfileImageView.setOnClickListener(null);
    editProfileImageView = null;
    editCoverImageView.setOnClickListener(null);
    editCoverImageView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
