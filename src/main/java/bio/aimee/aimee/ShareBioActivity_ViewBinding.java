/*
 * Connects ShareBioActivity's three view fields to views in the layout and sends clicks on the
 * checkbox and share button to onCheckClick and oShareClick. The one-argument constructor searches
 * the activity's decor view. unbind clears both the fields and the click listeners, and it may run
 * only once per binding.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareBioActivity_ViewBinding implements Unbinder {
	private ShareBioActivity target;
	/**
	 * Kept so unbind can detach the listeners after the activity's fields have been set to null.
	 */
	private View checkboxView;
	private View shareButtonView;

	@UiThread
	public ShareBioActivity_ViewBinding(ShareBioActivity activity) {
		this(activity, activity.getWindow().getDecorView());
	}

	@UiThread
	public ShareBioActivity_ViewBinding(final ShareBioActivity target, View source) {
		this.target = target;

		View view;
		target.mUrlView = Utils.findRequiredViewAsType(source, R.id.url_edit_text, "field 'mUrlView'", TextInputEditText.class);
		// findRequiredView fails with an error when the id is missing from source. The quoted text
		// names the field and method in that error.
		view = Utils.findRequiredView(source, R.id.share_checkbox, "field 'mCheckbox' and method 'onCheckClick'");
		target.mCheckbox = Utils.castView(view, R.id.share_checkbox, "field 'mCheckbox'", AppCompatCheckedTextView.class);
		checkboxView = view;
		// The debouncing listener ignores further clicks until the main thread has run its posted
		// reset, so a fast double tap sends one request.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onCheckClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.share_button, "field 'mShareButton' and method 'oShareClick'");
		target.mShareButton = Utils.castView(view, R.id.share_button, "field 'mShareButton'", AppCompatButton.class);
		shareButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.oShareClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		ShareBioActivity target = this.target;
		// A second unbind throws instead of silently clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mUrlView = null;
		target.mCheckbox = null;
		target.mShareButton = null;

		checkboxView.setOnClickListener(null);
		checkboxView = null;
		shareButtonView.setOnClickListener(null);
		shareButtonView = null;
	}
}
