/*
 * Pages through a private copy of a UserDailee list, where each page is a DaileeFragment given the
 * whole list and its own position. getPageWidth returns 0.225, so each page takes 22.5% of the
 * pager's width and about four pages fit on screen at once.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import bio.aimee.aimee.data.models.UserDailee;
import bio.aimee.aimee.fragments.DaileeFragment;

import java.util.ArrayList;
import java.util.List;

public class DaileePagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private ArrayList<UserDailee> mData;

    public DaileePagerAdapter(Context context, FragmentManager fm, List<UserDailee> data) {
        super(fm);
        mContext = context;
        // The list is copied, so later changes to the caller's list do not change the page count.
        mData = new ArrayList<UserDailee>(data);
    }

    @Override
    public Fragment getItem(int position) {
        return DaileeFragment.newInstance(mData, position);
    }

    @Override
    public int getCount() {
        return (mData == null) ? 0 : mData.size();
    }

    @Override
    public float getPageWidth(int position) {
        return 0.225f;
    }
}
