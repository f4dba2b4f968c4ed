/*
 * Shows a user's activity list inside the shared data view holder and opens screens from it.
 * loadData starts the request for the base class's user, and the base class's mApiCallback
 * receives the result. Item taps open the view screen, edits and adds open the edit screen with an
 * activity action, and a local activity-updated broadcast asks for a bio refresh.
 */
package bio.aimee.aimee.viewholders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import bio.aimee.aimee.EditActivity;
import bio.aimee.aimee.ViewActivity;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.data.models.UserActivity;
import bio.aimee.aimee.data.models.UserEntry;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.helpers.Activities;

import java.util.List;

/**
 * Shows a list of a user's activity.
 */
public class ActivityViewHolder extends DataViewHolder<UserActivity>
        implements Broadcasts.OnBroadcastReceived {
    private Broadcasts mBroadcasts;

    public ActivityViewHolder(Context context, ViewGroup parent,
                              int dataType) {
        super(context, parent, dataType);
        // This holder is the listener for the local broadcasts registered next.
        mBroadcasts = Broadcasts.newInstance(context, this);
        // Only this one action is received; registerWhileAttached ties the registration to the
        // parent view.
        mBroadcasts.registerLocalReceiver("bio.aimee.aimee.ACTION_ACTIVITY_UPDATED");
        mBroadcasts.registerWhileAttached(parent);
    }

    @Override
    public void loadData() {
        // Relies on mUser being set before loadData runs; the call is queued and its outcome goes
        // to the shared mApiCallback.
        Api.getBioService().getActivitiesByUser(mUser.getId())
                .enqueue(mApiCallback);
    }

    @Override
    public void setUpData(List<UserActivity> object) {
        super.setUpData(object);
    }

    @Override
    public void setUpPlaceholder() {
        super.setUpPlaceholder();
    }

    @Override
    public void onItemClick(UserActivity object) {
        final Bundle args = new Bundle();
        // The whole activity travels as a Parcelable under EXTRA_OBJECT1.
        args.putParcelable("aimee.intent.EXTRA_OBJECT1", object);
        Activities.start(mContext, ViewActivity.class, args);
    }

    @Override
    public void onEditClick(UserActivity object) {
        final Bundle args = new Bundle();
        args.putParcelable("aimee.intent.EXTRA_OBJECT1", object);
        Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_EDIT_ACTIVITY", args);
    }

    @Override
    public void onItemClick(UserEntry object) {
        final Bundle args = new Bundle();
        args.putParcelable("aimee.intent.EXTRA_OBJECT1", object);
        Activities.start(mContext, ViewActivity.class, args);
    }

    @Override
    public void onEditClick(UserEntry object) {
        final Bundle args = new Bundle();
        // Unlike the UserActivity overload, only the id is sent, as a long under EXTRA_INT1, so
        // the edit screen receives either a parcelled object or an id with the same edit action.
        args.putLong("aimee.intent.EXTRA_INT1", object.getId());
        Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_EDIT_ACTIVITY", args);
    }

    @Override
    public void onAddClick() {
        // No extras are sent; only the add action is passed.
        Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_ADD_ACTIVITY");
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        // The intent and action are ignored; every update reloads through requestBioRefresh
        // instead of changing the list in place.
        requestBioRefresh();
    }
}
