/*
 * Shows a tabbed screen whose pages and tab titles come from NotificationPagerAdapter. setUp runs
 * from BaseFragment.onCreateView after the views are bound. It attaches the adapter to the pager
 * and then links the tab strip to the pager.
 */
package bio.aimee.aimee.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.NotificationPagerAdapter;

import butterknife.BindView;

public class AnnouncementFragment extends BaseFragment {

    /**
     * Fixed page indices, with COUNT one past the last index.
     */
    public interface AnnouncementPages {
        int NOTIFICATIONS = 0;
        int CONNECTIONS = 1;
        int COUNT = 2;
    }

    @BindView(R.id.tabs) TabLayout mTabLayout;
    @BindView(R.id.view_pager) ViewPager mViewPager;

    public static AnnouncementFragment newInstance() {
        AnnouncementFragment fragment = new AnnouncementFragment();
        fragment.setArguments(new Bundle());

        return fragment;
    }

    @Override
    public void setUp() {
        super.setUp();

        // The child fragment manager nests the page fragments under this fragment's lifecycle.
        mViewPager.setAdapter(new NotificationPagerAdapter(getContext(), getChildFragmentManager()));
        // Tabs are created from the adapter's pages, so the adapter must be set first.
        mTabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_announcement;
    }
}
