/*
 * Feeds a horizontal pager of NewsFeedDaileeFragment pages built from a NewsFeed, placing one
 * extra leading page before the feed's rows.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import bio.aimee.aimee.data.models.NewsFeed;
import bio.aimee.aimee.data.models.NewsRow;
import bio.aimee.aimee.fragments.NewsFeedDaileeFragment;

import java.util.List;

public class NewsFeedDaileePagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<NewsRow> mData;
    private NewsFeed mFeed;

    public NewsFeedDaileePagerAdapter(Context context, FragmentManager fm, NewsFeed feed) {
        super(fm);
        mContext = context;
        mFeed = feed;
        mData = mFeed.getData();
    }

    @Override
    public Fragment getItem(int position) {
        // Page 0 gets index -1 and page n gets row n-1; with 3 rows the pages receive -1, 0, 1, 2.
        if(position == 0) return NewsFeedDaileeFragment.newInstance(mFeed, -1);
        else return NewsFeedDaileeFragment.newInstance(mFeed, position - 1);
    }

    @Override
    public int getCount() {
        // A feed with null data still yields the single leading page.
        int count = mData == null ? 0 : mData.size();
        return count + 1;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 22.5% of the pager width, so about four and a half pages are visible at
        // once.
        return 0.225f;
    }
}
