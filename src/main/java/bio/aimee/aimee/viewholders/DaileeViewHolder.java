/*
 * Shows a user's stories as pages of a ViewPager inside a data row and reloads them when a stories
 * broadcast arrives. loadData queues the request by user id, and the inherited callback hands the
 * list to setUpData. That method inflates the pager layout once and builds a fresh adapter on each
 * call. Item and edit clicks are ignored; only add opens the editor.
 */
package bio.aimee.aimee.viewholders;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bio.aimee.aimee.EditActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.DaileePagerAdapter;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.data.models.UserDailee;
import bio.aimee.aimee.data.models.UserEntry;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.helpers.UiUtil;

import java.util.List;

public class DaileeViewHolder extends DataViewHolder<UserDailee>
        implements ViewPager.OnPageChangeListener,
        Broadcasts.OnBroadcastReceived {

    private Broadcasts mBroadcasts;

    private View mContent;
    private ViewPager mViewPager;
    private DaileePagerAdapter mPagerAdapter;
    private List<UserDailee> mData;
    /**
     * Passed to each new DaileePagerAdapter. setFragmentManager must run before data arrives,
     * because setUpData uses whatever value is stored then.
     */
    private FragmentManager mFragmentManager;

    public DaileeViewHolder(Context context, ViewGroup parent, int type) {
        super(context, parent, type);

        mBroadcasts = Broadcasts.newInstance(context, this);
        mBroadcasts.registerLocalReceiver("bio.aimee.aimee.ACTION_STORIES_UPDATED");
        mBroadcasts.registerWhileAttached(parent);
    }

    public DaileeViewHolder setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        return this;
    }

    @Override
    public void loadData() {
        Api.getBioService().getStoriesByUser(mUser.getId()).enqueue(mApiCallback);
    }

    @Override
    public void setUpData(List<UserDailee> data) {
        // Kept so the adapter and any later calls share the latest list.
        mData = data;

        // Inflating only once keeps repeated loads from stacking a new pager layout into
        // mContentView.
        if (mContent == null)
            mContent = LayoutInflater.from(mContext).inflate(R.layout.view_holder_dailee_pager, mContentView);

        mViewPager = (ViewPager) mContent.findViewById(R.id.dailee_view_pager);
        // A new adapter is built on every call instead of updating the old one, so the pager
        // always reflects the list just received.
        mPagerAdapter = new DaileePagerAdapter(mContext, mFragmentManager, mData);
        mViewPager.setAdapter(mPagerAdapter);

        // The page listener is attached only for a non-empty list; null or empty data still gets
        // an adapter and fades in.
        if (data != null && data.size() > 0)
            mViewPager.addOnPageChangeListener(this);

        UiUtil.fadeInView(mContent);
    }

    @Override
    public void setUpPlaceholder() {
        super.setUpPlaceholder();
    }

    @Override
    public void onAddClick() {
        Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_ADD_DAILEE");
    }

    /**
     * The page-change callbacks are empty, so registering the listener has no effect yet.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {}

    @Override
    public void onPageSelected(int i) {}

    @Override
    public void onPageScrollStateChanged(int i) {}

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        // Any registered broadcast triggers a full reload of this row's data.
        reload();
    }

    @Override
    public void onItemClick(UserDailee item) {
        //not used
    }

    @Override
    public void onEditClick(UserDailee item) {
        //not used
    }

    @Override
    public void onItemClick(UserEntry item) {
        //not used
    }

    @Override
    public void onEditClick(UserEntry item) {
        //not used
    }
}
