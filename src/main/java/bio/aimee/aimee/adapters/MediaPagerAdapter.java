/*
 * Supplies one MediaFragment page for each Media item in the list it is given, which it keeps
 * without copying.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import bio.aimee.aimee.data.models.Media;
import bio.aimee.aimee.fragments.MediaFragment;

import java.util.List;

public class MediaPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<Media> mData;

    public MediaPagerAdapter(Context context, FragmentManager fm, List<Media> data) {
        super(fm);
        mContext = context;
        mData = data;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created for each position the pager requests.
        return MediaFragment.newInstance(mData.get(position));
    }

    @Override
    public int getCount() {
        return mData.size();
    }
}
