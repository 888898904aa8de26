/*
 * Drives the contact and support-request forms opened from the More options support list under
 * Robolectric. Each test fills the fields one at a time and checks that each press of submit names
 * the next empty or malformed field. Once every field passes, it expects a toast with a reference
 * number and the form to finish. Row 2 of the list opens the contact form and row 1 the request
 * form. The pick helper chooses enquiry types and categories from each form's picker dialog by
 * their exact text, so names containing commas go through the same path as plain ones.
 */
package com.welroria.others;

import static com.welroria.others.InfoPagesTest.idle;
import static com.welroria.others.InfoPagesTest.moreOptions;
import static com.welroria.others.InfoPagesTest.open;
import static com.welroria.others.InfoPagesTest.start;
import static com.welroria.others.InfoPagesTest.tap;
import static com.welroria.others.InfoPagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.sujav.welroria.R;
import com.welroria.base.BaseTabbarActivity;
import com.welroria.base.SignInActivity;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.testing.AppTestRunner;
import com.welroria.testing.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Contact us (with Reach us) and Submit a request from More options: the forms' checks, then sent to the stand-in. */
@RunWith(AppTestRunner.class)
public class SupportFormsTest {

    /**
     * Runs after each test and waits out the calls it left pending, so they settle before the next
     * test starts.
     */
    @After
    public void callsBack() {
        Screens.awaitCalls();
    }

    /**
     * setText replaces the field's whole text, so retyping a rejected value overwrites it rather
     * than appending to it.
     */
    static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    /** Presses the button (id) and returns the error the field (errorId) then shows. */
    static String submitError(Activity a, int id, int errorId) {
        // The error is read straight after the click, with no idling, so the form's checks are
        // expected to run on the click itself.
        a.findViewById(id).performClick();
        CharSequence e = ((TextView) a.findViewById(errorId)).getError();
        // A null result means the field shows no error. Otherwise the CharSequence is turned into
        // a String so assertEquals can compare it with literal text.
        return e == null ? null : e.toString();
    }

