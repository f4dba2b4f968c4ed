/*
 * Hosts a ConnectionSelectFragment for picking connections, configured by two boolean extras and a
 * user id. Multi-select shows the next button and switches the title. The invite flag changes that
 * button's label and is passed to whichever OnSelectedCallback has been registered.
 */
package bio.aimee.aimee;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import bio.aimee.aimee.fragments.ConnectionSelectFragment;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * An activity to select an aimee user.
 */
public class ConnectionSelectActivity extends BaseActivity {
    private long mUserId;
    private boolean mMultiSelect;
    private boolean mInviteMembers;
    /**
     * Null until setSelectCallback is called; until then the next button has no effect.
     */
    private OnSelectedCallback mOnSelectedCallback;
    @BindView(R.id.next_button)
    AppCompatTextView mNextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(savedInstanceState, R.layout.activity_connection_select);
        setUpToolbar(false, false, false);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        super.setUp(savedInstanceState);
        mMultiSelect = getIntent().getBooleanExtra("aimee.intent.EXTRA_BOOLEAN1", false);
        mInviteMembers = getIntent().getBooleanExtra("aimee.intent.EXTRA_BOOLEAN2", false);
        mUserId = getIntent().getLongExtra("aimee.intent.EXTRA_INT1", 0);

        // In single-select mode the next button is gone, so onNextClick can fire only in
        // multi-select mode.
        mNextButton.setVisibility(mMultiSelect ? View.VISIBLE : View.GONE);
        mNextButton.setText(mInviteMembers ? R.string.invite : R.string.next);
        mToolbarTitle.setText(mMultiSelect ? R.string.title_select_connections : R.string.title_select_connection);

        // Only on first creation, so a restored fragment is not added a second time.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content,
                    ConnectionSelectFragment.newInstance(mUserId, mMultiSelect)).commit();
        }
    }

    @OnClick(R.id.next_button)
    void onNextClick() {
        if (mOnSelectedCallback != null) {
            mOnSelectedCallback.onSelectionFinished(mInviteMembers);
        }
    }

    /**
     * Replaces any earlier callback; passing null turns the next button's effect off.
     */
    public void setSelectCallback(OnSelectedCallback onSelectedCallback) {
        mOnSelectedCallback = onSelectedCallback;
    }

    /**
     * A callback to send notification of selection events.
     */
    public interface OnSelectedCallback {
        void onSelectionFinished(boolean inviteMembers);
    }
}
