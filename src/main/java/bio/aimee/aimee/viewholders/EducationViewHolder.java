/*
 * Shows the education section of a bio. It fetches the user's educations from the bio service,
 * opens the view or edit screen for an item, and starts the add flow. It asks for a full bio
 * refresh when an education-updated broadcast arrives.
 */
package bio.aimee.aimee.viewholders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.EditActivity;
import bio.aimee.aimee.ViewActivity;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.data.models.UserEducation;
import bio.aimee.aimee.data.models.UserEntry;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.helpers.Activities;

import java.util.List;

public class EducationViewHolder extends DataViewHolder<UserEducation>
    implements Broadcasts.OnBroadcastReceived
{

    /**
     * Keeps the receiver object created in the constructor.
     */
    private Broadcasts mBroadcasts;

    public EducationViewHolder(Context context, ViewGroup parent, int viewType)
    {
        super(context, parent, viewType);

        // The receiver is registered once per holder, in the constructor, and kept while its list is
        // on a window.
        mBroadcasts = Broadcasts.newInstance(context, this);
        mBroadcasts.registerLocalReceiver("bio.aimee.aimee.ACTION_EDUCATION_UPDATED");
        mBroadcasts.registerWhileAttached(parent);
    }

    /**
     * mUser must already be set. The response goes to the shared mApiCallback from the base class.
     */
    @Override
    public void loadData()
    {
        Api
            .getBioService()
            .getEducationsByUser(mUser.getId())
            .enqueue(mApiCallback);
    }

    /**
     * Delegates unchanged to the base renderer.
     */
    @Override
    public void setUpData(List<UserEducation> userEducations)
    {
        super.setUpData(userEducations);
    }

    @Override
    public void setUpPlaceholder()
    {
        super.setUpPlaceholder();
    }

    /**
     * Passes the whole education as a parcelable under EXTRA_OBJECT1 to ViewActivity.
     */
    @Override
    public void onItemClick(UserEducation educationam)
    {
        Bundle args = new Bundle();
        args.putParcelable("aimee.intent.EXTRA_OBJECT1", educationam);
        Activities.start(mContext, ViewActivity.class, args);
    }

    /**
     * Sends the whole object to EditActivity with the edit-education action.
     */
    @Override
    public void onEditClick(UserEducation educationam)
    {
        Bundle args = new Bundle();
        args.putParcelable("aimee.intent.EXTRA_OBJECT1", educationam);
        Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_EDIT_EDUCATION", args);
    }

    @Override
    public void onItemClick(UserEntry entry)
    {
        Bundle args = new Bundle();
        args.putParcelable("aimee.intent.EXTRA_OBJECT1", entry);
        Activities.start(mContext, ViewActivity.class, args);
    }

    /**
     * Unlike the typed edit, this path passes only the entry's id, as a long under EXTRA_INT1.
     */
    @Override
    public void onEditClick(UserEntry entry)
    {
        Bundle args = new Bundle();
        args.putLong("aimee.intent.EXTRA_INT1", entry.getId());
        Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_EDIT_EDUCATION", args);
    }

    /**
     * Starts EditActivity with the add-education action and no extras.
     */
    @Override
    public void onAddClick()
    {
        Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_ADD_EDUCATION");
    }

    @Override
    public void onDataSetup(
        UserEducation object,
        View view,
        ImageView imageView,
        TextView titleView,
        TextView subtitleView,
        TextView subSubtitleView,
        ImageButton editButton)
    {
        super.onDataSetup(
            object,
            view,
            imageView,
            titleView,
            subtitleView,
            subSubtitleView,
            editButton
        );
    }

    /**
     * Every received broadcast, whatever its action, triggers the bio-wide refresh rather than a
     * reload of this section only.
     */
    @Override
    public void onBroadcastReceived(Intent intent, String action)
    {
        requestBioRefresh();
    }
}