    /** Opens the picker (layout_category_dialog) by its field and taps the row showing name, in sight on the picker's own white. */
    static void pick(Activity a, int field, String name) {
        // Clicking the field itself, not a button, opens the picker, and the newest dialog is
        // taken to be that picker.
        a.findViewById(field).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The rows are the direct children of qtywrap, each cast to TextView and matched on its
        // full text, so a name such as "Payments, refunds" must match exactly.
        LinearLayout rows = d.findViewById(R.id.qtywrap);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(((TextView) row).getText().toString())) {
                assertEquals(Color.WHITE, Screens.drawnOn(row));
                // The row is clicked through Screens.reach. Afterwards the field must show the
                // picked name, which proves the picker wrote it back.
                Screens.reach(row).performClick();
                assertEquals(name, text(a, field));
                return;
            }
        }
        // This is reached only when no row's text equals name, and it fails the test naming the
        // missing entry.
        throw new AssertionError(name + " not offered");
    }

    static void toast(String pattern) {
        // Polls until the newest toast's whole text matches the regex, since String.matches
        // anchors both ends; callers therefore escape dots and use \d+ for the reference number. A
        // null toast text keeps the wait going.
        idle("toast " + pattern, () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().matches(pattern));
    }

    @Test
    public void contactFormChecksItsFieldsThenTheStandInKeepsIt() throws Exception {
        // The More options screen is kept so a second enquiry can be opened from the same list
        // later in the test.
        MoreOptionsActivity more = moreOptions();
        tap(more.findViewById(R.id.supportlist), 2);
        ContactusActivity contact = open(ContactusActivity.class);
        // The test waits for the enquiry types to load before submitting, because the type check
        // and the picker both depend on them.
        idle("enquiry types", () -> !contact.enquiryTypeArr.isEmpty());
        int send = R.id.btnSubmit;
        assertEquals("Enter Full name", submitError(contact, send, R.id.txtFullname));
        type(contact, R.id.txtFullname, "Kiran");
        // A five-letter name is one short of the six-character minimum; the nine-character name
        // typed next, counting its space, passes.
        assertEquals("Name should have minimum 6 characters", submitError(contact, send, R.id.txtFullname));
        type(contact, R.id.txtFullname, "Kiran Rao");
        type(contact, R.id.txtEmail, "kiran.rao@mail");
        // The address ending in "@mail" is rejected, while the same address with ".example" added
        // is accepted.
        assertEquals("Enter Valid Email address", submitError(contact, send, R.id.txtEmail));
        type(contact, R.id.txtEmail, "kiran.rao@mail.example");
        type(contact, R.id.txtPhoneNum, "5812345670");
        // The rejected and accepted phone numbers differ only in their leading digit.
        assertEquals("Enter Valid Phone number", submitError(contact, send, R.id.txtPhoneNum));
        type(contact, R.id.txtPhoneNum, "9812345670");
        // The enquiry type comes from the picker, not typing, and it is checked after the phone
        // and before the subject.
        assertEquals("Enter Enquiry Type", submitError(contact, send, R.id.txtEnquiryType));
        pick(contact, R.id.txtEnquiryType, "Feedback");
        assertEquals("Enter Subject name", submitError(contact, send, R.id.txtSubject));
        type(contact, R.id.txtSubject, "Bus booking");
        assertEquals("Enter Message", submitError(contact, send, R.id.txtMessage));
        type(contact, R.id.txtMessage, "The seat map was easy to use.");
        // With every field valid, this click sends the enquiry; the toast must carry a reference
        // starting with CU.
        contact.findViewById(send).performClick();
        toast("Thank you for contacting us\\. Your reference number is CU\\d+\\.");
        // A successful send closes the form.
        assertTrue(contact.isFinishing());

        // a second enquiry within 10 minutes is held back by the app
        tap(more.findViewById(R.id.supportlist), 2);
        // open returns the newly started instance, which has its own enquiry types to wait for.
        ContactusActivity again = open(ContactusActivity.class);
        idle("enquiry types", () -> !again.enquiryTypeArr.isEmpty());
        type(again, R.id.txtFullname, "Kiran Rao");
        type(again, R.id.txtEmail, "kiran.rao@mail.example");
        type(again, R.id.txtPhoneNum, "9812345670");
        pick(again, R.id.txtEnquiryType, "Partnership");
        type(again, R.id.txtSubject, "Offers");
        type(again, R.id.txtMessage, "Can we list our events?");
        again.findViewById(send).performClick();
        // Instead of a toast, this second send shows an alert whose message begins "Sit back while
        // we verify".
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertTrue(String.valueOf(shadowOf(alert).getMessage()).startsWith("Sit back while we verify"));
        // The held-back form stays open.
        assertTrue(!again.isFinishing());
    }

    @Test
    public void enquiryTypeWithACommaInItsNameIsSent() throws Exception {
        tap(moreOptions().findViewById(R.id.supportlist), 2);
        ContactusActivity contact = open(ContactusActivity.class);
        idle("enquiry types", () -> !contact.enquiryTypeArr.isEmpty());
        type(contact, R.id.txtFullname, "Kiran Rao");
        type(contact, R.id.txtEmail, "kiran.rao@mail.example");
        type(contact, R.id.txtPhoneNum, "9812345670");
        // A type whose name holds a comma must still be picked and sent, ending in the same CU
        // toast.
        pick(contact, R.id.txtEnquiryType, "Payments, refunds");
        type(contact, R.id.txtSubject, "Refund");
        type(contact, R.id.txtMessage, "My refund has not come.");
        contact.findViewById(R.id.btnSubmit).performClick();
        toast("Thank you for contacting us\\. Your reference number is CU\\d+\\.");
    }

    @Test
    public void reachUsListsTheAddressesOnTheMap() throws Exception {
        tap(moreOptions().findViewById(R.id.supportlist), 2);
        // The location button on the contact form opens the Reach us screen.
        open(ContactusActivity.class).findViewById(R.id.btnLocation).performClick();
        ReachUsActivity reach = open(ReachUsActivity.class);
        ListView list = reach.findViewById(R.id.reachuslist);
        // Rows appear only after the addresses load, so the test waits for the first child before
        // counting.
        idle("addresses", () -> list.getChildCount() > 0);
        // The adapter holds three addresses.
        assertEquals(3, list.getAdapter().getCount());
        TextView first = list.getChildAt(0).findViewById(R.id.txtStatename); // selected: white on orange
        assertEquals(Color.WHITE, first.getCurrentTextColor());
        // The selected first row's text view is drawn on the orange_light colour.
        assertEquals(reach.getResources().getColor(R.color.orange_light), Screens.drawnOn(first));
        GoogleMap map = ((SupportMapFragment) reach.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // The map's camera starts on the first address.
        assertEquals(18.9256, map.cameraTarget.latitude, 1e-6);
        tap(list, 2);
        // The row text is read through a fresh getView at position 2, independent of which
        // children are laid out.
        assertEquals("WelroRia, FC Road, Shivajinagar, Pune 411005",
            ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.txtStatename)).getText().toString());
        // After the tap, only the tapped address's marker remains on the map.
        assertEquals(1, map.markers.size()); // the tapped address only
        assertEquals(73.8478, map.markers.get(0).position.longitude, 1e-6);
        // The camera moves to the tapped address as well, matching the marker's position.
        assertEquals(18.5236, map.cameraTarget.latitude, 1e-6);
    }

    @Test
    public void supportRequestChecksItsFieldsThenTheStandInKeepsIt() throws Exception {
        // The support list is kept so the request form can be reopened later in the test.
        ListView more = moreOptions().findViewById(R.id.supportlist);
        tap(more, 1);
        SubmitRequest request = open(SubmitRequest.class);
        // arFaqList is null until the categories arrive, hence both checks.
        idle("categories", () -> request.arFaqList != null && !request.arFaqList.isEmpty());
        int send = R.id.btnSubmit;
        // The name, email and phone block shows because no user is signed in; the signed-in test
        // expects it GONE.
        assertEquals(View.VISIBLE, request.findViewById(R.id.logindatawrap).getVisibility());
        assertEquals("Enter full name", submitError(request, send, R.id.txtName));
        type(request, R.id.txtName, "Meera Shah");
        type(request, R.id.txtEmail, "meera.shah@mail.example");
        type(request, R.id.txtPhonenumber, "981234567");
        // A nine-digit phone number is rejected, and the ten-digit one typed next passes.
        assertEquals("Enter valid phone no", submitError(request, send, R.id.txtPhonenumber));
        type(request, R.id.txtPhonenumber, "9812345671");
        // The category error sits on expCat itself.
        assertEquals("Select category", submitError(request, send, R.id.expCat));
        pick(request, R.id.expCat, "Wallet");
        // The sub-category picker is used only after a category is chosen.
        assertEquals("Select sub category", submitError(request, send, R.id.expSubCat));
        pick(request, R.id.expSubCat, "Money not added");
        assertEquals("Enter subject", submitError(request, send, R.id.txtSubject));
        type(request, R.id.txtSubject, "Refill of 500");
        assertEquals("Enter description", submitError(request, send, R.id.txtDescription));
        type(request, R.id.txtDescription, "Paid by net banking, the wallet shows the old balance.");
        request.findViewById(send).performClick();
        // The request reference starts with SR, unlike the contact form's CU.
        toast("Your request has been received\\. Your reference number is SR\\d+\\.");
        // A successful send closes the form.
        assertTrue(request.isFinishing());

        // the categories kept on the phone are fetched again once checkchanges says they changed, replacing the kept ones
        AppGlobal.setStringPreference(RuntimeEnvironment.getApplication(), "01-01-2025 00:00:00", AppConstant.PREF_FAQ_SUBMIT_REQ);
        tap(more, 1);
        SubmitRequest again = open(SubmitRequest.class);
        // Waits until the stored change time differs from the one written just before, showing
        // checkchanges answered with a newer time.
        idle("change time", () -> "20-01-2025 12:00:00".equals(AppGlobal.getStringPreference(RuntimeEnvironment.getApplication(), AppConstant.PREF_FAQ_SUBMIT_REQ)));
        // The refetch of categories is awaited before counting, so the size reflects the replaced
        // list.
        Screens.awaitCalls();
        // After the refetch, the request form holds three categories.
        assertEquals(3, again.arFaqList.size());
    }

    @Test
    public void requestSubCategoryWithACommaInItsNameIsSent() throws Exception {
        tap(moreOptions().findViewById(R.id.supportlist), 1);
        SubmitRequest request = open(SubmitRequest.class);
        idle("categories", () -> request.arFaqList != null && !request.arFaqList.isEmpty());
        type(request, R.id.txtName, "Meera Shah");
        type(request, R.id.txtEmail, "meera.shah@mail.example");
        type(request, R.id.txtPhonenumber, "9812345671");
        pick(request, R.id.expCat, "Bus tickets");
        // A sub-category whose name holds a comma must still be sent and answered with an SR
        // toast.
        pick(request, R.id.expSubCat, "Cancellation, refund");
        type(request, R.id.txtSubject, "Trip cancelled");
        type(request, R.id.txtDescription, "The operator cancelled the trip.");
        request.findViewById(R.id.btnSubmit).performClick();
        toast("Your request has been received\\. Your reference number is SR\\d+\\.");
    }

    @Test
    public void signedInUserSendsARequestWithoutContactFields() throws Exception {
        BaseTabbarActivity tabs = start();
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
        // The third tab opens the sign-in screen.
        SignInActivity in = open(SignInActivity.class);
        type(in, R.id.txtPhonenumber, "9876543210");
        type(in, R.id.txtPassword, "Asha@1234");
        in.findViewById(R.id.btnSignIn).performClick();
        // Sign-in finishes its screen once accepted, which is the signal used to continue.
        idle("signed in", in::isFinishing);
        // The action button on the tab bar opens More options.
        Screens.touch(tabs.findViewById(R.id.btnAction));
        tap(open(MoreOptionsActivity.class).findViewById(R.id.supportlist), 1);
        SubmitRequest request = open(SubmitRequest.class);
        // The contact block is hidden at once for a signed-in user, before the categories have
        // even loaded.
        assertEquals(View.GONE, request.findViewById(R.id.logindatawrap).getVisibility());
        idle("categories", () -> request.arFaqList != null && !request.arFaqList.isEmpty());
        pick(request, R.id.expCat, "Recharge");
        // Only category, sub-category, subject and description are filled, yet the request is
        // accepted.
        pick(request, R.id.expSubCat, "Recharge not received");
        type(request, R.id.txtSubject, "Prepaid 199");
        type(request, R.id.txtDescription, "The operator has not credited the recharge.");
        request.findViewById(R.id.btnSubmit).performClick();
        toast("Your request has been received\\. Your reference number is SR\\d+\\.");
        assertTrue(request.isFinishing());
    }
}
