/*
 * Shows the employment section of a bio. It fetches the user's employments from the bio service,
 * opens the view or edit screen for an item, and starts the add flow. Each employment-updated
 * broadcast leads to a bio-wide refresh request.
 */
package bio.aimee.aimee.viewholders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import bio.aimee.aimee.EditActivity;
import bio.aimee.aimee.ViewActivity;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.data.models.UserEmployment;
import bio.aimee.aimee.data.models.UserEntry;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.helpers.Activities;

import java.util.List;

public class EmploymentViewHolder extends DataViewHolder<UserEmployment>
    implements Broadcasts.OnBroadcastReceived
{

    private Broadcasts mBroadcasts;

    public EmploymentViewHolder(Context context, ViewGroup parent, int viewType)
    {
        super(context, parent, viewType);

        // Subscribes to the employment-updated action, with registration tied to the parent's
        // attachment.
        mBroadcasts = Broadcasts.newInstance(context, this);
        mBroadcasts.registerLocalReceiver("bio.aimee.aimee.ACTION_EMPLOYMENT_UPDATED");
        mBroadcasts.registerWhileAttached(parent);
    }

    @Override
    public void loadData()
    {
        // mUser must already be set. The result goes to the base class's mApiCallback.
        Api
            .getBioService()
            .getEmploymentsByUser(mUser.getId())
            .enqueue(mApiCallback);
    }

    @Override
    public void setUpData(List<UserEmployment> userEmployments)
    {
        super.setUpData(userEmployments);
    }

    @Override
    public void setUpPlaceholder()
    {
        super.setUpPlaceholder();
    }

    @Override
    public void onItemClick(UserEmployment employment)
    {
        // Passes the whole employment as a parcelable under EXTRA_OBJECT1.
        Bundle args = new Bundle();
        args.putParcelable("aimee.intent.EXTRA_OBJECT1", employment);
        Activities.start(mContext, ViewActivity.class, args);
    }

    @Override
    public void onEditClick(UserEmployment employment)
    {
        Bundle args = new Bundle();
        args.putParcelable("aimee.intent.EXTRA_OBJECT1", employment);
        // Sends the whole object to EditActivity with the edit-employment action.
        Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_EDIT_EMPLOYMENT", args);
    }

    @Override
    public void onItemClick(UserEntry entry)
    {
        Bundle args = new Bundle();
        args.putParcelable("aimee.intent.EXTRA_OBJECT1", entry);
        Activities.start(mContext, ViewActivity.class, args);
    }

    @Override
    public void onEditClick(UserEntry entry)
    {
        Bundle args = new Bundle();
        // Passes only the entry's id as a long under EXTRA_INT1, not the object.
        args.putLong("aimee.intent.EXTRA_INT1", entry.getId());
        Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_EDIT_EMPLOYMENT", args);
    }

    @Override
    public void onAddClick()
    {
        // Starts EditActivity with the add-employment action and no extras.
        Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_ADD_EMPLOYMENT");
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action)
    {
        // The action is not checked; any delivery requests the bio-wide refresh.
        requestBioRefresh();
    }
}
