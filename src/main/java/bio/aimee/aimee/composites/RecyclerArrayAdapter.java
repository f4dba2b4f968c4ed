package bio.aimee.aimee.composites;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Adapter over a list. mStartOffset fixed rows (headers) come before the data set and mEndOffset
 * rows (footers) after it, so adapter positions and data set indexes differ by mStartOffset.
 */
public abstract class RecyclerArrayAdapter<T, VH extends RecyclerViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    public List<T> mDataSet;
    protected int mStartOffset;
    protected int mEndOffset;

    public RecyclerArrayAdapter(Context context, List<T> dataSet) {
        mContext = context;
        mDataSet = dataSet;
    }

    @Override
    public int getItemCount() {
        return mStartOffset + mDataSet.size() + mEndOffset;
    }

    public void setStartOffset(int startOffset) {
        mStartOffset = startOffset;
    }

    public void setEndOffset(int endOffset) {
        mEndOffset = endOffset;
    }

    public T getItemInDataSet(int positionInDataSet) {
        return mDataSet.get(positionInDataSet);
    }

    public int getPositionInDataSet(int positionAbsolute) {
        return positionAbsolute - mStartOffset;
    }

    public int getPositionAbsolute(int positionInDataSet) {
        return positionInDataSet + mStartOffset;
    }

    /**
     * Adapter position of the last row, the footer if there is one.
     */
    public int getLastItemIndex() {
        return getItemCount() - 1;
    }

    public void add(T item) {
        mDataSet.add(item);
        notifyItemInserted(getPositionAbsolute(mDataSet.size() - 1));
    }

    /**
     * Inserts at an adapter position; the footer's position or one past the data set appends.
     */
    public void insert(T item, int positionAbsolute) {
        int index = Math.min(getPositionInDataSet(positionAbsolute), mDataSet.size());
        mDataSet.add(index, item);
        notifyItemInserted(getPositionAbsolute(index));
    }

    public void remove(T item) {
        int index = mDataSet.indexOf(item);
        if (index < 0) return;
        mDataSet.remove(index);
        notifyItemRemoved(getPositionAbsolute(index));
    }

    public void clear() {
        mDataSet.clear();
        notifyDataSetChanged();
    }
}
