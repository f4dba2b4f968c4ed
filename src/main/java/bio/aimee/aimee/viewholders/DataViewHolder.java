/*
 * Shows one section of a user's bio as a card with a title, an icon, a list of rows, a loading or
 * error state and an add control. The view type passed to the constructor picks the texts and
 * icon. Subclasses supply loadData, which enqueues a request with mApiCallback, and the click
 * handlers. setUser fetches a typed list of T, or reuses the one already fetched, and renders it
 * through setUpData. setEntries renders a given list of UserEntry through setUpEntries instead.
 * isPersonalBio is set by both entry points and decides whether the add and edit controls and the
 * header subtitle appear.
 */
package bio.aimee.aimee.viewholders;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bio.aimee.aimee.PreviewActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.BioRecyclerAdapter;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.composites.RoundedTransformation;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.models.UserData;
import bio.aimee.aimee.data.models.UserEntry;
import bio.aimee.aimee.data.net.api.ApiCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Response;

/**
 * T is the row model: each row takes its title, subtitle, sub-subtitle and image string from it.
 */
public abstract class DataViewHolder <T extends UserData> extends RecyclerViewHolder {

    /**
     * Set by setUser and setEntries. loadData in subclasses reads its id, so one of those must run
     * before any load or reload.
     */
    protected User mUser;
    /**
     * True when the shown user's id equals AuthStore's user id. It is recomputed on every setUser
     * or setEntries call.
     */
    boolean isPersonalBio;

    /**
     * ButterKnife fills these fields in the constructor from the view_holder_data layout.
     * mContentView receives one inflated row per item.
     */
    @BindView(R.id.content)
    LinearLayout mContentView;

    @BindView(R.id.progress_view)
    ProgressView mProgressView;

    @BindView(R.id.title)
    AppCompatTextView mTitleView;

    @BindView(R.id.separator)
    View mSeparator;

    @BindView(R.id.icon)
    AppCompatImageView mIconView;

    @BindView(R.id.header_title)
    AppCompatTextView mHeaderTitleView;

    @BindView(R.id.header_subtitle)
    AppCompatTextView mHeaderSubtitleView;

    @BindView(R.id.add_view)
    FrameLayout mAddView;

    @BindView(R.id.add_button)
    AppCompatTextView mAddButton;

    /**
     * Holds the last list delivered by mApiCallback. It is null until the first success, and load
     * uses that to decide between fetching and re-rendering.
     */
    private List<T> mUserData;
    /**
     * Holds the list set by setEntries. This path never goes through the network callback.
     */
    private List<UserEntry> mUserEntries;

    /**
     * Runs the holder's bindItem and then casts the holder. The cast throws ClassCastException if
     * the holder is not a DataViewHolder.
     */
    public static DataViewHolder bind(RecyclerViewHolder holder, int position, int type)
    {
        holder.bindItem(position, type);
        return (DataViewHolder)holder;
    }

    protected DataViewHolder(Context context, ViewGroup parent, int viewType)
    {
        super(context, R.layout.view_holder_data, parent, viewType);

        ButterKnife.bind(this, itemView);

        // Failures are shown inline by setUpError inside the card rather than in a dialog.
        mApiCallback.setShowErrorDialog(false);

        // Runs after super, so mViewType is already set when the title is chosen.
        setUpTitle();
    }

    /**
     * Loads before setUpContent and returns this for chaining. The first call fetches; later calls
     * re-render the cached list.
     */
    public DataViewHolder setUser(User user) {
        mUser = user;
        isPersonalBio = mUser.getId() == AuthStore.getUserId();
        load();
        setUpContent();
        return this;
    }

    /**
     * Renders the given entries directly without a request. The unconditional setUpEntries call
     * that follows does the same again, along with the empty and visibility handling.
     */
    public DataViewHolder setEntries(User user, List<UserEntry> entries) {
        mUser = user;
        isPersonalBio = mUser.getId() == AuthStore.getUserId();
        mUserEntries = entries;
        setUpContent();
        setUpEntries(mUserEntries);
        setUpEntries();
        return this;
    }

