package bio.aimee.aimee.composites;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base holder: inflates its layout into itemView and routes the clicks it listens to (the row when
 * clickable, and any view given `this` as listener) to onItemClick.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected Context mContext;
    protected int mViewType;
    protected int mPositionAbsolute;
    protected int mPositionInDataSet;

    public RecyclerViewHolder(Context context, @LayoutRes int layoutRes, ViewGroup parent) {
        this(context, layoutRes, parent, 0);
    }

    public RecyclerViewHolder(Context context, @LayoutRes int layoutRes, ViewGroup parent, int viewType) {
        this(context, layoutRes, parent, viewType, false);
    }

    public RecyclerViewHolder(Context context, @LayoutRes int layoutRes, ViewGroup parent, int viewType,
                              boolean clickable) {
        super(LayoutInflater.from(context).inflate(layoutRes, parent, false));
        mContext = context;
        mViewType = viewType;
        if (clickable) itemView.setOnClickListener(this);
    }

    /**
     * Called on every bind with the adapter position and the matching index in the data set.
     */
    public void bindItem(int positionAbsolute, int positionInDataSet) {
        mPositionAbsolute = positionAbsolute;
        mPositionInDataSet = positionInDataSet;
    }

    /**
     * Rows inserted or removed above this one move it without a rebind, so both positions are
     * shifted to the current adapter position before onItemClick gets them.
     */
    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            mPositionInDataSet += position - mPositionAbsolute;
            mPositionAbsolute = position;
        }
        onItemClick(view, view.getId(), mPositionAbsolute, mPositionInDataSet);
    }

    public void onItemClick(View view, int viewId, int positionAbsolute, int positionInDataSet) {
    }
}
