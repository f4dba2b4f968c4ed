package bio.aimee.aimee;

import android.os.Bundle;

import bio.aimee.aimee.fragments.SearchFragment;

/**
 * Hosts SearchFragment, whose pager shows the bio and page results.
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(savedInstanceState, R.layout.activity_search);
        setUpToolbar(false, false, false);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        super.setUp(savedInstanceState);
        mToolbarTitle.setText(R.string.search);

        // After recreation the fragment manager restores the fragment already in R.id.content.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, SearchFragment.newInstance()).commit();
        }
    }
}
