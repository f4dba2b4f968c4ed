/*
 * Progress bar that reads an optional backgroundTint attribute into a color state list and applies
 * it as a MULTIPLY color filter to the indeterminate drawable only. The list is kept in mTint so
 * that drawableStateChanged can pick the color again whenever the view's drawable state changes,
 * as long as the list is stateful. setColorFilter and setTintColor replace the list and apply it
 * at once.
 */
package bio.aimee.aimee.composites;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import bio.aimee.aimee.R;

public class TintProgressBar extends ProgressBar {

    /**
     * Holds a single attribute, so index 0 in init refers to backgroundTint.
     */
    private static final int TINT_ATTRS[] = {R.attr.backgroundTint};
    private ColorStateList mTint;

    public TintProgressBar(Context context) {
        super(context);
    }

    public TintProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TintProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TintTypedArray a;
        //optional tint color attribute
        a = TintTypedArray.obtainStyledAttributes(this.getContext(), attrs, TINT_ATTRS);
        // hasValue guards against a missing attribute; mTint then stays null and no filter is set
        // from XML.
        if (a.hasValue(0)) {
            mTint = a.getColorStateList(0);

            if (mTint != null) {
                //dont tint the progress bar itself, only the indeterminate drawable
                updateTintColor();
            }
        }
        // The typed array is recycled after reading, whether or not the attribute was found.
        a.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A list that is not stateful gives one color for every state, so applying it again would
        // change nothing.
        if (mTint != null && mTint.isStateful()) {
            updateTintColor();
        }
    }

    public void setColorFilter(ColorStateList tint) {
        mTint = tint;

        //dont tint the drawable itself, only the indeterminate drawable
        super.getIndeterminateDrawable().setColorFilter(mTint.getColorForState(getDrawableState(), 0), PorterDuff.Mode.MULTIPLY);
    }

    public void setTintColor(int tintColor) {
        // An empty state set matches every state, so this one-entry list returns tintColor for any
        // drawable state.
        mTint = new ColorStateList(new int[][]{new int[0]}, new int[]{tintColor});

        //dont tint the drawable itself, only the indeterminate drawable
        super.getIndeterminateDrawable().setColorFilter(mTint.getColorForState(getDrawableState(), 0), PorterDuff.Mode.MULTIPLY);
    }


    private void updateTintColor() {
        // 0 is the fallback color when no entry matches the current drawable state.
        final int color = mTint.getColorForState(getDrawableState(), 0);
        //dont tint the drawable itself, only the indeterminate drawable
        super.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }
}
