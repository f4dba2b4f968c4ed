/*
 * Binds InterestViewHolder's annotated fields to the views in its item layout and clears them
 * again on unbind; ButterKnife.bind in the holder's constructor creates it.
 */
package bio.aimee.aimee.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.ProgressView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InterestViewHolder_ViewBinding implements Unbinder {
    private InterestViewHolder target;

    @UiThread
    public InterestViewHolder_ViewBinding(InterestViewHolder target, View source) {
        this.target = target;

        // Each lookup is a required one: a missing view, or one of the wrong type, fails here with
        // a message naming the field.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", HorizontalScrollView.class);
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'mLinearLayout'", LinearLayout.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
        target.mAddView = Utils.findRequiredViewAsType(source, R.id.add_view, "field 'mAddView'", FrameLayout.class);
        target.mSeparator = Utils.findRequiredView(source, R.id.separator, "field 'mSeparator'");
    }

    @Override
    @CallSuper
    public void unbind() {
        InterestViewHolder target = this.target;
        // Clearing target first makes a second unbind fail with this exception instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to its views.
        target.mScrollView = null;
        target.mLinearLayout = null;
        target.mProgressView = null;
        target.mAddView = null;
        target.mSeparator = null;
    }
}
