/*
 * Drives the sign-in, sign-up, forgot-password, profile-change and merge screens with bad input
 * and checks that each screen refuses it. It checks the field error text, the alert or toast
 * shown, that the screen stays open, and that no sign-in is recorded. It uses AccountJobsTest's
 * helpers and shared static state through a static import, so tabs and lastDialog here are that
 * class's fields. Each wrong code is chosen to differ from the code the backend logged for the
 * same target.
 */
package com.welroria.account;

import static com.welroria.account.AccountJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sujav.welroria.R;
import com.welroria.base.ChangeEmailActivty;
import com.welroria.base.ChangeMobileActivty;
import com.welroria.base.ChangePasswordActivty;
import com.welroria.base.EditProfileActivity;
import com.welroria.base.ForgotPasswordActivity;
import com.welroria.base.MeargeAccountActivty;
import com.welroria.base.SignInActivity;
import com.welroria.base.SignUpActivity;
import com.welroria.testing.AppTestRunner;
import com.welroria.testing.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The checks the account jobs rest on: empty fields, wrong password, wrong code, password rules and mismatch. */
@RunWith(AppTestRunner.class)
public class AccountChecksTest {
    /**
     * One message shared by the sign-up, forgot-password and change-password screens. The
     * three-character value abc is below the allowed length and triggers it.
     */
    static final String RULE = "Password must be 6 to 20 characters.";

    /**
     * Clearing tabs makes the next signInScreen restart the app with emptied preferences. Clearing
     * lastDialog lets otpDialog take any dialog that shows as new.
     */
    @Before
    public void freshStart() { tabs = null; lastDialog = null; }

    @After
    public void clearSignInSettings() {
        // Waits for calls still running from the test, since they can write session data after it
        // ends. It then removes the account property that mergeWithWrongCodeIsRefused sets.
        Screens.awaitCalls();
        System.clearProperty("standin.facebook.account");
    }

    @Test
    public void signInEmptyFieldsAndWrongPassword() throws Exception {
        SignInActivity in = signInScreen();
        // Each press on an incomplete form sets an error on one field, so the test fills the
        // fields one at a time and checks the next error each time.
        click(in, R.id.btnSignIn);
        assertEquals("please enter valid email address or phone number.", error(in, R.id.txtPhonenumber));
        type(in, R.id.txtPhonenumber, "9876543210");
        click(in, R.id.btnSignIn);
        assertEquals("please enter password.", error(in, R.id.txtPassword));
        type(in, R.id.txtPassword, "Asha@12345");
        click(in, R.id.btnSignIn);
        // A well-formed but wrong password reaches the backend and comes back as an alert. The
        // sign-in screen stays open and the signed-in preference stays false.
        alert("Invalid username or password.");
        assertFalse(in.isFinishing());
        assertFalse(signedIn());
    }

    @Test
    public void signUpFieldChecksMismatchAndWrongCode() throws Exception {
        click(signInScreen(), R.id.btnSignup);
        SignUpActivity up = open(SignUpActivity.class);
        click(up, R.id.btnCreateAccount);
        assertEquals("Please enter valid 10 digit phone number.", error(up, R.id.txtPhonenumber));
        // Five digits are not empty but are too short, which yields a different message from the
        // empty case.
        type(up, R.id.txtPhonenumber, "12345");
        click(up, R.id.btnCreateAccount);
        assertEquals("phone number not valid.", error(up, R.id.txtPhonenumber));
        // A fresh user, so the number is not yet registered and the form can get as far as the
        // code step.
        String[] u = newUser();
        type(up, R.id.txtPhonenumber, u[0]);
        type(up, R.id.txtEmailaddress, "not-an-email");
        click(up, R.id.btnCreateAccount);
        assertEquals("Please enter valid email address.", error(up, R.id.txtEmailaddress));
        type(up, R.id.txtEmailaddress, u[1]);
        type(up, R.id.txtPassword, "abc");
        click(up, R.id.btnCreateAccount);
        assertEquals(RULE, error(up, R.id.txtPassword));
        type(up, R.id.txtPassword, u[2]);
        click(up, R.id.btnCreateAccount);
        assertEquals("Please confirm your password.", error(up, R.id.txtPasswordConifrm));
        // Appending x makes the confirmation differ by one character. The mismatch is reported as
        // an alert rather than as a field error.
        type(up, R.id.txtPasswordConifrm, u[2] + "x");
        click(up, R.id.btnCreateAccount);
        alert("Password not match..");
        type(up, R.id.txtPasswordConifrm, u[2]);
        click(up, R.id.btnCreateAccount);
        otpDialog();
        String right = code(u[0]);
        // Picks a six-digit code that cannot equal the logged one: 111111 if the real code is
        // 000000, and 000000 otherwise. For a logged 482913, the test types 000000.
        dialogInput(right.equals("000000") ? "111111" : "000000");
        alert("The verification code is not valid.");
        assertFalse(up.isFinishing());
        assertFalse(signedIn());
    }

