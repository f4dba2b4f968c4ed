/*
 * Extends BottomNavigationView with an icon size set from attributes and two reflection-based
 * changes to its internal menu view. The size is read in init and, once inflation finishes,
 * written into the layout params of each item's icon. disableShiftingMode and setMenuItemHeight
 * write private fields of child 0, which they treat as the BottomNavigationMenuView, and log
 * instead of throwing when a field is missing or cannot be written.
 */
package bio.aimee.aimee.composites;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import bio.aimee.aimee.R;

import java.lang.reflect.Field;

public class AppNavigationView extends BottomNavigationView {

    /**
     * -1 means no size was given and icons keep their default; the Context-only constructor skips
     * init, so it stays -1 there.
     */
    int iconSize = -1;

    public AppNavigationView(Context context) {
        super(context);
    }

    public AppNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AppNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if(iconSize > -1) {
            // The menu view is taken to be child 0 of the navigation view, and every child of it
            // an item view.
            BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) this.getChildAt(0);
            for (int i = 0; i < bottomNavigationMenuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(i);
                View icon = item.findViewById(R.id.icon);
                View largeLabel = item.findViewById(R.id.largeLabel);
                View smallLabel = item.findViewById(R.id.smallLabel);
                ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                // Width and height both get the same pixel size, so icons come out square; for
                // example 24dp on a 2x density screen gives 48 by 48 pixels.
                layoutParams.height = this.iconSize;
                layoutParams.width = this.iconSize;
                icon.setLayoutParams(layoutParams);
            }
        }
    }

    public void init(AttributeSet attrs) {
        if (attrs != null) {
            // Load attributes
            TypedArray a = null;
            try {
                a = getContext().obtainStyledAttributes(
                        attrs, R.styleable.AppNavigationView);

                if (a.hasValue(0))
                    iconSize = a.getDimensionPixelOffset(0, -1);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Recycling in finally returns the TypedArray even when reading throws.
                if (a != null) a.recycle();
            }
        }
    }

    public int getIconSize() {
        return this.iconSize;
    }

    @SuppressLint("RestrictedApi")
    public void disableShiftingMode() {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) this.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            // Changing the menu's flag alone does not update items already built, so each item is
            // also switched off below.
            shiftingMode.setBoolean(menuView, false);
            // Only the field's accessibility is reset; the value written stays.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                //noinspection RestrictedApi
                item.setShiftingMode(false);
                // set once again checked value, so view will be updated
                //noinspection RestrictedApi
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field");
        } catch (IllegalAccessException e) {
            Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode");
        }
    }

    // Sets the internal item height of the menu view by reflection.
    @SuppressLint("RestrictedApi")
    public void setMenuItemHeight(int height) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) this.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mItemHeight");
            shiftingMode.setAccessible(true);
            // The value is written as given; nothing here requests a new layout.
            shiftingMode.setInt(menuView, height);
            shiftingMode.setAccessible(false);
        } catch (NoSuchFieldException e) {
            Log.e("ERROR NO SUCH FIELD", "Unable to get item height field");
        } catch (IllegalAccessException e) {
            Log.e("ERROR ILLEGAL ALG", "Unable to get item height field");
        }
    }

}
