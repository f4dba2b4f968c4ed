/*
 * Shows a user's community service records as a DataViewHolder section. loadData asks the bio
 * service for the records of mUser and hands the call to the inherited mApiCallback. Item, edit
 * and add clicks start ViewActivity or EditActivity with the record or its id in a Bundle. A local
 * broadcast of the service-updated action makes the holder call requestBioRefresh.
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
import bio.aimee.aimee.data.models.UserVolunteering;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.helpers.Activities;

import java.util.List;

public class VolunteeringViewHolder
        extends DataViewHolder<UserVolunteering>
        implements Broadcasts.OnBroadcastReceived
{
    /**
     * Holds the receiver registration made in the constructor for as long as the holder exists.
     */
    private Broadcasts mBroadcasts;

    public VolunteeringViewHolder(
            Context context,
            ViewGroup parent,
            int layoutResource)
    {
        super(context, parent, layoutResource);
        // Registered in the constructor, so each holder instance listens from the moment it is
        // created until its list leaves the window.
        mBroadcasts = Broadcasts.newInstance(context, this);
        // Only this one action is registered, so onBroadcastReceived does not need to check which
        // action arrived.
        mBroadcasts.registerLocalReceiver("bio.aimee.aimee.ACTION_SERVICE_UPDATED");
        mBroadcasts.registerWhileAttached(parent);
    }

    @Override
    public void loadData() {
        // mUser must be set before this runs; the response goes to mApiCallback from the base
        // class.
        Api.getBioService()
                .getCommunityServiceByUser(mUser.getId())
                .enqueue(mApiCallback);
    }

    @Override
    public void setUpData(List<UserVolunteering> data) {
        // These two overrides add no behaviour and defer wholly to DataViewHolder.
        super.setUpData(data);
    }

    @Override
    public void setUpPlaceholder() {
        super.setUpPlaceholder();
    }

    @Override
    public void onItemClick(UserVolunteering volunteering) {
        Bundle bundle = new Bundle();
        // The whole record is passed as a parcelable under the shared object key.
        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", volunteering);
        Activities.start(mContext, ViewActivity.class, bundle);
    }

    @Override
    public void onEditClick(UserVolunteering volunteering) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", volunteering);
        Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_EDIT_SERVICE", bundle);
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
        // Unlike the typed edit, only the entry's id is sent, stored as a long under the
        // EXTRA_INT1 key.
        bundle.putLong("aimee.intent.EXTRA_INT1", entry.getId());
        Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_EDIT_SERVICE", bundle);
    }

    @Override
    public void onAddClick() {
        // Adding starts EditActivity with only the add-service action and no bundle.
        Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_ADD_SERVICE");
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        // The intent and action are ignored; any broadcast received triggers a bio refresh.
        requestBioRefresh();
    }
}