    @Test
    public void forgotPasswordChecks() throws Exception {
        click(signInScreen(), R.id.btnForgotPassword);
        ForgotPasswordActivity fp = open(ForgotPasswordActivity.class);
        click(fp, R.id.btnForgotPassword);
        assertEquals("please enter valid phone number or email address", error(fp, R.id.txtForgetPassword));
        type(fp, R.id.txtForgetPassword, "nobody@mail.example");
        click(fp, R.id.btnForgotPassword);
        // An unregistered address passes the field check, is rejected by the backend, and produces
        // an alert that names it.
        alert("No account found for nobody@mail.example.");
        type(fp, R.id.txtForgetPassword, "asha.patel@mail.example");
        click(fp, R.id.btnForgotPassword);
        // One button runs all three steps, and its label changing to VERIFY OTP shows that the
        // code step has started.
        idle("code step", () -> "VERIFY OTP".equals(((android.widget.TextView) fp.findViewById(R.id.btnForgotPassword)).getText().toString()));
        click(fp, R.id.btnForgotPassword);
        assertEquals("please enter valid OTP", error(fp, R.id.txtForgetPassword));
        String right = code("asha.patel@mail.example");
        type(fp, R.id.txtForgetPassword, right.equals("000000") ? "111111" : "000000");
        click(fp, R.id.btnForgotPassword);
        alert("The verification code is not valid.");
        // The right code moves the screen to the password step, which the button labels RESET MY
        // PASSWORD.
        type(fp, R.id.txtForgetPassword, right);
        click(fp, R.id.btnForgotPassword);
        idle("password step", () -> "RESET MY PASSWORD".equals(((android.widget.TextView) fp.findViewById(R.id.btnForgotPassword)).getText().toString()));
        click(fp, R.id.btnForgotPassword);
        assertEquals("please enter password", error(fp, R.id.txtPwd));
        type(fp, R.id.txtPwd, "abc");
        click(fp, R.id.btnForgotPassword);
        assertEquals(RULE, error(fp, R.id.txtPwd));
        type(fp, R.id.txtPwd, "Asha@5678");
        // Passwords that differ only in the last digit are refused at the confirm field. The
        // message spelling is the screen's own.
        type(fp, R.id.txtConfirmPwd, "Asha@5679");
        click(fp, R.id.btnForgotPassword);
        assertEquals("Passwod not match.", error(fp, R.id.txtConfirmPwd));
        assertFalse(fp.isFinishing());
    }

    @Test
    public void changeEmailMobileAndPasswordChecks() throws Exception {
        // Signs in with an account that already exists on the backend, then opens Edit profile
        // from My account.
        signInOk("9876543210", "Asha@1234");
        EditProfileActivity ep = editProfile();
        touch(ep, R.id.btnChangeEmail);
        ChangeEmailActivty ce = open(ChangeEmailActivty.class);
        type(ce, R.id.txtEmail, "asha.patel");
        // A value without a domain gets a field error before any code is requested.
        click(ce, R.id.btnSendOTP);
        assertEquals("please enter valid email.", error(ce, R.id.txtEmail));
        type(ce, R.id.txtEmail, "asha.new@mail.example");
        click(ce, R.id.btnSendOTP);
        // The code section becoming visible shows that the code was sent.
        idle("code step", () -> ce.findViewById(R.id.layoutChangeEmail).getVisibility() == View.VISIBLE);
        click(ce, R.id.btnChangeEmail);
        assertEquals("please enter otp", error(ce, R.id.txtOtp));
        type(ce, R.id.txtOtp, code("asha.new@mail.example").equals("000000") ? "111111" : "000000");
        click(ce, R.id.btnChangeEmail);
        // Here a wrong code produces a toast, not the alert that sign-up shows.
        toast("The verification code is not valid.");
        assertFalse(ce.isFinishing());

        // Edit profile stays under the change-email screen, so its next button is touched
        // directly.
        touch(ep, R.id.btnChangeMobile);
        ChangeMobileActivty cm = open(ChangeMobileActivty.class);
        // The mobile screen reuses the txtEmail id for its input, and it refuses five digits as a
        // mobile number.
        type(cm, R.id.txtEmail, "98765");
        click(cm, R.id.btnSendOTP);
        assertEquals("please enter valid mobile number.", error(cm, R.id.txtEmail));

        click(ep, R.id.btnChangePwd);
        ChangePasswordActivty cp = open(ChangePasswordActivty.class);
        click(cp, R.id.btnChangePassword);
        assertEquals("please enter your old password", error(cp, R.id.txtOldPassword));
        type(cp, R.id.txtOldPassword, "Asha@1234");
        type(cp, R.id.txtNewPassword, "abc");
        click(cp, R.id.btnChangePassword);
        assertEquals(RULE, error(cp, R.id.txtNewPassword));
        type(cp, R.id.txtNewPassword, "Asha@9999");
        type(cp, R.id.txtConfirmPassword, "Asha@9998");
        click(cp, R.id.btnChangePassword);
        assertEquals("password not matched.", error(cp, R.id.txtConfirmPassword));
        assertFalse(cp.isFinishing());
    }

    @Test
    public void mergeWithWrongCodeIsRefused() throws Exception {
        // Sets the social account that sign-in reads from a system property, as a comma-separated
        // line. With it, pressing the Facebook button leads the app to start the merge screen
        // instead of signing in.
        System.setProperty("standin.facebook.account", "fb-asha,asha.patel@mail.example,Asha,Patel");
        click(signInScreen(), R.id.btnFacebook);
        idle("merge screen", () -> org.robolectric.Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        MeargeAccountActivty merge = open(MeargeAccountActivty.class);
        // The merge code goes to the existing account's mobile number, so the wrong code is chosen
        // against that number's log entry.
        type(merge, R.id.txtOtp, code("9876543210").equals("000000") ? "111111" : "000000");
        click(merge, R.id.btnVerifyMobile);
        toast("The verification code is not valid.");
        assertFalse(signedIn());
        // Backing out of the merge screen finishes it.
        merge.onBackPressed();
        assertTrue(merge.isFinishing());
    }
}
