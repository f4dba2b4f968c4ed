/*
 * Shows a user's conference entries in a data row, loading them by user id and reloading the bio
 * when an update broadcast arrives. Loading, drawing and placeholders come from DataViewHolder;
 * this class supplies the request and routes clicks. Item clicks open ViewActivity and edit clicks
 * open EditActivity with the edit-conference action.
 */
package bio.aimee.aimee.viewholders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import bio.aimee.aimee.EditActivity;
import bio.aimee.aimee.ViewActivity;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.data.models.UserConference;
import bio.aimee.aimee.data.models.UserEntry;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.helpers.Activities;

import java.util.List;

public class ConferenceViewHolder extends DataViewHolder<UserConference>
        implements Broadcasts.OnBroadcastReceived {

    private Broadcasts mBroadcasts;

    /**
     * The receiver registration is handed the parent view, tying it to that parent's attachment.
     */
    public ConferenceViewHolder(Context context, ViewGroup parent, int type) {
        super(context, parent, type);

        mBroadcasts = Broadcasts.newInstance(context, this);
        mBroadcasts.registerLocalReceiver("bio.aimee.aimee.ACTION_CONFERENCE_UPDATED");
        mBroadcasts.registerWhileAttached(parent);
    }

    @Override
    public void loadData() {
        // Results go back through the inherited mApiCallback, so the request only has to be built
        // and queued here.
        Api.getBioService().getCoursesByUser(mUser.getId()).enqueue(mApiCallback);
    }

    @Override
    public void setUpData(List<UserConference> data) {
        super.setUpData(data);
    }

    @Override
    public void setUpPlaceholder() {
        super.setUpPlaceholder();
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        // The action is not checked, so every registered broadcast asks for a full bio refresh
        // rather than reloading only this row.
        requestBioRefresh();
    }

    @Override
    public void onItemClick(UserConference item) {
        Bundle data = new Bundle();
        data.putParcelable("aimee.intent.EXTRA_OBJECT1", item);
        Activities.start(mContext, ViewActivity.class, data);
    }

    @Override
    public void onEditClick(UserConference item) {
        Bundle data = new Bundle();
        data.putParcelable("aimee.intent.EXTRA_OBJECT1", item);
        // The whole conference object is sent as a parcelable under the object extra.
        Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_EDIT_CONFERENCE", data);
    }

    @Override
    public void onItemClick(UserEntry item) {
        Bundle data = new Bundle();
        data.putParcelable("aimee.intent.EXTRA_OBJECT1", item);
        Activities.start(mContext, ViewActivity.class, data);
    }

    /**
     * Unlike the conference overload, only the entry id goes to the editor, stored as a long under
     * the int extra, so EditActivity must look the entry up.
     */
    @Override
    public void onEditClick(UserEntry item) {
        Bundle data = new Bundle();
        data.putLong("aimee.intent.EXTRA_INT1", item.getId());
        Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_EDIT_CONFERENCE", data);
    }

    @Override
    public void onAddClick() {
        Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_ADD_CONFERENCE");
    }
}
