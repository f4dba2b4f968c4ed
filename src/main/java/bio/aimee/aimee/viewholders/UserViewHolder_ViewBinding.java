/*
 * Binds the views of a user profile layout onto a UserViewHolder's fields and later releases them.
 * The constructor looks up each required view in the source view by id, casts it and stores it on
 * the target. Two of those views, the connections count and the connect button, also get click
 * listeners that call the holder's onConnectionsClick and onConnectClick. Those two views are kept
 * in fields so unbind can detach the listeners. unbind may run only once after construction; it
 * nulls every field the constructor set on the target and clears this binding's own references.
 */
package bio.aimee.aimee.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled in; unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private UserViewHolder target;

  /**
   * Kept only so unbind can remove the click listener from the connections count view.
   */
  private View connectionsClickView;

  private View connectClickView;

  /**
   * Must run on the UI thread. Each lookup throws if the id is missing from source or the view has
   * another class, so the layout must contain every id listed here.
   */
  @UiThread
  public UserViewHolder_ViewBinding(final UserViewHolder target, View source) {
    this.target = target;

    View view;
    target.mCoverImage = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'mCoverImage'", ImageView.class);
    target.mProfileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'mProfileImage'", ImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'mNameView'", TextView.class);
    target.mAddressView = Utils.findRequiredViewAsType(source, R.id.address_view, "field 'mAddressView'", TextView.class);
    target.mDobView = Utils.findRequiredViewAsType(source, R.id.dob_view, "field 'mDobView'", TextView.class);
    target.mSummaryView = Utils.findRequiredViewAsType(source, R.id.summary_view, "field 'mSummaryView'", TextView.class);
    // The view is found once without a cast so the same reference serves the typed field, the
    // stored click view and the listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.connections_count, "field 'mConnectionsCount' and method 'onConnectionsClick'");
    target.mConnectionsCount = Utils.castView(view, R.id.connections_count, "field 'mConnectionsCount'", TextView.class);
    connectionsClickView = view;
    // ButterKnife's debouncing listener ignores a click that follows another one too closely, so a
    // fast double tap calls onConnectionsClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectionsClick();
      }
    });
    target.mFollowingCount = Utils.findRequiredViewAsType(source, R.id.following_count, "field 'mFollowingCount'", TextView.class);
    target.mEditButton = Utils.findRequiredViewAsType(source, R.id.edit_button, "field 'mEditButton'", ImageButton.class);
    target.mBioEdit = Utils.findRequiredViewAsType(source, R.id.bio_edit, "field 'mBioEdit'", AppCompatImageButton.class);
    target.mShareButton = Utils.findRequiredViewAsType(source, R.id.share_button, "field 'mShareButton'", ImageButton.class);
    // Reuses the local view variable; connectClickView keeps this second reference for unbind.
    view = Utils.findRequiredView(source, R.id.connect_button, "field 'mConnectButton' and method 'onConnectClick'");
    target.mConnectButton = Utils.castView(view, R.id.connect_button, "field 'mConnectButton'", AppCompatButton.class);
    connectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectClick();
      }
    });
    target.mAboutHeaderSubtitle = Utils.findRequiredViewAsType(source, R.id.about_header_subtitle, "field 'mAboutHeaderSubtitle'", AppCompatTextView.class);
    target.mGoalsHeaderSubtitle = Utils.findRequiredViewAsType(source, R.id.goals_header_subtitle, "field 'mGoalsHeaderSubtitle'", AppCompatTextView.class);
    target.mGoalsAddView = Utils.findRequiredViewAsType(source, R.id.goals_add_view, "field 'mGoalsAddView'", FrameLayout.class);
    target.mGoalsAddButton = Utils.findRequiredViewAsType(source, R.id.goals_add_button, "field 'mGoalsAddButton'", AppCompatTextView.class);
    target.mAboutAddView = Utils.findRequiredViewAsType(source, R.id.about_add_view, "field 'mAboutAddView'", FrameLayout.class);
    target.mAboutAddButton = Utils.findRequiredViewAsType(source, R.id.about_add_button, "field 'mAboutAddButton'", AppCompatTextView.class);
    target.mGoalsText = Utils.findRequiredViewAsType(source, R.id.goals_text, "field 'mGoalsText'", AppCompatTextView.class);
    target.mAboutText = Utils.findRequiredViewAsType(source, R.id.about_text, "field 'mAboutText'", AppCompatTextView.class);
    target.mAboutEdit = Utils.findRequiredViewAsType(source, R.id.about_edit, "field 'mAboutEdit'", AppCompatImageButton.class);
    target.mGoalsEdit = Utils.findRequiredViewAsType(source, R.id.goals_edit, "field 'mGoalsEdit'", AppCompatImageButton.class);
    // The separators are bound as plain View, so no cast or type check is done.
    target.mSeparator1 = Utils.findRequiredView(source, R.id.separator1, "field 'mSeparator1'");
    target.mSeparator2 = Utils.findRequiredView(source, R.id.separator2, "field 'mSeparator2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverImage = null;
    target.mProfileImage = null;
    target.mNameView = null;
    target.mAddressView = null;
    target.mDobView = null;
    target.mSummaryView = null;
    target.mConnectionsCount = null;
    target.mFollowingCount = null;
    target.mEditButton = null;
    target.mBioEdit = null;
    target.mShareButton = null;
    target.mConnectButton = null;
    target.mAboutHeaderSubtitle = null;
    target.mGoalsHeaderSubtitle = null;
    target.mGoalsAddView = null;
    target.mGoalsAddButton = null;
    target.mAboutAddView = null;
    target.mAboutAddButton = null;
    target.mGoalsText = null;
    target.mAboutText = null;
    target.mAboutEdit = null;
    target.mGoalsEdit = null;
    target.mSeparator1 = null;
    target.mSeparator2 = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // holder reachable.
    connectionsClickView.setOnClickListener(null);
    connectionsClickView = null;
    connectClickView.setOnClickListener(null);
    connectClickView = null;
  }
}
