package bio.aimee.aimee;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import bio.aimee.aimee.fragments.TutorialFragment;
import bio.aimee.aimee.helpers.Activities;

import butterknife.BindView;

/**
 * First-run walkthrough: one TutorialFragment page per img_walkthrough image. Skip leaves for
 * WelcomeActivity, which records that the walkthrough was seen.
 */
public class TutorialActivity extends BaseActivity {

    private static final int PAGE_COUNT = 5;

    @BindView(R.id.view_pager) ViewPager mViewPager;
    @BindView(R.id.skip_button) AppCompatTextView mSkipBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
    }

    @Override
    protected void setUp() {
        super.setUp();
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return TutorialFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return PAGE_COUNT;
            }
        });
        // The committed binding wires no click, so the listener is set here.
        mSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activities.startThenFinish(getContext(), WelcomeActivity.class);
            }
        });
    }
}
