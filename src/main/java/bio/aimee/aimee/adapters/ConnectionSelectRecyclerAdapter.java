/*
 * Searchable picker over connections, with an optional checkbox multi-select. It keeps the full
 * list in mOriginalData and the shown rows in mFilteredData; filter rebuilds the shown rows from
 * the full list and redraws. mSelection holds checked connections apart from the filter, so a
 * selection survives changes to the query. A tap goes first to the ItemClickListener, and only if
 * that returns false and multi-select is on does the row toggle its own selection and checkbox.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.RoundedTransformation;
import bio.aimee.aimee.data.models.Connection;
import bio.aimee.aimee.data.models.User;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ConnectionSelectRecyclerAdapter extends RecyclerView.Adapter<ConnectionSelectRecyclerAdapter.ConnectionViewHolder> {

    private ArrayList<Connection> mOriginalData;
    private ArrayList<Connection> mFilteredData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context mContext;
    private Handler mHandler;
    /**
     * Changing this does not notify the adapter, so existing rows show or hide their checkbox only
     * when they are next bound.
     */
    private boolean mMultiSelect;
    private ArrayList<Connection> mSelection;

    public void setMultiSelect(boolean multiSelect) {
        this.mMultiSelect = multiSelect;
    }

    /**
     * Returns the internal list itself, so a caller that edits it changes the adapter's selection
     * too.
     */
    public ArrayList<Connection> getSelection(){
        return (mSelection == null) ? new ArrayList<Connection>() : mSelection;
    }
    public int getSelectionCount(){
        return getSelection().size();
    }

    // data is passed into the constructor
    public ConnectionSelectRecyclerAdapter(Context context, List<Connection> data) {
        this.mInflater = LayoutInflater.from(context);
        // Two separate lists are needed because filter clears mFilteredData and refills it from
        // mOriginalData.
        mFilteredData = new ArrayList<>(data);
        mOriginalData = new ArrayList<>();
        mOriginalData.addAll(data);
        mSelection = new ArrayList<>();
        mContext = context;
        mHandler = new Handler();
    }

    // inflates the row layout from xml when needed
    @Override
    public ConnectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.view_holder_connection_select, parent, false);
        return new ConnectionViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ConnectionViewHolder holder, int position) {
        Connection thisConnection = mFilteredData.get(position);
        User thisUser = thisConnection.getUser();
        String titleString = thisConnection.getConnectionName();
        String descString = null;
        // The school text is trimmed, so text of only spaces becomes empty, and the line below
        // then hides the description with GONE.
        if (thisUser.getSchool() != null && !TextUtils.isEmpty(thisUser.getSchool().getDisplayText())) {
            descString = thisUser.getSchool().getDisplayText().trim();
        }

        holder.mConnection = thisConnection;
        holder.mTitleView.setText(titleString);
        holder.mDescView.setVisibility(TextUtils.isEmpty(descString) ? View.GONE : View.VISIBLE);
        holder.mDescView.setText(descString);
        holder.mCheckBox.setVisibility(mMultiSelect ? View.VISIBLE : View.GONE);
        // The checked state comes from mSelection on every bind, so a recycled row shows the state
        // of its current connection. contains relies on Connection's equals.
        if (mMultiSelect) {
            holder.mCheckBox.setChecked(mSelection.contains(thisConnection));
        }

        if (!TextUtils.isEmpty(thisConnection.getUser().getProfilePic())) {
            Picasso.with(mContext).load(thisConnection.getUser().getProfilePic())
                    .transform(new RoundedTransformation(ContextCompat.getColor(mContext, R.color.app_color_light_gray)))
                    .placeholder(R.drawable.bg_grey_rounded_corner_white_stroke)
                    .error(R.drawable.bg_grey_rounded_corner_white_stroke)
                    .fit()
                    .centerCrop()
                    .into(holder.mImageView);
        } else {
            Picasso.with(mContext).cancelRequest(holder.mImageView);
            holder.mImageView.setImageResource(R.drawable.bg_grey_rounded_corner_white_stroke);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mFilteredData.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ConnectionViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        TextView mTitleView, mDescView, mMoreView;
        ImageView mImageView;
        Connection mConnection;
        AppCompatCheckedTextView mCheckBox;

        ConnectionViewHolder(View itemView) {
            super(itemView);
            mTitleView = (TextView) itemView.findViewById(R.id.text);
            mDescView = (TextView) itemView.findViewById(R.id.text1);
            mMoreView = (TextView) itemView.findViewById(R.id.text2);
            mImageView = (ImageView) itemView.findViewById(R.id.image_view);
            mCheckBox = (AppCompatCheckedTextView) itemView.findViewById(R.id.checkbox);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A listener returning true consumes the tap, so no selection toggle happens.
            boolean handled = false;
            if (mClickListener != null) {
                handled = mClickListener.onItemClick(view, getAdapterPosition(), mConnection);
            }
            if (!handled && mMultiSelect) {
                // The toggle updates this row's checkbox directly and does not notify the adapter.
                if (mSelection.contains(mConnection)) {
                    mSelection.remove(mConnection);
                    mCheckBox.setChecked(false);
                } else {
                    mSelection.add(mConnection);
                    mCheckBox.setChecked(true);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (mClickListener != null)
                return mClickListener.onLongClick(view, getAdapterPosition(), mConnection);
            else return false;
        }
    }

    // convenience method for getting data at click position
    public String getItem(int id) {
        // The index refers to the filtered rows, and the result is the connection's toString.
        return mFilteredData.get(id).toString();
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // implemented to respond to click events
    public interface ItemClickListener {
        /**
         * Returning true stops the adapter's own multi-select toggle for that tap.
         */
        boolean onItemClick(View view, int position, Connection connection);
        boolean onLongClick(View view, int position, Connection connection);
    }

    /**
     * The query must not be null. An empty query restores every connection. Otherwise matching is
     * a case-insensitive substring test on the connection name that keeps the original order, so
     * "an" matches "Dana Smith". toLowerCase uses the default locale.
     */
    public void filter(String query) {
        mFilteredData.clear();

        if (query.isEmpty()) {
            mFilteredData.addAll(mOriginalData);
        } else {
            query = query.toLowerCase();
            for (Connection connection : mOriginalData) {
                if (connection.getConnectionName().toLowerCase().contains(query)) {
                    mFilteredData.add(connection);
                }
            }
        }
        notifyDataSetChanged();
    }
}
