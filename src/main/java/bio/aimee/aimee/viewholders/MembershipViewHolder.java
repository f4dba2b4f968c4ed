/*
 * Shows a user's memberships as a card, loads them from the bio service and opens view, edit or
 * add screens when rows or buttons are clicked. The constructor subscribes the holder to a local
 * membership-updated broadcast and ties that subscription to the parent view. Each such broadcast
 * makes the holder request a bio refresh. When a row is filled in, a validated membership gets a
 * blue check icon after its title.
 */
package bio.aimee.aimee.viewholders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.EditActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.ViewActivity;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.data.models.UserEntry;
import bio.aimee.aimee.data.models.UserMembership;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.helpers.Activities;

import java.util.List;

/**
 * View holder for a user's membership data.
 */
public class MembershipViewHolder extends DataViewHolder<UserMembership>
        implements Broadcasts.OnBroadcastReceived {

    private Broadcasts mBroadcasts;

    public MembershipViewHolder(Context context, ViewGroup parent, int type) {
        super(context, parent, type);
        // The holder is its own listener, so broadcasts for the action registered next arrive in
        // onBroadcastReceived below.
        mBroadcasts = Broadcasts.newInstance(context, this);
        mBroadcasts.registerLocalReceiver(
                "bio.aimee.aimee.ACTION_MEMBERSHIP_UPDATED");
        mBroadcasts.registerWhileAttached(parent);
    }

    @Override
    public void loadData() {
        // The request runs asynchronously through enqueue, and its result goes to the callback
        // inherited from DataViewHolder rather than being handled here.
        Api.getBioService().getMembershipByUser(mUser.getId()).enqueue(mApiCallback);
    }

    @Override
    public void setUpData(List<UserMembership> data) {
        super.setUpData(data);
    }

    @Override
    public void setUpPlaceholder() {
        super.setUpPlaceholder();
    }

    @Override
    public void onItemClick(UserMembership membership) {
        Bundle bundle = new Bundle();
        // The whole membership is passed as a Parcelable under EXTRA_OBJECT1, so the view screen
        // gets the object without fetching it again.
        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", membership);
        Activities.start(mContext, ViewActivity.class, bundle);
    }

    @Override
    public void onEditClick(UserMembership membership) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", membership);
        // This is the same bundle as for viewing, but the edit-membership action tells
        // EditActivity which form to open.
        Activities.start(mContext,  EditActivity.class, "bio.aimee.aimee.ACTION_EDIT_MEMBERSHIP", bundle);
    }

    @Override
    public void onItemClick(UserEntry entry) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", entry);
        Activities.start(mContext, ViewActivity.class, bundle);
    }

    @Override
    public void onEditClick(UserEntry userEntry) {
        Bundle bundle = new Bundle();
        // For a UserEntry only its id is sent, as a long under EXTRA_INT1, with the same edit
        // action as above.
        bundle.putLong("aimee.intent.EXTRA_INT1", userEntry.getId());
        Activities.start(mContext,  EditActivity.class, "bio.aimee.aimee.ACTION_EDIT_MEMBERSHIP", bundle);
    }

    @Override
    public void onAddClick() {
        // No bundle is passed here, only the add action, so the edit screen starts without an
        // existing membership.
        Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_ADD_MEMBERSHIP");
    }

    @Override
    public void onDataSetup(UserMembership membership, View itemView, ImageView image, TextView title,
                            TextView subtitle, TextView dateRange, ImageButton imageButton) {
        super.onDataSetup(membership, itemView, image, title, subtitle, dateRange, imageButton);

        // Both branches set the right-hand drawable, so a title that earlier showed the check mark
        // loses it for an unvalidated membership.
        if (membership.isValidated()) {
            title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(mContext, R.drawable.ic_check_blue_14dp), null);
        } else {
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        // The intent and action are not inspected, so every broadcast received triggers the same
        // refresh.
        requestBioRefresh();
    }
}
