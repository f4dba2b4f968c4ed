/*
 * Supplies the two tabs of the notifications screen: position 0 is the notifications list and
 * position 1 the connections list, each titled from string resources. getCount fixes the pager at
 * two pages, so the BaseFragment and base-class title fallbacks are reached only if a position
 * beyond 1 is requested.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import bio.aimee.aimee.R;
import bio.aimee.aimee.fragments.BaseFragment;
import bio.aimee.aimee.fragments.ConnectionFragment;
import bio.aimee.aimee.fragments.NotificationsFragment;

public class NotificationPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;

    public NotificationPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return NotificationsFragment.newInstance();
            case 1:
                return ConnectionFragment.newInstance();
            default:
                return new BaseFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return mContext.getString(R.string.title_notifications);
            case 1:
                return mContext.getString(R.string.title_connections);
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        // Has to match the cases in getItem and getPageTitle; raising it without new cases gives
        // BaseFragment pages with the base-class title.
        return 2;
    }
}
