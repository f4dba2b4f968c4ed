/*
 * Shows the terms page or the privacy page full screen, chosen by a boolean intent extra, with a
 * dismiss icon that finishes the activity. It also holds the public URL fields that Terms2Activity
 * copies when it initializes. Without network an indefinite snackbar appears, and its retry runs
 * setUp again.
 */
package bio.aimee.aimee;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import bio.aimee.aimee.composites.SSLWebViewClient;
import bio.aimee.aimee.utils.NetworkUtils;

import butterknife.BindView;
import butterknife.OnClick;

public class TermsActivity extends BaseActivity {

	/**
	 * Public and not final, and read by Terms2Activity when that class initializes.
	 */
	public static String PRIVACY_URL = "https://www.bioshare.example/privacy";
	public static String TERMS_URL = "https://www.bioshare.example/terms";
	@BindView(R.id.web_view)
	protected WebView mWebView;
	@BindView(R.id.progress_bar)
	protected ProgressBar mProgressBar;
	@BindView(R.id.dismiss_icon)
	protected ImageView mDismissIcon;
	private boolean isPrivacy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms);

		setUpToolbar(false, false, false);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void setUp() {
		super.setUp();

		// A missing extra reads as false, which loads the terms page.
		isPrivacy = getIntent().getBooleanExtra("aimee.intent.EXTRA_BOOLEAN1", false);

		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setDomStorageEnabled(true);
			// Sets the fallback encoding used when a page declares none.
			mWebView.getSettings().setDefaultTextEncodingName("utf-8");
			final SSLWebViewClient webViewClient = new SSLWebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					// Hides the progress bar after each finished page load, keeping its layout
					// space.
					TermsActivity.this.mProgressBar.setVisibility(View.INVISIBLE);
				}
			};
			webViewClient.context = this;
			mWebView.setWebViewClient(webViewClient);
			mWebView.loadUrl(isPrivacy ? PRIVACY_URL : TERMS_URL);
			// Shown after loadUrl starts the asynchronous load, and hidden by onPageFinished.
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			showSnackBar(mWebView, getString(R.string.msg_check_internet),
					Snackbar.LENGTH_INDEFINITE, R.string.retry, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Reruns setUp, so the network is checked again before loading.
							setUp();
						}
					});
		}
	}

	@OnClick(R.id.dismiss_icon)
	void onDismissClick() {
		finish();
	}

	@Override
	protected int getActivityId() {
		return 16;
	}
}
