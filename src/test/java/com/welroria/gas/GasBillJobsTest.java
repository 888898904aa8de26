/*
 * Drives the gas bill flows in Robolectric: from the dashboard's service list into GasActivity,
 * whose three tabs pay a bill, manage registered billers and list generated bills, and then on to
 * secure payment. gasFromDashboard opens the gas screens, signing in only on the first entry,
 * which it detects by tabs still being null, and stores the screen in gas for tab, form and the
 * other helpers to read. A form is driven by picking a utility from a picker dialog, filling its
 * dynamic fields in order and tapping the pay button; payment then checks the amount in the
 * started intent and on the payment screen. reopen leaves the gas screens and comes back, so tests
 * can check what survives that round trip.
 */
package com.welroria.gas;

import static com.welroria.account.AccountJobsTest.alert;
import static com.welroria.account.AccountJobsTest.toast;
import static com.welroria.testing.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sujav.welroria.R;
import com.welroria.base.BaseTabbarActivity;
import com.welroria.base.SignInActivity;
import com.welroria.payment.PaytmentDetailActivty;
import com.welroria.payment.SecurePaymentActivity;
import com.welroria.payment.WelroRiaWalletFragemnt;
import com.welroria.testing.AppStartTest;
import com.welroria.testing.AppTestRunner;
import com.welroria.testing.Screens;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Gas bills from the dashboard (Gas Bill asks Asha Patel to sign in first) through the three tabs to payment,
 * against the stand-in's utilities (stubs/standin/data/utility.json).
 */
@RunWith(AppTestRunner.class)
public class GasBillJobsTest {
    /**
     * Null until the first gasFromDashboard call, which uses that to decide whether to start the
     * app and sign in.
     */
    BaseTabbarActivity tabs;
    /**
     * The gas screen currently open; it is replaced on each gasFromDashboard call, including the
     * one reopen makes.
     */
    GasActivity gas;

    @After
    public void callsBack() {
        Screens.awaitCalls();
    }

    /** The next screen started of that class, once it was started, built and shown. */
    static <T extends Activity> T open(Class<T> cls) {
        // Waits until some activity has been started before opening it, because the launch may
        // come from a call that completes later.
        Screens.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Screens.open(cls);
    }

    /** The texts of a view and the views in it. */
    static String text(View v) {
        // Each TextView adds its text and a newline, and any other view recurses into its
        // children, so a contains check can match anywhere in a row.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The row of the list that shows the text, or null. */
    static View row(ListView list, String shows) {
        // Builds every row from the adapter rather than reading attached children, so rows off the
        // screen are found too; null when no row contains the text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View r = list.getAdapter().getView(i, null, list);
            if (text(r).contains(shows)) return r;
        }
        return null;
    }

    /** Taps the row of the picker that shows the text, in sight and drawn on the picker's own white. */
    static void pick(ListView list, String shows) {
        // Unlike row, only attached rows are searched, so the list must have children before the
        // search starts.
        Screens.idleUntil(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (text(r).contains(shows)) {
                assertEquals(Color.WHITE, Screens.drawnOn(r));
                // Adds the first visible position because child index i counts from the top
                // visible row, not from the adapter's start: with position 3 at the top, child 1
                // is position 4.
                int at = list.getFirstVisiblePosition() + i;
                list.performItemClick(Screens.reach(r), at, at);
                Screens.awaitCalls();
                return;
            }
        }
        // Fails with the sought text as its message when no visible row contains it.
        fail(shows);
    }

