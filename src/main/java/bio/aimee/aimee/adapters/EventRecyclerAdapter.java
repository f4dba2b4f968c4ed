/*
 * Shows a list of Event items for one Page, all using a single row type backed by EventViewHolder.
 * Each bound row receives its event together with the shared Page.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.view.ViewGroup;

import bio.aimee.aimee.composites.RecyclerArrayAdapter;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.data.models.Event;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.viewholders.EventViewHolder;

import java.util.List;

public class EventRecyclerAdapter extends RecyclerArrayAdapter<Event, RecyclerViewHolder> {

    public static final int TYPE_ITEM_SINGLE = 1;
    private Page mPage;
    private List<Event> mEvents;

    public EventRecyclerAdapter(Context context, Page page, List<Event> events) {
        super(context, events);
        mPage = page;
        mEvents = events;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same type, so the null branch in onCreateViewHolder is not reached
        // through this adapter.
        return TYPE_ITEM_SINGLE;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType != TYPE_ITEM_SINGLE) return null;
        return new EventViewHolder(mContext, parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The data set index is what picks the event, while the raw position still goes to
        // bindItem.
        int pos = getPositionInDataSet(position);
        if(viewType == TYPE_ITEM_SINGLE) {
            EventViewHolder viewHolder = (EventViewHolder) holder;
            viewHolder.bindItem(position, pos);
            viewHolder.bindObject(getItemInDataSet(pos), mPage);
        }
    }
}
