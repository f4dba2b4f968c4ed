/*
 * Extends TextInputLayout with an aligned, full-width error line, optional bottom padding under
 * shown errors, and an option to keep the edit field's background tint when an error appears.
 * Layout attributes are read once in init, which then locates the private error view by
 * reflection; setErrorEnabled(true) repeats that lookup. setError and drawableStateChanged save
 * the background's color filter before the superclass runs and put it back when background updates
 * are turned off. Static helpers find the enclosing layout from a child view or a view id and set
 * its error.
 */
package bio.aimee.aimee.composites;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import bio.aimee.aimee.R;

import java.lang.reflect.Field;

public class AppInputLayout extends TextInputLayout {

    private TextView _ErrorView;
    /**
     * Centered by default; an attribute value of -1 turns the alignment and the error view lookup
     * off.
     */
    private int mErrorViewGravity = Gravity.CENTER_HORIZONTAL;

    /**
     * Off by default, so errors get no extra padding unless the attribute enables it.
     */
    private boolean mUpdateErrorPaddingOnError = false;
    private boolean mUpdateBackgroundOnError = true;

    public AppInputLayout(Context context) {
        super(context);
        init(null, 0);
    }

    public AppInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public AppInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    // Aligns the internal error view of TextInputLayout, accessed by reflection.
    private void setUp() {
        // Returning here leaves _ErrorView null, which also disables the padding changes in
        // setError.
        if(mErrorViewGravity == -1) return;
        try {
            // If the superclass has no such field, the exception is printed and the layout behaves
            // as a plain TextInputLayout.
            Field field = TextInputLayout.class.getDeclaredField("mErrorView");
            field.setAccessible(true);
            _ErrorView = (TextView) field.get(this);
            if (_ErrorView != null) {
                _ErrorView.setGravity(mErrorViewGravity);
                // The params object is changed in place, so the new width and gravity take effect
                // at the next layout pass.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) _ErrorView.getLayoutParams();
                if (params != null) {
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    params.gravity = mErrorViewGravity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            // Load attributes
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.AppInputLayout, defStyle, 0);

            // Styleable indexes are used directly: index 0 holds the error gravity, 1 the
            // background flag and 2 the padding flag.
            if (a.hasValue(0))
                mErrorViewGravity = a.getInt(0, 0);
            if (a.hasValue(2))
                mUpdateErrorPaddingOnError = a.getBoolean(2, true);
            if (a.hasValue(1))
                mUpdateBackgroundOnError = a.getBoolean(1, true);
            a.recycle();
        }
        setUp();
    }

    @Override
    public void setErrorEnabled(boolean enabled) {
        super.setErrorEnabled(enabled);
        // Enabling the error may create the internal error view, so it is looked up and aligned
        // again.
        if (enabled) setUp();
    }

    @Override
    public void setError(@Nullable CharSequence error) {
        // The filter is read before super.setError, which can tint the edit text background for
        // the error state.
        ColorFilter colorFilter = getBackgroundDefaultColorFilter(); // caching
        super.setError(error);

        // making sure that the background did not receive ugly color.
        if (!mUpdateBackgroundOnError) updateBackgroundColorFilter(colorFilter);
        // A non-empty error puts the padding_normal_8dp dimension below the error text; null or
        // empty text resets the bottom padding to 0.
        if (_ErrorView != null && mUpdateErrorPaddingOnError) {
            if(!TextUtils.isEmpty(error))
                _ErrorView.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.padding_normal_8dp));
            else
                _ErrorView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void drawableStateChanged() {
        ColorFilter colorFilter = getBackgroundDefaultColorFilter(); // caching
        super.drawableStateChanged();

        // making sure that the background did not receive ugly color.
        if (!mUpdateBackgroundOnError) updateBackgroundColorFilter(colorFilter);
    }

    private void updateBackgroundColorFilter(ColorFilter colorFilter) {
        // With no edit text or no background there is nothing to restore, so the call does
        // nothing.
        if (getEditText() != null && getEditText().getBackground() != null)
            getEditText().getBackground().setColorFilter(colorFilter);
    }

    @Nullable
    private ColorFilter getBackgroundDefaultColorFilter() {
        return (getEditText() != null && getEditText().getBackground() != null)
                ? DrawableCompat.getColorFilter(getEditText().getBackground()) : null;
    }

    public static AppInputLayout get(View child) {
        // Only the nearest ancestor that is important for accessibility is checked, not every
        // ancestor; null when it is not an AppInputLayout.
        ViewParent parent = child.getParentForAccessibility();
        return parent instanceof AppInputLayout
                ? (AppInputLayout) parent
                : null;
    }

    public static void setError(View child, String errorText) {
        AppInputLayout appInputLayout = get(child);
        // Does nothing when the child has no such parent.
        if(appInputLayout != null) appInputLayout.setError(errorText);
    }

    public static AppInputLayout get(Activity activity, int inputViewId) {
        // Walks up every ancestor until an AppInputLayout is found; the id must resolve to a view
        // in the activity, and null is returned when none encloses it.
        ViewParent parent = activity.findViewById(inputViewId).getParent();
        while (parent != null && !(parent instanceof AppInputLayout)) parent = parent.getParent();
        return parent instanceof AppInputLayout
                ? (AppInputLayout) parent
                : null;
    }

}
