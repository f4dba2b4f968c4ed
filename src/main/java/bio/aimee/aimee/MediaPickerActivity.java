/*
 * Offers subclasses a dialog with photo, video and gallery choices. On Android M and later, the
 * dialog is shown only after the storage permission check. setUpPicker builds and launches a
 * library picker, keeps it in mPicker, and for camera captures keeps the output path in
 * mPickerPath. mPickerOption and mPickerPath are saved with instance state, so an activity
 * recreated while the picker was open can rebuild a picker in onActivityResult and hand it the
 * result intent.
 */
package bio.aimee.aimee;

import android.app.Activity;
import android.content.Context;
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

/**
 * Base class for screens that capture or pick media. A chosen image opens EditImageActivity. A
 * result with request code EditImageActivity.RC_EDIT_IMAGE passes its URL extra to
 * onImageSelected, which subclasses override.
 */
public abstract class MediaPickerActivity extends BaseActivity implements ImagePickerCallback, VideoPickerCallback, MediaPickerCallback {

    /**
     * Option codes stored in mPickerOption and switched on by setUpPicker and onActivityResult; 0
     * matches none of them.
     */
    public static final int             CAMERA                      = 1;
    public static final int             VIDEO                       = 2;
    public static final int             GALLERY_PIC                 = 3;
    public static final int             GALLERY_MEDIA               = 4;
    /**
     * Request code that onRequestPermissionsResult matches to reopen the selector after the
     * storage permission is granted.
     */
    public static final int             RC_WRITE_EXTERNAL_STORAGE   = 19;

    /**
     * Label passed in by subclasses through initMediaSelector; it is saved with instance state
     * only when non-empty.
     */
    protected String                    mImageTarget;
    /**
     * Output path returned by a camera picker, needed to rebuild that picker after recreation.
     * Gallery picks leave it unchanged.
     */
    private String                      mPickerPath;
    private int                         mPickerOption;
    /**
     * Picker waiting on a result. It is null in a fresh instance, which onActivityResult handles
     * by rebuilding one.
     */
    private PickerManager               mPicker;
    /**
     * Library request codes; onActivityResult forwards only results with one of these codes to
     * mPicker.
     */
    final List<Integer>                 mPickerRequestCodes         = Arrays.asList(Picker.PICK_IMAGE_DEVICE, Picker.PICK_IMAGE_CAMERA, Picker.PICK_VIDEO_DEVICE, Picker.PICK_VIDEO_CAMERA, Picker.PICK_FILE, Picker.PICK_CONTACT, Picker.PICK_AUDIO, Picker.PICK_MEDIA);

