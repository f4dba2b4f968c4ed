/*
 * Lists pending connection requests with a message that depends on direction: outgoing requests
 * use one string and incoming ones another, both filled with the other user's full name, plus a
 * matching arrow icon. The accept button shows only for requests where isSender is false. The row,
 * the accept button and the cancel button all route to one onClick, which passes the tapped view,
 * the adapter position and the bound Connection to the ItemClickListener. The data is a private
 * copy of the list given to the constructor.
 */
package bio.aimee.aimee.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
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

public class ConnectionRecyclerAdapter extends RecyclerView.Adapter<ConnectionRecyclerAdapter.ConnectionViewHolder> {

    private ArrayList<Connection> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context mContext;
    private Handler mHandler;

    // data is passed into the constructor
    public ConnectionRecyclerAdapter(Context context, List<Connection> data) {
        this.mInflater = LayoutInflater.from(context);
        // The caller's list is copied, so later changes to it do not show here, and it must not be
        // null.
        this.mData = new ArrayList<>(data);
        mContext = context;
        mHandler = new Handler();
    }

    // inflates the row layout from xml when needed
    @Override
    public ConnectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.view_holder_connection, parent, false);
        return new ConnectionViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ConnectionViewHolder holder, int position) {
        Connection thisConnection = mData.get(position);
        User thisUser = thisConnection.getUser();
        // Joins first and family name with a space. String.format prints a null part as "null".
        String fullName = String.format("%1$s %2$s", thisUser.getFirstName(), thisUser.getFamilyName());
        // The full name fills the placeholder of the outgoing or incoming string, depending on
        // isSender.
        String titleString = thisConnection.isSender() ? mContext.getString(R.string.outgoing_message, fullName) :
                mContext.getString(R.string.incoming_message, fullName);
        holder.mConnection = thisConnection;
        holder.mTitleView.setText(titleString);
        // Both the visibility and the arrow are set on every bind, so a recycled row never keeps
        // the previous request's direction.
        holder.mAcceptButton.setVisibility(thisConnection.isSender() ? View.GONE : View.VISIBLE);
        holder.mArrowView.setImageResource(thisConnection.isSender() ? R.drawable.ic_outgoing_connection_17dp :
                R.drawable.ic_incoming_connection_17dp);
        if (!TextUtils.isEmpty(thisConnection.getUser().getProfilePic())) {
            Picasso.with(mContext).load(thisConnection.getUser().getProfilePic())
                    .transform(new RoundedTransformation(ContextCompat.getColor(mContext, R.color.app_color_light_gray)))
                    .placeholder(R.drawable.bg_grey_rounded_corner_white_stroke)
                    .error(R.drawable.bg_grey_rounded_corner_white_stroke)
                    .fit()
                    .centerCrop()
                    .into(holder.mImageView);
        } else {
            // Cancelling first stops an earlier load for this recycled ImageView from replacing
            // the placeholder.
            Picasso.with(mContext).cancelRequest(holder.mImageView);
            holder.mImageView.setImageResource(R.drawable.bg_grey_rounded_corner_white_stroke);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ConnectionViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        TextView mTitleView;
        /**
         * Only the accept button's visibility is changed by this code, so the cancel button shows
         * on every row.
         */
        AppCompatButton mCancelButton, mAcceptButton;
        ImageView mImageView;
        ImageView mArrowView;
        Connection mConnection;

        ConnectionViewHolder(View itemView) {
            super(itemView);
            mTitleView = (TextView) itemView.findViewById(R.id.text);
            mCancelButton = (AppCompatButton) itemView.findViewById(R.id.cancel_button);
            mAcceptButton = (AppCompatButton) itemView.findViewById(R.id.accept_button);
            mImageView = (ImageView) itemView.findViewById(R.id.image_view);
            mArrowView = (ImageView) itemView.findViewById(R.id.arrow_view);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            // The buttons share the row's handler, so the listener tells a button tap from a row
            // tap by the view it receives, for example by its id.
            mAcceptButton.setOnClickListener(this);
            mCancelButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position may be RecyclerView.NO_POSITION if the row is being removed or a layout
            // is pending.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition(), mConnection);
        }

        @Override
        public boolean onLongClick(View view) {
            // With no listener it returns false, so the long press is not consumed.
            if (mClickListener != null)
                return mClickListener.onLongClick(view, getAdapterPosition(), mConnection);
            else return false;
        }
    }

    // convenience method for getting data at click position
    public String getItem(int id) {
        // Returns the connection's toString at that index, not the Connection itself.
        return mData.get(id).toString();
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // implemented to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position, Connection connection);
        boolean onLongClick(View view, int position, Connection connection);
    }
}
