/*
 * Robolectric tests driving the start, sign-up, home and settings screens end to end through
 * helpers inherited from AppTest. Each test starts an activity, types into and clicks its views,
 * and follows each newly started activity with next. It then checks dialog texts, the shown
 * fragment, shared preferences and answers fetched directly with call. The "id" preference holds
 * the signed-in account and is empty when nobody is signed in. The shared unique counter keeps
 * every generated e-mail address distinct within a run.
 */
package prilavo.love.prilavo;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

import prilavo.love.prilavo.activities.ForgetPasswordActivity;
import prilavo.love.prilavo.activities.Gender;
import prilavo.love.prilavo.activities.Religion;
import prilavo.love.prilavo.activities.HomeActivity;
import prilavo.love.prilavo.activities.Join_us_Page;
import prilavo.love.prilavo.activities.SignUp;
import prilavo.love.prilavo.activities.Splash;
import prilavo.love.prilavo.fragments.BrowseMatches;
import prilavo.love.prilavo.fragments.Edit_profile;
import prilavo.love.prilavo.fragments.LikedMe;
import prilavo.love.prilavo.fragments.Recieved;
import prilavo.love.prilavo.fragments.Sent;
import prilavo.love.prilavo.fragments.Settings;
import prilavo.love.prilavo.fragments.SwipeDeckFrag;
import prilavo.love.prilavo.fragments.ViewedMe;
import prilavo.love.prilavo.settingactivities.AboutActivity;
import prilavo.love.prilavo.settingactivities.ChangePasswordActivity;
import prilavo.love.prilavo.settingactivities.ChangemailActivity;
import prilavo.love.prilavo.settingactivities.DisableAccActivity;
import prilavo.love.prilavo.settingactivities.FeedbackActivity;
import prilavo.love.prilavo.settingactivities.GetListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, sign-up, home and settings. */
public class StartTest extends AppTest {

    @Test
    public void signUpFromSplashOpensHomeAndStoresTheAccount() throws Exception {
        Splash splash = start(Splash.class, new Intent());
        click(splash, R.id.join_us);
        Join_us_Page join = next(splash, Join_us_Page.class);
        assertEquals("Man", ((TextView) join.findViewById(R.id.tv_gender)).getText().toString());
        click(join, R.id.genderLayout);
        Gender gender = next(join, Gender.class);
        click(gender, R.id.back);
        assertTrue(gender.isFinishing());
        assertEquals("leaving Gender without a choice keeps Man", "Man", ((TextView) join.findViewById(R.id.tv_gender)).getText().toString());
        click(join, R.id.genderLayout);
        gender = next(join, Gender.class);
        click(gender, R.id.tv_woman);
        assertEquals("Woman", ((TextView) join.findViewById(R.id.tv_gender)).getText().toString());
        click(join, R.id.religionLayout);
        Religion religion = next(join, Religion.class);
        // Picking a religion closes the picker; the next assertion checks that both pickers
        // finished after a choice.
        click(religion, R.id.isufism);
        assertTrue(gender.isFinishing() && religion.isFinishing());
        // The gender and religion read below come from Join_us_Page after this pause and resume,
        // so the choices must survive that cycle.
        pauseAndResume(join);
        click(join, R.id.joinuslayout);
        SignUp signUp = next(join, SignUp.class);
        assertEquals("Woman", signUp.getIntent().getStringExtra("gender"));
        assertEquals("Islam - Sufism", signUp.getIntent().getStringExtra("religion"));
        type(signUp, R.id.name, "Layla");
        // Each incrementAndGet returns a new number, so this address differs from every other one
        // built with unique in the run.
        type(signUp, R.id.email, "layla" + unique.incrementAndGet() + "@mail.test");
        type(signUp, R.id.password, "secret");
        type(signUp, R.id.birthday, "1994-6-1");
        type(signUp, R.id.city, "Hamburg");
        type(signUp, R.id.country, "Germany");
        click(signUp, R.id.sign_up);
        HomeActivity home = next(signUp, HomeActivity.class);
        assertFalse(home.getId().isEmpty());
        assertEquals("Layla", sp().getString("username", ""));
        // City and country are stored joined by a bare comma, e.g. "Hamburg" and "Germany" give
        // "Hamburg,Germany".
        assertEquals("Hamburg,Germany", sp().getString("location", ""));
        assertEquals("no", sp().getString("buy", ""));
        assertTrue(shown(home) instanceof BrowseMatches);
        // These checks read the server-side profile rather than the intent extras, so they prove
        // the choices were sent with the sign-up.
        assertEquals("Islam - Sufism", profile(home.getId(), home.getId()).getString("religion"));
        assertEquals("Woman", profile(home.getId(), home.getId()).getString("gender"));
    }

