/*
 * Supplies a fragment pager with eight pages, each an edit screen for one biography section with a
 * title from string resources. getItem and getPageTitle share one position order (education,
 * membership, activity, volunteering, writing, employment, conference, award), and getCount fixes
 * the count at 8, so adding a page means changing all three. FragmentStatePagerAdapter calls
 * getItem whenever a page needs a fragment, and each case builds a new instance.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import bio.aimee.aimee.R;
import bio.aimee.aimee.fragments.BaseFragment;
import bio.aimee.aimee.fragments.EditActivityFragment;
import bio.aimee.aimee.fragments.EditConferenceFragment;
import bio.aimee.aimee.fragments.EditEducationFragment;
import bio.aimee.aimee.fragments.EditEmploymentFragment;
import bio.aimee.aimee.fragments.EditMembershipFragment;
import bio.aimee.aimee.fragments.EditUserAwardFragment;
import bio.aimee.aimee.fragments.EditVolunteeringFragment;
import bio.aimee.aimee.fragments.EditWritingFragment;

/**
 * Pager adapter that packages edit bio entry fragments
 */

public class BioEntryPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Used only to read page titles from string resources.
     */
    private Context mContext;

    public BioEntryPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        mContext = context;
    }

    @Override public Fragment getItem(int position) {
        switch(position) {
            case 0: return EditEducationFragment.newInstance();
            case 1: return EditMembershipFragment.newInstance();
            case 2: return EditActivityFragment.newInstance();
            case 3: return EditVolunteeringFragment.newInstance();
            case 4: return EditWritingFragment.newInstance();
            case 5: return EditEmploymentFragment.newInstance();
            case 6: return EditConferenceFragment.newInstance();
            case 7: return EditUserAwardFragment.newInstance();
            // Positions outside 0 to 7 get an empty BaseFragment; with getCount at 8 the pager
            // does not ask for them.
            default: return new BaseFragment();
        }
    }

    @Override public CharSequence getPageTitle(int position) {
        switch(position) {
            case 0: return mContext.getString(R.string.add_education);
            case 1: return mContext.getString(R.string.add_a_membership);
            case 2: return mContext.getString(R.string.add_an_activity);
            case 3: return mContext.getString(R.string.add_one_volunteering_work);
            case 4: return mContext.getString(R.string.add_writing);
            case 5: return mContext.getString(R.string.add_an_employment);
            case 6: return mContext.getString(R.string.add_conference);
            case 7: return mContext.getString(R.string.add_award_honor_certificate);

            // Outside 0 to 7 the base PagerAdapter title is used, which is null.
            default: return super.getPageTitle(position);
        }
    }

    @Override  public int getCount() {
        return 8;
    }
}
