/*
 * A list row for a picker dialog: it keeps the entry layout's title, description, extra text and
 * image views, and remembers the data object and the picker it belongs to. A tap on the whole row
 * hands that object to the picker, then hides the keyboard and dismisses the dialog. Both
 * bindObject and bindPicker must be called before a tap can be handled.
 */
package bio.aimee.aimee.viewholders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.Picker;
import bio.aimee.aimee.composites.RecyclerViewHolder;

public class EntryPickerViewHolder<T extends Picker.PickerData> extends RecyclerViewHolder {
    public TextView mTitleView;
    public TextView mDescView;
    public TextView mMoreView;
    public ImageView mImageView;

    private T mObject;
    private Picker<T> mPicker;

    public EntryPickerViewHolder(Context context, ViewGroup container) {
        super(context, R.layout.picker_entry_list_item, container, 0, true);
        mTitleView = (TextView) itemView.findViewById(R.id.text);
        mDescView = (TextView) itemView.findViewById(R.id.text1);
        mMoreView = (TextView) itemView.findViewById(R.id.text2);
        mImageView = (ImageView) itemView.findViewById(R.id.image_view);
    }

    public void bindObject(T object) {
        mObject = object;
    }

    public void bindPicker(Picker<T> picker) {
        mPicker = picker;
    }

    @Override
    public void onItemClick(View view, int position, int item, int itemType) {
        super.onItemClick(view, position, item, itemType);
        // Only a tap on the row itself selects the entry; taps reported for other views get just
        // the base handling.
        if (view == itemView) {
            mPicker.onSelected(mObject);
            mPicker.hideKeyboard();
            mPicker.dismissDialog();
        }
    }


}
