/*
 * Shows a user's publications as a DataViewHolder section. loadData fetches them for mUser through
 * the bio service and hands the call to the inherited mApiCallback. Viewing, editing and adding
 * start ViewActivity or EditActivity with the writing-specific actions. A local broadcast of the
 * writing-updated action calls requestBioRefresh.
 */
package bio.aimee.aimee.viewholders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import bio.aimee.aimee.EditActivity;
import bio.aimee.aimee.ViewActivity;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.data.models.UserEntry;
import bio.aimee.aimee.data.models.UserWriting;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.helpers.Activities;

import java.util.List;

public class WritingViewHolder
        extends DataViewHolder<UserWriting>
        implements Broadcasts.OnBroadcastReceived
{
    /**
     * Holds the receiver registration made in the constructor for the holder's lifetime.
     */
    private Broadcasts mBroadcasts;

    public WritingViewHolder(
            Context context,
            ViewGroup parent,
            int layoutResource)
    {
        super(context, parent, layoutResource);
        // Registered in the constructor, so each holder instance listens from the moment it is
        // created until its list leaves the window.
        mBroadcasts = Broadcasts.newInstance(context, this);
        // The writing-updated action is the only one registered, so the callback skips any action
        // check.
        mBroadcasts.registerLocalReceiver("bio.aimee.aimee.ACTION_WRITING_UPDATED");
        mBroadcasts.registerWhileAttached(parent);
    }

    @Override
    public void loadData() {
        // Needs mUser to be set first; the base class callback receives the publications list.
        Api.getBioService()
                .getPublicationsByUser(mUser.getId())
                .enqueue(mApiCallback);
    }

    @Override
    public void setUpData(List<UserWriting> data) {
        // Both overrides simply call the DataViewHolder versions.
        super.setUpData(data);
    }

    @Override
    public void setUpPlaceholder() {
        super.setUpPlaceholder();
    }

    @Override
    public void onItemClick(UserWriting writing) {
        Bundle bundle = new Bundle();
        // Passes the full writing object as a parcelable for the view screen.
        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", writing);
        Activities.start(mContext, ViewActivity.class, bundle);
    }

    @Override
    public void onEditClick(UserWriting writing) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", writing);
        Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_EDIT_WRITING", bundle);
    }

    @Override
    public void onItemClick(UserEntry entry) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", entry);
        Activities.start(mContext, ViewActivity.class, bundle);
    }

    @Override
    public void onEditClick(UserEntry entry) {
        Bundle bundle = new Bundle();
        // The generic entry edit sends only the id as a long under EXTRA_INT1, not the object.
        bundle.putLong("aimee.intent.EXTRA_INT1", entry.getId());
        Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_EDIT_WRITING", bundle);
    }

    @Override
    public void onAddClick() {
        // Opens EditActivity with the add-writing action and no extras.
        Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_ADD_WRITING");
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        // Ignores the intent contents and always asks for a bio refresh.
        requestBioRefresh();
    }
}
