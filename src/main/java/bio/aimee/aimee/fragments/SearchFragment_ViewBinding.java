/*
 * Wires SearchFragment's annotated fields to views in its inflated layout and routes clicks on the
 * search button to onSearchClick. The constructor fills the fields. unbind reverses this by
 * nulling them and detaching the click listener, and a second call to unbind throws.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import bio.aimee.aimee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchFragment_ViewBinding implements Unbinder {
    private SearchFragment target;

    private View searchButtonView;

    @UiThread
    public SearchFragment_ViewBinding(final SearchFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from the layout or the view has another
        // type, so a layout change fails at bind time rather than as a null later.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.search_button, "field 'mSearchButton' and method 'onSearchClick'");
        target.mSearchButton = Utils.castView(view, R.id.search_button, "field 'mSearchButton'", AppCompatTextView.class);
        // Kept so unbind can still remove the listener from this view after the fragment's field
        // has been cleared.
        searchButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.mSearchView = null;
        target.mSearchButton = null;

        searchButtonView.setOnClickListener(null);
        searchButtonView = null;
    }
}
