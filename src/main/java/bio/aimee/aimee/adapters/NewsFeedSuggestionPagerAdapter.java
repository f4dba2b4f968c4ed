/*
 * Shows a suggestion list as a pager of fragments, each 40% of the pager's width so two and a half
 * pages fit on screen. remove deletes from the list given to the constructor, and because
 * getItemPosition always answers POSITION_NONE, notifyDataSetChanged rebuilds every page from the
 * remaining entries instead of reusing fragments by position.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import bio.aimee.aimee.data.models.Suggestion;
import bio.aimee.aimee.fragments.NewsFeedSuggestionFragment;

import java.util.List;

public class NewsFeedSuggestionPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private List<Suggestion> mData;

    public NewsFeedSuggestionPagerAdapter(Context context, FragmentManager fm, List<Suggestion> data) {
        super(fm);
        mContext = context;
        mData = data;
    }

    @Override
    public Fragment getItem(int position) {
        return NewsFeedSuggestionFragment.newInstance(mData.get(position), position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        return 0.40f; // 0.0f to 1.0f
    }
}
