/*
 * Looks up AwardActivity's image, three text views, description and more button in a layout,
 * checking each one's type. Clicks on the more button go through a debouncing listener to
 * onMoreClick, and unbind clears all of it.
 */
package bio.aimee.aimee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AwardActivity_ViewBinding implements Unbinder {
  private AwardActivity target;

  private View view2131362189;

  @UiThread
  public AwardActivity_ViewBinding(AwardActivity target) {
    // The search starts from the window's decor view, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AwardActivity_ViewBinding(final AwardActivity target, View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
    target.mText2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mText2'", TextView.class);
    target.mText3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'mText3'", TextView.class);
    target.mDescView = Utils.findRequiredViewAsType(source, R.id.description_view, "field 'mDescView'", TextView.class);
    // The more button is stored both in the activity's field and in view2131362189. The second
    // copy lets unbind remove its listener after the field is cleared.
    view = Utils.findRequiredView(source, R.id.more_button, "field 'mMoreButton' and method 'onMoreClick'");
    target.mMoreButton = view;
    view2131362189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AwardActivity target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mText1 = null;
    target.mText2 = null;
    target.mText3 = null;
    target.mDescView = null;
    target.mMoreButton = null;

    view2131362189.setOnClickListener(null);
    view2131362189 = null;
  }
}
