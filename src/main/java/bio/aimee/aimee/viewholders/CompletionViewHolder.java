/*
 * Shows the viewer a checklist of five profile sections still to fill on their own profile, and
 * keeps it current from local broadcasts. setUser stores the user, compares its id with AuthStore
 * to see whether the profile is the viewer's own, and calls setUp, which draws each row from that
 * section's fill state. Update broadcasts mark the matching section filled, recompute completeness
 * and call setUp again. Tapping a row opens EditActivity with that section's add action. setUser
 * must run before any broadcast arrives, because both paths read mUser.
 */
package bio.aimee.aimee.viewholders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import bio.aimee.aimee.EditActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.helpers.Activities;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Row holder whose content is shown only for the viewer's own, still incomplete profile; otherwise
 * the whole block is GONE.
 */
public class CompletionViewHolder extends RecyclerViewHolder
        implements Broadcasts.OnBroadcastReceived {

    /**
     * Local receiver helper; this holder is its callback, so every registered action ends in
     * onBroadcastReceived.
     */
    private Broadcasts mBroadcasts;
    /**
     * User being drawn; the broadcast handler changes its fill states in place.
     */
    private User mUser;
    @BindView(R.id.content)
    LinearLayout mContent;
    @BindView(R.id.check1)
    CheckedTextView mCheck1;
    @BindView(R.id.check2)
    CheckedTextView mCheck2;
    @BindView(R.id.check3)
    CheckedTextView mCheck3;
    @BindView(R.id.check4)
    CheckedTextView mCheck4;
    @BindView(R.id.check5)
    CheckedTextView mCheck5;

    /**
     * True only when the shown user's id equals the signed-in id from AuthStore.
     */
    private boolean isPersonalBio;
    private boolean isPublic;

    /**
     * Views are bound before anything else, because setUp reads them. The current-user action has
     * no case in the switch, so it only recomputes completeness and redraws.
     */
    public CompletionViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.view_holder_completion, parent);
        ButterKnife.bind(this, itemView);

        mBroadcasts = Broadcasts.newInstance(mContext, this);
        mBroadcasts.registerLocalReceiver("bio.aimee.aimee.ACTION_CURRENT_USER_CHANGED");
        mBroadcasts.registerLocalReceiver("bio.aimee.aimee.ACTION_MEMBERSHIP_UPDATED");
        mBroadcasts.registerLocalReceiver("bio.aimee.aimee.ACTION_ACTIVITY_UPDATED");
        mBroadcasts.registerLocalReceiver("bio.aimee.aimee.ACTION_AWARD_UPDATED");
        mBroadcasts.registerLocalReceiver("bio.aimee.aimee.ACTION_SERVICE_UPDATED");
        mBroadcasts.registerLocalReceiver("bio.aimee.aimee.ACTION_EMPLOYMENT_UPDATED");
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public CompletionViewHolder setUser(User user) {
        mUser = user;

        isPersonalBio = mUser.getId() == AuthStore.getUserId();
        // True for one's own profile, or when getIsPublic() returns 1.
        isPublic = (mUser.getId() == AuthStore.getUserId())
                        || (mUser.getIsPublic() == 1);

        setUp();
        return this;
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        // Each update action raises its section to 2 (filled); nothing here sets a section back to
        // 1 or 0.
        switch (action) {
            case "bio.aimee.aimee.ACTION_MEMBERSHIP_UPDATED":
                mUser.setMembershipFilled(2);
                break;
            case "bio.aimee.aimee.ACTION_ACTIVITY_UPDATED":
                mUser.setActivityFilled(2);
                break;
            case "bio.aimee.aimee.ACTION_AWARD_UPDATED":
                mUser.setAwardFilled(2);
                break;
            case "bio.aimee.aimee.ACTION_SERVICE_UPDATED":
                mUser.setVolunteeringFilled(2);
                break;
            case "bio.aimee.aimee.ACTION_EMPLOYMENT_UPDATED":
                mUser.setEmploymentFilled(2);
                break;
        }

        // The profile is complete once no section is left in the "to fill" state (1)
        mUser.setProfileComplete(
                (mUser.getMembershipFilled() != 1)
                        && (mUser.getActivityFilled() != 1)
                        && (mUser.getAwardFilled() != 1)
                        && (mUser.getVolunteeringFilled() != 1)
                        && (mUser.getEmploymentFilled() != 1));

        // Redraw so the checked state, color and strike-through follow the new state; once
        // complete, setUp hides the block.
        setUp();
    }

    /**
     * Per-section fill state: 0 hides the row, 1 shows it unchecked in app_color_45, and 2 shows
     * it checked, dark gray and struck through. Example: membership 2, activity 1, the rest 0
     * gives an incomplete profile, so the block is visible with row 1 checked and struck, row 2
     * open, and rows 3 to 5 gone.
     */
    private void setUp() {
        mContent.setVisibility(isPersonalBio && !mUser.isProfileComplete() ? View.VISIBLE : View.GONE);

        // When the block is hidden, the rows are left as they were, since nothing inside it is
        // visible.
        if (isPersonalBio && !mUser.isProfileComplete()) {
            mCheck1.setOnClickListener(this);
            mCheck2.setOnClickListener(this);
            mCheck3.setOnClickListener(this);
            mCheck4.setOnClickListener(this);
            mCheck5.setOnClickListener(this);

            // A row is shown for either 1 or 2, so filled sections stay listed as done rather than
            // vanishing.
            mCheck1.setVisibility(mUser.getMembershipFilled() != 0 ? View.VISIBLE : View.GONE);
            mCheck2.setVisibility(mUser.getActivityFilled() != 0 ? View.VISIBLE : View.GONE);
            mCheck3.setVisibility(mUser.getAwardFilled() != 0 ? View.VISIBLE : View.GONE);
            mCheck4.setVisibility(mUser.getVolunteeringFilled() != 0 ? View.VISIBLE : View.GONE);
            mCheck5.setVisibility(mUser.getEmploymentFilled() != 0 ? View.VISIBLE : View.GONE);

            mCheck1.setChecked(mUser.getMembershipFilled() == 2);
            mCheck2.setChecked(mUser.getActivityFilled() == 2);
            mCheck3.setChecked(mUser.getAwardFilled() == 2);
            mCheck4.setChecked(mUser.getVolunteeringFilled() == 2);
            mCheck5.setChecked(mUser.getEmploymentFilled() == 2);

            // Both color branches are set on every pass, so a reused view never keeps the previous
            // user's color.
            mCheck1.setTextColor(ContextCompat.getColor(mContext,
                    mUser.getMembershipFilled() == 2 ? R.color.app_color_dark_gray : R.color.app_color_45));
            mCheck2.setTextColor(ContextCompat.getColor(mContext,
                    mUser.getActivityFilled() == 2 ? R.color.app_color_dark_gray : R.color.app_color_45));
            mCheck3.setTextColor(ContextCompat.getColor(mContext,
                    mUser.getAwardFilled() == 2 ? R.color.app_color_dark_gray : R.color.app_color_45));
            mCheck4.setTextColor(ContextCompat.getColor(mContext,
                    mUser.getVolunteeringFilled() == 2 ? R.color.app_color_dark_gray : R.color.app_color_45));
            mCheck5.setTextColor(ContextCompat.getColor(mContext,
                    mUser.getEmploymentFilled() == 2 ? R.color.app_color_dark_gray : R.color.app_color_45));

            // The strike-through is added for filled sections and removed for the others, so each
            // setUp call redraws the rows from the current state.
            if (mUser.getMembershipFilled() == 2)
                mCheck1.setPaintFlags(mCheck1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            else
                mCheck1.setPaintFlags((mCheck1.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG) | Paint.LINEAR_TEXT_FLAG);

            if (mUser.getActivityFilled() == 2)
                mCheck2.setPaintFlags(mCheck2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            else
                mCheck2.setPaintFlags((mCheck2.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG) | Paint.LINEAR_TEXT_FLAG);

            if (mUser.getAwardFilled() == 2)
                mCheck3.setPaintFlags(mCheck3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            else
                mCheck3.setPaintFlags((mCheck3.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG) | Paint.LINEAR_TEXT_FLAG);

            if (mUser.getVolunteeringFilled() == 2)
                mCheck4.setPaintFlags(mCheck4.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            else
                mCheck4.setPaintFlags((mCheck4.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG) | Paint.LINEAR_TEXT_FLAG);

            if (mUser.getEmploymentFilled() == 2)
                mCheck5.setPaintFlags(mCheck5.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            else
                mCheck5.setPaintFlags((mCheck5.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG) | Paint.LINEAR_TEXT_FLAG);
        }
    }

    /**
     * The base class handles the click first; then the view is matched by identity to pick the add
     * action for that section's editor.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mCheck1)
            Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_ADD_MEMBERSHIP");
        else if (view == mCheck2)
            Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_ADD_ACTIVITY");
        else if (view == mCheck3)
            Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_ADD_AWARD");
        else if (view == mCheck4)
            Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_ADD_SERVICE");
        else if (view == mCheck5)
            Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_ADD_EMPLOYMENT");
    }
}
