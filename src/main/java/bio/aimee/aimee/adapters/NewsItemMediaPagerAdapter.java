/*
 * Pages through a list of media, one fragment per entry. Each fragment gets a copy of the whole
 * list plus its own position rather than a single media item, and a null list yields zero pages.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import bio.aimee.aimee.data.models.Media;
import bio.aimee.aimee.fragments.NewsItemMediaFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsItemMediaPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private List<Media> mData;

    public NewsItemMediaPagerAdapter(Context context, FragmentManager fm, List<Media> data) {
        super(fm);
        mContext = context;
        mData = data;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh copy is made for each page, so later changes to mData do not reach fragments
        // already created.
        return NewsItemMediaFragment.newInstance(new ArrayList<Media>(mData), position);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }
}