    /** Dashboard → Gas Bill: the first time sign-in (its result brings the gas screens), then the gas screens. */
    GasActivity gasFromDashboard() throws Exception {
        boolean first = tabs == null;
        if (first) tabs = AppStartTest.start();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ExpandableListView services = tabs.findViewById(R.id.listServices);
        // Group 3 of the services list holds Gas Bill; it is expanded only when closed, since a
        // click on an open group collapses it.
        int g = 3;
        if (!services.isGroupExpanded(g)) services.performItemClick(null, services.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
        Screens.idleUntil(() -> true);
        AppStartTest.serviceRow(services, "Gas Bill").performClick();
        Intent next = shadowOf(tabs).peekNextStartedActivity();
        // On the first entry the Gas Bill click goes to sign-in, and after signing in the result
        // is delivered back to the dashboard, whose result handling starts the gas screen.
        if (first) {
            assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
            SignInActivity in = open(SignInActivity.class);
            ((EditText) in.findViewById(R.id.txtPhonenumber)).setText("9876543210");
            ((EditText) in.findViewById(R.id.txtPassword)).setText("Asha@1234");
            in.findViewById(R.id.btnSignIn).performClick();
            idle("signed in", in::isFinishing);
            shadowOf(tabs).receiveResult(next, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
        }
        // Whichever path was taken, the gas screen is opened from the next started activity.
        gas = open(GasActivity.class);
        Screens.awaitCalls();
        return gas;
    }

    <T extends Fragment> T tab(int index, Class<T> cls) {
        ((TabHost) gas.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(index).performClick();
        Screens.awaitCalls();
        // Returns the first fragment of the requested class; passing Fragment.class therefore
        // accepts whichever fragment comes first.
        for (Fragment f : gas.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        fail(cls.getSimpleName());
        return null;
    }

    /** Bill Pay: picks the utility from the picker; its fields once they came. */
    LinearLayout utility(String name) {
        View form = tab(0, BillPayFragment.class).getView();
        form.findViewById(R.id.txtService).performClick();
        // The picker is the latest dialog shown, and its title confirms that it lists gas
        // operators.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("Select Gas Operator", ((TextView) picker.findViewById(com.facebook.android.R.id.title)).getText().toString());
        LinearLayout fields = form.findViewById(R.id.layoutDynamicFields);
        // The first field shown before the pick is kept, so the wait ends only when a new first
        // field replaces it, that is, once the chosen utility's own fields have come.
        View before = fields.getChildAt(0);
        pick(picker.findViewById(R.id.listCards), name);
        idle("fields", () -> fields.getChildCount() > 0 && fields.getChildAt(0) != before);
        return fields;
    }

    View form() { return tab(0, BillPayFragment.class).getView(); }

    static EditText field(LinearLayout fields, int i) { return (EditText) fields.getChildAt(i); }

    /** Fills the fields in order and taps the button. */
    void submit(LinearLayout fields, String amount, String... values) {
        // Values fill the fields by position from index 0; fields beyond the values keep their
        // text, and a null amount leaves the amount box unchanged.
        for (int i = 0; i < values.length; i++) field(fields, i).setText(values[i]);
        if (amount != null) ((EditText) form().findViewById(R.id.txtAmount)).setText(amount);
        form().findViewById(R.id.btnPay).performClick();
        Screens.awaitCalls();
    }

    SecurePaymentActivity payment(double amount) {
        idle("payment", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(SecurePaymentActivity.class.getName(), i.getComponent().getClassName());
        // The amount travels as the payAmount double extra; a missing extra reads as 0 and fails
        // the check.
        assertEquals(amount, i.getDoubleExtra("payAmount", 0), 0.001);
        SecurePaymentActivity pay = open(SecurePaymentActivity.class);
        Screens.awaitCalls();
        TextView total = pay.findViewById(R.id.txtFullAmount);
        // The label joins a rupee sign with Java's default text for a double, so an amount of 120
        // must show as ₹120.0.
        idle("order total", () -> total.getText().toString().equals("\u20b9" + amount));
        return pay;
    }

    /** Registers a biller of a utility without instant pay from the Bill Pay form. */
    void register(String utility, String... values) {
        LinearLayout fields = utility(utility);
        // A utility without instant pay labels the button REGISTER BILL, so submit registers a
        // biller instead of paying.
        assertEquals("REGISTER BILL", ((TextView) form().findViewById(R.id.btnPay)).getText().toString());
        submit(fields, null, values);
        // Waits for the showing alert whose message ends with is registered., then dismisses it so
        // that the next step is not hidden behind it.
        idle("registered", () -> { AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).endsWith("is registered."); });
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    /** The gas screens again, as a user who left them and came back from the dashboard. */
    void reopen() throws Exception {
        // Back must finish the gas screen; the fresh entry from the dashboard reloads the lists,
        // and since tabs is already set, it skips sign-in.
        gas.onBackPressed();
        assertTrue(gas.isFinishing());
        gasFromDashboard();
    }

    ListView list(Fragment f) { return f.getView().findViewById(R.id.billerlist); }

    @Test
    public void payABillWithOwnFieldsFromTheWallet() throws Exception {
        gasFromDashboard();
        LinearLayout fields = utility("Mahanagar Gas");
        assertEquals("PROCEED TO BILL PAY", ((TextView) form().findViewById(R.id.btnPay)).getText().toString());
        assertEquals("Customer Number", field(fields, 0).getHint().toString());
        // Fills the customer number, the bill group and an amount of 120; payment then expects 120
        // in the intent and ₹120.0 on screen.
        submit(fields, "120", "210000998877", "45");
        SecurePaymentActivity pay = payment(120);
        idle("wallet", () -> pay.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WelroRiaWalletFragemnt);
        Screens.reach(pay.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.btnPayNow)).performClick();
        Screens.awaitCalls();
        PaytmentDetailActivty result = open(PaytmentDetailActivty.class);
        TextView heading = result.findViewById(R.id.txt1);
        idle("paid", () -> heading.getText().toString().equals("Congratulations!"));
        assertTrue(text(result.getWindow().getDecorView()).contains("Mahanagar Gas Bill"));
    }

    @Test
    public void registeredBillerShowsUnderManageBillers() throws Exception {
        gasFromDashboard();
        register("Gujarat Gas", "4400765432");
        reopen();
        // A registered biller is listed as the utility's short code, a dash and the number.
        assertNotNull(row(list(tab(1, ManageBillerFragment.class)), "GGL - 4400765432"));
    }

    @Test
    public void manageBillersListsSearchesAndDeletesForGood() throws Exception {
        gasFromDashboard();
        register("Gujarat Gas", "7700112233");
        register("Gujarat Gas", "7700445566");
        reopen();
        ManageBillerFragment manage = tab(1, ManageBillerFragment.class);
        assertNotNull(row(list(manage), "GGL - 7700112233"));
        ((EditText) manage.getView().findViewById(R.id.txtSearch)).setText("445566");
        assertEquals(1, list(manage).getAdapter().getCount());
        list(manage).getAdapter().getView(0, null, list(manage)).findViewById(R.id.btnDelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to delete this Bill ?", String.valueOf(shadowOf(confirm).getMessage()));
        // Confirming the delete shows a toast; after the search is closed the other biller stays
        // and the deleted one is gone, and the same holds after reopening, so the delete did not
        // happen only on screen.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.awaitCalls();
        toast("your bill successfully deleted.");
        Screens.touch(manage.getView().findViewById(R.id.btnClose));
        assertNotNull(row(list(manage), "7700112233"));
        assertNull(row(list(manage), "7700445566"));
        reopen();
        manage = tab(1, ManageBillerFragment.class);
        assertNotNull(row(list(manage), "7700112233"));
        assertNull(row(list(manage), "7700445566"));
    }

    @Test
    public void generatedBillsReachPaymentWithTheirAmount() throws Exception {
        gasFromDashboard();
        register("Gujarat Gas", "4400123456");
        register("Sabarmati Gas", "SB-20417", "Asha Patel");
        reopen();
        GeneratedBillFragment bills = tab(2, GeneratedBillFragment.class);
        View bill = row(list(bills), "GGL - 4400123456");
        // A biller without instant pay shows a due date and a pay label with the amount in two
        // decimals, and 642.50 is then the payment amount.
        assertTrue(text(bill), text(bill).contains("Due Date: 28-02-2027"));
        assertTrue(text(bill), text(bill).contains("Proceed to pay Rs. 642.50"));
        bill.findViewById(R.id.btnPay).performClick();
        Screens.awaitCalls();
        payment(642.50);
        // Clears the payment launch so later waits see only new starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        View instant = row(list(bills), "SGL - SB-20417");
        // A biller with instant pay has no due date and a plain label; its button goes back to the
        // Bill Pay form with the utility and the biller's two fields filled in.
        assertEquals(View.GONE, instant.findViewById(R.id.txtDueDate).getVisibility());
        assertEquals("Proceed to pay", ((TextView) instant.findViewById(R.id.btnPay)).getText().toString());
        instant.findViewById(R.id.btnPay).performClick();
        Screens.awaitCalls();
        LinearLayout fields = form().findViewById(R.id.layoutDynamicFields);
        idle("biller's fields", () -> fields.getChildCount() == 2 && field(fields, 1).getText().toString().equals("Asha Patel"));
        assertEquals("SB-20417", field(fields, 0).getText().toString());
        assertEquals("Sabarmati Gas", ((TextView) form().findViewById(R.id.txtService)).getText().toString());
        // No field values are passed, so the prefilled fields stay and only the amount 75 is
        // entered.
        submit(fields, "75");
        payment(75);
    }

    @Test
    public void helpNotesOfEachTab() throws Exception {
        gasFromDashboard();
        String[] first = {"How do I pay a gas bill?", "What is a biller?", "What is a generated bill?"};
        for (int page = 0; page < 3; page++) {
            tab(page, Fragment.class);
            gas.findViewById(R.id.btnInfo).performClick();
            GeneratedBillNote note = open(GeneratedBillNote.class);
            ExpandableListView notes = note.findViewById(R.id.termslist);
            // The first tab's notes have three groups and the other tabs' notes have two; each
            // opens with its first group expanded and begins with its own question.
            assertEquals(page == 0 ? 3 : 2, notes.getExpandableListAdapter().getGroupCount());
            assertTrue(text(notes.getExpandableListAdapter().getGroupView(0, true, null, notes)).contains(first[page]));
            assertTrue(notes.isGroupExpanded(0));
        }
    }

    @Test
    public void cancelledPaymentComesBackToGas() throws Exception {
        gasFromDashboard();
        LinearLayout fields = utility("Adani Gas");
        field(fields, 0).setText("8800123456");
        // This utility's second field is a chooser, not a text box: tapping it opens a picker, and
        // the choice becomes its text.
        fields.getChildAt(1).performClick();
        pick(ShadowDialog.getLatestDialog().findViewById(R.id.listCards), "Commercial");
        assertEquals("Commercial", ((TextView) fields.getChildAt(1)).getText().toString());
        submit(fields, "300");
        SecurePaymentActivity pay = payment(300);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Backing out of payment asks for confirmation; confirming starts the gas screen again
        // with FLAG_ACTIVITY_CLEAR_TOP, so the screens stacked above it are dropped.
        Screens.reach(pay.findViewById(R.id.btnBack)).performClick();
        AlertDialog cancel = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to cancel the transaction ?", String.valueOf(shadowOf(cancel).getMessage()));
        cancel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle("back", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GasActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * Null when the field has no error, else the error's text.
     */
    static String error(EditText e) { return e.getError() == null ? null : e.getError().toString(); }

    /** Each field is checked by its utility's rule: the utility's error text, else "please enter <label>"; the lookup. */
    @Test
    public void fieldChecksGiveTheUtilitysErrorText() throws Exception {
        gasFromDashboard();
        LinearLayout fields = utility("Mahanagar Gas");
        // An empty and an 11-digit customer number both break the 12-digit rule, a 5-digit bill
        // group breaks the 1 to 4 digit rule, and both an empty amount and 120.50 are refused,
        // with nothing started.
        submit(fields, "100", "", "");
        assertEquals("Customer Number is 12 digits.", error(field(fields, 0)));
        submit(fields, "100", "21000012345", "");
        assertEquals("Customer Number is 12 digits.", error(field(fields, 0)));
        submit(fields, "100", "210000123456", "12345");
        assertEquals("Bill Group Number is 1 to 4 digits.", error(field(fields, 1)));
        submit(fields, "", "210000123456", "12");
        assertEquals("please enter valid amount", error(form().findViewById(R.id.txtAmount)));
        submit(fields, "120.50", "210000123456", "12");
        assertEquals("please enter valid amount", error(form().findViewById(R.id.txtAmount)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        field(fields, 1).setText("");
        field(fields, 0).requestFocus();
        field(fields, 1).requestFocus();   // leaving the customer number looks the customer up
        Screens.awaitCalls();
        // For a known customer number the lookup fills the bill group with 112; for an unknown one
        // it shows an alert instead.
        idle("bill group filled", () -> field(fields, 1).getText().toString().equals("112"));
        field(fields, 0).setText("210000000000");
        field(fields, 0).requestFocus();
        field(fields, 1).requestFocus();
        Screens.awaitCalls();
        alert("No customer found with this number.");

        // Picking another utility rebuilds the same fields container; leaving its chooser unset
        // gives a toast instead of a field error.
        utility("Adani Gas");
        submit(fields, "100", "8800123456");
        toast("please select Connection Type");

        utility("Sabarmati Gas");
        submit(fields, null, "", "");
        // With no error text of its own, the utility's required field falls back to please enter
        // followed by the field's label.
        assertEquals("please enter Service Number", error(field(fields, 0)));
        // Registering the same service number a second time is refused with an alert.
        register("Sabarmati Gas", "SB-31", "R Shah");
        utility("Sabarmati Gas");
        submit(fields, null, "SB-31", "R Shah");
        alert("This biller is already registered.");
    }
}
