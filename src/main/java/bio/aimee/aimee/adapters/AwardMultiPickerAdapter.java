/*
 * Binds awards to checkbox rows for a MultiPicker. Each row shows the award's name, a checked
 * state taken from the picker, and a round image. bindPicker links the picker and the adapter both
 * ways. It must run before any row is bound, because onBindViewHolder calls mPicker.isSelected and
 * passes mPicker to each holder.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.MultiPicker;
import bio.aimee.aimee.composites.RecyclerArrayAdapter;
import bio.aimee.aimee.data.models.Award;
import bio.aimee.aimee.viewholders.AwardMultiPickerViewHolder;

import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class AwardMultiPickerAdapter extends RecyclerArrayAdapter<Award, AwardMultiPickerViewHolder> {
    private MultiPicker<Award> mPicker;

    public AwardMultiPickerAdapter(Context context, List<Award> list) {
        super(context, list);
    }

    public void bindPicker(MultiPicker<Award> picker) {
        mPicker = picker;
        mPicker.setRecyclerAdapter(this);
    }

    @Override
    public AwardMultiPickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AwardMultiPickerViewHolder(mContext, parent);
    }

    @Override
    public void onBindViewHolder(AwardMultiPickerViewHolder viewHolder, int i) {
        final Award award = mDataSet.get(i);
        // Gives the holder both the adapter position and the value of getPositionInDataSet for
        // that position.
        viewHolder.bindItem(i, getPositionInDataSet(i));
        viewHolder.bindObject(award);
        viewHolder.bindPicker(mPicker);
        viewHolder.mCheckBox.setText(award.getName());
        viewHolder.mCheckBox.setChecked(mPicker.isSelected(award));
        if (!TextUtils.isEmpty(award.getPicture())) {
            // Picasso crops the image to a circle, shows the grey circle while loading and on
            // error, and fits it to the view.
            Picasso.with(mContext).load(award.getPicture())
                    .transform(new CropCircleTransformation())
                    .placeholder(R.drawable.bg_grey_circular_white_stroke)
                    .error(R.drawable.bg_grey_circular_white_stroke)
                    .fit().centerCrop()
                    .into(viewHolder.mImageView);
        } else {
            // Cancels any load still pending on this recycled view, so an earlier award's image
            // cannot arrive after the placeholder is set.
            Picasso.with(mContext).cancelRequest(viewHolder.mImageView);
            viewHolder.mImageView.setImageResource(R.drawable.bg_grey_circular_white_stroke);
        }
    }
}
