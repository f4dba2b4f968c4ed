package bio.aimee.aimee;

import android.os.Bundle;

import bio.aimee.aimee.fragments.EditUserFragment;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.helpers.Mixpanel;

/**
 * Third sign-up step, after VerifyActivity: the new account fills in its profile with
 * EditUserFragment, then goes on to InterestsActivity.
 */
public class SetupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        setUpToolbar(false, false, false);
        // After recreation the fragment manager restores the editor itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, new EditUserFragment())
                    .commit();
        }
    }

    @Override
    protected void setUp() {
        super.setUp();
        mToolbarTitle.setText(R.string.setup_title);
    }

    @Override
    protected void track() {
        super.track();
        Mixpanel.track(Mixpanel.MIXPANEL_THIRD_REGISTRATION_SCREEN, null);
    }

    /**
     * EditUserFragment finishes its host once the profile is saved, and Back finishes it too: either
     * way the sign-up goes on to the interests.
     */
    @Override
    public void finish() {
        if (!isFinishing()) Activities.start(getContext(), InterestsActivity.class);
        super.finish();
    }
}
