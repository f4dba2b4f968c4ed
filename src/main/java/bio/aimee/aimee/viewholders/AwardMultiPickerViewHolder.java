/*
 * One row of a multi-select award picker holds an item and the picker. A tap on the row toggles
 * that item's selection in the picker and mirrors the result in the row's check mark. bindObject
 * and bindPicker must both be called before the first tap, since onItemClick reads both.
 */
package bio.aimee.aimee.viewholders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.MultiPicker;
import bio.aimee.aimee.composites.Picker;
import bio.aimee.aimee.composites.RecyclerViewHolder;

/**
 * Shows an award image and name.
 */
public class AwardMultiPickerViewHolder<T extends Picker.PickerData>
        extends RecyclerViewHolder {
    public ImageView mImageView;
    public CheckedTextView mCheckBox;
    private MultiPicker<T> mPicker;
    private T mObject;

    public AwardMultiPickerViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.picker_multi_award_list_item, parent, 0, true);
        mImageView = (ImageView) itemView.findViewById(R.id.image_view);
        mCheckBox = (CheckedTextView) itemView.findViewById(R.id.checkbox);
    }

    /**
     * Bind an object to this view holder.
     */
    public void bindObject(T object) {
        mObject = object;
    }

    /**
     * Bind the picker used to choose the object.
     */
    public void bindPicker(MultiPicker<T> picker) {
        mPicker = picker;
    }

    @Override
    public void onItemClick(View parent, int layout, int viewType, int position) {
        super.onItemClick(parent, layout, viewType, position);
        // Only taps on the row itself toggle; taps reported for other views get the base handling
        // alone.
        if (parent == itemView) {
            // The picker's state, not the checkbox, decides the direction, so the check mark is
            // set to match the picker after each tap.
            if (!mPicker.isSelected(mObject)) {
                mPicker.onSelected(mObject);
                mCheckBox.setChecked(true);
            } else {
                mPicker.onDeselected(mObject);
                mCheckBox.setChecked(false);
            }
        }
    }
}
