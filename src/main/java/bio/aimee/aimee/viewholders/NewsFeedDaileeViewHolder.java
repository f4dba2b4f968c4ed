/*
 * Shows one news-feed row that holds a swipeable pager of dailee pages, built from the given
 * NewsFeed and FragmentManager.
 */
package bio.aimee.aimee.viewholders;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.NewsFeedDaileePagerAdapter;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.data.models.NewsFeed;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Class for holding dailees in the news feed.
 */
public class NewsFeedDaileeViewHolder extends RecyclerViewHolder {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private NewsFeed mDailees;
    private FragmentManager mFragmentManager;

    public NewsFeedDaileeViewHolder(Context context, ViewGroup parent, NewsFeed dailees,
                                    FragmentManager fragmentManager) {
        // Inflates the pager layout and passes a fixed type value and false to the base holder.
        super(context, R.layout.view_holder_newsfeed_dailee_pager, parent,
                -998, false);
        // Binding has to run before mViewPager is used below, otherwise the field is still null.
        ButterKnife.bind(this, itemView);

        mFragmentManager = fragmentManager;
        mDailees = dailees;
        mViewPager.setAdapter(new NewsFeedDaileePagerAdapter(mContext, mFragmentManager, mDailees));
    }

    /**
     * Row clicks are ignored, because interaction happens inside the pager's pages.
     */
    @Override
    public void onItemClick(View view, int itemType, int tag1, int tag2) {}
}
