/*
 * Lets the user invite someone by email to a page, optionally as admin and into one of the page's
 * groups. The page arrives as a parcelable argument that getExtras reads. setUp builds a
 * searchable, clearable group picker; it asks for data through onDataSetLoading, which calls
 * loadGroups, and its search text is filtered locally in onSearchInputChanged. Tapping submit runs
 * a Validator over this fragment; onValidationCompleted marks field errors and calls sendInvite
 * only when there are none. sendInvite posts the invitation, shows a toast on success and finishes
 * the host.
 */
package bio.aimee.aimee.fragments;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.composites.Picker;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.PageGroup;
import bio.aimee.aimee.data.models.PageGroups;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiSuccess;
import bio.aimee.aimee.helpers.UiHelper;
import bio.aimee.aimee.helpers.Utilities;
import bio.aimee.aimee.libs.validation.Validate;
import bio.aimee.aimee.libs.validation.Validator;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;

import retrofit2.Response;

public class InvitePageMemberFragment extends MediaPickerFragment
        implements Picker.PickerCallback, Validator.OnValidationListener {

    @BindView(R.id.group_edit_text)
    TextInputEditText mGroupView;

    /**
     * Marks the email field for the email check that runs when submit is tapped; its message is
     * set in onValidationCompleted.
     */
    @Validate(type = Validate.Type.EMAIL)
    @BindView(R.id.email_edit_text)
    TextInputEditText mEmailView;

    @BindView(R.id.admin_checkbox)
    AppCompatCheckBox mAdminCheckbox;

    /**
     * Read from the arguments in getExtras; null when no page was passed, and then loadGroups
     * returns without a request.
     */
    Page mPage;
    Picker<PageGroup> mGroupPicker;

    public static InvitePageMemberFragment newInstance(Page page) {
        InvitePageMemberFragment fragment = new InvitePageMemberFragment();
        Bundle args = new Bundle();
        // A null page leaves the key out of the bundle, so getExtras later reads null into mPage.
        if (page != null) {
            args.putParcelable("aimee.intent.EXTRA_OBJECT1", page);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as passing a null page.
     */
    public static InvitePageMemberFragment newInstance() {
        return newInstance(null);
    }

    @Override
    public void getExtras(Bundle extras) {
        super.getExtras(extras);
        mPage = extras.getParcelable("aimee.intent.EXTRA_OBJECT1");
        Page page = mPage;
    }

    @Override
    public void setUp() {
        super.setUp();
        setUpPickers();
        setUpPage();
    }

    @Override
    public void onDataSetLoading(View dropdown, boolean canClear, String username) {
        // Dispatch on the view id lets one callback serve several pickers; only the group field is
        // handled.
        switch (dropdown.getId()) {
            case R.id.group_edit_text:
                loadGroups();
                break;
        }
    }

    @Override
    public void onSearchInputChanged(View dropdown, String input) {
        switch (dropdown.getId()) {
            case R.id.group_edit_text:
                mGroupPicker.filterData(input);
                break;
        }
    }

    @Override
    public void onUserInputSubmitted(View dropdown, String input) {
        switch (dropdown.getId()) {
        }
    }

    private void setUpPickers() {
        // The picker fills mGroupView and reports back through this fragment's PickerCallback
        // methods.
        mGroupPicker = new Picker<>(getContext(), mGroupView, this);
        mGroupPicker.setSearchEnabled(true);
        mGroupPicker.setClearingEnabled(true);
        mGroupPicker.loadData();
        UiHelper.setPickerDropdown(mGroupPicker);
    }

    private void loadGroups() {
        if (mPage == null) {
            return;
        }
        // On success the response's groups become the picker's data; the error dialog is off for
        // this request.
        ApiCallback<PageGroups> callback =
                new ApiCallback<PageGroups>(getContext()) {
                    @Override
                    public void onApiSuccess(PageGroups data, Response<PageGroups> response) {
                        super.onApiSuccess(data, response);
                        mGroupPicker.setData(data.getGroups());
                    }
                }.setShowErrorDialog(false);
        // Groups are requested for the signed-in user id together with the page id.
        Api.getPageService().getPageGroupsByPageId(AuthStore.getUserId(), mPage.getId()).enqueue(callback);
    }

    @OnClick(R.id.submit_button)
    void onSubmitClick() {
        // The result comes back through onValidationCompleted, which decides whether the invite is
        // sent.
        Validator v = Validator.with(this);
        v.setListener(this);
        v.validate();
    }

    private void sendInvite() {
        // Matched by hideProgress in both the success and the failure callback, so the indicator
        // stays up until the request ends.
        showProgress();

        // The admin flag is sent as 1 or 0, and the group id is 0L when nothing is selected. For
        // example, admin checked with no group sends page id, email, 1 and 0.
        Api.getPageService().invitePageMember(
                mPage.getId(),
                Utilities.toString(mEmailView.getText()),
                mAdminCheckbox.isChecked() ? 1 : 0,
                mGroupPicker.getSelected() != null ? mGroupPicker.getSelected().getId() : 0L
                ).enqueue(
                new ApiCallback<ApiSuccess>(getContext()) {
                    @Override
                    public void onApiSuccess(ApiSuccess data, Response<ApiSuccess> response) {
                        super.onApiSuccess(data, response);
                        hideProgress();
                        Toast.makeText(InvitePageMemberFragment.this.getContext(), R.string.invitation_sent, Toast.LENGTH_SHORT).show();
                        // A successful invite ends the screen by finishing the object getContext
                        // returns.
                        InvitePageMemberFragment.this.getContext().finish();
                    }

                    @Override
                    public void onApiFailure(boolean isNetworkError, String errorBody, String message) {
                        super.onApiFailure(isNetworkError, errorBody, message);
                        hideProgress();
                    }
                });
    }

    @Override
    public void onValidationCompleted(boolean hasErrors, HashMap<View, String> errors) {
        // Every EditText in the error map gets its message set; entries for other view types are
        // skipped.
        for (View v : errors.keySet()) {
            if (v instanceof EditText) {
                AppInputLayout.setError(v, errors.get(v));
            }
        }

        // The request goes out only when validation found no errors.
        if (!hasErrors) {
            sendInvite();
        }
    }

    private void setUpPage() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_invite_page_member;
    }
}
