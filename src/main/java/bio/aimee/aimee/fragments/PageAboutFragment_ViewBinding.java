/*
 * Binds the four text views of the about fragment from an inflated layout and releases them again.
 * The constructor looks up each id in source and stores the view in the matching fragment field. A
 * missing view, or one of another type, makes the lookup throw.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import bio.aimee.aimee.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PageAboutFragment_ViewBinding implements Unbinder {
  private PageAboutFragment target;

  @UiThread
  public PageAboutFragment_ViewBinding(PageAboutFragment target, View source) {
    this.target = target;

    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description_view, "field 'mDescriptionView'", TextView.class);
    target.mAddressView = Utils.findRequiredViewAsType(source, R.id.address_view, "field 'mAddressView'", TextView.class);
    target.mWebsiteView = Utils.findRequiredViewAsType(source, R.id.website_view, "field 'mWebsiteView'", TextView.class);
    target.mContactView = Utils.findRequiredViewAsType(source, R.id.contact_view, "field 'mContactView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is read and cleared before the fields are nulled, so a repeated unbind sees null and
    // throws instead of clearing twice.
    PageAboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescriptionView = null;
    target.mAddressView = null;
    target.mWebsiteView = null;
    target.mContactView = null;
  }
}
