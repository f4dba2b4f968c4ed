/*
 * Builds a screen backdrop as a CoordinatorLayout: at construction it inflates a background image
 * and an app bar holding a toolbar and a logo, then configures them from attributes. The
 * attributes set the background and logo images, whether the logo shows, the toolbar's minimum
 * height, and whether the toolbar keeps its scroll flags.
 */
package bio.aimee.aimee.composites;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import bio.aimee.aimee.R;

public class BgLayout extends CoordinatorLayout {

    public BgLayout(Context context) {
        super(context);
        init(null);
    }

    public BgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        // These defaults hold only when no attributes are passed, as with the Context constructor:
        // no images, logo hidden, toolbar scroll flags cleared. With attributes, showLogo and
        // scrolling default to true instead.
        int src = 0, logoSrc = 0, minHeight = -1; boolean isScrollEnabled = false, showLogo = false;

        if(attrs != null) {
            TypedArray a = null;
            try {
                a = getContext().obtainStyledAttributes(attrs, R.styleable.BgLayout);
                // A resource id of 0 means unset and leads to an empty image below.
                src = a.getResourceId(0, 0);
                logoSrc = a.getResourceId(1, 0);
                showLogo = a.getBoolean(3, true);
                isScrollEnabled = a.getBoolean(2, true);
                if(a.hasValue(4))
                    minHeight = a.getDimensionPixelOffset(4, -1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(a != null) a.recycle();
            }
        }

        ImageView bgImg = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.bg_layout_bg_img, this, false);
        // The image is added before the app bar, so it comes first in child order.
        addView(bgImg);

        AppBarLayout appbar = (AppBarLayout) LayoutInflater.from(getContext()).inflate(R.layout.bg_layout_appbar, this, false);
        addView(appbar);

        Toolbar toolbar = appbar.findViewById(R.id.toolbar);
        // -1 keeps the minimum height the toolbar was inflated with.
        if(minHeight > -1) toolbar.setMinimumHeight(minHeight);
        ImageView logo = appbar.findViewById(R.id.logo);

        if(src == 0) bgImg.setImageBitmap(null);
        else bgImg.setImageResource(src);

        // A hidden logo ignores logoSrc.
        if(!showLogo) logo.setVisibility(View.GONE);
        else if(logoSrc == 0) logo.setImageBitmap(null);
        else logo.setImageResource(logoSrc);

        // Clearing the scroll flags stops the toolbar from scrolling with content; the cast needs
        // the toolbar to be a direct child of the AppBarLayout.
        if(!isScrollEnabled) {
            ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).setScrollFlags(0);
        }
    }

}
