/*
 * Serves one PreviewItemFragment per Media item to a ViewPager, building each page from the list
 * element at its index. The list is kept by reference, so getCount reports its current size. A
 * null list gives zero pages, and then getItem is never asked for.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import bio.aimee.aimee.data.models.Media;
import bio.aimee.aimee.fragments.PreviewItemFragment;

import java.util.List;

public class PreviewPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private List<Media> mData;

    public PreviewPagerAdapter(Context context, FragmentManager fm, List<Media> data) {
        super(fm);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public Fragment getItem(int i) {
        return PreviewItemFragment.newInstance(mData.get(i));
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }
}
