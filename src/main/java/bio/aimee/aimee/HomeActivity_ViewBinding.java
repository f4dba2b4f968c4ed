/*
 * Binds HomeActivity's layout views to its fields and routes four taps to its handlers. The
 * two-argument constructor looks up each required view, fills mViewPager, mNavigationView and
 * mProfileImage, and keeps the four clickable views in the view fields so that unbind can detach
 * their listeners. unbind must be called only once per binding.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import bio.aimee.aimee.composites.AppNavigationView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeActivity_ViewBinding implements Unbinder {
	private HomeActivity target;

	private View view2131362241;
	private View view2131362285;
	private View view2131362189;
	private View view2131362206;

	@UiThread
	public HomeActivity_ViewBinding(HomeActivity target) {
		// Binds against the activity window's decor view, so every id is looked up in the whole
		// content hierarchy.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public HomeActivity_ViewBinding(final HomeActivity target, View source) {
		this.target = target;

		View view;
		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
		target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'mNavigationView'", AppNavigationView.class);
		// The profile image is both a bound field and a click target, so it is looked up once,
		// cast for the field, and then given a listener. A required lookup throws when the id is
		// missing from the layout.
		view = Utils.findRequiredView(source, R.id.profile_image, "field 'mProfileImage' and method 'onProfileImageClick'");
		target.mProfileImage = Utils.castView(view, R.id.profile_image, "field 'mProfileImage'", ImageView.class);
		view2131362241 = view;
		// The debouncing listener drops repeat taps that arrive in quick succession, so one burst
		// of taps starts one activity.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onProfileImageClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.search_button, "method 'onSearchClick'");
		view2131362285 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSearchClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.more_button, "method 'onMoreClick'");
		view2131362189 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMoreClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.notification_button, "method 'onNotificationClick'");
		view2131362206 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onNotificationClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		HomeActivity target = this.target;
		// A second call throws, because target is cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mViewPager = null;
		target.mNavigationView = null;
		target.mProfileImage = null;

		// Removing the listeners and nulling the stored views lets the views and the activity be
		// released after unbinding.
		view2131362241.setOnClickListener(null);
		view2131362241 = null;
		view2131362285.setOnClickListener(null);
		view2131362285 = null;
		view2131362189.setOnClickListener(null);
		view2131362189 = null;
		view2131362206.setOnClickListener(null);
		view2131362206 = null;
	}
}
