/*
 * Builds one DaileePreviewFragment per NewsRow in the list it was given, which is stored without a
 * copy. getCount reads that list each time and returns 0 when the list is null, and getItem needs
 * a position inside the list.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import bio.aimee.aimee.data.models.NewsRow;
import bio.aimee.aimee.fragments.DaileePreviewFragment;

import java.util.List;

public class DaileePreviewPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<NewsRow> mData;

    public DaileePreviewPagerAdapter(Context context, FragmentManager fm, List<NewsRow> data) {
        super(fm);
        mContext = context;
        mData = data;
    }

    @Override
    public Fragment getItem(int position) {
        return DaileePreviewFragment.newInstance(mData.get(position));
    }

    @Override
    public int getCount() {
        return (mData == null) ? 0 : mData.size();
    }
}
