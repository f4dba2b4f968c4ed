/*
 * Connects TermsActivity's web view, progress bar and dismiss icon to views in the layout, and
 * sends clicks on the icon to onDismissClick. The one-argument constructor searches the activity's
 * decor view. unbind nulls the three fields, detaches the icon's listener, and may run only once.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TermsActivity_ViewBinding implements Unbinder {
	private TermsActivity target;
	/**
	 * Kept so unbind can remove the click listener after the activity's field is cleared.
	 */
	private View dismissIconView;

	@UiThread
	public TermsActivity_ViewBinding(TermsActivity activity) {
		this(activity, activity.getWindow().getDecorView());
	}

	@UiThread
	public TermsActivity_ViewBinding(final TermsActivity target, View source) {
		this.target = target;

		View view;
		// Each required lookup fails with an error naming the quoted field if the id is missing
		// from source or has another type.
		target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
		target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
		view = Utils.findRequiredView(source, R.id.dismiss_icon, "field 'mDismissIcon' and method 'onDismissClick'");
		target.mDismissIcon = Utils.castView(view, R.id.dismiss_icon, "field 'mDismissIcon'", ImageView.class);
		dismissIconView = view;
		// Repeated clicks are ignored until the main thread runs the listener's posted reset, so a
		// quick double tap calls finish once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onDismissClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		TermsActivity target = this.target;
		// Calling unbind a second time throws instead of clearing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mWebView = null;
		target.mProgressBar = null;
		target.mDismissIcon = null;

		dismissIconView.setOnClickListener(null);
		dismissIconView = null;
	}
}
