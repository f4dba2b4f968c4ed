/*
 * ImageView that takes a color state list, either from the backgroundTint attribute or set in
 * code, and applies the color for the current drawable state as a color filter. It reapplies that
 * color whenever the state changes.
 */
package bio.aimee.aimee.composites;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import bio.aimee.aimee.R;

public class TintImageView extends ImageView {

    private static final int[] TINT_ATTRS = {
            R.attr.backgroundTint
    };

    private ColorStateList mTint;

    /**
     * No attributes are read here, so no tint is applied until setColorFilter or setTintColor is
     * called.
     */
    public TintImageView(Context context) {
        super(context);
    }

    public TintImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TintImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(getContext(), attrs, TINT_ATTRS);
        if (a.hasValue(0)) {
            mTint = a.getColorStateList(0);
            if (mTint != null) {
                updateTintColor();
            }
        }
        a.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only a stateful list can give a different color, such as when pressed, so other lists
        // skip the update.
        if (mTint != null && mTint.isStateful()) {
            updateTintColor();
        }

    }

    public void setColorFilter(ColorStateList tint) {
        mTint = tint;
        super.setColorFilter(mTint.getColorForState(getDrawableState(), 0));
    }

    public void setTintColor(final int color) {
        // A single empty state set matches every state, so this color applies whatever the
        // drawable state is.
        mTint = new ColorStateList(new int[][] { new int[0] }, new int[] { color });
        super.setColorFilter(mTint.getColorForState(getDrawableState(), 0));
    }

    private void updateTintColor() {
        // Resolves to the inherited int overload of setColorFilter, so mTint itself is left
        // unchanged.
        setColorFilter(mTint.getColorForState(getDrawableState(), 0));
    }
}
