/*
 * Supplies the tabs of a page screen, mapping each position to a fragment built for the page and
 * to a title string. Admins get five tabs (posts, groups, events, awards, about), while others get
 * four with the groups slot skipped. getItem and getPageTitle share the same position mapping, so
 * changing the tabs means changing both along with getCount.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import bio.aimee.aimee.R;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.fragments.BaseFragment;
import bio.aimee.aimee.fragments.PageAboutFragment;
import bio.aimee.aimee.fragments.PageAwardsFragment;
import bio.aimee.aimee.fragments.PageEventsFragment;
import bio.aimee.aimee.fragments.PageGroupsFragment;
import bio.aimee.aimee.fragments.PagePostsFragment;

public class PagePagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private Page mPage;

    public PagePagerAdapter(Context context, FragmentManager fm, Page page) {
        super(fm);
        mContext = context;
        mPage = page;
    }


    @Override
    public Fragment getItem(int position) {
        // Non-admins have no groups tab, so every tab after the first shifts by one
        switch (mPage.isAdmin() || position <= 0 ? position : position + 1) {
            case 0: return PagePostsFragment.newInstance(mPage);
            case 1: return PageGroupsFragment.newInstance(mPage);
            case 2: return PageEventsFragment.newInstance(mPage);
            case 3: return PageAwardsFragment.newInstance(mPage);
            case 4: return PageAboutFragment.newInstance(mPage);
            default: return new BaseFragment();
        }
    }

    @Override
    public int getCount() {
        return mPage.isAdmin() ? 5 : 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Same remap as getItem. For a non-admin, position 1 becomes case 2 and gives the events
        // title, and position 3 becomes case 4 and gives the about title.
        switch (mPage.isAdmin() || position <= 0 ? position : position + 1) {
            case 0: return mContext.getString(R.string.page_home);
            case 1: return mContext.getString(R.string.page_members);
            case 2: return mContext.getString(R.string.page_events);
            case 3: return mContext.getString(R.string.page_awards);
            case 4: return mContext.getString(R.string.page_about);
        }
        // Reached only for positions outside 0..4 after remapping, where the base pager title is
        // used.
        return super.getPageTitle(position);
    }
}
