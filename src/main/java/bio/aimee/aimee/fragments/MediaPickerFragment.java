/*
 * Base fragment that lets the user take or pick a photo or media and then sends the image to an
 * editor. initMediaSelector stores the target and chooser options, requests write access to
 * external storage on API 23 and up, and shows a dialog. The chosen entry sets mPickerOption and
 * builds a multipicker picker, which launches the camera or gallery. onActivityResult rebuilds the
 * picker if it was lost and submits the data. The library then calls onImagesChosen or
 * onMediaChosen, which start EditImageActivity, and the editor's result reaches onImageSelected,
 * which is empty here. mImageTarget and mPickerPath are saved with the instance state so a
 * recreated fragment can finish the flow.
 */
package bio.aimee.aimee.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import bio.aimee.aimee.R;
import bio.aimee.aimee.imageeditor.EditImageActivity;

import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.CameraVideoPicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.MediaPicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.callbacks.MediaPickerCallback;
import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.kbeanie.multipicker.api.entity.ChosenVideo;
import com.kbeanie.multipicker.core.PickerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaPickerFragment extends BaseFragment
        implements ImagePickerCallback, VideoPickerCallback, MediaPickerCallback {

    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult compares against
     * it.
     */
    public static final int RC_WRITE_EXTERNAL_STORAGE = 19;

    // Request codes whose results are handed to the active picker
    final List<Integer> mPickerRequestCodes = Arrays.asList(
            Picker.PICK_IMAGE_DEVICE,
            Picker.PICK_IMAGE_CAMERA,
            Picker.PICK_VIDEO_DEVICE,
            Picker.PICK_VIDEO_CAMERA,
            Picker.PICK_FILE,
            Picker.PICK_CONTACT,
            Picker.PICK_AUDIO,
            Picker.PICK_MEDIA
    );

    /**
     * Set by initMediaSelector; saved and restored with the instance state, but saved only when
     * non-empty.
     */
    protected String mImageTarget;
    /**
     * Output path returned by the camera pickers; it is saved so onActivityResult can rebuild a
     * camera picker after the fragment is recreated. Gallery pickers leave it as it was.
     */
    private String mPickerPath;
    /**
     * The active picker; it is null after recreation, and onActivityResult then builds a new one
     * before submitting.
     */
    private PickerManager mPicker;
    /**
     * Last chosen option, 1 to 4; onActivityResult uses it to rebuild a picker for request codes
     * that have no branch of their own.
     */
    private int mPickerOption;
    /**
     * The chooser options of the last initMediaSelector call, for the chooser opened after a grant.
     */
    private boolean[] mSelectorOptions = {true, false, true, false, false};

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty target is not written, so restoring yields null for it.
        if (!TextUtils.isEmpty(mImageTarget)) {
            outState.putString("aimee.intent.EXTRA_TEXT1", mImageTarget);
        }
        // The path is written even when null.
        outState.putString("aimee.picker.PATH", mPickerPath);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Absent keys read as null through the explicit defaults.
            mImageTarget = savedInstanceState.getString("aimee.intent.EXTRA_TEXT1", null);
            mPickerPath = savedInstanceState.getString("aimee.picker.PATH", null);
        }
    }

    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        // Only the first image in the list goes to the editor.
        EditImageActivity.start(this, images.get(0).getOriginalPath());
    }

    @Override
    public void onVideosChosen(List<ChosenVideo> videos) {

    }

    @Override
    public void onMediaChosen(List<ChosenImage> images, List<ChosenVideo> videos) {
        // The media picker allows several items, but the editor opens only when exactly one image
        // came back. More images, or videos only, start nothing.
        if (images != null && images.size() == 1) {
            EditImageActivity.start(this, images.get(0).getOriginalPath());
        }
    }

    @Override
    public void onError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Entries are added in a fixed order, and the gallery entry appears once whether selectPic or
     * selectMedia is set; selectVideo adds no entry. For example, true, false, true, false, false
     * lists take picture, then select from gallery.
     */
    private void showMediaSelector(final boolean takePic,
                                   final boolean takeVideo,
                                   final boolean selectPic,
                                   final boolean selectMedia,
                                   final boolean selectVideo) {
        final List<String> options = new ArrayList<>();
        if (takePic) {
            options.add(getString(R.string.take_pic));
        }
        if (takeVideo) {
            options.add(getString(R.string.take_video));
        }
        if (selectPic || selectMedia) {
            options.add(getString(R.string.select_from_gallery));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(options.toArray(new CharSequence[options.size()]),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tapped entry is mapped back by its text, so this works only while
                        // the three option strings differ.
                        String selection = options.get(which).toString();

                        // Picker options: 1 camera photo, 2 camera video, 3 gallery images, 4 gallery media
                        if (selection.equals(getString(R.string.take_pic))) {
                            mPickerOption = 1;
                            setUpPicker(mPickerOption);
                        } else if (selection.equals(getString(R.string.take_video))) {
                            mPickerOption = 2;
                            setUpPicker(mPickerOption);
                        } else if (selection.equals(getString(R.string.select_from_gallery))) {
                            // When both flags are set, selectPic wins: option 3 with multiple
                            // selection allowed. Otherwise selectMedia gives option 4.
                            if (selectPic) {
                                mPickerOption = 3;
                                setUpPicker(mPickerOption, true);
                            } else if (selectMedia) {
                                mPickerOption = 4;
                                setUpPicker(mPickerOption);
                            }

                        }

                    }
                });

        // Cancel only dismisses the dialog; no picker is built and mPickerOption keeps its old
        // value.
        builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Replays the options kept by the last initMediaSelector call; used once the storage
     * permission is granted.
     */
    private void showMediaSelector() {
        showMediaSelector(mSelectorOptions[0], mSelectorOptions[1], mSelectorOptions[2], mSelectorOptions[3],
                mSelectorOptions[4]);
    }

    protected void initMediaSelector(
            String imageTarget,
            boolean takePic,
            boolean takeVideo,
            boolean selectPic,
            boolean selectMedia,
            boolean selectVideo) {
        mImageTarget = imageTarget;
        // Stored before the permission check so the later grant path has them.
        mSelectorOptions = new boolean[] {takePic, takeVideo, selectPic, selectMedia, selectVideo};

        // Below API 23 the permission is granted at install time, so the selector opens
        // immediately.
        if (Build.VERSION.SDK_INT >= 23) {
            int rc = ActivityCompat.checkSelfPermission(getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean hasPermission = (rc == PackageManager.PERMISSION_GRANTED);

            if (!hasPermission) {
                // The selector is not shown here; after a grant onRequestPermissionsResult opens
                // it with the options kept above.
                requestPermissions(
                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        RC_WRITE_EXTERNAL_STORAGE);
            } else {
                showMediaSelector(takePic, takeVideo, selectPic, selectMedia, selectVideo);
            }
        } else {
            showMediaSelector(takePic, takeVideo, selectPic, selectMedia, selectVideo);
        }
    }

    protected void initMediaSelector(String imageTarget) {
        // Default chooser: camera photo or gallery images.
        initMediaSelector(imageTarget, true, false, true, false, false);
    }

    protected void setUpPicker(int picker) {
        setUpPicker(picker, false);
    }

    /**
     * Each case configures a picker, launches it, and keeps it in mPicker for onActivityResult. A
     * value outside 1 to 4 does nothing and leaves mPicker as it was.
     */
    protected void setUpPicker(int picker, boolean multiple) {
        switch (picker) {
            case 1:
                CameraImagePicker cameraImagePicker = new CameraImagePicker(this);
                cameraImagePicker.setDebugglable(true);
                cameraImagePicker.setCacheLocation(200);
                cameraImagePicker.setImagePickerCallback(this);
                // Camera photos are limited to 720 by 720.
                cameraImagePicker.ensureMaxSize(720, 720);
                cameraImagePicker.shouldGenerateMetadata(true);
                cameraImagePicker.shouldGenerateThumbnails(true);
                // Keeps the camera output path for rebuilding after recreation.
                mPickerPath = cameraImagePicker.pickImage();
                mPicker = cameraImagePicker;
                break;
            case 2:
                CameraVideoPicker cameraPicker = new CameraVideoPicker(this);
                cameraPicker.shouldGenerateMetadata(true);
                cameraPicker.setCacheLocation(400);
                cameraPicker.shouldGeneratePreviewImages(true);
                Bundle extras = new Bundle();
                // The camera app is asked for quality 0 and a recording limit of 10 seconds.
                extras.putInt(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                extras.putInt(MediaStore.EXTRA_DURATION_LIMIT, 10);
                cameraPicker.setExtras(extras);
                cameraPicker.setVideoPickerCallback(this);
                mPickerPath = cameraPicker.pickVideo();
                mPicker = cameraPicker;
                break;
            case 3:
                ImagePicker imagePicker = new ImagePicker(this);
                imagePicker.setCacheLocation(400);
                imagePicker.setImagePickerCallback(this);
                if (multiple) {
                    // Multiple selection applies only to gallery images; the dialog passes true
                    // for option 3.
                    imagePicker.allowMultiple();
                }
                imagePicker.pickImage();
                mPicker = imagePicker;
                break;
            case 4:
                MediaPicker mediaPicker = new MediaPicker(this);
                mediaPicker.setCacheLocation(400);
                mediaPicker.allowMultiple();
                mediaPicker.setMediaPickerCallback(this);
                mediaPicker.pickMedia();
                mPicker = mediaPicker;
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results with one of the library's request codes reach a picker.
        // Cancellations and other codes go straight to the editor check below.
        if (resultCode == Activity.RESULT_OK && mPickerRequestCodes.contains(requestCode)) {
            // Recreate the picker if it was lost while the external activity was shown
            if (requestCode == Picker.PICK_IMAGE_CAMERA) {
                if (mPicker == null) {
                    CameraImagePicker imagePicker = new CameraImagePicker(this);
                    imagePicker.setImagePickerCallback(this);
                    // reinitialize with the saved path lets the rebuilt picker find the file the
                    // camera wrote.
                    imagePicker.reinitialize(mPickerPath);
                    mPicker = imagePicker;
                }
            } else if (requestCode == Picker.PICK_VIDEO_CAMERA) {
                if (mPicker == null) {
                    // The video picker gets the saved path through its constructor instead.
                    CameraVideoPicker videoPicker = new CameraVideoPicker(this, mPickerPath);
                    videoPicker.setVideoPickerCallback(this);
                    mPicker = videoPicker;
                }
            } else if (requestCode == Picker.PICK_MEDIA) {
                if (mPicker == null) {
                    MediaPicker mediaPicker = new MediaPicker(this);
                    mediaPicker.allowMultiple();
                    mediaPicker.setMediaPickerCallback(this);
                    mPicker = mediaPicker;
                }
            } else if (requestCode == Picker.PICK_IMAGE_DEVICE) {
                if (mPicker == null) {
                    ImagePicker imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(this);
                    mPicker = imagePicker;
                }
            } else {
                // Any other request code falls back to rebuilding from mPickerOption.
                if (mPicker == null) {
                    setUpPicker(mPickerOption);
                }
            }
            // submit hands the returned intent to the picker, which reports through the chosen
            // callbacks.
            mPicker.submit(data);
        }

        // Result of the image editor
        if (requestCode == EditImageActivity.RC_EDIT_IMAGE && data != null) {
            // Checked for any result code as long as data is non-null; the path under EXTRA_URL,
            // or null if absent, goes to onImageSelected.
            onImageSelected(data.getStringExtra("aimee.intent.EXTRA_URL"));
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result means the request was interrupted, so there is nothing to act on.
        if (grantResults.length == 0) {
            return;
        }

        if (requestCode == RC_WRITE_EXTERNAL_STORAGE) {
            // Only the first entry is checked, since exactly one permission was requested; a
            // denial shows nothing.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Opens the selector with the options the caller gave initMediaSelector.
                showMediaSelector();
            }
        }
    }

    /**
     * No-op hook called with the path the image editor returned.
     */
    public void onImageSelected(String path) {

    }

}