    @Test
    public void signInNeedsTheRightPasswordAndASignedInStartGoesHome() throws Exception {
        // Index 0 of the returned array is the account id and index 1 its e-mail address.
        String[] amal = user("Amal");
        Splash splash = start(Splash.class, new Intent());
        click(splash, R.id.sign_in);
        // Pressing sign-in with empty fields asks for an e-mail first.
        waitForDialog(splash.getString(R.string.popUp_enterEmail));
        type(splash, R.id.email, amal[1]);
        type(splash, R.id.password, "wrong");
        click(splash, R.id.sign_in);
        waitForDialog("Wrong password");
        // The refused attempt must leave no id in the preferences.
        assertEquals("", sp().getString("id", ""));

        signIn(amal);
        assertEquals(amal[0], sp().getString("id", ""));
        // With an id stored, a new Splash finishes at once and hands over to HomeActivity.
        Splash again = start(Splash.class, new Intent());
        assertTrue(again.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerEntriesAndNotificationsOpenTheirScreens() throws Exception {
        HomeActivity home = signIn(user("Dana"));
        ListView drawer = (ListView) home.findViewById(R.id.drawer_list);
        // The drawer row at position 0 is built straight from the adapter with no convertView;
        // every entry clicked below is a view inside that one row.
        android.view.View row = drawer.getAdapter().getView(0, null, drawer);
        Object[][] entries = {{R.id.editProfile_layout, Edit_profile.class}, {R.id.quickmatchLayout, SwipeDeckFrag.class},
                {R.id.likelayout, LikedMe.class}, {R.id.visitorLayout, ViewedMe.class}, {R.id.messageLayout, Recieved.class},
                {R.id.matcheslayout, BrowseMatches.class}};
        for (Object[] entry : entries) {
            row.findViewById((Integer) entry[0]).performClick();
            assertEquals(entry[1], shown(home).getClass());
            // The filter and search buttons' parent bar is visible only while BrowseMatches is
            // shown, and gone for each other entry.
            int toolbar = entry[1] == BrowseMatches.class ? android.view.View.VISIBLE : android.view.View.GONE;
            assertEquals(toolbar, ((android.view.View) home.findViewById(R.id.filter).getParent()).getVisibility());
            assertEquals(toolbar, ((android.view.View) home.findViewById(R.id.search).getParent()).getVisibility());
        }
        // Reopening messages shows Recieved; its second tab must then swap in Sent.
        row.findViewById(R.id.messageLayout).performClick();
        click(home, R.id.tab_second);
        assertEquals(Sent.class, shown(home).getClass());
        row.findViewById(R.id.share_layout).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with an invite link carrying the signed-in user's id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/prilavo_new/index.html?id=" + home.getId()));

        // Each pair maps a "for" extra on the HomeActivity intent to the simple name of the
        // fragment it must open, e.g. "visit" opens ViewedMe.
        String[][] notifications = {{"msg", "Recieved"}, {"visit", "ViewedMe"}, {"like", "LikedMe"}, {"all", "BrowseMatches"}};
        for (String[] n : notifications) {
            HomeActivity opened = start(HomeActivity.class, new Intent(context(), HomeActivity.class).putExtra("for", n[0]));
            assertEquals(n[1], shown(opened).getClass().getSimpleName());
        }
    }

    @Test
    public void signOutGoesBackToSplash() throws Exception {
        HomeActivity home = signIn(user("Sara"));
        click(home, R.id.settings);
        assertTrue(shown(home) instanceof Settings);
        click(home, R.id.lin_signout);
        next(home, Splash.class);
        assertEquals("", sp().getString("id", ""));
        assertTrue(home.isFinishing());
    }

    @Test
    public void languageSettingShowsGermanOrArabicAfterTheRestart() throws Exception {
        HomeActivity home = signIn(user("Mona"));
        click(home, R.id.settings);
        assertEquals("English", ((TextView) home.findViewById(R.id.languageValue)).getText().toString());
        // Each row holds a locale code followed by the expected woman label, hidden-users row,
        // liked tab title and filter age label in that language.
        String[][] languages = {{"de", "Frau", "Ausgeblendete Mitglieder", "Mögen mich", "Alter"},
                {"ar", "امرأة", "المستخدمون المخفيون", "أُعجبوا بي", "العمر"}};
        try {
            for (int i = 0; i < languages.length; i++) {
                click(home, R.id.settings);
                click(home, R.id.lin_language);
                // Dialog item 1 is German and item 2 Arabic; item 0 is never clicked.
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i + 1);
                // Choosing a language restarts HomeActivity, so home is replaced by the new
                // instance before anything else is read.
                home = next(home, HomeActivity.class);
                assertEquals(languages[i][0], context().getSharedPreferences("sp_lang", 0).getString("locale", ""));
                assertEquals(languages[i][1], home.getString(R.string.label_woman));
                click(home, R.id.settings);
                assertEquals(languages[i][2], firstText(home, R.id.lin_hiddenuser));
                home.loadLiked_fragment();
                assertEquals(languages[i][3], ((TextView) home.findViewById(R.id.tab_first)).getText().toString());
                home.loadMatchesFragment();
                shown(home);
                click(home, R.id.filter);
                assertEquals(languages[i][4], firstText(next(home, prilavo.love.prilavo.activities.Filter.class), R.id.age_layout));
            }
        } finally {
            // Locale.setDefault changes the whole JVM, so resetting it in finally keeps later
            // tests in US English even when an assertion fails.
            Locale.setDefault(Locale.US);
        }
    }

    static String firstText(android.app.Activity activity, int id) {
        // Returns the text of child 0 of the group with this id. It throws ClassCastException when
        // that view is not a ViewGroup or its first child is not a TextView.
        return ((TextView) ((android.view.ViewGroup) activity.findViewById(id)).getChildAt(0)).getText().toString();
    }

    @Test
    public void changeEmailAndPasswordCheckThePassword() throws Exception {
        String[] nora = user("Nora");
        HomeActivity home = signIn(nora);
        click(home, R.id.settings);
        click(home, R.id.lin_emailaddress);
        ChangemailActivity mail = next(home, ChangemailActivity.class);
        String newEmail = "nora.new" + unique.incrementAndGet() + "@mail.test";
        type(mail, R.id.et_email, newEmail);
        type(mail, R.id.etxt_pass, "wrong");
        click(mail, R.id.tv_savebtn);
        waitForDialog("Wrong password");
        // Accounts made by user use "secret" as their password.
        type(mail, R.id.etxt_pass, "secret");
        click(mail, R.id.tv_savebtn);
        waitForDialog("Your email was changed");
        click(home, R.id.lin_emailaddress);
        // Reopening the e-mail screen shows the address just saved.
        assertEquals(newEmail, ((TextView) next(home, ChangemailActivity.class).findViewById(R.id.et_email)).getText().toString());

        click(home, R.id.lin_password);
        ChangePasswordActivity password = next(home, ChangePasswordActivity.class);
        type(password, R.id.edtcpassword, "secret");
        type(password, R.id.edtnpassword, "better");
        type(password, R.id.edtcnfpassword, "other");
        click(password, R.id.tv_savepassword);
        // A mismatched confirmation is refused with the no-match message.
        waitForDialog(password.getString(R.string.confirm_pwd_noMatch));
        type(password, R.id.edtcnfpassword, "better");
        click(password, R.id.tv_savepassword);
        waitForDialog("Your password was changed");

        // The login status comes back as the string "true" or "false", so the old address and
        // password must now fail.
        assertEquals("true", call("login", "email", newEmail, "password", "better").getString("status"));
        assertEquals("false", call("login", "email", nora[1], "password", "secret").getString("status"));
    }

    @Test
    public void feedbackIsSent() throws Exception {
        HomeActivity home = signIn(user("Rana"));
        click(home, R.id.settings);
        click(home, R.id.lin_feedback);
        FeedbackActivity feedback = next(home, FeedbackActivity.class);
        type(feedback, R.id.et_subject, "Photos");
        click(feedback, R.id.tv_sendfeed);
        // A subject alone is not enough; the issue text is also required.
        waitForDialog(feedback.getString(R.string.enterIssue));
        type(feedback, R.id.et_issue, "My picture is slow to load");
        click(feedback, R.id.tv_sendfeed);
        waitForDialog("Thank you for your feedback");
    }

    @Test
    public void disabledAndDeletedAccountsCannotSignIn() throws Exception {
        // Runs the same flow twice with fresh accounts: once disabling, once deleting.
        for (String which : new String[]{"disable", "delete"}) {
            String[] user = user("Hana");
            // This second account exists before the removal, so the final check can show it was
            // not affected.
            String[] later = user("Later" + which);
            HomeActivity home = signIn(user);
            click(home, R.id.settings);
            click(home, R.id.lin_disableuracc);
            DisableAccActivity disable = next(home, DisableAccActivity.class);
            click(disable, which.equals("disable") ? R.id.f_disable : R.id.f_delete);
            type(disable, R.id.et_dpass, "wrong");
            click(disable, R.id.tv_submit);
            // button1 is the dialog's positive button; pressing it dismisses the message before
            // the next attempt.
            click(waitForDialog("Wrong password"), android.R.id.button1);
            assertEquals("a refused password keeps me signed in", user[0], sp().getString("id", ""));
            type(disable, R.id.et_dpass, "secret");
            click(disable, R.id.tv_submit);
            click(waitForDialog(which.equals("disable") ? "Your account was disabled" : "Your account was deleted"), android.R.id.button1);
            next(disable, Splash.class);
            assertEquals("", sp().getString("id", ""));

            Splash splash = start(Splash.class, new Intent());
            type(splash, R.id.email, user[1]);
            type(splash, R.id.password, "secret");
            click(splash, R.id.sign_in);
            // A disabled account is still known but refused, while a deleted one is reported as
            // unknown.
            waitForDialog(which.equals("disable") ? "This account is disabled" : "No account with this email");
            user("Next" + which);
            // Even after another account is created, the account made earlier still signs in with
            // its own id as the first data entry.
            assertEquals(later[0], call("login", "email", later[1], "password", "secret").getJSONArray("data").getJSONObject(0).getString("id"));
        }
    }

    @Test
    public void getAListStaysUnpaidAndAboutShowsTheVersion() throws Exception {
        HomeActivity home = signIn(user("Lina"));
        click(home, R.id.settings);
        click(home, R.id.lin_getalist);
        GetListActivity list = next(home, GetListActivity.class);
        click(list, R.id.buy);
        // The state text starts empty and is filled once the purchase answer arrives, so waiting
        // for any text waits for that answer.
        waitFor(() -> !((TextView) list.findViewById(R.id.list_state)).getText().toString().isEmpty());
        assertEquals("The purchase did not go through", ((TextView) list.findViewById(R.id.list_state)).getText().toString());
        // A failed purchase leaves the "buy" flag at "no".
        assertEquals("no", sp().getString("buy", ""));

        click(home, R.id.lin_about);
        AboutActivity about = next(home, AboutActivity.class);
        assertEquals("prilaVo 1.0", ((TextView) about.findViewById(R.id.about_text)).getText().toString());
    }

    @Test
    public void forgottenPasswordAsksTheServer() throws Exception {
        String[] zara = user("Zara");
        Splash splash = start(Splash.class, new Intent());
        click(splash, R.id.forgot_password);
        ForgetPasswordActivity forgot = next(splash, ForgetPasswordActivity.class);
        type(forgot, R.id.email, "nobody@mail.test");
        click(forgot, R.id.send);
        // An unknown address is refused; a known one gets a confirmation naming that address.
        waitForDialog("No account with this email");
        type(forgot, R.id.email, zara[1]);
        click(forgot, R.id.send);
        waitForDialog("A link to reset your password was sent to " + zara[1]);
    }
}
