/*
 * Binds the post fragment's layout views to its fields and the media area's click to
 * onMediaWrapperClick, and undoes both in unbind. Six views are assigned as fields. media_wrapper
 * is kept only here, so unbind can clear its listener. The submit action has no binding here; it
 * comes from the options menu.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bio.aimee.aimee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditPostFragment_ViewBinding implements Unbinder {
  private EditPostFragment target;

  private View view2131362181;

  @UiThread
  public EditPostFragment_ViewBinding(final EditPostFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing or the view has
    // another type.
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description_edit_text, "field 'mDescriptionView'", TextInputEditText.class);
    target.mMediaContent = Utils.findRequiredViewAsType(source, R.id.media_content, "field 'mMediaContent'", LinearLayout.class);
    target.mCamIcon = Utils.findRequiredViewAsType(source, R.id.add_media_cam_icon, "field 'mCamIcon'", ImageView.class);
    target.mAddMediaButton = Utils.findRequiredView(source, R.id.add_media, "field 'mAddMediaButton'");
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.media_wrapper, "method 'onMediaWrapperClick'");
    view2131362181 = view;
    // The debouncing listener drops rapid repeat clicks before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMediaWrapperClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPostFragment target = this.target;
    // Nulling target right after this check makes a second unbind throw rather than clear twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescriptionView = null;
    target.mMediaContent = null;
    target.mCamIcon = null;
    target.mAddMediaButton = null;
    target.mImageView = null;
    target.mTitleView = null;

    // Removing the listener drops the view's reference to the fragment.
    view2131362181.setOnClickListener(null);
    view2131362181 = null;
  }
}
