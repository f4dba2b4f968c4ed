/*
 * Maps each pager position to the fragment for that home page, using the HomePages constants as
 * case labels. The page count also comes from HomePages, so positions and count stay in one place.
 */
package bio.aimee.aimee.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import bio.aimee.aimee.HomeActivity;
import bio.aimee.aimee.chat.ui.ChatFragment;
import bio.aimee.aimee.fragments.BaseFragment;
import bio.aimee.aimee.fragments.BioFragment;
import bio.aimee.aimee.fragments.MoreFragment;
import bio.aimee.aimee.fragments.NewsFeedFragment;

/**
 * HomeActivity's pages, in HomeActivity.HomePages order.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    public HomePagerAdapter(FragmentManager fm) {
        // FragmentPagerAdapter keeps created fragments in this manager, so getItem runs only for a
        // page whose fragment does not exist yet.
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position not matched here falls to the default, including ADD and any index up to
        // COUNT - 1 without a case.
        switch (position) {
            case HomeActivity.HomePages.NEWS:
                return NewsFeedFragment.newInstance();
            case HomeActivity.HomePages.BIO:
                return BioFragment.newInstance();
            case HomeActivity.HomePages.CHAT:
                return ChatFragment.newInstance();
            case HomeActivity.HomePages.SETTINGS:
                return MoreFragment.newInstance();
            default:
                // ADD only opens a chooser and the pager goes straight back, so its page is empty.
                return new BaseFragment();
        }
    }

    @Override
    public int getCount() {
        // Every position below this count is asked for in getItem, so COUNT must cover all
        // HomePages indexes.
        return HomeActivity.HomePages.COUNT;
    }
}
