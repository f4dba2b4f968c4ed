/*
 * Shows either the terms page or the privacy page in a WebView, chosen by a boolean intent extra,
 * with a matching toolbar title. The URLs are copied from TermsActivity. Without network it shows
 * an indefinite snackbar whose retry runs setUp again.
 */
package bio.aimee.aimee;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import bio.aimee.aimee.composites.SSLWebViewClient;
import bio.aimee.aimee.utils.NetworkUtils;

import butterknife.BindView;

public class Terms2Activity extends BaseActivity {

	/**
	 * Copied once when this class initializes, so a later assignment to TermsActivity.TERMS_URL is
	 * not seen here.
	 */
	public static String TERMS_URL = TermsActivity.TERMS_URL;
	public static String PRIVACY_URL = TermsActivity.PRIVACY_URL;
	@BindView(R.id.web_view)
	protected WebView mWebView;
	@BindView(R.id.progress_bar)
	protected ProgressBar mProgressBar;
	private boolean isPrivacy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms2);

		setUpToolbar(false, false, false);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void setUp() {
		super.setUp();

		// A missing extra reads as false, which selects the terms page.
		isPrivacy = getIntent().getBooleanExtra("aimee.intent.EXTRA_BOOLEAN1", false);
		mToolbarTitle.setText(isPrivacy ? R.string.privacy_policy : R.string.terms_and_conditions);

		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setDomStorageEnabled(true);
			// Sets the encoding used when a page declares none.
			mWebView.getSettings().setDefaultTextEncodingName("utf-8");
			final SSLWebViewClient webViewClient = new SSLWebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					// Hidden after each finished page load. INVISIBLE keeps the bar's layout
					// space.
					Terms2Activity.this.mProgressBar.setVisibility(View.INVISIBLE);
				}
			};
			webViewClient.context = this;
			mWebView.setWebViewClient(webViewClient);
			mWebView.loadUrl(isPrivacy ? PRIVACY_URL : TERMS_URL);
			// Shown after loadUrl because loading is asynchronous, and onPageFinished arrives
			// later to hide it.
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			showSnackBar(mWebView, getString(R.string.msg_check_internet),
					Snackbar.LENGTH_INDEFINITE, R.string.retry, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Retry reruns all of setUp, including the title and a fresh network
							// check.
							setUp();
						}
					});
		}
	}

	@Override
	protected int getActivityId() {
		return 16;
	}
}
