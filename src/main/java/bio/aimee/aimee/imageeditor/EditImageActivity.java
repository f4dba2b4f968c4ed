package bio.aimee.aimee.imageeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.Toast;

import bio.aimee.aimee.BaseActivity;
import bio.aimee.aimee.R;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows a picked image and lets the user turn it by quarter turns before confirming it. Done
 * returns, under request code 1198, the path of the image in the extra "aimee.intent.EXTRA_URL":
 * the original file if it was not turned, else a turned copy in the cache dir. Cancel and back
 * return no data.
 */
public class EditImageActivity extends BaseActivity {

    public static final int RC_EDIT_IMAGE = 1198;

    @BindView(R.id.image_view) ImageView mImageView;

    private String mPath;
    private int mDegrees;

    public static void start(Activity activity, String path) {
        activity.startActivityForResult(newIntent(activity, path), RC_EDIT_IMAGE);
    }

    public static void start(Fragment fragment, String path) {
        fragment.startActivityForResult(newIntent(fragment.getContext(), path), RC_EDIT_IMAGE);
    }

    private static Intent newIntent(Context context, String path) {
        return new Intent(context, EditImageActivity.class).putExtra("aimee.intent.EXTRA_URL", path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mDegrees = savedInstanceState.getInt("aimee.intent.EXTRA_INT1");
        }
        setContentView(R.layout.activity_edit_image);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("aimee.intent.EXTRA_INT1", mDegrees);
    }

    @Override
    protected void setUp() {
        super.setUp();
        mPath = getIntent().getStringExtra("aimee.intent.EXTRA_URL");
        showImage();
    }

    private void showImage() {
        Picasso.with(getContext()).load(Uri.fromFile(new File(mPath)))
                .rotate(mDegrees)
                .fit().centerInside()
                .into(mImageView);
    }

    @OnClick(R.id.rotate_button)
    void onRotateClick() {
        mDegrees = (mDegrees + 90) % 360;
        showImage();
    }

    @OnClick(R.id.cancel_button)
    void onCancelClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.done_button)
    void onDoneClick() {
        String path = mPath;
        if (mDegrees != 0) {
            try {
                path = saveRotated();
            } catch (IOException e) {
                Toast.makeText(getContext(), R.string.msg_unexpected_error, Toast.LENGTH_LONG).show();
                return;
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("aimee.intent.EXTRA_URL", path));
        finish();
    }

    /**
     * Writes the turned image as a new JPEG in the cache dir. The pixels are turned by the EXIF
     * orientation too, since the copy carries no EXIF and should look as it was shown.
     */
    private String saveRotated() throws IOException {
        Bitmap source = BitmapFactory.decodeFile(mPath);
        if (source == null) throw new IOException("Cannot decode " + mPath);
        Matrix matrix = new Matrix();
        matrix.postRotate(getExifDegrees() + mDegrees);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        File file = new File(getCacheDir(), "edited_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    private int getExifDegrees() throws IOException {
        switch (new ExifInterface(mPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
