/*
 * A bottom-of-list loading row that ignores taps, because onItemClick skips the base handling;
 * show makes the row visible.
 */
package bio.aimee.aimee.viewholders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.RecyclerViewHolder;

public class LoadingViewHolder extends RecyclerViewHolder {

    public LoadingViewHolder(Context context, ViewGroup container) {
        super(context, R.layout.view_holder_bottom_loading, container, -999, false);
    }

    public void show() {
        itemView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, int position, int item, int itemType) {
        //no op
    }
}
