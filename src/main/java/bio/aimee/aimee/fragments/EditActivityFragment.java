/*
 * Runs a form that creates or edits one user activity: name, type, description, location page,
 * interest, linked entry, date range and attached photos or videos. setUp builds four search
 * pickers and then calls load, which either uses the activity passed in the arguments or fetches
 * it by id before setUpActivity fills the fields. Media lives in two places: newly picked local
 * files in mMediaList, and server media inside mUserActivity, with any server item the user
 * removes collected in mDeletedMedias; setUpMedia redraws both. Submitting validates the annotated
 * fields, then sends every value as multipart parts in one updateActivity call. A successful
 * submit or delete broadcasts ACTION_ACTIVITY_UPDATED and closes the host screen.
 */
package bio.aimee.aimee.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import bio.aimee.aimee.PreviewActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.EntryPickerAdapter;
import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.DatePickerView;
import bio.aimee.aimee.composites.Picker;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.entities.MediaFile;
import bio.aimee.aimee.data.models.ActivityType;
import bio.aimee.aimee.data.models.Interest;
import bio.aimee.aimee.data.models.Media;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.models.UserActivity;
import bio.aimee.aimee.data.models.UserEntry;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiResponse;
import bio.aimee.aimee.data.net.api.requests.ActivityMediaBody;
import bio.aimee.aimee.data.net.api.requests.FileTypesBody;
import bio.aimee.aimee.data.net.api.requests.MultipleFilesBody;
import bio.aimee.aimee.data.net.google.AutoComplete;
import bio.aimee.aimee.helpers.ApiUtils;
import bio.aimee.aimee.helpers.Mixpanel;
import bio.aimee.aimee.helpers.UiHelper;
import bio.aimee.aimee.helpers.Utilities;
import bio.aimee.aimee.libs.validation.Validate;
import bio.aimee.aimee.libs.validation.Validator;
import bio.aimee.aimee.utils.ActionUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.kbeanie.multipicker.api.entity.ChosenVideo;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Takes media picking from MediaPickerFragment, search-field callbacks from Picker.PickerCallback,
 * and field-error reporting from Validator.OnValidationListener.
 */
public class EditActivityFragment extends MediaPickerFragment implements Picker.PickerCallback, Validator.OnValidationListener {


    /**
     * Broadcast after a successful submit or delete so other screens showing activities can
     * refresh.
     */
    public static final String ACTION_ACTIVITY_UPDATED = "bio.aimee.aimee.ACTION_ACTIVITY_UPDATED";

    @Validate
    @BindView(R.id.name_edit_text)
    TextInputEditText mNameView;

    @Validate
    @BindView(R.id.type_edit_text)
    TextInputEditText mTypeView;

    @BindView(R.id.description_edit_text)
    TextInputEditText mDescriptionView;

    @BindView(R.id.location_edit_text)
    TextInputEditText mLocationView;

    @BindView(R.id.interest_edit_text)
    TextInputEditText mInterestView;

    @BindView(R.id.entry_edit_text)
    TextInputEditText mEntryView;

    @BindView(R.id.from_date_picker)
    DatePickerView mFromPicker;

    @BindView(R.id.delete_button)
    AppCompatButton mDeleteButton;

    @BindView(R.id.to_date_picker)
    DatePickerView mToPicker;

    @BindView(R.id.to_edit_text)
    TextInputEditText mToView;

    @BindView(R.id.media_content)
    LinearLayout mMediaContent;

    @BindView(R.id.progress_view)
    ProgressView mProgressView;

    /**
     * The pickers are created in setUpPickers and stay null until setUp runs, so the picker
     * callbacks and setUpActivity depend on that order.
     */
    Picker<Page> mPagePicker;
    Picker<ActivityType> mTypePicker;
    Picker<Interest> mInterestPicker;
    /**
     * Bound to mEntryPicker in setUpPickers; it starts with an empty list.
     */
    EntryPickerAdapter mEntryPickerAdapter;
    Picker<UserEntry> mEntryPicker;

