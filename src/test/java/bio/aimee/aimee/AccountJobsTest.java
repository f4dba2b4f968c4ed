/*
 * Runs the account journeys end to end against the test server from AppTestCase: sign-up with
 * email verification and onboarding, sign-in checks, Facebook sign-in, password reset and change,
 * logout, the terms pages and the tutorial. Each test types into fields and clicks buttons, then
 * follows the activity the screen starts. It runs the paused main looper until the server has
 * answered. It then checks what the user sees (error dialogs, toasts, finished screens) as well as
 * the server's stored rows and what AuthStore holds.
 */
package bio.aimee.aimee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.composites.PinView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.fragments.MoreFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.login.LoginManager;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends AppTestCase {

    /**
     * Sets the text directly, so no focus change or keyboard is involved.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The message of the error dialog the app shows for a failed call (closed on return). */
    private static String shownError() {
        // An older dialog may still be the latest one, so the wait requires an error dialog that
        // is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Dismissing it before returning means the next call waits for a new dialog instead of
        // reading this one again.
        dialog.dismiss();
        return dialog.getContentView().getText().toString();
    }

    /** Confirms the app's alert (logout, password changed) once it is up. */
    private static void confirmAlert() {
        // Waits for an alert that is actually showing, then presses its positive button.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the work started by the confirm button time to run on the looper.
        idle(100);
    }

    /** The More screen as the app hosts it, for a signed-in user fetched at start. */
    private MoreFragment more(String email, String password) {
        // The stored sign-in makes the splash screen go to Home. Waiting for that start uses it
        // up, so later waits see only newer starts.
        signIn("Gus", email, password);
        launch(SplashActivity.class);
        waitForStart(HomeActivity.class);
        // The holder activity shows the More screen for this action and places the fragment in
        // R.id.content.
        HolderActivity holder = launch(HolderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HolderActivity.class).setAction(HolderActivity.ACTION_VIEW_MORE));
        return (MoreFragment) holder.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static void clickPref(MoreFragment more, int key) {
        // Calls the fragment's preference handler directly instead of tapping a row in the
        // preference list.
        more.onPreferenceClick(more.findPreference(more.getString(key)));
        idle(100);
    }

    private static void signInAs(Activity login, String name, String password) {
        type(login, R.id.email_edit_text, name);
        type(login, R.id.password_edit_text, password);
        // click runs the main looper, so a wrong form shows its errors before this returns; the
        // server answer still needs a wait.
        click(login, R.id.login_button);
    }

    @Test
    public void signUpVerifiesThenSetsUpInterestsAndAccomplishments() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        click(welcome, R.id.signup_button);
        RegisterActivity register = follow(RegisterActivity.class);
        type(register, R.id.firstname_edit_text, "Bea");
        type(register, R.id.lastname_edit_text, "Stone");
        type(register, R.id.email_edit_text, "bea@example.org");
        type(register, R.id.username_edit_text, "bea");
        type(register, R.id.password_edit_text, "secret1");
        click(register, R.id.usertype_edit_text);
        // The user type picker loads its entries asynchronously, so the test waits for all three
        // rows before picking the first.
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        waitUntil(() -> types.getChildCount() == 3);
        types.getChildAt(0).performClick();
        click(register, R.id.dob_edit_text);
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 4 is May; that is why the stored date of birth is
        // 2001-05-20.
        dob.updateDate(2001, 4, 20);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        click(register, R.id.register_button);

        VerifyActivity verify = follow(VerifyActivity.class);
        String code = server.store.codeFor("bea@example.org");
        PinView pin = (PinView) verify.findViewById(R.id.pin_view);
        // Picks a code that is always wrong: "1111" if the real code is "0000", otherwise "0000".
        pin.setPin(code.equals("0000") ? "1111" : "0000");
        assertEquals("The verification code is incorrect.", shownError());
        pin.setPin(code);
        SetupActivity setup = follow(SetupActivity.class);
        // A successful verification finishes both the register screen and the welcome screen below
        // it.
        assertTrue(register.isFinishing() && welcome.isFinishing());
        Map<String, Object> user = server.store.userByEmail("bea@example.org");
        assertEquals("2001-05-20 00:00:00", user.get("dateofbirth"));
        assertEquals(1, user.get("isemailverified"));

        click(setup, R.id.submit);
        InterestsActivity interests = follow(InterestsActivity.class);
        ViewGroup flow = (ViewGroup) interests.findViewById(R.id.flow_content);
        waitUntil(() -> flow.getChildCount() == 3);
        ViewGroup arts = (ViewGroup) flow.getChildAt(0).findViewById(R.id.flow_layout);
        // Picks two interests from the first group. The submit after them is refused with the
        // interests_title toast.
        arts.getChildAt(0).performClick();
        arts.getChildAt(2).performClick();
        click(interests, R.id.submit_button);
        assertEquals(interests.getString(R.string.interests_title), ShadowToast.getTextOfLatestToast());
        ((ViewGroup) flow.getChildAt(2).findViewById(R.id.flow_layout)).getChildAt(1).performClick();
        click(interests, R.id.submit_button);

        AccomplishmentActivity accomplishments = follow(AccomplishmentActivity.class);
        assertEquals(3, server.store.table("user_interests").where("user_id", user.get("id")).size());
        RecyclerView sections = (RecyclerView) accomplishments.findViewById(R.id.recycler_view);
        // Answers the five accomplishment sections, each awaited because rows bind lazily; only
        // the third section (index 2) gets "no".
        for (int i = 0; i < 5; i++) {
            int position = i;
            waitUntil(() -> sections.findViewHolderForAdapterPosition(position) != null);
            sections.findViewHolderForAdapterPosition(i).itemView.findViewById(i == 2 ? R.id.no_button : R.id.yes_button).performClick();
        }
        // The app starts Home once the last section is answered, and then again after submit; each
        // start is awaited on its own.
        waitForStart(HomeActivity.class);
        click(accomplishments, R.id.submit_button);
        waitForStart(HomeActivity.class);
        // The filled flags appear only after the server has stored the answers. They are Long
        // values, and award_filled is 0 from the single "no" answer.
        waitUntil(() -> user.containsKey("employment_filled"));
        assertEquals(1L, user.get("membership_filled"));
        assertEquals(0L, user.get("award_filled"));
    }

    @Test
    public void signInChecksTheFormThenTheServer() {
        server.store.addUser("Cy", "Tester", "cy@example.org", "secret1");
        server.store.addUser("Di", "Tester", "di@example.org", "secret2");
        // Di's account is marked unverified, so signing in sends her to the verify screen instead
        // of Home.
        server.store.userByEmail("di@example.org").put("isemailverified", 0);
        LoginActivity login = launch(LoginActivity.class);
        // Submitting the empty form only shows the required-field error; no dialog means no server
        // call was made.
        click(login, R.id.login_button);
        assertEquals(login.getString(R.string.validator_field_required),
                AppInputLayout.get(login.findViewById(R.id.email_edit_text)).getError());
        assertNull(ShadowDialog.getLatestDialog());

        signInAs(login, "cy@example.org", "wrong12");
        assertEquals("The email, username or password is incorrect.", shownError());
        signInAs(login, "di@example.org", "secret2");
        // The verify screen receives the email address to verify as an intent extra.
        assertEquals("di@example.org", waitForStart(VerifyActivity.class).getStringExtra("aimee.intent.EXTRA_TEXT1"));
        // The plain name "cy" is accepted in place of the email address.
        signInAs(login, "cy", "secret1");
        waitForStart(HomeActivity.class);
        assertEquals(server.store.userByEmail("cy@example.org").get("id"), AuthStore.getUserId());
    }

    @Test
    public void facebookSignInUsesTheGivenAccountOrCancels() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // An empty account makes the Facebook login cancel, so no screen starts and no token is
        // stored.
        LoginManager.setAccount(null, null, null, null);
        click(welcome, R.id.facebook_button);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(AuthStore.getAccessToken());

        // With an account, the app registers it on the server, stores the Facebook id in
        // socialmediaaccount and goes on to the interests screen.
        LoginManager.setAccount("10001", "Eve", "Stone", "eve@example.org");
        click(welcome, R.id.facebook_button);
        waitForStart(InterestsActivity.class);
        Map<String, Object> user = server.store.userByEmail("eve@example.org");
        assertEquals("10001", user.get("socialmediaaccount"));
        assertEquals(user.get("id"), AuthStore.getUserId());
    }

    @Test
    public void forgotPasswordResetsWithTheMailedCode() {
        server.store.addUser("Fay", "Tester", "fay@example.org", "oldpass");
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.forgot_button);
        ForgotActivity forgot = follow(ForgotActivity.class);
        type(forgot, R.id.email_edit_text, "fay@example.org");
        click(forgot, R.id.continue_button);
        ResetActivity reset = follow(ResetActivity.class);
        // The reset code is read from the server's store, as if it were taken from the email.
        type(reset, R.id.code_edit_text, server.store.codeFor("fay@example.org"));
        type(reset, R.id.password_edit_text, "newpass1");
        type(reset, R.id.confirm_edit_text, "newpass1");
        click(reset, R.id.submit_button);
        // Confirming the success alert closes both the reset and forgot screens but leaves the
        // login screen open to sign in with the new password.
        confirmAlert();
        assertTrue(reset.isFinishing() && forgot.isFinishing());
        assertFalse(login.isFinishing());
        signInAs(login, "fay@example.org", "newpass1");
        waitForStart(HomeActivity.class);
    }

    @Test
    public void changePasswordThenLogOutFromMore() {
        MoreFragment more = more("gus@example.org", "secret1");
        clickPref(more, R.string.pref_key_change_password);
        PasswordActivity password = follow(PasswordActivity.class);
        type(password, R.id.password_edit_text, "wrong12");
        type(password, R.id.new_edit_text, "secret2");
        type(password, R.id.confirm_edit_text, "secret2");
        click(password, R.id.submit_button);
        // A wrong current password is rejected by the server. Only that field is then retyped; the
        // new password fields keep their text.
        assertEquals("The current password is incorrect.", shownError());
        type(password, R.id.password_edit_text, "secret1");
        click(password, R.id.submit_button);
        confirmAlert();
        assertTrue(password.isFinishing());
        // A fresh login screen proves that the new password works.
        signInAs(launch(LoginActivity.class), "gus", "secret2");
        waitForStart(HomeActivity.class);

        // Logging out returns to the welcome screen and removes the stored access token.
        clickPref(more, R.string.pref_key_logout);
        confirmAlert();
        follow(WelcomeActivity.class);
        assertNull(AuthStore.getAccessToken());
    }

    @Test
    public void termsScreensShowTheirPages() {
        RegisterActivity register = launch(RegisterActivity.class);
        click(register, R.id.privacy_button);
        TermsActivity terms = follow(TermsActivity.class);
        // The WebView has to have loaded the privacy page URL.
        assertEquals(TermsActivity.PRIVACY_URL, shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl());
        click(terms, R.id.dismiss_icon);
        assertTrue(terms.isFinishing());

        MoreFragment more = more("hal@example.org", "secret1");
        clickPref(more, R.string.pref_key_terms_conditions);
        Terms2Activity terms2 = follow(Terms2Activity.class);
        assertEquals(Terms2Activity.TERMS_URL, shadowOf((WebView) terms2.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The toolbar title is checked along with the loaded URL.
        assertEquals(terms2.getString(R.string.terms_and_conditions), terms2.mToolbarTitle.getText().toString());
    }

    @Test
    public void tutorialShowsItsPagesThenWelcome() {
        launch(SplashActivity.class);
        // Lets the splash delay pass; on a first start, the splash opens the tutorial.
        idle(1500);
        TutorialActivity tutorial = follow(TutorialActivity.class);
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.view_pager);
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4);
        idle(500);
        ImageView last = tutorial.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":4").getView().findViewById(R.id.image);
        assertNotNull(last.getDrawable());
        click(tutorial, R.id.skip_button);
        follow(WelcomeActivity.class);
        // Once the tutorial has been skipped, a new splash goes straight to the welcome screen.
        launch(SplashActivity.class);
        idle(1500);
        waitForStart(WelcomeActivity.class);
    }
}
