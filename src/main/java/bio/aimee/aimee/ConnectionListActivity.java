/*
 * Hosts a ConnectionListFragment for the user id from the intent's EXTRA_INT1, which defaults to
 * 0, under a fixed connections title.
 */
package bio.aimee.aimee;

import android.os.Bundle;

import bio.aimee.aimee.fragments.ConnectionListFragment;

/**
 * An activity listing a user's connections.
 */
public class ConnectionListActivity extends BaseActivity {
    private long mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(savedInstanceState, R.layout.activity_connection_list);
        setUpToolbar(false, false, false);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        super.setUp(savedInstanceState);
        mUserId = getIntent().getLongExtra("aimee.intent.EXTRA_INT1", 0);
        mToolbarTitle.setText(R.string.title_connections);

        // Only on first creation, because afterwards the fragment manager restores the fragment
        // and a second add would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, ConnectionListFragment.newInstance(mUserId)).commit();
        }
    }
}
