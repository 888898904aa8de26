/*
 * Runs each account task end to end from the app's start screen against a live backend. The tasks
 * are sign-up, sign-in with number or e-mail, sign-out, resetting and changing the password,
 * editing the profile, changing e-mail and mobile with codes, and social sign-in and merge. Static
 * helpers act as a person would: they type, click, touch, pick a tab or a list row, and wait on
 * what the screen shows through Screens.idleUntil. Verification codes are read from a log file
 * whose path comes from a system property. The static fields tabs, seq and lastDialog carry state
 * between helpers, and AccountChecksTest uses them too.
 */
package com.welroria.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sujav.welroria.R;
import com.welroria.base.BaseTabbarActivity;
import com.welroria.base.ChangeEmailActivty;
import com.welroria.base.ChangeMobileActivty;
import com.welroria.base.ChangePasswordActivty;
import com.welroria.base.EditProfileActivity;
import com.welroria.base.ForgotPasswordActivity;
import com.welroria.base.MeargeAccountActivty;
import com.welroria.base.MyAccountActivity;
import com.welroria.base.SignInActivity;
import com.welroria.base.SignUpActivity;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.testing.AppStartTest;
import com.welroria.testing.AppTestRunner;
import com.welroria.testing.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** The account jobs from the app's start, against the stand-in backend: one test a job. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {
    /**
     * The running tab activity. When it is null or finishing, signInScreen must start the app
     * afresh.
     */
    public static BaseTabbarActivity tabs;
    /**
     * A counter added to the clock in newUser, so two users made within the same ten milliseconds
     * still differ.
     */
    static int seq;

    /**
     * Each test begins with no app and no remembered dialog, so its first signInScreen restarts
     * from cleared preferences.
     */
    @Before
    public void freshStart() { tabs = null; lastDialog = null; }

    @After
    public void clearSignInSettings() {
        // Calls still running from this test are let finish before both social account properties
        // are removed.
        Screens.awaitCalls();
        System.clearProperty("standin.google.account");
        System.clearProperty("standin.facebook.account");
    }

    // ---- helpers: a person's taps and what the screen shows ----

    public static Application app() { return RuntimeEnvironment.getApplication(); }

    /**
     * Fails the test with the message waited for plus the given name when the condition never
     * comes true. The time limit lies in Screens.idleUntil.
     */
    public static void idle(String what, BooleanSupplier done) { assertTrue("waited for " + what, Screens.idleUntil(done)); }

    /** The next started Intent for cls, opened as the phone would. */
    public static <T extends Activity> T open(Class<T> cls) {
        // Takes started intents in order, discarding those for other classes until one matches,
        // then builds that activity with the intent and runs setup on it. It fails when the queue
        // runs out. Discarded intents are gone, so a screen skipped here cannot be opened later.
        Intent i;
        while ((i = shadowOf(app()).getNextStartedActivity()) != null)
            if (i.getComponent().getClassName().equals(cls.getName())) return Robolectric.buildActivity(cls, i).setup().get();
        fail(cls.getSimpleName() + " not started");
        return null;
    }

    public static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    /**
     * The always-true condition still lets Screens.idleUntil run, so work posted by the click gets
     * its turn before the test goes on.
     */
    public static void click(Activity a, int id) { a.findViewById(id).performClick(); Screens.idleUntil(() -> true); }

    public static void touch(Activity a, int id) { Screens.touch(a.findViewById(id)); }

    /**
     * Returns null when the field has no error, so assertEquals reports the mismatch instead of
     * the helper throwing.
     */
    public static String error(Activity a, int id) { CharSequence e = ((TextView) a.findViewById(id)).getError(); return e == null ? null : e.toString(); }

    /**
     * Only the latest toast counts, so a toast with the same text that is still the latest
     * satisfies the wait at once.
     */
    public static void toast(String text) { idle("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast())); }

    /**
     * Waits for a showing alert with a matching message, then dismisses it, so a later alert check
     * with the same text needs a new alert.
     */
    public static void alert(String text) {
        idle("alert " + text, () -> { AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && text.equals(String.valueOf(shadowOf(d).getMessage())); });
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    public static boolean signedIn() { return AppGlobal.getBooleanPreference(app(), AppConstant.PREF_IS_USER_LOGIN); }

    public static String pref(String key) { return AppGlobal.getStringPreference(app(), key); }

    static String[] newUser() {
        // A ten-digit number starting with 9. For example, clock 123456789012345 with seq 3 gives
        // 12345678901237 mod 1000000000 = 678901237, so m is 9678901237, the e-mail is u plus m at
        // a fixed domain, and the password is Pw01237.
        String m = "9" + String.format("%09d", (System.currentTimeMillis() / 10 + seq++) % 1000000000L);
        return new String[] {m, "u" + m + "@mail.example", "Pw" + m.substring(5)};
    }

    /** The latest code for target in the stand-in's code log (target/standin/otp.log). */
    public static String code(String target) throws Exception {
        String code = null;
        // Reads the whole log on each call, so codes written since the last call are included.
        for (String l : Files.readAllLines(Paths.get(System.getProperty("standin.otplog")))) {
            String[] p = l.split(" ");
            // Only lines of exactly three space-separated fields whose second field is the target
            // count. Later lines overwrite earlier ones, so a code sent again wins over the first.
            if (p.length == 3 && p[1].equals(target)) code = p[2];
        }
        assertNotNull("code for " + target, code);
        return code;
    }

    /**
     * The code dialog last returned by otpDialog. Since otpDialog waits for a different dialog,
     * each call yields the next one shown.
     */
    static Dialog lastDialog;

    /** The next dialog of layout_otp_verify (mobile number or code) once it shows. */
    public static AlertDialog otpDialog() {
        // Requires the txtOTP view, so other dialogs that are showing, such as alerts, are
        // ignored.
        idle("code dialog", () -> { Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != lastDialog && d.isShowing() && d.findViewById(R.id.txtOTP) != null; });
        return (AlertDialog) (lastDialog = ShadowDialog.getLatestDialog());
    }

    /** Types into the dialog that shows and presses OK. */
    public static void dialogInput(String text) {
        // Reuses the last dialog while it still shows and otherwise waits for the next one. The
        // positive button is its OK.
        AlertDialog d = lastDialog != null && lastDialog.isShowing() ? (AlertDialog) lastDialog : otpDialog();
        ((EditText) d.findViewById(R.id.txtOTP)).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idleUntil(() -> true);
    }

    /** The code sent to target, typed into the code dialog. */
    public static void codeDialog(String target) throws Exception {
        // Waits for the code dialog first, so the code log is read only after the app has asked
        // for the code.
        otpDialog();
        dialogInput(code(target));
    }

    /** Lets the screen's own calls come back (real time, main looper running). */
    public static void settle() {
        // Counts wall-clock time, so the screen's own requests get 1500 ms to come back even when
        // nothing on screen changes.
        long end = System.currentTimeMillis() + 1500;
        Screens.idleUntil(() -> System.currentTimeMillis() > end);
    }

    public static void tab(int i) {
        // Clicks the tab widget's child at index i, as a tap would. Index 2 is the Account tab
        // throughout these tests.
        TabHost host = tabs.findViewById(android.R.id.tabhost);
        host.getTabWidget().getChildAt(i).performClick();
        Screens.idleUntil(() -> true);
    }

    /** Account tab while signed out: the sign-in screen. */
    public static SignInActivity signInScreen() throws Exception {
        if (tabs == null || tabs.isFinishing()) {
            // a call a test before left out writes its session and sign-in into this app (MyApplication.getmInstance()):
            // once such calls came back, the app starts as installed anew, signed out
            Screens.awaitCalls();
            // Both stores are emptied, the preference file and the map saved from response
            // headers, before the app starts.
            app().getSharedPreferences(AppConstant.PREF_NAME, Context.MODE_PRIVATE).edit().clear().commit();
            AppGlobal.saveMap(new HashMap<>(), app());
            tabs = AppStartTest.start();
        }
        // Drops intents left from earlier steps, so open finds the sign-in screen that tab 2
        // starts.
        shadowOf(app()).clearNextStartedActivities();
        tab(2);
        return open(SignInActivity.class);
    }

    public static SignInActivity signIn(String user, String password) throws Exception {
        SignInActivity in = signInScreen();
        type(in, R.id.txtPhonenumber, user);
        type(in, R.id.txtPassword, password);
        click(in, R.id.btnSignIn);
        return in;
    }

    public static void signInOk(String user, String password) throws Exception {
        SignInActivity in = signIn(user, password);
        // Success needs the sign-in screen finished, the preference set and a non-empty stored
        // mobile number. The number is checked too because account details can arrive after the
        // flag.
        idle("signed in", () -> in.isFinishing() && signedIn() && !pref(AppConstant.PREF_MOBILE).isEmpty());
    }

    /** A new account made from the Account tab with the code from the log; signed in. */
    public static String[] signUp() throws Exception {
        return signUp(newUser());
    }

    static String[] signUp(String[] u) throws Exception {
        // Forces a restart, so sign-up begins signed out whatever an earlier step left behind.
        tabs = null;
        click(signInScreen(), R.id.btnSignup);
        SignUpActivity up = open(SignUpActivity.class);
        type(up, R.id.txtPhonenumber, u[0]);
        type(up, R.id.txtEmailaddress, u[1]);
        type(up, R.id.txtPassword, u[2]);
        type(up, R.id.txtPasswordConifrm, u[2]);
        click(up, R.id.btnCreateAccount);
        codeDialog(u[0]);
        toast("Sign up Done");
        // The stored e-mail must be this user's, which rules out details left from an earlier
        // account.
        idle("account info", () -> up.isFinishing() && signedIn() && u[1].equals(pref(AppConstant.PREF_EMAIL)));
        return u;
    }

    /** The screen shown in the Account tab (signed in). */
    public static Fragment account() {
        tab(2);
        return shown();
    }

    public static Fragment shown() {
        // A one-element array lets the lambda hand back the fragment it found.
        Fragment[] f = new Fragment[1];
        idle("account tab", () -> { Fragment c = tabs.getSupportFragmentManager().findFragmentByTag("tab_account");
            // The Account tab's container fragment holds the screen shown as a child in
            // container_framelayout, and that child's view must exist before its rows can be used.
            f[0] = c == null ? null : c.getChildFragmentManager().findFragmentById(R.id.container_framelayout);
            return f[0] != null && f[0].getView() != null; });
        settle();
        return f[0];
    }

    public static void row(Fragment f, int i) {
        ListView lv = f.getView().findViewById(R.id.lvOption);
        // Builds the row view from the adapter and passes it to performItemClick with the position
        // as both position and id, as a tap on the list would.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        Screens.idleUntil(() -> true);
    }

    static String header(Fragment f) { return ((TextView) f.getView().findViewById(R.id.lblUsername)).getText().toString(); }

    public static void signOut() {
        // Row 6 of the My account list is sign out, and the positive button of its confirm dialog
        // accepts.
        row(account(), 6);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast("You have been signed out.");
        idle("signed out", () -> !signedIn());
    }

    static EditProfileActivity editProfile() {
        shadowOf(app()).clearNextStartedActivities();
        // Row 0 of the My account list opens Edit profile.
        row(account(), 0);
        return open(EditProfileActivity.class);
    }

    /** Change e-mail or mobile from Edit profile with the code from the log; the result goes back to Edit profile. */
    static void changeWithCode(EditProfileActivity ep, int button, Class<? extends Activity> cls, String value, String done) throws Exception {
        touch(ep, button);
        Activity a = open(cls);
        type(a, R.id.txtEmail, value);
        click(a, R.id.btnSendOTP);
        idle("code step", () -> a.findViewById(R.id.layoutChangeEmail).getVisibility() == View.VISIBLE);
        type(a, R.id.txtOtp, code(value));
        click(a, R.id.btnChangeEmail);
        toast(done);
        // Hands the change screen's result code to Edit profile as if that screen had returned, so
        // Edit profile can show the new value.
        shadowOf(ep).receiveResult(new Intent(ep, cls), shadowOf(a).getResultCode(), null);
    }

    // ---- the jobs ----

    @Test
    public void signUpWithMobileCodeSignsIn() throws Exception {
        String[] u = signUp();
        assertEquals(u[0], pref(AppConstant.PREF_MOBILE));
        Fragment f = account();
        assertTrue(f instanceof MyAccountActivity);
        idle("header", () -> u[1].equals(header(f)));
    }

    @Test
    public void signUpWithHashInPasswordAndPlusInEmail() throws Exception {
        String[] u = newUser();
        u[1] = u[1].replace("@", "+news@");
        // Drops the Pw prefix and puts Lotus# in front, so Pw01237 becomes Lotus#01237. The hash
        // and the plus in the e-mail must survive both sign-up and the later sign-in.
        u[2] = "Lotus#" + u[2].substring(2);
        signUp(u);
        signOut();
        signInOk(u[1], u[2]);
        assertEquals(u[0], pref(AppConstant.PREF_MOBILE));
    }

    @Test
    public void signInWithMobileOrEmailAndPassword() throws Exception {
        String[] u = signUp();
        signOut();
        signInOk(u[0], u[2]);
        // The welcome toast names the account by e-mail even when the user signed in with the
        // number.
        toast("Welcome " + u[1] + ", you are signed in.");
        signOut();
        signInOk(u[1], u[2]);
        assertEquals(u[0], pref(AppConstant.PREF_MOBILE));
    }

    @Test
    public void myAccountShowsDetailsAndBalanceThenSignOut() throws Exception {
        SignInActivity in = signIn("asha.patel@mail.example", "Asha@1234");
        idle("signed in", () -> in.isFinishing());
        Fragment f = account();
        idle("name", () -> "Asha Patel".equals(header(f)));
        View picture = f.getView().findViewById(R.id.imgUser);
        // A picture wider and taller than one pixel shows that the user image was laid out at a
        // real size.
        assertTrue(picture.getWidth() > 1 && picture.getHeight() > 1);
        row(f, 2);
        Fragment wallet = shown();
        // Row 2 opens the wallet in the same tab, and its amount is compared as text with two
        // decimals.
        idle("balance", () -> "1500.00".equals(((TextView) wallet.getView().findViewById(R.id.txtAmount)).getText().toString()));
        signOut();
        shadowOf(app()).clearNextStartedActivities();
        // After sign-out, both tab 1 and tab 2 lead to the sign-in screen.
        tab(1);
        open(SignInActivity.class);
        tab(2);
        open(SignInActivity.class);
    }

    @Test
    public void forgotPasswordResetsIt() throws Exception {
        String[] u = signUp();
        signOut();
        click(signInScreen(), R.id.btnForgotPassword);
        ForgotPasswordActivity fp = open(ForgotPasswordActivity.class);
        type(fp, R.id.txtForgetPassword, u[0]);
        click(fp, R.id.btnForgotPassword);
        idle("code step", () -> "VERIFY OTP".equals(((TextView) fp.findViewById(R.id.btnForgotPassword)).getText().toString()));
        type(fp, R.id.txtForgetPassword, code(u[0]));
        click(fp, R.id.btnForgotPassword);
        idle("password step", () -> "RESET MY PASSWORD".equals(((TextView) fp.findViewById(R.id.btnForgotPassword)).getText().toString()));
        type(fp, R.id.txtPwd, "Newpass1");
        type(fp, R.id.txtConfirmPwd, "Newpass1");
        click(fp, R.id.btnForgotPassword);
        alert("Your password has been reset. Please sign in with your new password.");
        assertTrue(fp.isFinishing());
        // The old password must now be refused, and only the new one accepted.
        signIn(u[0], u[2]);
        alert("Invalid username or password.");
        signInOk(u[0], "Newpass1");
    }

    @Test
    public void editProfileShowsOnMyAccount() throws Exception {
        signUp();
        EditProfileActivity ep = editProfile();
        type(ep, R.id.txtFirstName, "Meera");
        type(ep, R.id.txtLastName, "\u0905\u092f\u094d\u092f\u0930"); // Iyer, written in Devanagari
        touch(ep, R.id.ttxBirthdate);   // one touch opens its picker
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 6 shows as 07 in the day-month-year text.
        picker.updateDate(1991, 6, 9);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Screens.idleUntil(() -> true);
        assertEquals("09-07-1991", ((TextView) ep.findViewById(R.id.ttxBirthdate)).getText().toString());
        click(ep, R.id.btnUpdateprofile);
        toast("Profile Updated");
        // Waits until the save has reached the preferences before reading the stored birth date.
        idle("saved", () -> "Meera".equals(pref(AppConstant.PREF_FIRST_NAME)) && "M".equals(pref(AppConstant.PREF_GENDER)));
        assertEquals("09-07-1991", pref(AppConstant.PREF_DOB));
        ep.onBackPressed();
        tab(0);
        Fragment f = account();
        // The Devanagari last name must come back unchanged in the header, joined to the first
        // name by a space.
        idle("name on My account", () -> "Meera \u0905\u092f\u094d\u092f\u0930".equals(header(f)));
    }

    @Test
    public void changeEmailAndMobileEachWithItsCode() throws Exception {
        // n supplies an unused number and e-mail for the changes. Its password is not used.
        String[] u = signUp(), n = newUser();
        EditProfileActivity ep = editProfile();
        changeWithCode(ep, R.id.btnChangeEmail, ChangeEmailActivty.class, n[1], "Your e-mail address has been changed.");
        assertEquals(n[1], ((TextView) ep.findViewById(R.id.txtEmail)).getText().toString());
        changeWithCode(ep, R.id.btnChangeMobile, ChangeMobileActivty.class, n[0], "Your mobile number has been changed.");
        assertEquals(n[0], ((TextView) ep.findViewById(R.id.txtPhonenumber)).getText().toString());
        ep.onBackPressed();
        signOut();
        // Signing in with the new e-mail and the old password shows that the e-mail change reached
        // the backend, and the stored mobile shows that the number change did too.
        signInOk(n[1], u[2]);
        assertEquals(n[0], pref(AppConstant.PREF_MOBILE));
    }

    @Test
    public void changePasswordThenSignInWithTheNewOne() throws Exception {
        String[] u = signUp();
        click(editProfile(), R.id.btnChangePwd);
        ChangePasswordActivty cp = open(ChangePasswordActivty.class);
        // A wrong old password comes first; the backend refuses it with a toast, and the screen
        // stays open for the retry.
        type(cp, R.id.txtOldPassword, "not-" + u[2]);
        View show = cp.findViewById(R.id.btnHideOldPasswd), hide = cp.findViewById(R.id.btnShowOldPasswd); // the code's names
        assertFalse("one icon at the start", hide.isShown());   // the field starts masked: only the icon that shows its text
        Screens.touch(show);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) cp.findViewById(R.id.txtOldPassword)).getInputType());
        assertTrue(hide.isShown() && !show.isShown());
        type(cp, R.id.txtNewPassword, "Changed1");
        type(cp, R.id.txtConfirmPassword, "Changed1");
        click(cp, R.id.btnChangePassword);
        toast("Your old password is not correct.");
        type(cp, R.id.txtOldPassword, u[2]);
        click(cp, R.id.btnChangePassword);
        toast("Your password has been changed.");
        assertTrue(cp.isFinishing());
        signOut();
        signIn(u[0], u[2]);
        alert("Invalid username or password.");
        signInOk(u[0], "Changed1");
    }

    @Test
    public void googleSignInSignsUpWithMobileCodeThenSignsIn() throws Exception {
        String[] u = newUser();
        // The Google button signs in as this e-mail, which has no account yet. The first code
        // dialog therefore asks for a mobile number, and the second asks for its code.
        System.setProperty("standin.google.account", u[1]);
        SignInActivity in = signInScreen();
        click(in, R.id.btnGoogle);
        otpDialog();
        dialogInput(u[0]);
        codeDialog(u[0]);
        toast("You have successfully login");
        idle("signed in", () -> in.isFinishing() && signedIn() && u[0].equals(pref(AppConstant.PREF_MOBILE)));
        signOut();
        SignInActivity again = signInScreen();
        click(again, R.id.btnGoogle);
        // The second time the account exists, so sign-in completes without any code.
        toast("Login Success");
        idle("signed in", () -> again.isFinishing() && signedIn());
    }

    @Test
    public void facebookSignInMergesWithExistingAccount() throws Exception {
        String[] u = signUp();
        signOut();
        System.setProperty("standin.facebook.account", "fb" + u[0] + "," + u[1] + ",Ravi,Kumar");
        click(signInScreen(), R.id.btnFacebook);
        idle("merge screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        MeargeAccountActivty merge = open(MeargeAccountActivty.class);
        // The merge screen names the existing account's mobile number, where the merge code is
        // sent.
        assertTrue(((TextView) merge.findViewById(R.id.txtHeaderDesp)).getText().toString().contains(u[0]));
        type(merge, R.id.txtOtp, code(u[0]));
        click(merge, R.id.btnVerifyMobile);
        toast("You have Successfully Logged In.");
        idle("signed in", () -> signedIn());
        // After the merge, a new tab activity is started, and tabs must point to it for signOut
        // and tab to work.
        tabs = open(BaseTabbarActivity.class);
        signOut();
        SignInActivity again = signInScreen();
        click(again, R.id.btnFacebook);
        toast("Login Success");
        idle("signed in", () -> again.isFinishing() && signedIn() && u[1].equals(pref(AppConstant.PREF_EMAIL)));
    }

    @Test
    public void facebookSignUpCodeSentAgainSignsIn() throws Exception {
        String[] u = newUser();
        System.setProperty("standin.facebook.account", "fb" + u[0] + "," + u[1] + ",Ravi,Kumar");
        click(signInScreen(), R.id.btnSignup);
        SignUpActivity up = open(SignUpActivity.class);
        click(up, R.id.btnFacebook);
        otpDialog();
        dialogInput(u[0]);
        // The second otpDialog is the code dialog. Send again replaces it with a new dialog, which
        // codeDialog waits for, and code picks the newest logged entry.
        otpDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();   // Send again: a new code and its dialog
        codeDialog(u[0]);
        toast("You have successfully login");
        idle("signed in", () -> up.isFinishing() && signedIn());
    }

    @Test
    public void googleSignInWithoutAccountSignsNoOneInAndPasswordStillWorks() throws Exception {
        SignInActivity in = signInScreen();
        // With no account property set, neither opening Sign in nor pressing Google shows a
        // dialog. settle gives late calls time to show one.
        settle();
        assertNull("no dialog on opening Sign in", ShadowAlertDialog.getLatestAlertDialog());
        click(in, R.id.btnGoogle);
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(in.isFinishing());
        assertFalse(signedIn());
        type(in, R.id.txtPhonenumber, "9876543210");
        type(in, R.id.txtPassword, "Asha@1234");
        click(in, R.id.btnSignIn);
        idle("signed in", () -> in.isFinishing() && signedIn());
    }
}