    private void setUpContent()
    {
        mSeparator.setVisibility(isPersonalBio ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides the header title on each call, then fills the title, header subtitle, add text and
     * icon for the view type. A type with no case leaves them as the layout has them. It is rerun
     * after each render from setUpData and setUpEntries.
     */
    private void setUpTitle()
    {
        mHeaderTitleView.setVisibility(View.GONE);

        switch (BioRecyclerAdapter.ViewType.fromId(mViewType)) {
            case TYPE_AWARDS:
                mTitleView.setText(R.string.awards);
                mHeaderSubtitleView.setText(R.string.bio_award_header_subtitle);
                mAddButton.setText(R.string.add_awards);
                mIconView.setImageResource(R.drawable.ic_bio_awardshonorscertificates_3x);
                break;
            case TYPE_MEMBERSHIPS:
                mTitleView.setText(R.string.club_memberships);
                mHeaderSubtitleView.setText(R.string.bio_membership_header_subtitle);
                mAddButton.setText(R.string.add_membership);
                mIconView.setImageResource(R.drawable.ic_bio_clubmemberships_3x);
                break;
            case TYPE_CONFERENCES:
                mTitleView.setText(R.string.conferences);
                mHeaderSubtitleView.setText(R.string.bio_conference_header_subtitle);
                mAddButton.setText(R.string.add_conference);
                mIconView.setImageResource(R.drawable.ic_bio_conferencescoursestraining_3x);
                break;
            case TYPE_DAILEES:
                mTitleView.setText(R.string.dailees);
                mHeaderSubtitleView.setText(R.string.bio_dailees_header_subtitle);
                mAddButton.setText(R.string.add_dailee);
                mIconView.setImageResource(R.drawable.ic_bio_dailees_3x);
                break;
            case TYPE_EDUCATIONS:
                mTitleView.setText(R.string.education);
                mHeaderSubtitleView.setText(R.string.bio_education_header_subtitle);
                mAddButton.setText(R.string.add_education);
                mIconView.setImageResource(R.drawable.ic_bio_education_3x);
                break;
            case TYPE_VOLUNTEERING:
                mTitleView.setText(R.string.volunteering);
                mHeaderSubtitleView.setText(R.string.bio_volunteering_header_subtitle);
                mAddButton.setText(R.string.add_volunteering);
                mIconView.setImageResource(R.drawable.ic_bio_volunteeringcommunityservice_3x);
                break;
            case TYPE_ACTIVITIES:
                mTitleView.setText(R.string.hobbies_activities);
                mHeaderSubtitleView.setText(R.string.bio_activities_header_subtitle);
                mAddButton.setText(R.string.add_hobbies_activities);
                mIconView.setImageResource(R.drawable.ic_bio_hobbiesactivities_3x);
                break;
            case TYPE_WRITING:
                mTitleView.setText(R.string.writing_publications);
                mHeaderSubtitleView.setText(R.string.bio_writing_header_subtitle);
                mAddButton.setText(R.string.add_writing_publications);
                mIconView.setImageResource(R.drawable.ic_bio_writingpublications_3x);
                break;
            case TYPE_EMPLOYMENT:
                mTitleView.setText(R.string.employment);
                mHeaderSubtitleView.setText(R.string.bio_employment_header_subtitle);
                mAddButton.setText(R.string.add_employment);
                mIconView.setImageResource(R.drawable.ic_bio_employment_3x);
                break;
        }

        // Each call replaces the previous listener, so repeated runs still lead to a single
        // onAddClick per tap.
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddClick();
            }
        });
    }

    private void load() {
        if (!isPersonalBio) {
            boolean isDailee = (this instanceof DaileeViewHolder);
        }

        mProgressView.show();
        // For the user's own bio, INVISIBLE keeps the space of the subtitle and add view during
        // loading. For another user, GONE collapses them.
        mHeaderSubtitleView.setVisibility(isPersonalBio ? View.INVISIBLE : View.GONE);
        mAddView.setVisibility(isPersonalBio ? View.INVISIBLE : View.GONE);

        // The first call fetches. Once a list is cached, a later call renders it again without a
        // request; reload is the way to force a fetch.
        if (mUserData == null) {
            loadData();
        } else {
            setUpData();
        }
    }

    /**
     * Hides the current rows and shows progress, then fetches even when a list is cached. The
     * result arrives through mApiCallback.
     */
    protected void reload() {
        mProgressView.show();
        mContentView.setVisibility(View.INVISIBLE);
        mHeaderSubtitleView.setVisibility(isPersonalBio ? View.INVISIBLE : View.GONE);
        mAddView.setVisibility(isPersonalBio ? View.INVISIBLE : View.GONE);

        loadData();
    }

    private void setUserData(List<T> userData)
    {
        mUserData = userData;
    }

    private List<T> getUserData()
    {
        return mUserData;
    }

    /**
     * mUserData must be non-null here, since it is read without a check. An empty list shows the
     * placeholder, clears the rows and shows the header subtitle only for the user's own bio. A
     * non-empty list hides progress, shows the rows and shows the add view only for the own bio.
     */
    protected void setUpData()
    {
        if (mUserData.size() == 0) {
            setUpPlaceholder();
            mContentView.setVisibility(View.GONE);
            mContentView.removeAllViews();
            mHeaderSubtitleView.setVisibility(isPersonalBio ? View.VISIBLE : View.GONE);
        } else {
            mProgressView.hide();
            mContentView.setVisibility(View.VISIBLE);
            mAddView.setVisibility(isPersonalBio ? View.VISIBLE : View.GONE);
            mHeaderSubtitleView.setVisibility(View.GONE);
            setUpData(getUserData());
        }

        setUpTitle();
    }

    /**
     * Rebuilds all rows from the list. A null list returns early and leaves the current rows. An
     * empty list just clears them.
     */
    public void setUpData(List<T> userData)
    {
        if (userData == null) {
            return;
        }

        View divider = null;

        mContentView.removeAllViews();

        for (T data : userData) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // attachToRoot is false, so the row gets layout params from mContentView but is added
            // only by the addView at the end of the loop.
            View view = inflater.inflate(R.layout.view_holder_data_item, mContentView, false);

            ImageView imageView = (ImageView)view.findViewById(R.id.image_view);

            TextView titleView = (TextView)view.findViewById(R.id.title_view);
            TextView subtitleView = (TextView)view.findViewById(R.id.subtitle_view);
            TextView subSubtitleView = (TextView)view.findViewById(R.id.subsubtitle_view);

            ImageButton editButton = (ImageButton)view.findViewById(R.id.edit_button);
            divider = view.findViewById(R.id.divider);

            // The edit button carries its row's item as its tag.
            editButton.setTag(data);

            onDataSetup(
                data,
                view,
                imageView,
                titleView,
                subtitleView,
                subSubtitleView,
                editButton
            );

            mContentView.addView(view);
        }

        // After the loop this is the last row's divider, and it stays null for an empty list. Only
        // that last row's divider is touched.
        if (divider != null) {
            divider.setVisibility(isPersonalBio ? View.GONE : View.GONE);
        }
    }

    /**
     * Mirrors setUpData for mUserEntries, but a null list is treated like an empty one here.
     * Example: setEntries(user, null) shows the placeholder and no rows.
     */
    protected void setUpEntries()
    {
        if (mUserEntries == null || mUserEntries.size() == 0) {
            setUpPlaceholder();
            mContentView.setVisibility(View.GONE);
            mContentView.removeAllViews();
            mHeaderSubtitleView.setVisibility(isPersonalBio ? View.VISIBLE : View.GONE);
        } else {
            mProgressView.hide();
            mContentView.setVisibility(View.VISIBLE);
            mAddView.setVisibility(isPersonalBio ? View.VISIBLE : View.GONE);
            mHeaderSubtitleView.setVisibility(View.GONE);
            setUpEntries(mUserEntries);
        }

        setUpTitle();
    }

    /**
     * Rebuilds the rows from UserEntry items in the same way as setUpData(List). The rows are
     * filled by onEntrySetup.
     */
    public void setUpEntries(List<UserEntry> userEntries)
    {
        if (userEntries == null) {
            return;
        }

        View divider = null;

        mContentView.removeAllViews();

        for (UserEntry data : userEntries) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.view_holder_data_item, mContentView, false);

            ImageView imageView = (ImageView)view.findViewById(R.id.image_view);

            TextView titleView = (TextView)view.findViewById(R.id.title_view);
            TextView subtitleView = (TextView)view.findViewById(R.id.subtitle_view);
            TextView subSubtitleView = (TextView)view.findViewById(R.id.subsubtitle_view);

            ImageButton editButton = (ImageButton)view.findViewById(R.id.edit_button);
            divider = view.findViewById(R.id.divider);

            editButton.setTag(data);

            onEntrySetup(
                data,
                view,
                imageView,
                titleView,
                subtitleView,
                subSubtitleView,
                editButton
            );

            mContentView.addView(view);
        }

        if (divider != null) {
            divider.setVisibility(isPersonalBio ? View.GONE : View.GONE);
        }
    }


    /**
     * Example: for the own bio with no items, progress is hidden, the add view is shown and the
     * content is gone. For another user, only progress is hidden and the add view is gone.
     */
    public void setUpPlaceholder()
    {
        if (isPersonalBio) {
            mProgressView.hide();
            mAddView.setVisibility(View.VISIBLE);
            mContentView.setVisibility(View.GONE);
        } else {
            mProgressView.hide();
            mAddView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the add view and turns the progress view into an error with a retry button. Retry
     * calls load, which fetches again when no list is cached. If a list is cached, retry
     * re-renders that list instead.
     */
    private void setUpError(String message)
    {
        mAddView.setVisibility(View.GONE);

        mProgressView.hideLoading();
        mProgressView.setButtonOnTop(false);
        mProgressView.setButtonText(R.string.click_to_retry);

        mProgressView.showError(message);
        mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
            @Override
            public void onButtonClick(ProgressView view) {
                load();
            }
        });
    }

    /**
     * Fills one row from a T item. For another user's bio the edit button is INVISIBLE rather than
     * GONE, so the row keeps its layout. The image view is loaded only when the image string is
     * non-empty; otherwise it keeps what the layout gives it.
     */
    public void onDataSetup(
        T object,
        View view,
        ImageView imageView,
        TextView titleView,
        TextView subtitleView,
        TextView subSubtitleView,
        ImageButton editButton
    )
    {
        titleView.setText(object.getTitle());
        subtitleView.setText(object.getSubtitle());
        subSubtitleView.setText(object.getSubSubtitle());

        editButton.setVisibility(isPersonalBio ? View.VISIBLE : View.INVISIBLE);

        // Image
        if (!TextUtils.isEmpty(object.getImage())) {

            // Picasso scales the image to the view bounds with centerCrop and applies
            // RoundedTransformation with the light gray color. It shows the grey circle drawable
            // while loading and also on failure.
            Picasso
                .with(mContext)
                .load(object.getImage())
                .transform(new RoundedTransformation(ContextCompat.getColor(mContext, R.color.app_color_light_gray)))
                .placeholder(R.drawable.bg_grey_circular_white_stroke)
                .error(R.drawable.bg_grey_circular_white_stroke)
                .fit()
                .centerCrop()
                .into(imageView);

            // Hooks the image view to PreviewActivity with the same image string.
            PreviewActivity.bind(imageView, object.getImage());
        }

        // The item is handed to the listener's constructor, so each row's click reports its own
        // item.
        view.setOnClickListener(new OnClickListener(object) {
            @Override
            public void onClick(View v) {
                onItemClick(getObject());
            }
        });

        editButton.setOnClickListener(new OnClickListener(object) {
            @Override
            public void onClick(View v) {
                onEditClick(getObject());
            }
        });
    }

    /**
     * Fills a row from a UserEntry exactly as onDataSetup does. Its listeners read the item back
     * with getEntry.
     */
    public void onEntrySetup(
        UserEntry object,
        View view,
        ImageView imageView,
        TextView titleView,
        TextView subtitleView,
        TextView subSubtitleView,
        ImageButton editButton
    )
    {
        titleView.setText(object.getTitle());
        subtitleView.setText(object.getSubtitle());
        subSubtitleView.setText(object.getSubSubtitle());

        editButton.setVisibility(isPersonalBio ? View.VISIBLE : View.INVISIBLE);

        // Image
        if (!TextUtils.isEmpty(object.getImage())) {

            Picasso
                .with(mContext)
                .load(object.getImage())
                .transform(new RoundedTransformation(ContextCompat.getColor(mContext, R.color.app_color_light_gray)))
                .placeholder(R.drawable.bg_grey_circular_white_stroke)
                .error(R.drawable.bg_grey_circular_white_stroke)
                .fit()
                .centerCrop()
                .into(imageView);

            PreviewActivity.bind(imageView, object.getImage());
        }

        view.setOnClickListener(new OnClickListener(object) {
            @Override
            public void onClick(View v) {
                onItemClick(getEntry());
            }
        });

        editButton.setOnClickListener(new OnClickListener(object) {
            @Override
            public void onClick(View v) {
                onEditClick(getEntry());
            }
        });
    }

    /**
     * The constructor used decides which field is set; the other getter returns null. As an inner
     * class it can call the holder's click handlers.
     */
    private abstract class OnClickListener implements View.OnClickListener {

        private T mObject;

        private UserEntry mEntry;

        public OnClickListener(T object)
        {
            mObject = object;
        }

        public OnClickListener(UserEntry entry)
        {
            mEntry = entry;
        }

        public T getObject()
        {
            return mObject;
        }

        public UserEntry getEntry()
        {
            return mEntry;
        }
    }


    /**
     * All subclass requests share this callback. On success it caches the list and renders it. On
     * failure it shows a generic string when unhandled is true, and the API message otherwise.
     */
    final ApiCallback<List<T>> mApiCallback = new ApiCallback<List<T>>(mContext) {
        @Override
        public void onApiSuccess(List<T> object, Response<List<T>> response) {
            super.onApiSuccess(object, response);
            setUserData(object);
            setUpData();
        }

        @Override
        public void onApiFailure(boolean unhandled, String apiMessage, String localMessage) {
            super.onApiFailure(unhandled, apiMessage, localMessage);
            setUpError(unhandled ? mContext.getString(R.string.error_loading_user_data) : apiMessage);
        }
    };

    /**
     * Implementations must enqueue a request with mApiCallback so that the result reaches
     * setUpData or setUpError.
     */
    public abstract void loadData();

    public abstract void onItemClick(T object);

    public abstract void onEditClick(T object);

    public abstract void onItemClick(UserEntry entry);

    public abstract void onEditClick(UserEntry entry);

    public abstract void onAddClick();

    /**
     * Sends the ACTION_RELOAD_CURRENT_USER action through Broadcasts; this refreshes nothing in
     * this holder directly.
     */
    protected void requestBioRefresh() {
        Broadcasts.sendBroadcast(mContext, "bio.aimee.aimee.ACTION_RELOAD_CURRENT_USER");
    }
}
