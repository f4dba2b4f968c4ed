/*
 * Connects TutorialActivity's view pager and skip button fields to views in the layout, searching
 * the decor view when given only the activity. No click handlers are attached, so unbind only
 * clears the two fields, and a second unbind throws.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TutorialActivity_ViewBinding implements Unbinder {
	private TutorialActivity target;

	@UiThread
	public TutorialActivity_ViewBinding(TutorialActivity activity) {
		this(activity, activity.getWindow().getDecorView());
	}

	@UiThread
	public TutorialActivity_ViewBinding(TutorialActivity target, View source) {
		this.target = target;

		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
		// Both lookups fail with an error naming the quoted field if the id is missing or has
		// another type.
		target.mSkipBtn = Utils.findRequiredViewAsType(source, R.id.skip_button, "field 'mSkipBtn'", AppCompatTextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TutorialActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mViewPager = null;
		target.mSkipBtn = null;
	}
}
