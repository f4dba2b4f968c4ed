/*
 * Connects each view field of a DataViewHolder to the view with the matching id under a given
 * root, and disconnects it again. The constructor looks up each id with
 * Utils.findRequiredViewAsType or findRequiredView. These fail when a view is missing or has the
 * wrong type, and the quoted field name appears in that error. unbind nulls every field it set and
 * can run only once.
 */
package bio.aimee.aimee.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.ProgressView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DataViewHolder_ViewBinding implements Unbinder {
  private DataViewHolder target;

  @UiThread
  public DataViewHolder_ViewBinding(DataViewHolder target, View source) {
    this.target = target;

    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", AppCompatTextView.class);
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIconView'", AppCompatImageView.class);
    target.mHeaderTitleView = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitleView'", AppCompatTextView.class);
    target.mHeaderSubtitleView = Utils.findRequiredViewAsType(source, R.id.header_subtitle, "field 'mHeaderSubtitleView'", AppCompatTextView.class);
    target.mAddView = Utils.findRequiredViewAsType(source, R.id.add_view, "field 'mAddView'", FrameLayout.class);
    target.mAddButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'mAddButton'", AppCompatTextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentView'", LinearLayout.class);
    target.mSeparator = Utils.findRequiredView(source, R.id.separator, "field 'mSeparator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DataViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressView = null;
    target.mTitleView = null;
    target.mIconView = null;
    target.mHeaderTitleView = null;
    target.mHeaderSubtitleView = null;
    target.mAddView = null;
    target.mAddButton = null;
    target.mContentView = null;
    target.mSeparator = null;
  }
}
