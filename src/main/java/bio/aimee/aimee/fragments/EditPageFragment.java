/*
 * Shows a form for a page, prefilled from the page passed in or empty for a new one, and sends it
 * as one multipart request. Three pickers feed type, country and city: types and countries are
 * requested once from the API, while cities are fetched again from the autocomplete lookup for
 * each typed query, limited to the picked country. Picking a logo or cover stores a local file
 * path and shows a preview. On submit the validator runs first, and only an error-free form is
 * sent; on success the saved page is broadcast and the host finishes.
 */
package bio.aimee.aimee.fragments;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import bio.aimee.aimee.PageActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.Picker;
import bio.aimee.aimee.composites.RoundedTransformation;
import bio.aimee.aimee.data.models.City;
import bio.aimee.aimee.data.models.Country;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.PageType;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.responses.CountriesWrapper;
import bio.aimee.aimee.data.net.google.AutoComplete;
import bio.aimee.aimee.helpers.ApiUtils;
import bio.aimee.aimee.helpers.UiHelper;
import bio.aimee.aimee.libs.validation.Validate;
import bio.aimee.aimee.libs.validation.Validator;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Adds a new page, or edits the page passed in. Logo and cover go through the media picker and
 * the image editor; only a newly picked file is uploaded.
 */
public class EditPageFragment extends MediaPickerFragment
        implements Picker.PickerCallback, Validator.OnValidationListener {

    /**
     * Passed to initMediaSelector and compared with mImageTarget in onImageSelected to tell
     * whether the edited image belongs to the logo or the cover.
     */
    public static final String IMAGE_TARGET_LOGO = "LOGO";
    public static final String IMAGE_TARGET_COVER = "COVER";

    @BindView(R.id.cover_image) ImageView mCoverImage;
    @BindView(R.id.logo_image) ImageView mLogoImage;
    @Validate @BindView(R.id.name_edit_text) TextInputEditText mNameView;
    @BindView(R.id.type_edit_text) TextInputEditText mTypeView;
    @BindView(R.id.slogan_edit_text) TextInputEditText mSloganView;
    @BindView(R.id.abbreviation_edit_text) TextInputEditText mAbbreviationView;
    @BindView(R.id.description_edit_text) TextInputEditText mDescriptionView;
    @BindView(R.id.url_edit_text) TextInputEditText mUrlView;
    @BindView(R.id.email_edit_text) TextInputEditText mEmailView;
    @BindView(R.id.mobile_edit_text) TextInputEditText mMobileView;
    @BindView(R.id.telephone_edit_text) TextInputEditText mTelephoneView;
    @BindView(R.id.country_edit_text) TextInputEditText mCountryView;
    @BindView(R.id.city_edit_text) TextInputEditText mCityView;
    @BindView(R.id.address_edit_text) TextInputEditText mAddressView;

    Picker<PageType> mTypePicker;
    Picker<Country> mCountryPicker;
    Picker<City> mCityPicker;

    /**
     * Null when a new page is being added.
     */
    private Page mPage;
    /**
     * Local files picked in this session; null means no new image, so updatePage leaves that file
     * part out.
     */
    private String mLogoPath;
    private String mCoverPath;

    /**
     * A null page leaves the extra out of the arguments, so getExtras reads null and the form
     * opens empty for a new page.
     */
    public static EditPageFragment newInstance(Page page) {
        EditPageFragment fragment = new EditPageFragment();
        Bundle args = new Bundle();
        if (page != null) {
            args.putParcelable("aimee.intent.EXTRA_OBJECT1", page);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_page;
    }

    @Override
    public void getExtras(Bundle args) {
        super.getExtras(args);
        mPage = args.getParcelable("aimee.intent.EXTRA_OBJECT1");
    }

    @Override
    public void setUp() {
        super.setUp();
        setUpPickers();
        setUpPage();
    }

    private void setUpPickers() {
        mTypePicker = new Picker<>(getContext(), mTypeView, this);
        mTypePicker.setSearchEnabled(true);
        mTypePicker.loadData();
        UiHelper.setPickerDropdown(mTypePicker);

        // The override clears the city on every country pick; mCityPicker is read when a country
        // is picked, not here, so assigning it a few lines below is in time as long as no country
        // is picked during construction.
        mCountryPicker = new Picker<Country>(getContext(), mCountryView, this) {
            @Override
            public void onSelected(Country item) {
                super.onSelected(item);
                // A city of the previous country no longer fits.
                mCityPicker.clearSelected();
            }
        };
        mCountryPicker.setSearchEnabled(true);
        mCountryPicker.loadData();
        UiHelper.setPickerDropdown(mCountryPicker);

        // The city picker gets no loadData here, because its list depends on the typed query and
        // the picked country.
        mCityPicker = new Picker<>(getContext(), mCityView, this);
        mCityPicker.setSearchEnabled(true);
        UiHelper.setPickerDropdown(mCityPicker);
    }

    private void setUpPage() {
        // A new page has nothing to prefill. Type, slogan, abbreviation, country and city are not
        // prefilled even when editing, since they are not read from the page here.
        if (mPage == null) return;
        mNameView.setText(mPage.getName());
        mDescriptionView.setText(mPage.getDescription());
        mUrlView.setText(mPage.getPageUrl());
        mEmailView.setText(mPage.getContactEmail());
        mMobileView.setText(mPage.getContactMobile());
        mTelephoneView.setText(mPage.getContactTelephone());
        mAddressView.setText(mPage.getAddress());
        // An image is loaded only when the page has a URL for it; otherwise the view keeps the
        // layout's own image.
        if (!TextUtils.isEmpty(mPage.getLogo())) {
            Picasso.with(getContext()).load(mPage.getLogo()).transform(new RoundedTransformation())
                    .placeholder(R.drawable.ic_profile_white_70dp)
                    .error(R.drawable.ic_profile_white_70dp)
                    .fit().centerCrop()
                    .into(mLogoImage);
        }
        if (!TextUtils.isEmpty(mPage.getCover())) {
            Picasso.with(getContext()).load(mPage.getCover())
                    .placeholder(R.drawable.img_cover_default)
                    .error(R.drawable.img_cover_default)
                    .fit().centerCrop()
                    .into(mCoverImage);
        }
    }

    @Override
    public void onDataSetLoading(View view, boolean loading, String keyword) {
        // Dispatches on the id of the view each picker wraps; keyword matters only to the city
        // lookup.
        switch (view.getId()) {
            case R.id.type_edit_text:
                loadTypes();
                break;
            case R.id.country_edit_text:
                loadCountries();
                break;
            case R.id.city_edit_text:
                loadCities(keyword);
                break;
        }
    }

    @Override
    public void onSearchInputChanged(View view, String text) {
        // Type and country work on the lists already loaded, while a city query starts a new
        // lookup.
        switch (view.getId()) {
            case R.id.type_edit_text:
                mTypePicker.filterData(text);
                break;
            case R.id.country_edit_text:
                mCountryPicker.filterData(text);
                break;
            case R.id.city_edit_text:
                // Cities are looked up again for each query.
                mCityPicker.loadData(text);
                break;
        }
    }

    @Override
    public void onUserInputSubmitted(View view, String text) {
    }

    // API METHODS

    private void loadTypes() {
        // With the error dialog off a failed load shows nothing, and the picker keeps whatever
        // data it had, since setData runs only on success.
        Api.getPageService().getPageTypes().enqueue(new ApiCallback<List<PageType>>(getContext()) {
            @Override
            public void onApiSuccess(List<PageType> types, Response<List<PageType>> response) {
                super.onApiSuccess(types, response);
                mTypePicker.setData(types);
            }
        }.setShowErrorDialog(false));
    }

    private void loadCountries() {
        Api.getDataService().getCountries().enqueue(new ApiCallback<CountriesWrapper>(getContext()) {
            @Override
            public void onApiSuccess(CountriesWrapper body, Response<CountriesWrapper> response) {
                super.onApiSuccess(body, response);
                mCountryPicker.setData(body.getCountries());
            }
        }.setShowErrorDialog(false));
    }

    private void loadCities(final String query) {
        // The lookup is a blocking HTTP call, so it runs off the main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Read on the worker thread; with no country picked the empty string makes
                // citiesByCountry search every country, as predictions then adds no country
                // parameter.
                String country = mCountryPicker.getSelected() != null
                        ? mCountryPicker.getSelected().getShortName() : "";
                // On network failure or an unsuccessful reply this is an empty list, so the picker
                // is then given no cities.
                final List<City> results = AutoComplete.citiesByCountry(query, country);
                // The results are passed to doNow instead of being set on the picker from this
                // worker thread.
                doNow(new Runnable() {
                    @Override
                    public void run() {
                        mCityPicker.setData(results);
                    }
                });
            }
        });
    }

    // UI EVENTS

    @OnClick(R.id.logo_image) void onLogoClick() {
        initMediaSelector(IMAGE_TARGET_LOGO);
    }

    @OnClick(R.id.cover_image) void onCoverClick() {
        initMediaSelector(IMAGE_TARGET_COVER);
    }

    /**
     * The path of the image returned by the image editor, for the target picked last.
     */
    @Override
    public void onImageSelected(String path) {
        super.onImageSelected(path);
        // A null or empty path leaves both previews and both stored paths unchanged.
        if (TextUtils.isEmpty(path)) return;
        if (IMAGE_TARGET_LOGO.equals(mImageTarget)) {
            mLogoPath = path;
            // The logo preview is rounded like the logo loaded in setUpPage; the cover preview is
            // not.
            Picasso.with(getContext()).load(Uri.fromFile(new File(path))).transform(new RoundedTransformation())
                    .fit().centerCrop()
                    .into(mLogoImage);
        } else if (IMAGE_TARGET_COVER.equals(mImageTarget)) {
            mCoverPath = path;
            Picasso.with(getContext()).load(Uri.fromFile(new File(path)))
                    .fit().centerCrop()
                    .into(mCoverImage);
        }
    }

    @OnClick(R.id.submit_button) void onSubmitClick() {
        Validator.with(this)
                .setListener(this)
                .validate();
    }

    @Override
    public void onValidationCompleted(boolean hasErrors, HashMap<View, String> errorMap) {
        // Messages are shown only for EditText views; any other flagged view gets none here.
        for (View view : errorMap.keySet()) {
            if (view instanceof EditText) {
                AppInputLayout.setError(view, errorMap.get(view));
            }
        }
        if (!hasErrors) {
            updatePage();
        }
    }

    /**
     * An empty id adds a page. Null parts are left out of the request, so values the page model
     * does not carry (type, slogan, abbreviation, city, country) are sent only when entered, and
     * editing never clears them.
     */
    private void updatePage() {
        // Both callbacks call hideProgress, so success and failure each end the progress shown
        // here.
        showProgress();
        PageType type = mTypePicker.getSelected();
        Country country = mCountryPicker.getSelected();
        City city = mCityPicker.getSelected();
        // Arguments are positional and follow this order: id, name, type, slogan, abbreviation,
        // description, url, email, mobile, telephone, city id, city name, country id, address,
        // logo, cover. A picked city sends both its id and its name.
        Api.getPageService().updatePage(
                ApiUtils.createPartFromObject(mPage == null ? "" : mPage.getId()),
                ApiUtils.createPartFromString(mNameView.getText()),
                type != null ? ApiUtils.createPartFromObject(type.getId()) : null,
                optionalPart(mSloganView.getText()),
                optionalPart(mAbbreviationView.getText()),
                ApiUtils.createPartFromString(mDescriptionView.getText()),
                ApiUtils.createPartFromString(mUrlView.getText()),
                ApiUtils.createPartFromString(mEmailView.getText()),
                ApiUtils.createPartFromString(mMobileView.getText()),
                ApiUtils.createPartFromString(mTelephoneView.getText()),
                city != null ? ApiUtils.createPartFromObject(city.getNullableId()) : null,
                city != null ? ApiUtils.createPartFromString(city.getName()) : null,
                country != null ? ApiUtils.createPartFromObject(country.getNullableId()) : null,
                ApiUtils.createPartFromString(mAddressView.getText()),
                mLogoPath != null ? ApiUtils.prepareFilePart("logo", mLogoPath) : null,
                mCoverPath != null ? ApiUtils.prepareFilePart("cover", mCoverPath) : null
        ).enqueue(new ApiCallback<Page>(getContext()) {
            @Override
            public void onApiSuccess(Page page, Response<Page> response) {
                super.onApiSuccess(page, response);
                hideProgress();
                // PageActivity shows the saved page; the own pages list reloads.
                Bundle extras = new Bundle();
                extras.putParcelable("aimee.intent.EXTRA_OBJECT1", page);
                Broadcasts.sendBroadcast(getContext(), extras, PageActivity.ACTION_PAGE_UPDATED, PagesFragment.ACTION_REFRESH);
                getContext().finish();
            }

            @Override
            public void onApiFailure(boolean requestFailed, String errorCode, String errorMessage) {
                // Only the progress is hidden; the form keeps what was typed, so the user can
                // submit again.
                super.onApiFailure(requestFailed, errorCode, errorMessage);
                hideProgress();
            }
        });
    }

    private static RequestBody optionalPart(CharSequence text) {
        // Empty and null text both give null, so, for example, a blank slogan is not sent at all.
        return TextUtils.isEmpty(text) ? null : ApiUtils.createPartFromString(text);
    }
}
