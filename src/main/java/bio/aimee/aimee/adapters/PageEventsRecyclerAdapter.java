/*
 * Shows a page's events as a list with one row type, binding each Event to an EventViewHolder
 * together with the page.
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

public class PageEventsRecyclerAdapter extends RecyclerArrayAdapter<Event, RecyclerViewHolder> {
    public static final int TYPE_ITEM_SINGLE = 1;
    private Page mPage;
    private List<Event> mEvents;

    public PageEventsRecyclerAdapter(Context context, Page page, List<Event> events) {
        super(context, events);
        mPage = page;
        mEvents = events;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A holder is made only for TYPE_ITEM_SINGLE; any other type returns null, though
        // getItemViewType never produces one.
        RecyclerViewHolder holder = null;
        switch (viewType) {
            case TYPE_ITEM_SINGLE:
                holder = new EventViewHolder(mContext, parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // The adapter position and the data-set index can differ, so the event is fetched by the
        // converted index and the holder is given both.
        int positionInDataSet = getPositionInDataSet(position);
        switch (itemViewType) {
            case TYPE_ITEM_SINGLE:
                EventViewHolder viewHolder = (EventViewHolder) holder;
                viewHolder.bindItem(position, positionInDataSet);
                viewHolder.bindObject(getItemInDataSet(positionInDataSet), mPage);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
            // The same for every position; adding a second row kind needs new cases here, in
            // onCreateViewHolder and in onBindViewHolder.
            return TYPE_ITEM_SINGLE;
    }
}
