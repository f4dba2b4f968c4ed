/*
 * Lets the user add an interest, replace one they already have, or hide one, using two linked
 * pickers: a category picker whose selection reloads the interest picker with that category's
 * interests. Both pickers report back to this fragment, which tells them apart by view id to load
 * or filter their data. Submitting runs validation, then sends the user's whole interest list with
 * the edited entry swapped for the new choice, while delete hides the edited interest. On success
 * both paths broadcast that interests changed, ask for the current user to be reloaded, and close
 * the host screen. getExtras must fill the fields before setUp, and setUp builds the pickers
 * before writing the edited interest into them.
 */
package bio.aimee.aimee.fragments;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.Picker;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Interest;
import bio.aimee.aimee.data.models.InterestCategory;
import bio.aimee.aimee.data.models.UserInterest;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiSuccess;
import bio.aimee.aimee.data.net.api.requests.SetInterestsBody;
import bio.aimee.aimee.data.net.api.responses.InterestWrapper;
import bio.aimee.aimee.helpers.Mixpanel;
import bio.aimee.aimee.helpers.UiHelper;
import bio.aimee.aimee.libs.validation.Validate;
import bio.aimee.aimee.libs.validation.Validator;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class EditInterestFragment extends BaseFragment implements
        Picker.PickerCallback, Validator.OnValidationListener {

    /**
     * Broadcast action sent after a successful save or hide so that listening screens can refresh
     * their interests.
     */
    public static final String ACTION_INTERESTS_UPDATED = "bio.aimee.aimee.ACTION_INTERESTS_UPDATED";

    @BindView(R.id.category_edit_text)
    TextInputEditText mCategoryView;

    @Validate
    @BindView(R.id.interest_edit_text)
    TextInputEditText mInterestView;

    @BindView(R.id.submit_button)
    AppCompatButton mSubmitButton;

    @BindView(R.id.delete_button)
    AppCompatButton mDeleteButton;

    /**
     * Its selection decides which interest list loadInterests requests.
     */
    Picker<InterestCategory> mCategoryPicker;
    Picker<Interest> mInterestPicker;

    /**
     * The user's existing interests, used by submit to resend the full set; null when not
     * supplied.
     */
    private ArrayList<UserInterest> mUserInterests;
    /**
     * Interest being edited; null means a new one is being added, which hides the delete button
     * and skips removal in submit.
     */
    private UserInterest mUserInterest;

    /**
     * Both arguments are optional: a null one is left out of the bundle, so getExtras reads it
     * back as null.
     */
    public static EditInterestFragment newInstance(UserInterest userInterest, ArrayList<UserInterest> userInterests) {

        EditInterestFragment fragment = new EditInterestFragment();
        Bundle args = new Bundle();

        if (userInterest != null) {
            args.putParcelable("aimee.intent.EXTRA_OBJECT1", userInterest);
        }

        if (userInterests != null) {
            args.putParcelableArrayList("aimee.intent.EXTRA_OBJECT2", userInterests);
        }

        fragment.setArguments(args);
        return fragment;
    }

    public static EditInterestFragment newInstance() {
        return newInstance(null, null);
    }

    @Override
    public void getExtras(Bundle extras) {
        super.getExtras(extras);

        // Keys must match those written in newInstance.
        mUserInterest = (UserInterest) extras.getParcelable("aimee.intent.EXTRA_OBJECT1");
        mUserInterests = extras.getParcelableArrayList("aimee.intent.EXTRA_OBJECT2");
    }

    @Override
    public void setUp() {
        super.setUp();

        setUpPickers();
        setUpInterest();
    }

    @Override
    public void onDataSetLoading(final View pickerView, boolean isFiltered, String filter) {
        switch (pickerView.getId()) {
            case R.id.category_edit_text:
                loadCategories();
                break;

            case R.id.interest_edit_text:
                loadInterests();
                break;
        }
    }

    @Override
    public void onSearchInputChanged(final View pickerView, String input) {
        switch (pickerView.getId()) {
            case R.id.category_edit_text:
                mCategoryPicker.filterData(input);
                break;

            case R.id.interest_edit_text:
                mInterestPicker.filterData(input);
                break;
        }
    }

    @Override
    public void onUserInputSubmitted(final View pickerView, String input) {
        switch (pickerView.getId()) {
            case R.id.interest_edit_text:
                if (!TextUtils.isEmpty(input)) {
                    // Typed text becomes an Interest with only its name set, and that Interest is
                    // what submit sends.
                    Interest interest = new Interest();
                    interest.setName(input);
                    mInterestPicker.setSelected(interest);
                }
                else {
                    mInterestPicker.clearSelected();
                }
                break;
        }
    }


    /* Internal */

    private void setUpInterest() {
        if (mUserInterest != null) {
            mInterestPicker.setSelected(mUserInterest.getInterest());
            // The category comes from the edited interest itself.
            mCategoryPicker.setSelected(mUserInterest.getInterest().getCategory());
            mDeleteButton.setVisibility(View.VISIBLE);
        }
        else {
            mDeleteButton.setVisibility(View.GONE);
        }
    }

    private void setUpPickers() {
        mCategoryPicker = new Picker<InterestCategory>(getContext(), mCategoryView, this) {
            @Override
            public void onSelected(InterestCategory category) {
                super.onSelected(category);
                // Picking a category reloads the interest list so it narrows to that category.
                mInterestPicker.loadData();
            }
        };

        mCategoryPicker.setSearchEnabled(true);
        mCategoryPicker.loadData();
        UiHelper.setPickerDropdown(mCategoryPicker);

        mInterestPicker = new Picker<Interest>(getContext(), mInterestView, this) {
            @Override
            public void onSelected(Interest interest) {
                super.onSelected(interest);
            }
        };

        mInterestPicker.setSearchEnabled(true);
        // Free text allows an interest that is not in the loaded list.
        mInterestPicker.setUserInputEnabled(true);
        mInterestPicker.loadData();
        UiHelper.setPickerDropdown(mInterestPicker);
    }

    private void loadCategories() {
        // Error dialog is turned off, and a failure leaves the picker's current data in place.
        Api.getBioService().getInterestCategories().enqueue(new ApiCallback<List<InterestCategory>>(getContext()) {
            @Override
            public void onApiSuccess(List<InterestCategory> interestCategories, Response<List<InterestCategory>> res) {
                super.onApiSuccess(interestCategories, res);
                mCategoryPicker.setData(interestCategories);
            }

            @Override
            public void onApiFailure(boolean networkMissing, String title, String message) {
                mCategoryPicker.isVisible();
            }
        }.setShowErrorDialog(false));
    }

    private void loadInterests() {
        // No selected category maps to id 0, which picks the unfiltered request below: with no
        // category getAllInterests runs, with category id 7 getInterestsByCategory(7) runs.
        long categoryId = mCategoryPicker.getSelected() == null ? 0 : mCategoryPicker.getSelected().getId();

        ApiCallback<List<Interest>> listener = new ApiCallback<List<Interest>>(getContext()) {
            @Override
            public void onApiSuccess(List<Interest> interests, Response<List<Interest>> res) {
                super.onApiSuccess(interests, res);
                mInterestPicker.setData(interests);
            }

            @Override
            public void onApiFailure(boolean networkMissing, String title, String message) {
                mInterestPicker.isVisible();
            }
        }.setShowErrorDialog(false);

        if (categoryId == 0) {
            Api.getBioService().getAllInterests().enqueue(listener);
        }
        else {
            Api.getBioService().getInterestsByCategory(categoryId).enqueue(listener);
        }
    }

    @OnClick(R.id.submit_button)
    void onSubmitClick() {
        // The result arrives in onValidationCompleted, and submit is reached only from there.
        Validator.with(this).setListener(this).validate();
    }

    @OnClick(R.id.delete_button)
    void onDeleteClick() {
        // Without a selected interest the click does nothing.
        if (mInterestPicker.getSelected() == null) {
            return;
        }

        delete();
    }

    @Override
    public void onValidationCompleted(boolean failed, HashMap<View, String> errors) {
        // Each field with an error shows its message through AppInputLayout, and non-EditText
        // views are skipped.
        for (View view : errors.keySet()) {
            if (view instanceof EditText) {
                AppInputLayout.setError(view, errors.get(view));
            }
        }

        if (!failed) {
            submit();
        }
    }

    private void submit() {
        final Interest interest = mInterestPicker.getSelected();
        ArrayList<Interest> interests = new ArrayList<>();

        // When the same interest is picked again, the screen closes without sending a request.
        if (mUserInterest != null && mUserInterest.getInterestId() == interest.getId()) {
            getContext().finish();
            return;
        }

        // Example: with existing [A, B, C], editing B and picking D gives [A, B, C], then [A, C],
        // then [A, C, D].
        if (mUserInterests != null) {
            for (UserInterest u : mUserInterests) {
                interests.add(u.getInterest());
            }
        }

        if (mUserInterest != null) {
            // remove relies on Interest equality, and if nothing matches the list stays as it is.
            interests.remove(mUserInterest.getInterest());
        }

        // When adding, the new interest is appended to the existing ones.
        interests.add(interest);

        showProgress();

        // Tracked before the request completes, so failed attempts are counted too.
        Mixpanel.track(Mixpanel.MIXPANEL_ADD_INTEREST, null);
        // The request body holds the complete list built above, not just the changed interest.
        Api.getBioService().setInterests(AuthStore.getUserId(), new SetInterestsBody(interests)).enqueue(new ApiCallback<InterestWrapper>(getContext()) {
            @Override
            public void onApiSuccess(InterestWrapper wrapper, Response<InterestWrapper> res) {
                super.onApiSuccess(wrapper, res);
                EditInterestFragment.this.hideProgress();
                // Listeners refresh their interests, the current user is reloaded, and then the
                // host screen closes.
                Broadcasts.sendBroadcast(EditInterestFragment.this.getContext(), ACTION_INTERESTS_UPDATED);
                Broadcasts.sendBroadcast(EditInterestFragment.this.getContext(), "bio.aimee.aimee.ACTION_RELOAD_CURRENT_USER");
                EditInterestFragment.this.getContext().finish();
            }

            @Override
            public void onApiFailure(boolean networkMissing, String title, String message) {
                // The base callback handles reporting, and the screen stays open so the user can
                // try again.
                super.onApiFailure(networkMissing, title, message);
                EditInterestFragment.this.hideProgress();
            }
        });
    }

    private void delete() {
        // Progress stays visible until one of the callbacks below hides it.
        showProgress();

        // The interest is hidden by the edited UserInterest's interest id, not by the picker selection.
        Api.getBioService().hideInterest(AuthStore.getUserId(), mUserInterest.getInterestId()).enqueue(new ApiCallback<ApiSuccess>(getContext()) {
            @Override
            public void onApiSuccess(ApiSuccess success, Response<ApiSuccess> res) {
                super.onApiSuccess(success, res);
                EditInterestFragment.this.hideProgress();
                // Same broadcasts and close as a successful submit.
                Broadcasts.sendBroadcast(EditInterestFragment.this.getContext(), ACTION_INTERESTS_UPDATED);
                Broadcasts.sendBroadcast(EditInterestFragment.this.getContext(), "bio.aimee.aimee.ACTION_RELOAD_CURRENT_USER");
                EditInterestFragment.this.getContext().finish();
            }

            @Override
            public void onApiFailure(boolean networkMissing, String title, String message) {
                // On failure only the progress is cleared, and the interest stays visible.
                super.onApiFailure(networkMissing, title, message);
                EditInterestFragment.this.hideProgress();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        // The layout must hold every view id bound in EditInterestFragment_ViewBinding.
        return R.layout.fragment_edit_interest;
    }

}
