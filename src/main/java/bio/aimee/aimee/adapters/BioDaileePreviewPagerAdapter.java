/*
 * getItem ignores the position and builds a BioDaileePreviewFragment from a new ArrayList copy of
 * mData. Later changes to mData therefore do not alter a fragment that already exists.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import bio.aimee.aimee.data.models.UserDailee;
import bio.aimee.aimee.fragments.BioDaileePreviewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter holding a single dailee preview fragment that shows all dailees
 */
public class BioDaileePreviewPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private List<UserDailee> mData;

    public BioDaileePreviewPagerAdapter(Context context, FragmentManager fm,
    List<UserDailee> data) {
        super(fm);
        mContext = context;
        // Keeps the caller's list itself, not a copy, so changes to it show up in fragments
        // created later.
        mData = data;
    }

    @Override public Fragment getItem(int position) {
        return BioDaileePreviewFragment.newInstance(new ArrayList<>(mData));
    }

    @Override public int getCount() {
        return 1;
    }
}
