/*
 * Shows one event of a page as a list row with its name, location, date range and an optional
 * rounded picture, and tapping the row opens the event screen. Page admins also get a more button
 * whose dialog offers edit, which opens the holder screen in edit mode, and delete, which calls
 * the page service and on success broadcasts that the page and its events changed. bindObject
 * stores the event and page and runs setUp, which builds the dialog the first time and then fills
 * the views, so it must come before any click.
 */
package bio.aimee.aimee.viewholders;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.EventActivity;
import bio.aimee.aimee.HolderActivity;
import bio.aimee.aimee.PreviewActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.composites.RoundedTransformation;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Event;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiSuccess;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.helpers.Dialogs;

import com.squareup.picasso.Picasso;

import retrofit2.Response;

public class EventViewHolder extends RecyclerViewHolder implements Dialogs.OnItemClickListener{
    protected ImageView mImageView;
    protected TextView mTitleView;
    private TextView mSubTitleView;
    private TextView mSubSubTitleView;
    private View mMoreButton;
    private Event mEvent;
    private Page mPage;
    /**
     * Created once per holder in setUp and reused across rebinds; its item order fixes the
     * positions handled in onDialogItemClick.
     */
    Dialogs.Builder mDialogBuilder;

    public EventViewHolder(Context context, ViewGroup container) {
        super(context, R.layout.view_holder_page_event, container, 1, true);
        mImageView = (ImageView) itemView.findViewById(R.id.image_view);
        mTitleView = (TextView) itemView.findViewById(R.id.title_view);
        mSubTitleView = (TextView) itemView.findViewById(R.id.subtitle_view);
        mSubSubTitleView = (TextView) itemView.findViewById(R.id.subsubtitle_view);
        mMoreButton = itemView.findViewById(R.id.more_button);
        mMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick();
            }
        });
    }

    public void bindObject(Event object, Page page) {
        mEvent = object;
        mPage = page;
        setUp();
    }

    private void setUp() {
        // The builder is kept for the life of the holder, so later binds only refresh the views;
        // its listener is this holder, which reads the current mEvent and mPage when an item is
        // clicked.
        if (mDialogBuilder == null) {
            mDialogBuilder = new Dialogs.Builder(mContext)
                    .addItem(R.string.edit)
                    .addItem(R.string.delete)
                    .setOnItemClickListener(this);

        }

        Event event = mEvent;
        mTitleView.setText(event.getName());
        // The edit and delete menu is offered only when a page is bound and reports admin rights;
        // with a null page the button is gone.
        mMoreButton.setVisibility((mPage != null) && mPage.isAdmin() ? View.VISIBLE : View.GONE);
        mSubTitleView.setText(event.getLocation());
        mSubSubTitleView.setText(event.getFromToDates());
        if (!TextUtils.isEmpty(event.getPicture())) {
            mImageView.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(event.getPicture())
                    .transform(new RoundedTransformation(
                            ContextCompat.getColor(mContext, R.color.app_color_light_gray)))
                    .placeholder(R.drawable.bg_grey_circular_white_stroke)
                    .error(R.drawable.bg_grey_circular_white_stroke)
                    .fit().centerCrop().into(mImageView);
            PreviewActivity.bind(mImageView, event.getPicture());
        } else {
            // Without a picture the image view is hidden with GONE rather than given a
            // placeholder.
            mImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position, int item, int itemType) {
        super.onItemClick(view, position, item, itemType);

        Bundle bundle = new Bundle();
        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
        bundle.putParcelable("aimee.intent.EXTRA_OBJECT2", mEvent);
        // The admin flag uses the same null-safe check as the more button, so the event screen
        // gets false when no page is bound.
        bundle.putBoolean("aimee.intent.EXTRA_BOOLEAN1", mPage != null && mPage.isAdmin());
        Activities.start(mContext, EventActivity.class, bundle);
    }

    void onMoreClick() {
        mDialogBuilder.show();
    }

    @Override
    public void onDialogItemClick(int dialogId, int position) {
        // Positions follow the addItem order in setUp: 0 is edit and 1 is delete; any other
        // position is ignored.
        if (position == 0) {
            Bundle bundle1 = new Bundle();
            bundle1.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
            bundle1.putParcelable("aimee.intent.EXTRA_OBJECT2", mEvent);
            Activities.start(mContext, HolderActivity.class, "bio.aimee.aimee.ACTION_EDIT_PAGE_EVENT", bundle1);
        } else if (position == 1) {
            attemptDelete();
        }
    }

    void attemptDelete() {
        // Progress is shown in the dialog before the request and hidden again in both the success
        // and the failure callback.
        mDialogBuilder.showProgress();
        // The request is keyed by the signed-in user id and by the event's own page id, not by the
        // bound page.
        Api.getPageService().deleteEvent(AuthStore.getUserId(), mEvent.getPageId(),
                mEvent.getId()).enqueue(new ApiCallback<ApiSuccess>(mContext) {
            @Override
            public void onApiSuccess(ApiSuccess object, Response<ApiSuccess> response) {
                super.onApiSuccess(object, response);
                mDialogBuilder.hideProgress();
                // The holder never removes its own row. It only broadcasts the page and events
                // updates, which are skipped when no page is bound.
                if (mPage != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
                    Broadcasts.sendBroadcast(EventViewHolder.this.mContext, bundle,
                            "bio.aimee.aimee.ACTION_PAGE_UPDATED", "bio.aimee.aimee.ACTION_REFRESH_EVENTS");
                }
            }

            @Override
            public void onApiFailure(boolean internetError, String message, String errorCodes) {
                super.onApiFailure(internetError, message, errorCodes);
                mDialogBuilder.hideProgress();
            }
        });
    }
}
