/*
 * Hosts the group details screen, used both to view or edit an existing group and to create a new
 * one. setUp passes the channel url and connection list from the intent to a
 * ChatRoomDetailsFragment and picks the title from whether a url is present. The toolbar's done
 * button forwards to the OnSubmitCallback, which the fragment registers on itself.
 */
package bio.aimee.aimee.chat.ui;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import bio.aimee.aimee.BaseActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.data.models.Connection;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

public class ChatRoomDetailsActivity extends BaseActivity {

    @BindView(R.id.done_button) AppCompatTextView mDoneButton;

    private String                  mChannelUrl;
    private ArrayList<Connection>   mConnections;
    private OnSubmitCallback        mOnSelectedCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(savedInstanceState, R.layout.activity_chat_room_details);
        setUpToolbar(false, false, false);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        super.setUp(savedInstanceState);
        mChannelUrl         = getIntent().getStringExtra("aimee.intent.EXTRA_TEXT1");
        // Either extra may be missing; both go to the fragment as they are, and the fragment
        // decides between edit and create.
        mConnections        = getIntent().getParcelableArrayListExtra("aimee.intent.EXTRA_ARRAY1");

        mDoneButton.setVisibility(View.VISIBLE);
        // A channel url means an existing group, titled group info; without one the screen creates
        // a new group.
        mToolbarTitle.setText((mChannelUrl != null) ? R.string.group_info : R.string.new_group);

        // Adding only when there is no saved state avoids a duplicate, since the fragment manager
        // restores the earlier fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content, ChatRoomDetailsFragment.newInstance(mChannelUrl, mConnections))
                    .commit();
        }
    }

    public void setToolbarTitle(String title) {
        mToolbarTitle.setText(title);
    }

    @OnClick(R.id.done_button)
    void onNextClick() {
        // The done button does no work itself and does nothing until a fragment has registered.
        if (mOnSelectedCallback != null) {
            mOnSelectedCallback.onSubmitClicked();
        }
    }

    //Public callbacks
    public void setOnSubmitCallback(OnSubmitCallback onSelectedCallback) {
        this.mOnSelectedCallback = onSelectedCallback;
    }

    public interface OnSubmitCallback {
        public void onSubmitClicked();
    }

}
