/*
 * Lists page awards as pickable rows, each showing an award's name, description and circle-cropped
 * picture. Every row is handed the Picker given to bindPicker, and bindPicker also passes this
 * adapter back to that picker, so the two hold references to each other.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.view.ViewGroup;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.Picker;
import bio.aimee.aimee.composites.RecyclerArrayAdapter;
import bio.aimee.aimee.data.models.PageAward;
import bio.aimee.aimee.viewholders.EntryPickerViewHolder;

import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class PageAwardPickerAdapter extends RecyclerArrayAdapter<PageAward, EntryPickerViewHolder> {
    private Picker<PageAward> mPicker;

    public PageAwardPickerAdapter(Context context, List<PageAward> dataSet) {
        super(context,dataSet);
    }

    /**
     * Call this before rows are bound: onBindViewHolder passes whatever mPicker holds at that
     * moment, so rows bound earlier keep a null picker until they are bound again.
     */
    public void bindPicker(Picker<PageAward> picker) {
        mPicker = picker;
        picker.setRecyclerAdapter(this);
    }

    @Override
    public EntryPickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EntryPickerViewHolder holder = new EntryPickerViewHolder(mContext, parent);
        return holder;
    }

    @Override
    public void onBindViewHolder(EntryPickerViewHolder holder, int position) {
        PageAward award = mDataSet.get(position);
        holder.bindItem(position, getPositionInDataSet(position));
        holder.bindObject(award);
        holder.bindPicker(mPicker);

        holder.mTitleView.setText(award.getName());
        holder.mDescView.setText(award.getDescription());
        String picture = award.getPicture();
        // A blank or whitespace-only picture such as "  " is passed as null, so Picasso shows the
        // grey placeholder instead of requesting an empty path.
        Picasso.with(mContext)
                .load(picture == null || picture.trim().isEmpty() ? null : picture)
                .transform(new CropCircleTransformation())
                .placeholder(R.drawable.bg_grey_rounded_corner_white_stroke)
                .error(R.drawable.bg_grey_rounded_corner_white_stroke)
                .fit().centerCrop()
                .into(holder.mImageView);
    }
}
