/*
 * Binds the fragment's layout views to its fields and their clicks to its handler methods, and
 * undoes both in unbind. The constructor looks up each id in source and assigns mProfileImage,
 * mNameView and mDeleteButton. It also sets a DebouncingOnClickListener on four views, each
 * calling the matching fragment method. Those four views are kept in this object's own fields, so
 * unbind can remove the listeners after clearing the fragment's fields.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.ImageView;

import bio.aimee.aimee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditPageGroupFragment_ViewBinding implements Unbinder {
  private EditPageGroupFragment target;

  private View view2131362075;

  private View view2131361982;

  private View view2131362008;

  private View view2131362333;

  @UiThread
  public EditPageGroupFragment_ViewBinding(final EditPageGroupFragment target, View source) {
    this.target = target;

    View view;
    // The description string only names the field and method for the error raised when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.group_image, "field 'mProfileImage' and method 'onProfileImageClick'");
    target.mProfileImage = Utils.castView(view, R.id.group_image, "field 'mProfileImage'", ImageView.class);
    view2131362075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileImageClick();
      }
    });
    // The name field has no click handler, so no view is kept for it here.
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'mNameView'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'mDeleteButton' and method 'onDeleteClick'");
    target.mDeleteButton = view;
    view2131361982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    // This button has no field in the fragment; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.edit_group_image_button, "method 'onEditProfileImageClick'");
    view2131362008 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfileImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'onSubmitClick'");
    view2131362333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPageGroupFragment target = this.target;
    // target is nulled right after this check, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfileImage = null;
    target.mNameView = null;
    target.mDeleteButton = null;

    // Clearing each listener drops that view's reference to the fragment.
    view2131362075.setOnClickListener(null);
    view2131362075 = null;
    view2131361982.setOnClickListener(null);
    view2131361982 = null;
    view2131362008.setOnClickListener(null);
    view2131362008 = null;
    view2131362333.setOnClickListener(null);
    view2131362333 = null;
  }
}