    /**
     * Id from the arguments, or 0 when none was given; 0 makes load skip the network fetch and use
     * mUserActivity as passed.
     */
    private long mEntryId;
    /**
     * The activity being edited, or null for a new one. Its media list is changed in place when
     * the user removes a server item, so getMediaListDetails and setUpMedia always see the current
     * list.
     */
    private UserActivity mUserActivity;

    /**
     * Local files picked during this session and not yet uploaded; created on the first pick and
     * sent as both MultipleFilesBody and FileTypesBody.
     */
    private List<MediaFile> mMediaList;
    /**
     * Recomputed by getMediaListDetails before the selector opens; the picker callbacks read it to
     * find free image slots out of 5.
     */
    private int mImagesCount;
    private boolean mVideoAdded;

    /**
     * Server media removed during this session; null until the first removal, and sent as
     * ActivityMediaBody on submit.
     */
    private List<Media> mDeletedMedias;

    /**
     * Passing null leaves the bundle without an activity, which puts the fragment in create mode.
     */
    public static EditActivityFragment newInstance(UserActivity userActivity){
        EditActivityFragment fragment = new EditActivityFragment();
        Bundle args = new Bundle();
        if(userActivity != null) {
            args.putParcelable("aimee.intent.EXTRA_OBJECT1", userActivity);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores only the id; load fetches the full activity from the API.
     */
    public static EditActivityFragment newInstance(long id){
        EditActivityFragment fragment = new EditActivityFragment();
        Bundle args = new Bundle();
        args.putLong("aimee.intent.EXTRA_INT1", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create mode: no activity and no id, so the delete button stays hidden.
     */
    public static EditActivityFragment newInstance(){
        return newInstance(null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_activity;
    }

    @Override
    public void getExtras(Bundle extras) {
        super.getExtras(extras);
        // Defaults to 0 when the key is absent, which load treats as "nothing to fetch".
        mEntryId = extras.getLong("aimee.intent.EXTRA_INT1", 0);
        mUserActivity = extras.getParcelable("aimee.intent.EXTRA_OBJECT1");
        if(mUserActivity == null && mEntryId != 0){
            // The activity is fetched by its id in load().
        }
    }

    /**
     * Pickers must exist before load, because setUpActivity calls setSelected on each of them.
     */
    @Override
    public void setUp() {
        super.setUp();
        setUpPickers();
        load();
    }

    /**
     * The view id says which picker needs its list. Each loader fetches the full list from the API
     * and hands it to setData; text filtering is handled separately in onSearchInputChanged.
     */
    @Override
    public void onDataSetLoading(View view, boolean hasSelection, String query) {
        switch (view.getId()){
            case R.id.entry_edit_text :
                loadEntries();
                break;
            case R.id.interest_edit_text :
                loadInterests();
                break;
            case R.id.type_edit_text :
                loadTypes();
                break;
            case R.id.location_edit_text :
                loadPages();
                break;
        }
    }

    /**
     * Passes the typed text to the matching picker's filterData; no API request is made here.
     */
    @Override
    public void onSearchInputChanged(View view, String text) {
        switch (view.getId()){
            case R.id.entry_edit_text :
                mEntryPicker.filterData(text);
                break;
            case R.id.interest_edit_text :
                mInterestPicker.filterData(text);
                break;
            case R.id.type_edit_text :
                mTypePicker.filterData(text);
                break;
            case R.id.location_edit_text :
                mPagePicker.filterData(text);
                break;
        }
    }

    /**
     * Only the interest and location pickers have user input enabled, so only they reach this
     * method. Typed text becomes a new object with just a name set, and an empty submission clears
     * the selection.
     */
    @Override
    public void onUserInputSubmitted(View view, String text) {
        switch (view.getId()){
            case R.id.interest_edit_text :
                if(!TextUtils.isEmpty(text)) {
                    Interest interest = new Interest();
                    interest.setName(text);
                    mInterestPicker.setSelected(interest);
                } else{
                    mInterestPicker.clearSelected();
                }
                break;
            case R.id.location_edit_text :
                if(!TextUtils.isEmpty(text)) {
                    Page page = new Page();
                    page.setName(text);
                    mPagePicker.setSelected(page);
                } else{
                    mPagePicker.clearSelected();
                }
                break;
        }
    }

    /**
     * All four pickers support search, but only interest and page accept free text, matching the
     * cases handled in onUserInputSubmitted.
     */
    private void setUpPickers(){
        mEntryPicker = new Picker<>(getContext(), mEntryView, this);
        mEntryPicker.setSearchEnabled(true);
        mEntryPicker.loadData();
        UiHelper.setPickerDropdown(mEntryPicker);

        mEntryPickerAdapter = new EntryPickerAdapter(getContext(), new ArrayList<>());
        mEntryPickerAdapter.bindPicker(mEntryPicker);

        mInterestPicker = new Picker<>(getContext(), mInterestView, this);
        mInterestPicker.setSearchEnabled(true);
        mInterestPicker.setUserInputEnabled(true);
        mInterestPicker.loadData();
        UiHelper.setPickerDropdown(mInterestPicker);

        mTypePicker = new Picker<>(getContext(), mTypeView, this);
        mTypePicker.setSearchEnabled(true);
        mTypePicker.loadData();
        UiHelper.setPickerDropdown(mTypePicker);

        mPagePicker = new Picker<>(getContext(), mLocationView, this);
        mPagePicker.setSearchEnabled(true);
        mPagePicker.setUserInputEnabled(true);
        mPagePicker.loadData();
        UiHelper.setPickerDropdown(mPagePicker);

        // The two date pickers get the same dropdown treatment as the text pickers.
        UiHelper.setDatePickeViewDropdown(mFromPicker);
        UiHelper.setDatePickeViewDropdown(mToPicker);
    }

    /**
     * Fills the form from mUserActivity. The delete button is shown only when there is an
     * activity, which is what lets delete dereference mUserActivity.
     */
    private void setUpActivity(){
        if(mUserActivity != null) {
            mInterestPicker.setSelected(mUserActivity.getInterest());
            mTypePicker.setSelected(mUserActivity.getType());
            mNameView.setText(mUserActivity.getName());

            // Without a linked page, a Page holding just the stored page name is selected so the
            // location field still shows the free text.
            if (mUserActivity.getPage() != null) {
                mPagePicker.setSelected(mUserActivity.getPage());
            } else {
                Page page = new Page();
                page.setName(mUserActivity.getPageName());
                mPagePicker.setSelected(page);
            }
            // Stored dates use "yyyy-MM-dd HH:mm:ss". A from date with no to date shows the
            // "present" string, so from "2015-03-01 00:00:00" with an empty to date puts "present"
            // in mToView.
            if (!TextUtils.isEmpty(mUserActivity.getFromDate())) {
                mFromPicker.setDate(Utilities.strToDate(mUserActivity.getFromDate(), "yyyy-MM-dd HH:mm:ss"));
                if (TextUtils.isEmpty(mUserActivity.getToDate())) {
                    mToView.setText(getString(R.string.present));
                }
            }
            if (!TextUtils.isEmpty(mUserActivity.getToDate())) {
                mToPicker.setDate(Utilities.strToDate(mUserActivity.getToDate(), "yyyy-MM-dd HH:mm:ss"));
            }

            // Only the first link is shown. The raw casts let that element be passed to
            // setSelected whatever the list's declared element type.
            if(mUserActivity.getLinks() != null && mUserActivity.getLinks().size() > 0) {
                ((Picker) mEntryPicker).setSelected((Picker.PickerData) mUserActivity.getLinks().get(0));
            }

            mDescriptionView.setText(mUserActivity.getDescription());

            mDeleteButton.setVisibility(View.VISIBLE);

            // In edit mode, existing server media is drawn right away; in create mode, setUpMedia
            // first runs after something is picked.
            setUpMedia();
        } else{
            mDeleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the whole media strip on every call: it clears the container, then inflates one row
     * per local file, then one per server media. The corner radius for every thumbnail is
     * padding_small_4dp.
     */
    private void setUpMedia() {
        mMediaContent.removeAllViews();
        int around = getContext().getResources().getDimensionPixelOffset(R.dimen.padding_small_4dp);
        if(mMediaList != null) {
            String path = null;
            for (MediaFile media : mMediaList) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.media_list_item, mMediaContent, false);
                ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
                ImageView deleteView = (ImageView) view.findViewById(R.id.delete_button);
                ImageView playView = (ImageView) view.findViewById(R.id.play_button);
                // The tag carries the item itself, so the click handler removes exactly the row's
                // own file even after the list has shifted.
                deleteView.setTag(media);
                // Images preview from their own path; videos show their thumbnail and make the
                // play icon visible, while a tap is bound to the original video file.
                if (media.isImage()) {
                    path = media.getFilePath();
                    PreviewActivity.bind(imageView, path, true);
                } else if (media.isVideo()) {
                    path = media.getThumbPath();
                    playView.setVisibility(View.VISIBLE);
                    ActionUtils.bindVideo(imageView, media.getFilePath());
                }
                // Local thumbnails load through Picasso from a File, using the same rounded
                // placeholder for loading and for errors.
                if (!TextUtils.isEmpty(path)) {
                    Picasso.with(getContext()).load(new File(path))
                            .transform(new RoundedCornersTransformation(around, 0))
                            .placeholder(R.drawable.bg_transparent_dark_grey_stroke_rounded_corners)
                            .error(R.drawable.bg_transparent_dark_grey_stroke_rounded_corners)
                            .fit()
                            .centerCrop()
                            .into(imageView);
                }
                mMediaContent.addView(view);
                // Local files were never uploaded, so removing one only drops it from mMediaList
                // and redraws; nothing is added to mDeletedMedias.
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MediaFile media = (MediaFile) v.getTag();
                        if (media != null) {
                            mMediaList.remove(media);
                            setUpMedia();
                        }
                    }
                });
            }
        }
        // Server media are URLs. File type 1 shows getFileName directly as the image, and any
        // other type shows its thumbnail.
        if(mUserActivity != null){
            List<Media> medias = mUserActivity.getMedias();
            for (Media media : medias) {
                String path = null;
                View view = LayoutInflater.from(getContext()).inflate(R.layout.media_list_item, mMediaContent, false);
                ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
                ImageView deleteView = (ImageView) view.findViewById(R.id.delete_button);
                ImageView playView = (ImageView) view.findViewById(R.id.play_button);
                deleteView.setTag(media);
                if (media.getFileTypeId() == 1) {
                    path = media.getFileName();
                } else {
                    path = media.getThumbnail();
                }
                if (!TextUtils.isEmpty(path)) {
                    Picasso.with(getContext()).load(path)
                            .transform(new RoundedCornersTransformation(around, 0))
                            .placeholder(R.drawable.bg_transparent_dark_grey_stroke_rounded_corners)
                            .error(R.drawable.bg_transparent_dark_grey_stroke_rounded_corners)
                            .fit()
                            .centerCrop()
                            .into(imageView);
                }
                // Type 2 is treated as video: the play icon is shown and a tap is bound to the
                // file URL. Every other type opens the image preview instead.
                if (media.getFileTypeId() == 2) {
                    playView.setVisibility(View.VISIBLE);
                    ActionUtils.bindVideo(imageView, media.getFileName());
                } else {
                    PreviewActivity.bind(imageView, path);
                }
                mMediaContent.addView(view);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Media media = (Media) v.getTag();
                        if (media != null) {
                            // Removes the item from the activity's own list so later counts and
                            // redraws exclude it. It also records the item so submit can ask the
                            // server to delete it.
                            medias.remove(media);
                            setUpMedia();
                            if(mDeletedMedias == null){
                                mDeletedMedias = new ArrayList<>();
                            }
                            mDeletedMedias.add(media);
                        }
                    }
                });
            }
        }
    }

    /**
     * On success the server's interests, fetched for the current user, replace the picker data.
     * The error dialog is turned off so a failed list load does not interrupt the form.
     */
    private void loadInterests(){
        ApiCallback<List<Interest>> apiCallback = new ApiCallback<List<Interest>>(getContext()) {
            @Override
            public void onApiSuccess(List<Interest> data, Response<List<Interest>> response) {
                super.onApiSuccess(data, response);
                mInterestPicker.setData(data);
            }

            @Override
            public void onApiFailure(boolean isNetworkError, String error, String errorCode) {
                mInterestPicker.isVisible();
            }
        };
        apiCallback.setShowErrorDialog(false);
        //noinspection unchecked
        Api.getBioService().getInterestsSortedByUser(AuthStore.getUserId()).enqueue(apiCallback);
    }

    /**
     * Fetches the global activity-type list into the type picker, with error dialogs suppressed as
     * in the other loaders.
     */
    private void loadTypes(){
        ApiCallback<List<ActivityType>> apiCallback = new ApiCallback<List<ActivityType>>(getContext()) {
            @Override
            public void onApiSuccess(List<ActivityType> data, Response<List<ActivityType>> response) {
                super.onApiSuccess(data, response);
                mTypePicker.setData(data);
            }

            @Override
            public void onApiFailure(boolean isNetworkError, String error, String errorCode) {
                mTypePicker.isVisible();
            }
        };
        apiCallback.setShowErrorDialog(false);
        //noinspection unchecked
        Api.getBioService().getActivityTypes().enqueue(apiCallback);
    }

    private void loadLocations(final String input){
        AsyncTask.execute(new Runnable() {
            @Override public void run() {
                AutoComplete.locationsFiltered(input);
                EditActivityFragment.this.doNow(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }
        });
    }

    /**
     * Pages come from the data service rather than the bio service used by the other loaders.
     */
    private void loadPages(){
        ApiCallback<List<Page>> apiCallback = new ApiCallback<List<Page>>(getContext()) {
            @Override
            public void onApiSuccess(List<Page> data, Response<List<Page>> response) {
                super.onApiSuccess(data, response);
                mPagePicker.setData(data);
            }

            @Override
            public void onApiFailure(boolean isNetworkError, String error, String errorCode) {
                mPagePicker.isVisible();
            }
        };
        apiCallback.setShowErrorDialog(false);
        //noinspection unchecked
        Api.getDataService().getAllPages().enqueue(apiCallback);
    }

    /**
     * Loads the current user's entries, which can be linked to this activity through mEntryPicker.
     */
    private void loadEntries(){
        ApiCallback<List<UserEntry>> apiCallback = new ApiCallback<List<UserEntry>>(getContext()) {
            @Override
            public void onApiSuccess(List<UserEntry> data, Response<List<UserEntry>> response) {
                super.onApiSuccess(data, response);
                mEntryPicker.setData(data);
            }

            @Override
            public void onApiFailure(boolean isNetworkError, String error, String errorCode) {
                mEntryPicker.isVisible();
            }
        };
        apiCallback.setShowErrorDialog(false);
        //noinspection unchecked
        Api.getBioService().getEntriesByUser(AuthStore.getUserId()).enqueue(apiCallback);
    }

    // Counts the attached media; a video does not count against the image limit.
    private void getMediaListDetails() {
        // Both counters are reset on each call, so the result reflects only the current lists.
        mImagesCount = 0;
        mVideoAdded = false;
        if(mMediaList != null) {
            for (MediaFile item : mMediaList) {
                if (item.isVideo()) {
                    mVideoAdded = true;
                    break;
                }
            }
            // Every local item counts here, including a video; the subtraction at the end removes
            // one slot when a video exists.
            mImagesCount = mMediaList.size();
        }
        if(mUserActivity != null) {
            List<Media> medias = mUserActivity.getMedias();
            for (Media media : medias) {
                if (media.getFileTypeId() == 2){
                    mVideoAdded = true;
                    break;
                }
            }
            // Example: 3 local images, 1 local video and 2 server images give 4 + 2 = 6, then 6 -
            // 1 = 5 with mVideoAdded true, which is the full state onAddMediaClick rejects.
            mImagesCount += medias.size();
        }
        mImagesCount -= mVideoAdded ? 1 : 0;
    }

    @OnClick(R.id.add_media_button)
    void onAddMediaClick(){
        getMediaListDetails();
        // Only the full state (5 images plus a video) shows the limit toast; any other combination
        // opens the selector.
        if(mImagesCount == 5 && mVideoAdded){
            Toast.makeText(getContext(), R.string.media_files_allowed, Toast.LENGTH_SHORT).show();
        } else {
            // The flags come from the same counts. For example, with 5 images and no video, the
            // flags based on mImagesCount < 5 are false and those based on !mVideoAdded are true.
            initMediaSelector(null, mImagesCount < 5, !mVideoAdded,  mVideoAdded && mImagesCount < 5, !mVideoAdded, true);
        }
    }

    @Override
    public void onImagesChosen(List<ChosenImage> chosenImages) {
        try {
            if (mMediaList == null) {
                mMediaList = new ArrayList<>();
            }
            List<MediaFile> filesList = new ArrayList<>();
            for (ChosenImage image : chosenImages) {
                filesList.add(new MediaFile(image.getOriginalPath()));
            }
            // Uses mImagesCount from the last getMediaListDetails call, made when the add button
            // was tapped.
            int availableImages = 5 - mImagesCount;
            if(availableImages > 0) {
                // Example: with 3 existing images and 4 chosen, availableImages is 2, so size is 2
                // and the first two files are added. With 4 existing and 3 chosen, size is 1, so
                // the whole selection goes to the base class instead of being added here.
                int size = chosenImages.size() > availableImages ? availableImages : chosenImages.size();
                if (size == 1) {
                    super.onImagesChosen(chosenImages);
                } else {
                    mMediaList.addAll(filesList.size() > availableImages ? filesList.subList(0, availableImages) : filesList);
                }
            }

            setUpMedia();

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onImageSelected(String filePath){
        super.onImageSelected(filePath);
        if (mMediaList == null) {
            mMediaList = new ArrayList<>();
        }
        // Adds the single selected file only while a slot remains; mImagesCount is not recounted
        // here.
        int availableImages = 5 - mImagesCount;
        if(availableImages > 0) {
            mMediaList.add(new MediaFile(filePath));
        }

        setUpMedia();
    }

    @Override
    public void onVideosChosen(List<ChosenVideo> chosenVideos) {
        // Each chosen video is added with its preview thumbnail; no count check is applied in this
        // method.
        super.onVideosChosen(chosenVideos);
        try {
            if (mMediaList == null) {
                mMediaList = new ArrayList<>();
            }
            List<MediaFile> filesList = new ArrayList<>();
            for (ChosenVideo image : chosenVideos) {
                filesList.add(new MediaFile(image.getOriginalPath(), image.getPreviewThumbnail()));
            }
            mMediaList.addAll(filesList);
            setUpMedia();

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onMediaChosen(List<ChosenImage> chosenImages, List<ChosenVideo> chosenVideos) {
        try {
            if (mMediaList == null) {
                mMediaList = new ArrayList<>();
            }
            List<MediaFile> imagesList = new ArrayList<>();
            if(chosenImages != null) {
                for (ChosenImage image : chosenImages) {
                    imagesList.add(new MediaFile(image.getOriginalPath()));
                }
            }
            // Images follow the same rule as onImagesChosen. size is computed even when no slot is
            // free, but it is only used when availableImages is positive.
            int availableImages = 5 - mImagesCount;
            int size = imagesList.size() > availableImages ? availableImages : imagesList.size();
            if(availableImages > 0) {
                if (size == 1) {
                    super.onMediaChosen(chosenImages, chosenVideos);
                } else {
                    mMediaList.addAll(imagesList.size() > availableImages ? imagesList.subList(0, availableImages) : imagesList);
                }
            }

            List<MediaFile> videosList = new ArrayList<>();
            if(chosenVideos != null) {
                for (ChosenVideo video : chosenVideos) {
                    videosList.add(new MediaFile(video.getOriginalPath(), video.getPreviewThumbnail()));
                }
            }
            // Only the first chosen video is kept. Example: with 2 videos chosen, only
            // videosList.get(0) is added.
            if(videosList.size() > 0) {
                mMediaList.add(videosList.get(0));
            }
            setUpMedia();

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Errors are shown only on EditText fields, through AppInputLayout; submit runs only when the
     * validator reports no errors.
     */
    @Override
    public void onValidationCompleted(boolean hasErrors, HashMap<View, String> errors) {
        for (View field : errors.keySet()) {
            if (field instanceof EditText) {
                AppInputLayout.setError(field, errors.get(field));
            }
        }
        if(!hasErrors) {
            submit();
        }
    }

    @OnClick(R.id.submit_button)
    void onSubmitClick(){
        // The result comes back through onValidationCompleted, which decides whether submit runs.
        Validator.with(this).setListener(this).validate();
    }

    @OnClick(R.id.delete_button)
    void onDeleteClick(){
        delete();
    }

    /**
     * Builds every form value as a multipart part; an empty string stands for "no value".
     */
    private void submit(){
        RequestBody name = ApiUtils.createPartFromString(Utilities.toString(mNameView.getText()));
        RequestBody description = ApiUtils.createPartFromString(Utilities.toString(mDescriptionView.getText()));
        // An empty activity id, used when there is no activity, tells the same update endpoint to
        // create a new one.
        RequestBody activityId = ApiUtils.createPartFromString(mUserActivity == null ? "" : String.valueOf(mUserActivity.getId()));
        // Dates are sent as "yyyy-MM-dd", or converted from null by Utilities.toString when a
        // picker has no date.
        RequestBody fromDate = ApiUtils.createPartFromString(Utilities.toString(mFromPicker.getNullableSimpleDate("yyyy-MM-dd")));
        RequestBody toDate = ApiUtils.createPartFromString(Utilities.toString(mToPicker.getNullableSimpleDate("yyyy-MM-dd")));
        if(fromDate == null && toDate != null){
            showSnackBar(mFromPicker, getString(R.string.from_to_dates_error), 0, R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) { }
            });
            return;
        }
        // The type id comes from the picker selection; type is one of the two validated fields.
        RequestBody typeId = ApiUtils.createPartFromString(String.valueOf(mTypePicker.getSelected().getId()));

        RequestBody interestId;
        RequestBody interestName;
        // There are three cases. With nothing selected, both parts are empty. A selection with id
        // 0, such as free text typed by the user, sends only its name. A known interest sends only
        // its id, for example id 12 with an empty name.
        if(mInterestPicker.getSelected() == null){
            interestId = ApiUtils.createPartFromString("");
            interestName = ApiUtils.createPartFromString("");
        } else if(mInterestPicker.getSelected().getId() == 0){
            interestId = ApiUtils.createPartFromString("");
            interestName = ApiUtils.createPartFromString(String.valueOf(mInterestPicker.getSelected().getName()));
        } else {
            interestId = ApiUtils.createPartFromString(String.valueOf(mInterestPicker.getSelected().getId()));
            interestName = ApiUtils.createPartFromString("");
        }

        RequestBody pageId;
        RequestBody pageName;
        RequestBody placeName;
        if(mPagePicker.getSelected() == null){
            pageId = ApiUtils.createPartFromString("");
            pageName = ApiUtils.createPartFromString("");
            placeName = ApiUtils.createPartFromString("");
        } else {
            // The page id goes through createPartFromObject, and the same page name is sent as
            // both pageName and placeName.
            pageId = ApiUtils.createPartFromObject(mPagePicker.getSelected().getId());
            pageName = ApiUtils.createPartFromString(mPagePicker.getSelected().getName());
            placeName = ApiUtils.createPartFromString(mPagePicker.getSelected().getName());
        }

        RequestBody mainSectionId;
        RequestBody sectionId;
        // The linked entry's own id is sent as mainSectionId and its section id as sectionId; with
        // no entry, both are empty.
        if(mEntryPicker.getSelected() == null){
            mainSectionId = ApiUtils.createPartFromString("");
            sectionId = ApiUtils.createPartFromString("");
        } else {
            mainSectionId = ApiUtils.createPartFromString(String.valueOf(mEntryPicker.getSelected().getId()));
            sectionId = ApiUtils.createPartFromString(String.valueOf(mEntryPicker.getSelected().getSectionId()));
        }


        // Progress stays visible until one of the callbacks hides it. The same analytics event is
        // tracked for both create and edit.
        showProgress();
        Mixpanel.track(Mixpanel.MIXPANEL_ADD_ACTIVITY, null);
        //noinspection unchecked
        Api.getBioService().updateActivity(AuthStore.getUserId()
                , activityId, typeId, description, name, placeName, pageId, pageName, interestId, interestName, mainSectionId, sectionId, fromDate, toDate
                , new ActivityMediaBody(mDeletedMedias), new MultipleFilesBody(mMediaList), new FileTypesBody(mMediaList) )
                .enqueue(new ApiCallback<ApiResponse>(getContext()){
                    @Override
                    public void onApiSuccess(ApiResponse data, Response<ApiResponse> response) {
                        super.onApiSuccess(data, response);
                        hideProgress();
                        Broadcasts.sendBroadcast(EditActivityFragment.this.getContext(), ACTION_ACTIVITY_UPDATED);
                        // Here getContext() returns the host object that has finish(), so this
                        // closes the edit screen after listeners have been notified.
                        EditActivityFragment.this.getContext().finish();
                    }

                    @Override
                    public void onApiFailure(boolean isNetworkError, String error, String errorCode) {
                        // The base callback reports the error; the form stays open with its values
                        // so the user can retry.
                        super.onApiFailure(isNetworkError, error, errorCode);
                        hideProgress();
                    }
                });
    }

    /**
     * Called only from the delete button, which setUpActivity shows only when mUserActivity is
     * set.
     */
    private void delete(){
        showProgress();
        Api.getBioService().deleteActivity(AuthStore.getUserId(), mUserActivity.getId())
                .enqueue(new ApiCallback<ApiResponse>(getContext()){
                    @Override
                    public void onApiSuccess(ApiResponse data, Response<ApiResponse> response) {
                        super.onApiSuccess(data, response);
                        hideProgress();
                        Broadcasts.sendBroadcast(EditActivityFragment.this.getContext(), ACTION_ACTIVITY_UPDATED);
                        EditActivityFragment.this.getContext().finish();
                    }

                    @Override
                    public void onApiFailure(boolean isNetworkError, String error, String errorCode) {
                        super.onApiFailure(isNetworkError, error, errorCode);
                        hideProgress();
                    }
                });

    }

    /**
     * With no id, the form is filled from the arguments (or left empty for create). With an id,
     * the activity is fetched first and setUpActivity runs only after it arrives.
     */
    private void load(){
        if(mEntryId == 0) {
            setUpActivity();
            return;
        }
        mProgressView.show();
        Api.getBioService().getActivity(User.getCurrentUser().getId(), mEntryId).enqueue(new ApiCallback<UserActivity>(this){
            @Override
            public void onApiSuccess(UserActivity data, Response<UserActivity> response) {
                super.onApiSuccess(data, response);
                mProgressView.hide();
                mUserActivity = data;
                setUpActivity();
            }

            @Override
            public void onApiFailure(boolean isNetworkError, String error, String errorCode) {
                super.onApiFailure(isNetworkError, error, errorCode);
                mProgressView.hideLoading();
                // On failure, the progress view shows the error, and its button calls load again
                // to retry the same fetch.
                mProgressView.showError(error);
                mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(ProgressView view) {
                        load();
                    }
                });
            }
        });
    }
}