    // ==============================================================================================
    // LIFECYCLE
    // ==============================================================================================

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mPickerPath and mPickerOption are always saved, even when null or 0, so the restore
        // below gets matching defaults.
        if (!TextUtils.isEmpty(mImageTarget))
            outState.putString("aimee.intent.EXTRA_TEXT", mImageTarget);
        outState.putString("aimee.intent.PICKER_PATH", mPickerPath);
        outState.putInt("aimee.intent.PICKER_OPTION", mPickerOption);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Defaults are null and 0, so without saved state no gallery picker is rebuilt later.
            mImageTarget = savedInstanceState.getString("aimee.intent.EXTRA_TEXT", null);
            mPickerPath = savedInstanceState.getString("aimee.intent.PICKER_PATH", null);
            mPickerOption = savedInstanceState.getInt("aimee.intent.PICKER_OPTION", 0);
        }
    }

    // ==============================================================================================
    // OVERRIDABLE METHODS
    // ==============================================================================================

    public void onImageSelected(String url) {}

    // ==============================================================================================
    // MEDIA PICKER CALLBACKS
    // ==============================================================================================

    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        // Only the first chosen image goes to the editor; any others in the list are ignored.
        EditImageActivity.start(this, list.get(0).getOriginalPath());
    }

    @Override
    public void onVideosChosen(List<ChosenVideo> list) {}

    @Override
    public void onMediaChosen(List<ChosenImage> list1, List<ChosenVideo> list2) {
        // A null image list returns early. Only exactly one chosen image opens the editor, so
        // picks of several images or of videos alone do nothing here.
        if (list1 == null) return;
        if (list1.size() == 1)
            EditImageActivity.start(this, list1.get(0).getOriginalPath());
    }

    @Override
    public void onError(String message) {
        // Picker errors are shown to the user as a long toast.
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    // ==============================================================================================
    // STUFFS
    // ==============================================================================================

    private void showMediaSelector(boolean takePic, boolean takeVideo, boolean singlePic, boolean media, boolean multi) {
        showDialogMediaSelector(takePic, takeVideo, singlePic, media, multi);
    }

    private void showDialogMediaSelector(boolean takePic, boolean takeVideo, final boolean singlePic, final boolean media, final boolean multi) {
        // Options are added in the order photo, video, gallery, and the click handler matches them
        // by label rather than index because positions shift with the flags. For example, with
        // takePic false and takeVideo true, index 0 is the video option.
        final List<CharSequence> options = new ArrayList<>();
        if (takePic) options.add(getString(R.string.take_pic));
        if (takeVideo) options.add(getString(R.string.take_video));
        // The gallery option appears if either flag is set; when both are set, singlePic wins in
        // the handler.
        if (singlePic || media) options.add(getString(R.string.select_from_gallery));

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext()); // Get reference of builder
        alertDialog.setItems(options.toArray(new CharSequence[options.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String option = options.get(which).toString();
                if (option.equals(getString(R.string.take_pic))) {
                    // The option is stored before launching, so saved state carries it if the
                    // activity is recreated while the picker is open.
                    mPickerOption = CAMERA;
                    setUpPicker(CAMERA);
                } else if (option.equals(getString(R.string.take_video))) {
                    mPickerOption = VIDEO;
                    setUpPicker(VIDEO);
                } else if (option.equals(getString(R.string.select_from_gallery))) {
                    if (singlePic) {
                        mPickerOption = GALLERY_PIC;
                        setUpPicker(GALLERY_PIC, multi);
                    } else if (media) {
                        mPickerOption = GALLERY_MEDIA;
                        // This calls the one-argument overload, so a media gallery pick always
                        // runs with multi false.
                        setUpPicker(GALLERY_MEDIA);
                    }
                }
            }
        });
        alertDialog.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Called from the permission result, which has no access to the original flags, so it uses
     * fixed defaults: photo and gallery picture, with multiple selection allowed.
     */
    private void showMediaSelector() {
        showMediaSelector(true, false, true, false, true);
    }

    protected void initMediaSelector(String imageTarget, boolean takePic, boolean takeVideo, boolean singlePic, boolean media, boolean multi) {
        mImageTarget = imageTarget;
        // Before Android M, storage permission is granted at install, so the dialog opens at once.
        // From M on, a missing permission triggers a request, and the dialog opens later from
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                String[] permissions = { android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
                requestPermissions(permissions, RC_WRITE_EXTERNAL_STORAGE);
            } else {
                showMediaSelector(takePic, takeVideo, singlePic, media, multi);
            }
        } else {
            showMediaSelector(takePic, takeVideo, singlePic, media, multi);
        }
    }

    protected void initMediaSelector(String profileType) {
        // These defaults match the no-argument showMediaSelector used after a permission grant.
        initMediaSelector(profileType, true, false, true, false, true);
    }

    // ==============================================================================================
    // MEDIA PICKER HELPER
    // ==============================================================================================

    protected void setUpPicker(int type) {
        // Single selection by default.
        setUpPicker(type, false);
    }

    protected void setUpPicker(int type, boolean multi) {
        switch (type) {
            case CAMERA:
                final CameraImagePicker cameraPicker = new CameraImagePicker(MediaPickerActivity.this);
                cameraPicker.setDebugglable(true);
                cameraPicker.setCacheLocation(200);
                cameraPicker.setImagePickerCallback(this);
                cameraPicker.ensureMaxSize(540, 540);
                cameraPicker.shouldGenerateMetadata(true);
                cameraPicker.shouldGenerateThumbnails(true);
                // pickImage returns the capture path, which is kept for a possible rebuild in
                // onActivityResult.
                mPickerPath = cameraPicker.pickImage();
                mPicker = cameraPicker;
                break;
            case VIDEO:
                CameraVideoPicker cameraVideoPicker = new CameraVideoPicker(MediaPickerActivity.this);
                cameraVideoPicker.shouldGenerateMetadata(true);
                cameraVideoPicker.setCacheLocation(400);
                cameraVideoPicker.shouldGeneratePreviewImages(true);
                Bundle b2 = new Bundle();
                // By MediaStore's meaning, quality 0 asks the camera app for low quality, and the
                // duration limit is in seconds, so recording stops after 10 seconds.
                b2.putInt(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                b2.putInt(MediaStore.EXTRA_DURATION_LIMIT, 10);
                cameraVideoPicker.setExtras(b2);
                cameraVideoPicker.setVideoPickerCallback(this);
                mPickerPath = cameraVideoPicker.pickVideo();
                mPicker = cameraVideoPicker;
                break;
            case GALLERY_PIC:
                ImagePicker imagePicker = new ImagePicker(MediaPickerActivity.this);
                imagePicker.setCacheLocation(400);
                imagePicker.setImagePickerCallback(this);
                if (multi) imagePicker.allowMultiple();
                // Gallery pickers return no path, so mPickerPath keeps its previous value.
                imagePicker.pickImage();
                mPicker = imagePicker;
                break;
            case GALLERY_MEDIA:
                MediaPicker picker = new MediaPicker(MediaPickerActivity.this);
                picker.setCacheLocation(400);
                if (multi) picker.allowMultiple();
                picker.setMediaPickerCallback(this);
                picker.pickMedia();
                mPicker = picker;
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only successful results with a library request code reach the picker; cancellations and
        // other codes skip this block.
        if (resultCode == Activity.RESULT_OK && mPickerRequestCodes.contains(requestCode)) {
            if (requestCode == Picker.PICK_IMAGE_CAMERA) {
                // mPicker is null when this instance did not launch the picker, for example after
                // recreation. reinitialize gives the new picker the saved capture path.
                if (mPicker == null) {
                    final CameraImagePicker cameraPicker = new CameraImagePicker(MediaPickerActivity.this);
                    cameraPicker.setDebugglable(true);
                    cameraPicker.setCacheLocation(200);
                    cameraPicker.setImagePickerCallback(this);
                    cameraPicker.ensureMaxSize(720, 720);
                    cameraPicker.shouldGenerateMetadata(true);
                    cameraPicker.shouldGenerateThumbnails(true);
                    cameraPicker.reinitialize(mPickerPath);
                    mPicker = cameraPicker;
                }
            } else if (requestCode == Picker.PICK_VIDEO_CAMERA) {
                if (mPicker == null) {
                    // The video picker takes the saved path through its constructor instead of a
                    // reinitialize call.
                    CameraVideoPicker cameraVideoPicker = new CameraVideoPicker(MediaPickerActivity.this, mPickerPath);
                    cameraVideoPicker.shouldGenerateMetadata(true);
                    cameraVideoPicker.setCacheLocation(400);
                    cameraVideoPicker.shouldGeneratePreviewImages(true);
                    Bundle b2 = new Bundle();
                    b2.putInt(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    b2.putInt(MediaStore.EXTRA_DURATION_LIMIT, 10);
                    cameraVideoPicker.setExtras(b2);
                    cameraVideoPicker.setVideoPickerCallback(this);
                    mPicker = cameraVideoPicker;
                }
            } else if (mPicker == null) {
                // Builds the picker again from the stored option, without launching it again.
                if (mPickerOption == GALLERY_PIC) {
                    ImagePicker imagePicker = new ImagePicker(MediaPickerActivity.this);
                    imagePicker.setCacheLocation(400);
                    imagePicker.setImagePickerCallback(this);
                    mPicker = imagePicker;
                } else if (mPickerOption == GALLERY_MEDIA) {
                    MediaPicker picker = new MediaPicker(MediaPickerActivity.this);
                    picker.setCacheLocation(400);
                    picker.setMediaPickerCallback(this);
                    mPicker = picker;
                }
            }
            // submit hands the result intent to the picker, which reports back through
            // onImagesChosen, onVideosChosen or onMediaChosen. If no picker could be rebuilt, the
            // result is dropped.
            if (mPicker != null) mPicker.submit(intent);
        }

        // This check is separate from the one above and runs for any result code when an intent is
        // present. The URL extra may be null if the editor did not set it.
        if (requestCode == EditImageActivity.RC_EDIT_IMAGE && intent != null) {
            String path = intent.getStringExtra("aimee.intent.EXTRA_URL");
            onImageSelected(path);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grant array, which Android returns when the request is interrupted, ends
        // handling here.
        if (grantResults.length == 0) return;

        if (requestCode == RC_WRITE_EXTERNAL_STORAGE) {
            // Only a grant reopens the selector; a denial does nothing.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                showMediaSelector();
        }
    }

    // ==============================================================================================
    // CONTEXT
    // ==============================================================================================

    @Override
    public Context getContext() {
        // Returns the activity itself, so the pickers, dialogs and toasts here all use the
        // activity context.
        return this;
    }

}
