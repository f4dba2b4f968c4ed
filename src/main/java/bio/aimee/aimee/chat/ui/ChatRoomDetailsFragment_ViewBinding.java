/*
 * Wires ChatRoomDetailsFragment to its inflated view: the constructor looks up the recycler view,
 * group image and name field, storing each in its field. It also gives debounced click listeners
 * to the group image and the edit image button. unbind reverses all of this and may run only once.
 */
package bio.aimee.aimee.chat.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import bio.aimee.aimee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChatRoomDetailsFragment_ViewBinding implements Unbinder {
  private ChatRoomDetailsFragment target;

  private View view2131362075;

  private View view2131362008;

  @UiThread
  public ChatRoomDetailsFragment_ViewBinding(final ChatRoomDetailsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its view is missing, and the message names what needed it.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The group image is both stored as a field and given a click handler, so it is looked up once
    // and used for both.
    view = Utils.findRequiredView(source, R.id.group_image, "field 'mGroupImage' and method 'onGroupImageClick'");
    target.mGroupImage = Utils.castView(view, R.id.group_image, "field 'mGroupImage'", ImageView.class);
    view2131362075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupImageClick();
      }
    });
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'mNameView'", TextInputEditText.class);
    // The edit button only gets a click handler; the fragment keeps no field for it, so only the
    // local reference here can unbind it.
    view = Utils.findRequiredView(source, R.id.edit_group_image_button, "method 'onEditGroupImageClick'");
    view2131362008 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditGroupImageClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRoomDetailsFragment target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mGroupImage = null;
    target.mNameView = null;

    // Detaching both click listeners stops any later taps from calling into the fragment.
    view2131362075.setOnClickListener(null);
    view2131362075 = null;
    view2131362008.setOnClickListener(null);
    view2131362008 = null;
  }
}
