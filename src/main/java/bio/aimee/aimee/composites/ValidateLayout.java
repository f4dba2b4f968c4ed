package bio.aimee.aimee.composites;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import bio.aimee.aimee.R;

/**
 * Vertical layout that adds a single-line error text view after its inflated children. Input views
 * find it through their direct parent.
 */
public class ValidateLayout extends LinearLayout {

    private AppCompatTextView mErrorView;

    public ValidateLayout(Context context) {
        super(context);
        init();
    }

    public ValidateLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ValidateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        mErrorView = new AppCompatTextView(getContext());
        mErrorView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        mErrorView.setEllipsize(TextUtils.TruncateAt.END);
        // INVISIBLE rather than GONE keeps the error line's height reserved, so showing an error
        // doesn't shift the views around it.
        mErrorView.setVisibility(INVISIBLE);
        mErrorView.setTextSize(12);
        mErrorView.setSingleLine();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The error view is added here so it comes after the XML children. This callback only runs
        // when the layout is inflated, so a layout built in code never gets the error view
        // attached.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mErrorView, lp);
    }

    /**
     * function to get the ValidateLayout from the specified view
     *
     * @param view view to get the validate layout from
     * @return ValidateLayout that was found, NULL if it wasn't found
     */
    public static ValidateLayout get(View view) {
        // Only the direct parent is checked. A view nested in another container inside the layout
        // gets null.
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof ValidateLayout) {
            ValidateLayout validateLayout = (ValidateLayout) viewParent;
            return validateLayout;
        } else {
            return null;
        }
    }

    /**
     * function to get the error view text view from the specified view
     *
     * @param view view to get the error text view from
     * @return AppCompatTextView showing the error message, NULL if not found
     */
    public static AppCompatTextView getErrorView(View view) {
        ValidateLayout validateLayout = get(view);
        if (validateLayout != null) {
            return validateLayout.mErrorView;
        }

        return null;
    }


    /**
     * sets the error message
     *
     * @param errorMessage error message to show (null or empty will clear the error)
     */
    public void setError(String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)) {
            mErrorView.setVisibility(INVISIBLE);
            // The text is cleared as well, so an old message can't reappear if the view is made
            // visible elsewhere.
            mErrorView.setText("");
        } else {
            mErrorView.setVisibility(VISIBLE);
            mErrorView.setText(errorMessage);
        }
    }


    /**
     * finds the ValidateLayout and sets the error
     *
     * @param view         View to get the validate layout from
     * @param errorMessage error message to show (null or empty will clear the error)
     */
    public static void setError(View view, String errorMessage) {
        // Does nothing when the view isn't directly inside a ValidateLayout.
        ValidateLayout validateLayout = get(view);
        if (validateLayout != null) {
            validateLayout.setError(errorMessage);
        }

    }


    /**
     * function to return the validate layout for the specified view
     *
     * @param activity         activity with the resource
     * @param validLayoutResId id of the view to get the validate layout from
     * @return ValidateLayout or NULL if not found
     */
    public static ValidateLayout get(Activity activity, int validLayoutResId) {
        // The id must exist in the activity's layout, because the lookup result is used without a
        // null check.
        View view = activity.findViewById(validLayoutResId);
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof ValidateLayout) {
            ValidateLayout validateLayout = (ValidateLayout) viewParent;
            return validateLayout;
        } else {
            return null;
        }
    }


}
