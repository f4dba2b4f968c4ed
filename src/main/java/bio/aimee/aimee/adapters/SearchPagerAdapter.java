/*
 * Supplies a fixed two-tab ViewPager of search result screens. Indexes 0 and 1 each get a
 * SearchResultFragment created with a different int argument, titled from the search_bios and
 * search_pages strings.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import bio.aimee.aimee.R;
import bio.aimee.aimee.fragments.BaseFragment;
import bio.aimee.aimee.fragments.SearchResultFragment;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;

    public SearchPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0: return SearchResultFragment.newInstance(1);
            case 1: return SearchResultFragment.newInstance(5);
            default:
        }

        // Only an index other than 0 or 1 reaches this line, and getCount returning 2 keeps the
        // pager from asking for one.
        return new BaseFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return mContext.getString(R.string.search_bios);
            case 1:
                return mContext.getString(R.string.search_pages);
            default:
                return super.getPageTitle(position);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
