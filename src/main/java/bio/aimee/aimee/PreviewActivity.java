/*
 * Shows a single image full screen. The static start helpers put a URL or file path and a file
 * flag into a Bundle and launch the activity, and they do nothing when the URL is empty. The bind
 * helpers give an ImageView a click listener that does the same. setUp reads both extras back, and
 * displayImage loads the image with Picasso either from a File or from the URL string.
 */
package bio.aimee.aimee;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import bio.aimee.aimee.helpers.Activities;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class PreviewActivity extends BaseActivity {

  @BindView(R.id.preview_image)
  protected ImageView mImageView;

  private String mUrl;
  /**
   * When true, mUrl is treated as a local path and wrapped in a File. When false, the string is
   * passed to Picasso unchanged.
   */
  private boolean isFile;

  public static void start(Context context, String url, boolean isFile) {
    // With a null or empty url nothing is started, so a bound click does nothing.
    if (!TextUtils.isEmpty(url)) {
      Bundle bundle = new Bundle();
      // These keys must match the ones setUp reads.
      bundle.putString("aimee.intent.EXTRA_TEXT1", url);
      bundle.putBoolean("aimee.intent.EXTRA_BOOLEAN1", isFile);
      Activities.start(context, PreviewActivity.class, bundle);
    }
  }

  public static void start(ImageView imageView, String url, boolean isFile) {
    start(imageView.getContext(), url, isFile);
  }

  public static void bind(final ImageView imageView, final String url, final boolean isFile) {
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        start(imageView, url, isFile);
      }
    });
  }

  /**
   * The two-argument forms always treat the url as not being a file.
   */
  public static void start(ImageView imageView, String url) {
    start(imageView, url, false);
  }

  public static void bind(final ImageView imageView, final String url) {
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        start(imageView, url);
      }
    });
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature has to come before setContentView, or Android rejects it.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_preview);
    setUpToolbar(true, true, false);
  }

  @Override
  protected void setUp() {
    super.setUp();

    mUrl = getIntent().getStringExtra("aimee.intent.EXTRA_TEXT1");

    // A missing flag counts as false, so the value is loaded as a URL.
    isFile = getIntent().getBooleanExtra("aimee.intent.EXTRA_BOOLEAN1", false);

    // Loading is deferred to the view's message queue. The width and height read there are only
    // logged; they are not used to size the load.
    mImageView.post(new Runnable() {
      @Override
      public void run() {
        displayImage();
      }
    });
  }

  private void displayImage() {
    int width = mImageView.getWidth();
    int height = mImageView.getHeight();
    Log.d(getClass().getSimpleName(), "displayImage: " + width + " x " + height);
    if (isFile) {
      Picasso.with(this)
          .load(new File(mUrl))
          .into(mImageView);
    } else {
      Picasso.with(this)
          .load(mUrl)
          .into(mImageView);
    }
  }

}
