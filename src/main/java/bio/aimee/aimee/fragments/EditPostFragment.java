/*
 * Lets the current user compose a new post: a description plus attached images and videos, with at
 * most five images counted by the picker callbacks. Picks arrive through those callbacks, which
 * append MediaFile entries to mMediaList and rebuild the media strip with setUpMedia. Each strip
 * item's delete button removes its entry and rebuilds the strip again. The image limit uses
 * mImagesCount and mVideoAdded, which only getMediaListDetails refreshes, when the media area is
 * tapped and before the picker opens. The submit menu item runs Validator; onValidationCompleted
 * calls submit, which sends the description and media list and broadcasts ACTION_POST_ADDED on
 * success.
 */
package bio.aimee.aimee.fragments;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bio.aimee.aimee.PreviewActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.Picker;
import bio.aimee.aimee.composites.RoundedTransformation;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.entities.MediaFile;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiResponse;
import bio.aimee.aimee.data.net.api.requests.FileTypesBody;
import bio.aimee.aimee.data.net.api.requests.MultipleFilesBody;
import bio.aimee.aimee.helpers.ApiUtils;
import bio.aimee.aimee.helpers.Utilities;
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

public class EditPostFragment extends MediaPickerFragment implements
        Picker.PickerCallback,
        Validator.OnValidationListener {

    public static final String ACTION_POST_UPDATED = "bio.aimee.aimee.ACTION_POST_UPDATED";
    /**
     * Broadcast after a post is created successfully.
     */
    public static final String ACTION_POST_ADDED = "bio.aimee.aimee.ACTION_POST_ADDED";

    /**
     * Null until a picker callback creates it; setUpMedia, getMediaListDetails and submit all read
     * it.
     */
    private List<MediaFile> mMediaList;

    @BindView(R.id.description_edit_text) TextInputEditText mDescriptionView;
    @BindView(R.id.media_content) LinearLayout mMediaContent;
    @BindView(R.id.add_media_cam_icon) ImageView mCamIcon;
    @BindView(R.id.add_media) View mAddMediaButton;
    @BindView(R.id.image_view) ImageView mImageView;
    @BindView(R.id.title_view) TextView mTitleView;

    /**
     * Both are refreshed only by getMediaListDetails, then read by the picker callbacks to work
     * out how many more images fit.
     */
    private int mImagesCount;
    private boolean mVideoAdded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu runs and the submit item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit_post_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The submit item only starts validation; the result of super is returned for every item.
        if (id == R.id.submit) {
            onSubmitClick();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment EditPostFragment.
     */
    public static EditPostFragment newInstance() {
        EditPostFragment fragment = new EditPostFragment();
        Bundle extras = new Bundle();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void getExtras(Bundle extras) {
        super.getExtras(extras);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_post;
    }

    @Override
    public void setUp() {
        super.setUp();
        setUpPickers();
        setUpPost();
    }

    private void setUpPost() {
        // The header shows the current user's name and, when set, a rounded profile picture drawn
        // with the orange app color.
        User currentUser = User.getCurrentUser();
        mTitleView.setText(currentUser.getFullName());
        if (!TextUtils.isEmpty(currentUser.getProfilePic())) {
            Picasso.with(getContext())
                    .load(currentUser.getProfilePic())
                    .transform(new RoundedTransformation(ContextCompat.getColor(getContext(), R.color.app_color_orange)))
                    .placeholder(R.drawable.ic_profile_white_70dp)
                    .error(R.drawable.ic_profile_white_70dp)
                    .fit()
                    .centerCrop()
                    .into(mImageView);
        }
    }

    private void setUpMedia() {
        // The whole strip is rebuilt from mMediaList on every call, so the old views are removed
        // first to avoid duplicates.
        mMediaContent.removeAllViews();
        // Corner radius for the thumbnails is the padding_small_4dp dimension in pixels, used with
        // zero margin.
        int cornerRadius = getContext().getResources().getDimensionPixelOffset(R.dimen.padding_small_4dp);
        // With no media the camera icon shows and the add button is INVISIBLE, keeping its layout
        // space. With any media the icon is GONE and the button shows.
        if ((mMediaList == null) || (mMediaList.size() == 0)) {
            mCamIcon.setVisibility(View.VISIBLE);
            mAddMediaButton.setVisibility(View.INVISIBLE);
        } else {
            mCamIcon.setVisibility(View.GONE);
            mAddMediaButton.setVisibility(View.VISIBLE);
        }

        if (mMediaList != null) {
            String path = null;
            for (MediaFile mediaFile : mMediaList) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View mediaView = inflater.inflate(R.layout.media_list_item, mMediaContent, false);
                ImageView imageView = mediaView.findViewById(R.id.image_view);
                ImageView deleteButton = mediaView.findViewById(R.id.delete_button);
                ImageView playButton = mediaView.findViewById(R.id.play_button);
                // The tag holds the MediaFile, so the click handler below knows which entry to
                // remove.
                deleteButton.setTag(mediaFile);
                // An image shows its own file. A video shows its thumbnail with the play button
                // visible, and its file path goes to ActionUtils.bindVideo.
                if (mediaFile.isImage()) {
                    path = mediaFile.getFilePath();
                    PreviewActivity.bind(imageView, path, true);
                } else if (mediaFile.isVideo()) {
                    path = mediaFile.getThumbPath();
                    playButton.setVisibility(View.VISIBLE);
                    ActionUtils.bindVideo(imageView, mediaFile.getFilePath());
                }
                if (!TextUtils.isEmpty(path)) {
                    Picasso.with(getContext())
                            .load(new File(path))
                            .transform(new RoundedCornersTransformation(cornerRadius, 0))
                            .placeholder(R.drawable.bg_transparent_dark_grey_stroke_rounded_corners)
                            .error(R.drawable.bg_transparent_dark_grey_stroke_rounded_corners)
                            .fit()
                            .centerCrop()
                            .into(imageView);
                }
                mMediaContent.addView(mediaView);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // remove(Object) drops the first entry equal to the tag, then the strip is
                        // rebuilt from the shortened list.
                        Object tag = view.getTag();
                        if (tag != null) {
                            mMediaList.remove(tag);
                            setUpMedia();
                        }
                    }
                });
            }
        }
    }

    @OnClick(R.id.media_wrapper)
    void onMediaWrapperClick() {
        getMediaListDetails();
        // Five images plus a video fills every slot, so only a toast is shown. Otherwise the
        // second flag is true while there are fewer than five images, and the third and fifth
        // flags while no video exists. The fourth is true when a video exists and there are fewer
        // than five images, and the last is always true.
        if ((mImagesCount == 5) && mVideoAdded) {
            Toast.makeText(getContext(), R.string.media_files_allowed, Toast.LENGTH_SHORT).show();
        } else {
            initMediaSelector(null,
                    (mImagesCount < 5),
                    (!mVideoAdded),
                    ((mVideoAdded && (mImagesCount < 5))),
                    (!mVideoAdded),
                    true
            );
        }
    }

    /**
     * Counts images as the list size minus one when any video is present; the loop stops at the
     * first video found.
     */
    private void getMediaListDetails() {
        mImagesCount = 0;
        mVideoAdded = false;
        if (mMediaList != null) {
            for (MediaFile mediaFile : mMediaList) {
                if (mediaFile.isVideo()) {
                    mVideoAdded = true;
                    break;
                }
            }
            mImagesCount = mMediaList.size();
        }
        // Example: three images and one video give size 4 and mVideoAdded true, so mImagesCount
        // becomes 4 - 1 = 3.
        mImagesCount -= mVideoAdded ? 1 : 0;
    }

    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        try {
            // Prepare photo attachments
            if (mMediaList == null) {
                mMediaList = new ArrayList<>();
            }
            List<MediaFile> imageList = new ArrayList<>();
            // Paths are wrapped before the limit is applied. With mImagesCount 3 the limit is 2,
            // so choosing four images adds only the first two via subList.
            for (ChosenImage image : images) {
                imageList.add(new MediaFile(image.getOriginalPath()));
            }
            int limit = (5 - mImagesCount);
            int size = (images.size() > limit) ? limit : images.size();
            if (limit > 0) {
                // A single image that fits is not added here but is handed to the superclass
                // handler. When the limit is 0 or less, nothing is added. A null list throws, and
                // the exception is caught and printed below.
                if (size == 1) {
                    super.onImagesChosen(images);
                } else {
                    mMediaList.addAll((imageList.size() > limit) ? imageList.subList(0, limit) : imageList);
                }
            }

            setUpMedia();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImageSelected(String absolutePath) {
        super.onImageSelected(absolutePath);
        // Prepare photo attachments
        if (mMediaList == null) {
            mMediaList = new ArrayList<>();
        }
        int limit = (5 - mImagesCount);
        if (limit > 0) {
            mMediaList.add(new MediaFile(absolutePath));
        }

        setUpMedia();
    }

    @Override
    public void onVideosChosen(List<ChosenVideo> videos) {
        // Every chosen video is appended without a count check. Each keeps its original path and
        // preview thumbnail, and setUpMedia displays the thumbnail.
        super.onVideosChosen(videos);

        try {
            // Prepare video attachment
            if (mMediaList == null) {
                mMediaList = new ArrayList<>();
            }
            List<MediaFile> videoList = new ArrayList<>();
            for (ChosenVideo video : videos) {
                MediaFile mediaFile = new MediaFile(video.getOriginalPath(), video.getPreviewThumbnail());
                videoList.add(mediaFile);
            }

            mMediaList.addAll(videoList);
            setUpMedia();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMediaChosen(List<ChosenImage> images, List<ChosenVideo> videos) {
        try {
            // Prepare photo attachments
            if (mMediaList == null) {
                mMediaList = new ArrayList<>();
            }
            List<MediaFile> imageList = new ArrayList<>();
            if (images != null) {
                for (ChosenImage image : images) {
                    imageList.add(new MediaFile(image.getOriginalPath()));
                }
            }
            // Images follow the same limit and single-image hand-off as onImagesChosen, with a
            // null list treated as empty.
            int limit = (5 - mImagesCount);
            int size = (imageList.size() > limit) ? limit : imageList.size();
            if (limit > 0) {
                if (size == 1) {
                    super.onMediaChosen(images, videos);
                } else {
                    mMediaList.addAll((imageList.size() > limit) ? imageList.subList(0, limit) : imageList);
                }
            }

            // Prepare video attachment
            List<MediaFile> videoList = new ArrayList<>();
            if (videos != null) {
                for (ChosenVideo video : videos) {
                    MediaFile mediaFile = new MediaFile(video.getOriginalPath(), video.getPreviewThumbnail());
                    videoList.add(mediaFile);
                }
            }
            // Only the first chosen video is appended, however many were picked.
            if (videoList.size() > 0) {
                mMediaList.add(videoList.get(0));
            }

            setUpMedia();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onValidationCompleted(boolean hasErrors, HashMap<View, String> errors) {
        // Each EditText with an error shows its message; submit runs only when there are none.
        for (View view : errors.keySet()) {
            if (view instanceof EditText) {
                AppInputLayout.setError(view, errors.get(view));
            }
        }
        if (!hasErrors) {
            submit();
        }
    }

    void onSubmitClick() {
        Validator.with(this)
                .setListener(this)
                .validate();
    }

    private void submit() {
        showProgress();
        // The description comes from Utilities.toString on the field text, and the same mMediaList
        // feeds both the files body and the file types body.
        RequestBody descriptionPart = ApiUtils.createPartFromString(Utilities.toString(mDescriptionView.getText()));
        Api.getFeedService()
                .addPost(
                        AuthStore.getUserId(),
                        descriptionPart,
                        new MultipleFilesBody(mMediaList),
                        new FileTypesBody(mMediaList)
                )
                .enqueue(new ApiCallback<ApiResponse>(getContext()) {
                    @Override
                    public void onApiSuccess(ApiResponse apiResponse, Response<ApiResponse> response) {
                        super.onApiSuccess(apiResponse, response);
                        // Progress is hidden in both callbacks. Only success broadcasts
                        // ACTION_POST_ADDED and calls finish() on what getContext() returns.
                        hideProgress();
                        Broadcasts.sendBroadcast(EditPostFragment.this.getContext(), ACTION_POST_ADDED);
                        EditPostFragment.this.getContext().finish();
                    }

                    @Override
                    public void onApiFailure(boolean exception, String message, String ui) {
                        super.onApiFailure(exception, message, ui);
                        hideProgress();
                    }
                });
    }

    private void setUpPickers() {

    }

    /**
     * The Picker.PickerCallback methods take no action in this fragment.
     */
    @Override
    public void onDataSetLoading(View v, boolean loading, String action) {}

    @Override
    public void onSearchInputChanged(View v, String key) {}

    @Override
    public void onUserInputSubmitted(View v, String input) {}
}
