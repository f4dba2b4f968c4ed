/*
 * Binds InterestsActivity's layout views to its fields and routes submit-button taps to
 * onSubmitButton. The constructor looks up the list container, the progress view and the scroll
 * view as required views, and keeps the submit button in view2131362333 so that unbind can remove
 * its listener.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import bio.aimee.aimee.composites.ProgressView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InterestsActivity_ViewBinding implements Unbinder {
	private InterestsActivity target;

	private View view2131362333;

	@UiThread
	public InterestsActivity_ViewBinding(InterestsActivity target) {
		// Uses the window's decor view as the lookup root.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public InterestsActivity_ViewBinding(final InterestsActivity target, View source) {
		this.target = target;

		View view;
		target.mFlowContent = Utils.findRequiredViewAsType(source, R.id.flow_content, "field 'mFlowContent'", LinearLayout.class);
		target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
		target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
		// The debouncing listener collapses rapid repeat taps on submit into one call.
		view = Utils.findRequiredView(source, R.id.submit_button, "method 'onSubmitButton'");
		view2131362333 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSubmitButton();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		InterestsActivity target = this.target;
		// Unbinding twice throws, because the first call clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mFlowContent = null;
		target.mProgressView = null;
		target.mScrollView = null;

		// Clears the submit listener and the stored view so they no longer keep the activity
		// reachable.
		view2131362333.setOnClickListener(null);
		view2131362333 = null;
	}
}
