/*
 * Connects EditPageFragment to its layout: each view is looked up by id, checked for its type and
 * stored in the fragment's field, and the cover, logo and submit views get click listeners that
 * call the fragment's handlers. The clickable views are also held here so unbind can remove their
 * listeners after nulling the fragment's fields. Each binding serves one target, and unbind may
 * run only once.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.ImageView;

import bio.aimee.aimee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * ViewBinding for EditPageFragment
 */
public class EditPageFragment_ViewBinding implements Unbinder {
    private EditPageFragment target;

    private View coverImageView;
    private View logoImageView;
    private View submitButtonView;

    @UiThread
    public EditPageFragment_ViewBinding(final EditPageFragment target, View source) {
        this.target = target;

        View view;
        // Looking up and casting in two steps lets the same view both fill the field and receive
        // the listener; the quoted text names the field and the method for the error thrown when
        // the id is missing.
        view = Utils.findRequiredView(source, R.id.cover_image, "field 'mCoverImage' and method 'onCoverClick'");
        target.mCoverImage = Utils.castView(view, R.id.cover_image, "field 'mCoverImage'", ImageView.class);
        // Kept here because unbind nulls the fragment's field first and still needs the view to
        // detach its listener.
        coverImageView = view;
        // DebouncingOnClickListener ignores further clicks until the current one is handled, so a
        // fast double tap calls onCoverClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCoverClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.logo_image, "field 'mLogoImage' and method 'onLogoClick'");
        target.mLogoImage = Utils.castView(view, R.id.logo_image, "field 'mLogoImage'", ImageView.class);
        logoImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogoClick();
            }
        });
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'mNameView'", TextInputEditText.class);
        target.mTypeView = Utils.findRequiredViewAsType(source, R.id.type_edit_text, "field 'mTypeView'", TextInputEditText.class);
        target.mSloganView = Utils.findRequiredViewAsType(source, R.id.slogan_edit_text, "field 'mSloganView'", TextInputEditText.class);
        target.mAbbreviationView = Utils.findRequiredViewAsType(source, R.id.abbreviation_edit_text, "field 'mAbbreviationView'", TextInputEditText.class);
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description_edit_text, "field 'mDescriptionView'", TextInputEditText.class);
        target.mUrlView = Utils.findRequiredViewAsType(source, R.id.url_edit_text, "field 'mUrlView'", TextInputEditText.class);
        target.mEmailView = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'mEmailView'", TextInputEditText.class);
        target.mMobileView = Utils.findRequiredViewAsType(source, R.id.mobile_edit_text, "field 'mMobileView'", TextInputEditText.class);
        target.mTelephoneView = Utils.findRequiredViewAsType(source, R.id.telephone_edit_text, "field 'mTelephoneView'", TextInputEditText.class);
        target.mCountryView = Utils.findRequiredViewAsType(source, R.id.country_edit_text, "field 'mCountryView'", TextInputEditText.class);
        target.mCityView = Utils.findRequiredViewAsType(source, R.id.city_edit_text, "field 'mCityView'", TextInputEditText.class);
        target.mAddressView = Utils.findRequiredViewAsType(source, R.id.address_edit_text, "field 'mAddressView'", TextInputEditText.class);
        // Bound only for its click handler; no fragment field holds this view.
        view = Utils.findRequiredView(source, R.id.submit_button, "method 'onSubmitClick'");
        submitButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The same debouncing means a fast double tap starts one validation, not two.
                target.onSubmitClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditPageFragment target = this.target;
        // Nulling target first makes any second unbind fail at the check above.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCoverImage = null;
        target.mLogoImage = null;
        target.mNameView = null;
        target.mTypeView = null;
        target.mSloganView = null;
        target.mAbbreviationView = null;
        target.mDescriptionView = null;
        target.mUrlView = null;
        target.mEmailView = null;
        target.mMobileView = null;
        target.mTelephoneView = null;
        target.mCountryView = null;
        target.mCityView = null;
        target.mAddressView = null;

        // The listeners capture the fragment, so they are removed from the views themselves;
        // otherwise each view would keep the fragment reachable.
        coverImageView.setOnClickListener(null);
        coverImageView = null;
        logoImageView.setOnClickListener(null);
        logoImageView = null;
        submitButtonView.setOnClickListener(null);
        submitButtonView = null;
    }
}
