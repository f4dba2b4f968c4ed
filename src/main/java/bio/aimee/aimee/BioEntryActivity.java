/*
 * Shows the bio entry sections as tabs over a pager: setUp attaches this activity as the page
 * listener and installs a BioEntryPagerAdapter whose pages mTabLayout mirrors. BioEntryPages lists
 * the section indices.
 */
package bio.aimee.aimee;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import bio.aimee.aimee.adapters.BioEntryPagerAdapter;

import butterknife.BindView;

/**
 * A bio entry activity.
 */
public class BioEntryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    /**
     * Pages.
     */
    public interface BioEntryPages {
        /**
         * Indices run from 0 to 7 in this order, and COUNT, 8, is one past the last.
         */
        int EDUCATIONS = 0;
        int MEMBERSHIPS = 1;
        int ACTIVITIES = 2;
        int VOLUNTEERING = 3;
        int WRITING = 4;
        int EMPLOYMENT = 5;
        int CONFERENCES = 6;
        int AWARDS = 7;
        int COUNT = 8;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bio_entry);
        setUpToolbar(true, true, true);
    }

    @Override
    protected void setUp() {
        super.setUp();
        // Removing before adding means a repeated setUp never registers this listener twice.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        setUpPager();
    }

    /**
     * Set up the pager.
     */
    private void setUpPager() {
        mViewPager.setAdapter(new BioEntryPagerAdapter(getContext(), getSupportFragmentManager()));
        // Keeps two pages on each side of the current one alive, so neighbouring tabs are not
        // rebuilt on every swipe.
        mViewPager.setOffscreenPageLimit(2);

        // Tabs are built from the pager's adapter, so the adapter has to be set before this call.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Notification that an aimee broadcast was received.
     */
    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        super.onBroadcastReceived(intent, action);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
