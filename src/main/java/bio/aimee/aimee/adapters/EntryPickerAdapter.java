/*
 * Binds a list of UserEntry rows into picker rows, each showing a title, subtitle, date and a
 * circle-cropped image. The adapter and a Picker are linked both ways through bindPicker, and each
 * bound holder is handed that same picker, so bindPicker should be called before rows are bound.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.view.ViewGroup;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.Picker;
import bio.aimee.aimee.composites.RecyclerArrayAdapter;
import bio.aimee.aimee.data.models.UserEntry;
import bio.aimee.aimee.viewholders.EntryPickerViewHolder;

import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class EntryPickerAdapter extends RecyclerArrayAdapter<UserEntry, EntryPickerViewHolder> {

    private Picker<UserEntry> mPicker;

    public EntryPickerAdapter(Context context, List<UserEntry> dataSet) {
        super(context, dataSet);
    }

    public void bindPicker(Picker<UserEntry> picker) {
        mPicker = picker;
        // Gives the picker a reference back to this adapter.
        mPicker.setRecyclerAdapter(EntryPickerAdapter.this);
    }

    @Override
    public EntryPickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EntryPickerViewHolder<>(mContext, parent);
    }

    @Override
    public void onBindViewHolder(EntryPickerViewHolder holder, int position) {

        final UserEntry item = mDataSet.get(position);
        // Passes both the adapter position and the value getPositionInDataSet returns for it.
        holder.bindItem(position, getPositionInDataSet(position));
        holder.bindObject(item);
        holder.bindPicker(mPicker);

        holder.mTitleView.setText(item.getTitle());
        holder.mDescView.setText(item.getSubtitle());
        holder.mMoreView.setText(item.getDate());

        String image = item.getImage();
        // Blank or null image paths become null so Picasso shows the placeholder drawable instead
        // of failing on an empty path.
        Picasso.with(mContext).load(image == null || image.trim().isEmpty() ? null : image)
                .transform(new CropCircleTransformation())
                .placeholder(R.drawable.bg_grey_rounded_corner_white_stroke)
                .error(R.drawable.bg_grey_rounded_corner_white_stroke)
                .fit().centerCrop()
                .into(holder.mImageView);
    }
}
