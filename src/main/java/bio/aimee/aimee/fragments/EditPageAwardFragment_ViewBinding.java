/*
 * Connects EditPageAwardFragment's layout views to its fields and sends clicks on the award image,
 * delete, edit-image and submit views to its handlers. The constructor looks each view up by id,
 * casts it where the field needs a specific type, and keeps its own reference to every clickable
 * view. unbind clears the fields and listeners and throws if it is called a second time.
 */
package bio.aimee.aimee.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;

import bio.aimee.aimee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * ViewBinding for EditPageAwardFragment
 */
public class EditPageAwardFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind call is detected.
     */
    private EditPageAwardFragment target;

    /**
     * Kept separately because the edit-image and submit views have no field on the fragment, and
     * unbind must still detach their listeners.
     */
    private View view2131361865;
    private View view2131361982;
    private View view2131362004;
    private View view2131362333;

    @UiThread
    public EditPageAwardFragment_ViewBinding(final EditPageAwardFragment target, View source) {
        this.target = target;

        View view;
        // The award image is both a field and a click target, so it is looked up once, cast, and
        // stored for unbind.
        view = Utils.findRequiredView(source, R.id.award_image, "field 'mProfileImage' and method 'onProfileImageClick'");
        target.mProfileImage = Utils.castView(view, R.id.award_image, "field 'mProfileImage'", ImageView.class);
        view2131361865 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onProfileImageClick();
            }
        });
        // A missing id or a wrong view type makes this fail with an error naming the quoted field.
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'mNameView'", TextInputEditText.class);
        target.mTypeView = Utils.findRequiredViewAsType(source, R.id.type_edit_text, "field 'mTypeView'", TextInputEditText.class);
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description_edit_text, "field 'mDescriptionView'", TextInputEditText.class);
        target.mChildViewCheckbox = Utils.findRequiredViewAsType(source, R.id.childview_checkbox, "field 'mChildViewCheckbox'", AppCompatCheckBox.class);
        view = Utils.findRequiredView(source, R.id.delete_button, "field 'mDeleteButton' and method 'onDeleteClick'");
        // The field is declared as a plain View, so the view is assigned without a cast.
        target.mDeleteButton = view;
        view2131361982 = view;
        // The debouncing listener drops clicks that follow in quick succession, so a double tap
        // deletes only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteClick();
            }
        });
        // This view has no field on the fragment and is held only here, for its click handler and
        // for unbind.
        view = Utils.findRequiredView(source, R.id.edit_award_image_button, "method 'onEditProfileImageClick'");
        view2131362004 = view;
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
        EditPageAwardFragment target = this.target;
        // Nulling target before touching anything else makes a second call throw without side
        // effects.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProfileImage = null;
        target.mNameView = null;
        target.mTypeView = null;
        target.mDescriptionView = null;
        target.mChildViewCheckbox = null;
        target.mDeleteButton = null;

        // The listeners capture the fragment, so detaching them stops the views from keeping the
        // fragment reachable.
        view2131361865.setOnClickListener(null);
        view2131361865 = null;
        view2131361982.setOnClickListener(null);
        view2131361982 = null;
        view2131362004.setOnClickListener(null);
        view2131362004 = null;
        view2131362333.setOnClickListener(null);
        view2131362333 = null;
    }
}
