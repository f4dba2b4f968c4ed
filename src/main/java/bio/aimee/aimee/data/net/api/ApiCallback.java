/*
 * Adapts Retrofit's callback into onApiSuccess and onApiFailure hooks that subclasses override,
 * plus an error dialog shown by default. Each result first passes a liveness check: when the
 * fragment or context given at construction has been garbage collected, the result is dropped
 * without calling either hook. A 200 response goes to onApiSuccess; any other status has its error
 * body parsed for a server message, a transport error maps to a network or generic message, and
 * both end in onApiFailure. Retrofit runs these callbacks on the main thread through the executor
 * ApiProxy installs.
 */
package bio.aimee.aimee.data.net.api;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import bio.aimee.aimee.AppContext;
import bio.aimee.aimee.R;
import bio.aimee.aimee.utils.LogUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallback<T> implements Callback<T> {

    private WeakReference<Fragment> mFragmentReference;
    private WeakReference<Context> mContextReference;
    /**
     * Unlike the weak references, this holds the fragment's activity strongly, and it is the first
     * choice for showing the dialog.
     */
    private Context mContext;
    /**
     * Set only by the Context constructor; it is the dialog fallback, and setContext does not
     * change it.
     */
    private WeakReference<Context> mDialogContextReference;
    private boolean mShowErrorDialog;
    private boolean mCheckContext;
    private long metaId;
    private int mPositiveActionResId;
    /**
     * Zero, the default, means the error dialog gets no negative button.
     */
    private int mNegativeActionResId;

    protected ApiCallback(Fragment fragment) {
        if (fragment != null) {
            mFragmentReference = new WeakReference<>(fragment);
            // getActivity() returns null for a fragment not attached to an activity; mContext then
            // stays null and, since this path sets no dialog context, no dialog can be shown.
            mContext = fragment.getActivity();
        }
        mCheckContext = true;
        mShowErrorDialog = true;
        mPositiveActionResId = R.string.ok;
    }

    protected ApiCallback(Context context) {
        if (context != null) {
            mContextReference = new WeakReference<>(context);
            mDialogContextReference = new WeakReference<>(context);
        }
        mCheckContext = true;
        mShowErrorDialog = true;
        mPositiveActionResId = R.string.ok;
    }

    /**
     * Replaces only the reference checked for liveness; the dialog still uses the context from the
     * constructor.
     */
    public ApiCallback<T> setContext(Context context) {
        mContextReference = new WeakReference<>(context);
        return this;
    }

    public ApiCallback<T> setMetaId(long metaId) {
        this.metaId = metaId;
        return this;
    }

    public ApiCallback<T> setCheckContext(boolean checkContext) {
        mCheckContext = checkContext;
        return this;
    }

    public ApiCallback<T> setShowErrorDialog(boolean showErrorDialog) {
        this.mShowErrorDialog = showErrorDialog;
        return this;
    }

    public ApiCallback<T> setPositiveActionResId(int positiveActionResId) {
        this.mPositiveActionResId = positiveActionResId;
        return this;
    }

    public ApiCallback<T> setNegativeActionResId(int negativeActionResId) {
        this.mNegativeActionResId = negativeActionResId;
        return this;
    }

    private void onSuccess(@NonNull Response<T> result) {
        T response = result.body();
        // An exception thrown by a subclass hook is printed and swallowed so it cannot escape into
        // Retrofit's callback.
        try {
            onApiSuccess(response, result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // ApiResponse.json needs a non-null object; a 200 whose body is null still reaches
        // onApiSuccess but is not logged.
        if (response != null) {
            LogUtils.log("ApiCallback", ApiResponse.json(result.body()));
        }
    }

    private void onFailure(Response<T> result) {
        // The generic text starts as both message and details; only the message is replaced by the
        // server's error.
        String errorDetails = AppContext.getInstance().getString(R.string.msg_unexpected_error);
        String errorMessage = errorDetails;

        // we got some error on API server

        ApiError error = null;
        String errorJson = "";

        ResponseBody response = result.errorBody();
        if (response != null) {

            try {
                // The error body can be read only once, so its text is kept for both parsing and
                // logging.
                errorJson = response.string();
                error = new Gson().fromJson(errorJson, ApiError.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (error != null) {
                errorMessage = error.getError();
            }

            LogUtils.log("ApiCallback", errorJson);
        }

        // A reply did arrive, so this path is never reported as an internet error.
        onApiFailure(false, errorMessage, errorDetails);
    }

    /* implements Callback<T> methods */

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // With the check on, a collected fragment or context means the screen is gone and the
        // result is ignored; setCheckContext(false) delivers it anyway.
        if (mCheckContext) {
            if (mFragmentReference != null && mFragmentReference.get() == null) {
                return;
            }
            if (mContextReference != null && mContextReference.get() == null) {
                return;
            }
        }

        // Only exactly 200 counts as success; every other status, including other 2xx codes, takes
        // onFailure(Response).
        if (response.code() == 200) {
            onSuccess(response);

        } else if (response.code() == 400
                || response.code() == 401
                || response.code() == 409) {
            onFailure(response);

        } else {
            onFailure(response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {

        // The try block also catches exceptions thrown by an overridden onApiFailure, so none
        // escape into Retrofit.
        try {
            if (mCheckContext) {
                if (mFragmentReference != null && mFragmentReference.get() == null) {
                    return;
                }
                if (mContextReference != null && mContextReference.get() == null) {
                    return;
                }
            }

            // IOException covers timeouts and lost connections, so it is flagged as an internet
            // error with the network message; anything else gets the generic message.
            if (throwable instanceof IOException) {
                onApiFailure(true, AppContext.getInstance().getString(R.string.msg_internet_error), throwable.getMessage());
            } else {
                onApiFailure(false, AppContext.getInstance().getString(R.string.msg_unexpected_error), throwable.getMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Subclasses override this to handle failures; calling super shows the dialog unless
     * setShowErrorDialog(false) was used.
     */
    public void onApiFailure(boolean isInternetError, String errorMessage, String errorDetails) {
        // show error alerts
        if (mShowErrorDialog) {
            Context context = mContext != null ? mContext
                    : (mDialogContextReference != null ? mDialogContextReference.get() : null);
            if (context == null) {
                return;
            }
            MaterialStyledDialog.Builder builderDialog = new MaterialStyledDialog.Builder(context)
                    .setTitle(R.string.oops)
                    .setDescription(errorMessage)
                    .setStyle(Style.HEADER_WITH_TITLE)
                    .setHeaderColor(R.color.app_color_orange)
                    .setPositiveText(mPositiveActionResId)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            onPositiveButtonClick(materialDialog);
                        }
                    });

            // Resource ids are positive, so any value above zero adds a second button wired to
            // onNegativeButtonClick.
            if (mNegativeActionResId > 0) {
                builderDialog.setNegativeText(mNegativeActionResId)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                onNegativeButtonClick(materialDialog);
                            }
                        });
            }

            builderDialog.show();
        }
    }

    /**
     * Default no-op; result gives access to the status and headers besides the parsed body.
     */
    public void onApiSuccess(T response, Response<T> result) {
    }

    public void onNegativeButtonClick(Dialog dialog) {
    }

    public void onPositiveButtonClick(Dialog dialog) {
    }
}
