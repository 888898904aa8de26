/*
 * Drives the dashboard's recharge, bill and coupon jobs through Robolectric, mostly signed in to
 * an account that exists without signing up. Each flow is walked to the payment screen, paid from
 * the wallet and checked by its result heading and the latest My transactions row. The signIn,
 * service, numberTyped and paid helpers build up a form step by step. started and request skip
 * queued intents that have no component, which the existing docs call permission requests. pick
 * and pickOperatorAndCircle open picker screens and hand their results back with receiveResult.
 * The tabs field is the state these share.
 */
package com.welroria.recharge;

import static com.welroria.testing.Screens.idle;
import static com.welroria.testing.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sujav.welroria.R;
import com.welroria.base.BaseTabbarActivity;
import com.welroria.base.MyAccountActivity;
import com.welroria.base.MyCouponListActivity;
import com.welroria.base.MyTransactionActivity;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.helper.Utils;
import com.welroria.model.DataObject;
import com.welroria.payment.PaytmentDetailActivty;
import com.welroria.payment.SecurePaymentActivity;
import com.welroria.payment.WalletRefillTest;
import com.welroria.payment.WelroRiaWalletFragemnt;
import com.welroria.testing.AppStartTest;
import com.welroria.testing.AppTestRunner;
import com.welroria.testing.Screens;

import java.util.ArrayList;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The recharge and coupon jobs from the dashboard, signed in as Meera Iyer, against the stand-in, through to a wallet payment. */
@RunWith(AppTestRunner.class)
public class RechargeJobsTest {
    /**
     * The tab-bar activity of the current test, set by signIn() or directly by a test. service,
     * accountScreen and latestTransaction read it, so one of those must run first.
     */
    BaseTabbarActivity tabs;

    @After
    public void callsBack() {
        // Lets outstanding calls finish so none is answered during the next test.
        Screens.awaitCalls();
    }

    /** Whether a screen was started (the contacts permission requests that screens ask in the background passed over). */
    static boolean started() {
        // Takes and drops queued intents without a component until one with a component, or none,
        // is next. That one is only peeked, so it stays queued for open().
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null && i.getComponent() == null)
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // True when a screen with a component is queued. Each call also drops any component-less
        // intents ahead of it.
        return i != null;
    }

    /** The screen the caller started for a result (permission requests passed over). */
    static Intent request(Activity caller) {
        while (shadowOf(caller).peekNextStartedActivityForResult().intent.getComponent() == null) shadowOf(caller).getNextStartedActivityForResult();
        // The for-result queue is skipped the same way, and the intent found is left queued so it
        // can be opened and later answered with receiveResult.
        return shadowOf(caller).peekNextStartedActivityForResult().intent;
    }

    /** The app started and Meera (whose wallet these tests spend) signed in from the Account tab. */
    void signIn() throws Exception {
        // Starts the app, which sets tabs for every helper that reads it.
        tabs = AppStartTest.start();
        // Drops whatever the launch queued, so the sign-in screen that tab 2 starts is the one
        // signIn finds.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
        // Tab 2 is the Account tab, which starts the sign-in screen used here.
        WalletRefillTest.signIn("9000012345", "Meera@1234");
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(0).performClick();
        // Back on tab 0, the dashboard, with the queue cleared, so later started() checks see only
        // what the test itself starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The dashboard's Recharge service of that name, opened. */
    <T extends Activity> T service(String name, Class<T> cls) {
        // Group 1 of the services list is the Recharge group that name is looked up in.
        ExpandableListView services = tabs.findViewById(R.id.listServices);
        // Expands the group by clicking its header at its flat position, only when it is
        // collapsed. A click on an expanded group would collapse it.
        if (!services.isGroupExpanded(1)) services.performItemClick(null, services.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
        Screens.idleUntil(() -> true);
        AppStartTest.serviceRow(services, name).performClick();
        return open(cls);
    }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** The order's payment screen, paid from the wallet (PAY tapped in sight): the result screen once it knows the outcome. */
    static PaytmentDetailActivty paidFromWallet(SecurePaymentActivity pay) {
        // The payment screen settles on the wallet fragment when the balance covers the order. The
        // wait is for that choice.
        idle("wallet payment", () -> pay.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WelroRiaWalletFragemnt);
        Screens.reach(pay.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.btnPayNow)).performClick();
        // Paying starts the result screen, which started() detects.
        idle("paid", RechargeJobsTest::started);
        PaytmentDetailActivty result = open(PaytmentDetailActivty.class);
        // The result screen first says "Pending!" and changes once the outcome is known.
        idle("result", () -> !text(result, R.id.txt1).equals("Pending!"));
        return result;
    }

    /** The order's payment screen, paid from the wallet: the result screen's heading. */
    static String payFromWallet(SecurePaymentActivity pay) { return text(paidFromWallet(pay), R.id.txt1); }

    /** The picker the caller started, its row of that name picked, and its result handed back to the caller. */
    static void pick(Activity caller, Class<? extends Activity> cls, String name) {
        // Reads the caller's request before opening the picker, so the result can be delivered
        // against that same request.
        Intent request = request(caller);
        Activity picker = open(cls);
        ListView list = picker.findViewById(R.id.operatorlist);
        // The picker fills its list from a call, so the wait lasts until row() finds the name.
        idle(name + " listed", () -> row(list, name) >= 0);
        int i = row(list, name);
        // Builds the row view from the adapter for the click, since the row may not be laid out.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // Robolectric does not return a finished picker's result on its own, so the picker's
        // result code and intent are delivered to the caller here.
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Returns the first position whose DataObject name matches exactly, or -1 when the adapter is
     * not set yet or nothing matches.
     */
    static int row(ListView list, String name) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            if (((DataObject) list.getAdapter().getItem(i)).getName().equals(name)) return i;
        return -1;
    }

    /** Quick pay on the form: the payment screen's amount, the payment screen itself left as the next started activity. */
    static double quickPay(Activity form) {
        form.findViewById(R.id.quickPay).performClick();
        idle("order", RechargeJobsTest::started);
        // Peeked, so the payment screen stays queued for open(). A missing payAmount extra reads
        // as 0.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getDoubleExtra("payAmount", 0);
    }

    /** The dashboard's service of that name, the number typed: the form, once it suggested the operator and circle. */
    <T extends Activity> T numberTyped(String name, Class<T> cls, String number) {
        T form = service(name, cls);
        ((EditText) form.findViewById(R.id.txtPhonenumber)).setText(number);
        // An empty circle means the suggestion for the number has not arrived yet.
        idle("operator and circle suggested", () -> !text(form, R.id.txtCircle).isEmpty());
        return form;
    }

    /** A recharge or bill of the number, whose operator and circle the form suggests, to payment and paid from the wallet: the result's heading. */
    <T extends Activity> String paid(String name, Class<T> cls, String number, String operatorAndCircle, String amount) {
        T form = numberTyped(name, cls, number);
        // Operator and circle are joined with ", " to match the caller's single string.
        assertEquals(operatorAndCircle, text(form, R.id.txtOperater) + ", " + text(form, R.id.txtCircle));
        ((EditText) form.findViewById(R.id.txtAmount)).setText(amount);
        // A delta of 0 means the payment screen must get exactly the typed amount.
        assertEquals(Double.parseDouble(amount), quickPay(form), 0);
        return payFromWallet(open(SecurePaymentActivity.class));
    }

    /** A BSNL number: the form offers a top-up or a scheme; the scheme, tapped in sight, is what the order buys. */
    @Test
    public void prepaidRechargeReachesPaymentAndIsPaidFromTheWallet() throws Exception {
        signIn();
        PrepaidFragment form = numberTyped("Prepaid", PrepaidFragment.class, "9450765432");
        assertEquals("BSNL, Uttar Pradesh (East)", text(form, R.id.txtOperater) + ", " + text(form, R.id.txtCircle));
        // reach() brings the radio into view before the tap. Choosing Scheme must carry through to
        // the order the payment buys.
        Screens.reach(form.findViewById(R.id.rbScheme)).performClick();
        ((EditText) form.findViewById(R.id.txtAmount)).setText("149");
        assertEquals(149.0, quickPay(form), 0);
        PaytmentDetailActivty result = paidFromWallet(open(SecurePaymentActivity.class));
        assertEquals("Congratulations!", text(result, R.id.txt1));
        ArrayList<View> order = new ArrayList<>();
        // findViewsWithText matches case-insensitively and by substring, so exactly one match
        // shows the result screen names the scheme once.
        result.getWindow().getDecorView().findViewsWithText(order, "BSNL, Uttar Pradesh (East), scheme", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, order.size());
        // The purchase also appears as the newest row in My transactions.
        assertEquals("Prepaid Recharge | SUCCESS | \u20b9149.00", latestTransaction());
    }

    /** Scheme chosen, then the operator picked again (it offers both): Scheme tapped in sight is what the order buys. */
    @Test
    public void schemeTappedAfterPickingTheOperatorAgainIsWhatTheOrderBuys() throws Exception {
        signIn();
        PrepaidFragment form = numberTyped("Prepaid", PrepaidFragment.class, "9450765432");
        Screens.reach(form.findViewById(R.id.rbScheme)).performClick();
        // Picking the operator again may reset the form's choice, so Scheme is tapped again after
        // the picker returns.
        form.findViewById(R.id.btnSelectOperator).performClick();
        pick(form, OperatiorActivty.class, "BSNL");
        Screens.reach(form.findViewById(R.id.rbScheme)).performClick();
        ((EditText) form.findViewById(R.id.txtAmount)).setText("149");
        assertEquals(149.0, quickPay(form), 0);
        PaytmentDetailActivty result = paidFromWallet(open(SecurePaymentActivity.class));
        ArrayList<View> order = new ArrayList<>();
        result.getWindow().getDecorView().findViewsWithText(order, "BSNL, Uttar Pradesh (East), scheme", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, order.size());
    }

    /** A guest's order: sign-in comes after confirm, and the user who signs in pays it. */
    @Test
    public void guestSignsInAfterConfirmAndPaysTheOrder() throws Exception {
        // Starts the app without signing in, so confirming the order has to ask for a sign-in.
        tabs = AppStartTest.start();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PrepaidFragment form = numberTyped("Prepaid", PrepaidFragment.class, "9812345678");
        ((EditText) form.findViewById(R.id.txtAmount)).setText("149");
        form.findViewById(R.id.quickPay).performClick();
        // Quick pay by a guest starts the sign-in screen for a result instead of the payment
        // screen.
        idle("sign-in asked", RechargeJobsTest::started);
        Intent signIn = request(form);
        WalletRefillTest.signIn("9000012345", "Meera@1234");
        // Hands the form an OK result with isSignIn true, as the sign-in screen would. The form
        // then goes on to payment for the user now signed in.
        shadowOf(form).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("isSignIn", true));
        assertEquals("Congratulations!", payFromWallet(open(SecurePaymentActivity.class)));
    }

    @Test
    public void prepaidChecksNumberOperatorCircleAndAmountWithThePickers() throws Exception {
        signIn();
        PrepaidFragment prepaid = service("Prepaid", PrepaidFragment.class);
        // A fresh form shows neither the earlier-recharges panel nor the top-up or scheme choice.
        assertFalse("the fresh form alone", prepaid.findViewById(R.id.turbowrap).isShown() || prepaid.findViewById(R.id.schemegroup).isShown());
        EditText number = prepaid.findViewById(R.id.txtPhonenumber);
        // Set explicitly, so the first check sees an empty number whatever the form prefilled.
        number.setText("");
        prepaid.findViewById(R.id.quickPay).performClick();
        // Checks run in order: empty number, short number, operator, circle, amount. Each message
        // below appears only once the earlier fields pass.
        assertEquals("Please enter valid phone number", String.valueOf(number.getError()));
        number.setText("98123");
        prepaid.findViewById(R.id.quickPay).performClick();
        assertEquals("phone number not valid.", String.valueOf(number.getError()));
        number.setText("8012345678"); // a series the stand-in does not know: no suggestion
        // The lookup for this number is allowed to finish, with no suggestion, before quick pay
        // checks the operator.
        Screens.awaitCalls();
        prepaid.findViewById(R.id.quickPay).performClick();
        assertEquals("Please select operator", ShadowToast.getTextOfLatestToast());
        prepaid.findViewById(R.id.btnSelectOperator).performClick();
        pick(prepaid, OperatiorActivty.class, "Jio");
        assertEquals("Jio", text(prepaid, R.id.txtOperater));
        prepaid.findViewById(R.id.quickPay).performClick();
        assertEquals("Please select cirle", ShadowToast.getTextOfLatestToast());
        prepaid.findViewById(R.id.btnSelectCircle).performClick();
        pick(prepaid, CircleActivity.class, "Kolkata");
        assertEquals("Kolkata", text(prepaid, R.id.txtCircle));
        prepaid.findViewById(R.id.quickPay).performClick();
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        // None of the refused quick-pay taps started a screen.
        assertFalse(started());
        ((EditText) prepaid.findViewById(R.id.txtAmount)).setText("239");
        assertEquals(239.0, quickPay(prepaid), 0);
    }

    @Test
    public void fastRechargeOffersAPaidRechargeAgain() throws Exception {
        signIn();
        // A recharge must first be paid, so it can later be offered again as a fast recharge.
        assertEquals("Congratulations!", paid("Prepaid", PrepaidFragment.class, "7012345678", "Jio, Karnataka", "66"));
        PrepaidFragment prepaid = service("Prepaid", PrepaidFragment.class);
        ListView earlier = prepaid.findViewById(R.id.turborecharge);
        // Earlier recharges arrive from a call, so the wait lasts until the list has an adapter.
        idle("earlier recharges", () -> earlier.getAdapter() != null);
        View fast = prepaid.findViewById(R.id.turbowrap);
        // The option button reveals the fast-recharge panel.
        Screens.touch(prepaid.findViewById(R.id.btnOption));
        assertEquals(View.VISIBLE, fast.getVisibility());
        // The first entry is the number just paid.
        View entry = earlier.getAdapter().getView(0, null, earlier);
        assertEquals("7012345678", ((TextView) entry.findViewById(R.id.lblPhoneno)).getText().toString());
        ViewGroup amounts = entry.findViewById(R.id.pricewrap);
        ((ViewGroup) amounts.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("7012345678", text(prepaid, R.id.txtPhonenumber));
        assertEquals("Jio", text(prepaid, R.id.txtOperater));
        assertEquals("Karnataka", text(prepaid, R.id.txtCircle));
        assertEquals("66", text(prepaid, R.id.txtAmount));
        assertEquals(66.0, quickPay(prepaid), 0);
    }

    /** In the OperatorList the caller started, once it lists the operator and its circles: the circle picked, the result handed back. */
    static void pickOperatorAndCircle(Activity caller, String operator, String circle) {
        Intent request = request(caller);
        OperatorList list = open(OperatorList.class);
        ExpandableListView groups = list.findViewById(R.id.operatorlist);
        View[] row = new View[1];
        // The lookup runs inside the idle condition and stores its row in the array, so it is
        // retried until the operator group and its circle exist.
        idle(operator + " and " + circle + " listed", () -> (row[0] = circle(groups, operator, circle)) != null);
        row[0].performClick();
        // Delivers the list's result to whichever screen asked, the form or the plan screen.
        shadowOf(caller).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** The circle's row under the operator's group (expanded), or null. */
    static View circle(ExpandableListView groups, String operator, String circle) {
        // Returns null while the operator is not listed, which keeps the caller's idle waiting.
        int g = group(groups, operator);
        if (g < 0) return null;
        // Expands the group, as a user would, before its circle row is used.
        groups.expandGroup(g);
        // All of a group's circles sit in one child view at position 0, as text views inside
        // citywrap.
        ViewGroup circles = groups.getExpandableListAdapter().getChildView(g, 0, true, null, groups).findViewById(R.id.citywrap);
        for (int i = 0; i < circles.getChildCount(); i++)
            if (((TextView) circles.getChildAt(i)).getText().toString().equals(circle)) return circles.getChildAt(i);
        return null;
    }

    static int group(ExpandableListView groups, String name) {
        for (int i = 0; groups.getExpandableListAdapter() != null && i < groups.getExpandableListAdapter().getGroupCount(); i++)
            if (groups.getExpandableListAdapter().getGroup(i).equals(name)) return i;
        return -1;
    }

    @Test
    public void pickingAPlanFillsItsAmount() throws Exception {
        signIn();
        PrepaidFragment prepaid = numberTyped("Prepaid", PrepaidFragment.class, "9812345678");
        // With operator and circle already suggested, tapping Plan opens the plan screen for a
        // result.
        prepaid.findViewById(R.id.txtPlan).performClick();
        Intent request = request(prepaid);
        PlanActivty plans = open(PlanActivty.class);
        TabHost tabs = plans.findViewById(android.R.id.tabhost);
        // The suggested operator has three plan tabs. Their count shows that the plans arrived.
        idle("Airtel's plan tabs", () -> tabs.getTabWidget().getTabCount() == 3);
        // The selector on the plan screen opens the operator list, so another operator and circle
        // can be chosen there.
        plans.findViewById(R.id.spnPlan).performClick(); // another operator and circle
        pickOperatorAndCircle(plans, "Jio", "Gujarat");
        // The newly chosen operator has a single plan tab.
        idle("Jio's plan tab", () -> tabs.getTabWidget().getTabCount() == 1);
        // The selector joins operator and circle without a space, unlike the form.
        assertEquals("Jio,Gujarat", text(plans, R.id.spnPlan));
        ViewPager pager = plans.findViewById(R.id.viewpager);
        idle("data plans", () -> ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView() != null);
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView();
        // Plans were found, so the page's error text stays hidden.
        assertFalse(page.findViewById(R.id.txtError).isShown());
        ListView list = page.findViewById(R.id.planlist);
        // Picks the second plan (index 1), priced 666, from the first page.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent detailRequest = request(plans);
        PlanDetail detail = open(PlanDetail.class);
        assertEquals(plans.getString(R.string.Rs) + "666", text(detail, R.id.planprice));
        detail.findViewById(R.id.btnRechargenow).performClick();
        // The detail's result reaches the plan screen, which then finishes with a result of its
        // own.
        shadowOf(plans).receiveResult(detailRequest, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(plans.isFinishing());
        // The plan screen's result is handed to the form, which takes the amount and also the
        // operator and circle chosen on the plan screen.
        shadowOf(prepaid).receiveResult(request, shadowOf(plans).getResultCode(), shadowOf(plans).getResultIntent());
        assertEquals("666", text(prepaid, R.id.txtAmount));
        assertEquals("Jio, Gujarat", text(prepaid, R.id.txtOperater) + ", " + text(prepaid, R.id.txtCircle));
    }

    @Test
    public void operatorListPicksBothAndRefreshesItsCacheWhenTheListChanged() throws Exception {
        signIn();
        PrepaidFragment prepaid = service("Prepaid", PrepaidFragment.class);
        // A one-entry operator list is cached under the prepaid key, and an earlier cache time is
        // stored beside it.
        DataObject old = new DataObject();
        old.setId("99");
        old.setName("Old Operator");
        Utils.storeObjectInCache(prepaid, AppConstant.CACHE_PREPAID_OPERATORS, new ArrayList<>(Collections.singletonList(old)));
        AppGlobal.setStringPreference(prepaid, "01-01-2025 00:00:00", AppConstant.PREF_PREPAID_OPERATOR_TIME); // before changes.json's time
        // With no operator or circle chosen, Plan opens the operator list instead of the plan
        // screen.
        prepaid.findViewById(R.id.txtPlan).performClick(); // no operator or circle yet: the operator list
        pickOperatorAndCircle(prepaid, "BSNL", "Tamil Nadu");
        // The pick succeeds on an operator that the stale one-entry cache does not hold.
        assertEquals("BSNL, Tamil Nadu", text(prepaid, R.id.txtOperater) + ", " + text(prepaid, R.id.txtCircle));
        // Only an operator that offers both top-up and scheme shows this choice.
        assertEquals(View.VISIBLE, prepaid.findViewById(R.id.schemegroup).getVisibility()); // BSNL: top-up or scheme
        assertEquals("01-02-2025 09:00:00", AppGlobal.getStringPreference(prepaid, AppConstant.PREF_PREPAID_OPERATOR_TIME));
    }

    @Test
    public void postpaidBillReachesPaymentAndIsPaidFromTheWallet() throws Exception {
        signIn();
        assertEquals("Congratulations!", paid("Postpaid", PostPaidFragment.class, "9123456789", "Vodafone Idea Postpaid, Mumbai", "120"));
        assertEquals("Postpaid Bill | SUCCESS | \u20b9120.00", latestTransaction());
    }

    @Test
    public void dthRechargeReachesPaymentAndIsPaidFromTheWallet() throws Exception {
        signIn();
        DTHFragment dth = service("DTH", DTHFragment.class);
        dth.findViewById(R.id.btnSelectOperator).performClick();
        // The DTH operator comes from a picker instead of a suggestion, as DTH has no phone number
        // to suggest from.
        pick(dth, DTHOperatorActivty.class, "Tata Sky");
        ((EditText) dth.findViewById(R.id.txtSubScriber)).setText("1234567890");
        ((EditText) dth.findViewById(R.id.txtAmount)).setText("150");
        assertEquals(150.0, quickPay(dth), 0);
        assertEquals("Congratulations!", payFromWallet(open(SecurePaymentActivity.class)));
        // The DTH purchase appears as the newest My transactions row.
        assertEquals("DTH Recharge | SUCCESS | \u20b9150.00", latestTransaction());
    }

    @Test
    public void dthChecksSubscriberOperatorAndAmount() throws Exception {
        signIn();
        DTHFragment dth = service("DTH", DTHFragment.class);
        EditText subscriber = dth.findViewById(R.id.txtSubScriber), amount = dth.findViewById(R.id.txtAmount);
        dth.findViewById(R.id.quickPay).performClick();
        // DTH checks run in order: subscriber present, operator, amount present, amount range,
        // then the operator's subscriber format.
        assertEquals("Please enter Subscriber ID", String.valueOf(subscriber.getError()));
        subscriber.setText("1234567890");
        dth.findViewById(R.id.quickPay).performClick();
        assertEquals("Please select operator", ShadowToast.getTextOfLatestToast());
        dth.findViewById(R.id.btnSelectOperator).performClick();
        pick(dth, DTHOperatorActivty.class, "Tata Sky");
        dth.findViewById(R.id.quickPay).performClick();
        assertEquals("Please enter amount", String.valueOf(amount.getError()));
        amount.setText("99");
        dth.findViewById(R.id.quickPay).performClick();
        // The range is 100 to 5000 for this operator. Both 99 and 5001 fall outside it and get the
        // same message.
        assertEquals("Amount must be between Rs. 100 and Rs. 5000", String.valueOf(amount.getError()));
        amount.setText("5001");
        dth.findViewById(R.id.quickPay).performClick();
        assertEquals("Amount must be between Rs. 100 and Rs. 5000", String.valueOf(amount.getError()));
        amount.setText("500");
        // A valid amount with a subscriber ID starting with 2 breaks the first operator's "starts
        // with 1" rule.
        subscriber.setText("2234567890");
        dth.findViewById(R.id.quickPay).performClick();
        assertEquals("Tata Sky Subscriber ID starts with 1 and have only 10 digits.", String.valueOf(subscriber.getError()));
        // Nine digits give the length message, not the prefix one.
        subscriber.setText("123456789");
        dth.findViewById(R.id.quickPay).performClick();
        assertEquals("Please enter no more than 10 characters.", String.valueOf(subscriber.getError()));
        // No refused tap started a screen.
        assertFalse(started());
        dth.findViewById(R.id.btnSelectOperator).performClick();
        pick(dth, DTHOperatorActivty.class, "Sun Direct"); // its amount is picked from dth/sundirectplan's, Rs. 100 or not
        Screens.awaitCalls();
        // For this operator, tapping the amount opens a dialog of fixed amounts instead of free
        // typing.
        amount.performClick();
        ViewGroup amounts = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.amountwrap);
        for (int i = 0; i < amounts.getChildCount(); i++)
            if (((TextView) amounts.getChildAt(i)).getText().toString().equals("99")) amounts.getChildAt(i).performClick();
        assertEquals("99", amount.getText().toString());
        // An eleven-digit subscriber ID passes for this operator, so the format rule depends on
        // the operator.
        subscriber.setText("41234567890");
        // 99 passes here although it is below the first operator's minimum of 100.
        assertEquals(99.0, quickPay(dth), 0);
    }

    /** A prepaid recharge of the amount to PICK COUPON: the coupon list, once it lists the coupons. */
    CouponListActivity couponList(String amount) {
        PrepaidFragment prepaid = numberTyped("Prepaid", PrepaidFragment.class, "9812345678");
        ((EditText) prepaid.findViewById(R.id.txtAmount)).setText(amount);
        // Pick coupon starts the order on the coupon list instead of on payment.
        prepaid.findViewById(R.id.pickCoupon).performClick();
        idle("order", RechargeJobsTest::started);
        CouponListActivity coupons = open(CouponListActivity.class);
        ListView list = coupons.findViewById(R.id.couponlist);
        idle("coupons", () -> list.getAdapter() != null);
        return coupons;
    }

    /** The row of the list (coupon list or My coupons) that shows the coupon's name. */
    static View coupon(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row is rendered fresh from the adapter, and the first row whose coupon name
            // matches is returned. The result is null when none matches.
            if (((TextView) row.findViewById(R.id.couponname)).getText().toString().equals(name)) return row;
        }
        return null;
    }

    static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.append(i > 0 ? ", " : "").append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.couponname)).getText());
        return names.toString();
    }

    /**
     * A coupon counts as taken when its taken mark is visible.
     */
    static boolean taken(ListView list, String name) { return coupon(list, name).findViewById(R.id.btnSelectItem).getVisibility() == View.VISIBLE; }

    /** Taps the coupon's row (to take it) or its taken mark (to drop it): the pay button's text once the answer came. */
    public static String tap(CouponListActivity coupons, String name, int view) {
        ListView list = coupons.findViewById(R.id.couponlist);
        // The state before the tap is remembered, so the wait below is for it to flip.
        boolean before = taken(list, name);
        coupon(list, name).findViewById(view).performClick();
        // A showing progress dialog blocks a second tap while the request runs.
        assertTrue(name + ": no other tap until the answer", ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        idle(name + " tapped", () -> taken(list, name) != before);
        // The rupee sign is stripped, so the text compares as a plain number. For example, 199
        // plus a coupon of 25 gives "PROCEED & PAY 224".
        return ((Button) coupons.findViewById(R.id.btnProceedtopay)).getText().toString().replace(coupons.getString(R.string.Rs), "");
    }

    /** The filter screen the caller started: the category chips, then that category and price applied and handed back. */
    static String filter(Activity caller, String category, int price) {
        Intent request = request(caller);
        CouponFilterActivity filter = open(CouponFilterActivity.class);
        ViewGroup chips = filter.findViewById(R.id.categorywrap);
        StringBuilder shown = new StringBuilder();
        // Each chip is the first child of a wrapper in categorywrap. Their texts are collected in
        // order, and the chip that matches is clicked.
        for (int i = 0; i < chips.getChildCount(); i++) {
            TextView chip = (TextView) ((ViewGroup) chips.getChildAt(i)).getChildAt(0);
            shown.append(i > 0 ? ", " : "").append(chip.getText());
            if (chip.getText().toString().equals(category)) chip.performClick();
        }
        // price is the id of one of the price buttons (paid, free or both), clicked before Apply.
        filter.findViewById(price).performClick();
        filter.findViewById(R.id.btnApply).performClick();
        // The filter's result goes back to the caller, the coupon list or the tab activity that
        // hosts My coupons.
        shadowOf(caller).receiveResult(request, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        return shown.toString();
    }

    /** The terms dialog's text after tapping T&C on the coupon's row. */
    static String terms(ListView list, String name) {
        // The dialog showing before is remembered, so the wait ends only for a new one that has
        // its text view.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        coupon(list, name).findViewById(R.id.btnTC).performClick();
        idle("terms", () -> ShadowAlertDialog.getLatestAlertDialog() != before
            && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cityname) != null);
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cityname)).getText().toString();
    }

    @Test
    public void couponsAddedRemovedAndFilteredSetTheAmountToPay() throws Exception {
        signIn();
        CouponListActivity coupons = couponList("199");
        ListView list = coupons.findViewById(R.id.couponlist);
        // The unfiltered list shows all six coupons in this order.
        assertEquals("Pizza Corner, Cafe Brew, StyleKart, ShoeBox, GoTrip, CinePlex", names(list));
        // The amounts add up: 199 + 25 = 224, plus 50 = 274. Dropping the 25 coupon through its
        // taken mark gives 249.
        assertEquals("PROCEED & PAY 224", tap(coupons, "ShoeBox", R.id.couponselectedwrap));
        assertEquals("PROCEED & PAY 274", tap(coupons, "GoTrip", R.id.couponselectedwrap));
        assertEquals("PROCEED & PAY 249", tap(coupons, "ShoeBox", R.id.btnSelectItem));
        coupons.findViewById(R.id.btnFilter).performClick();
        // The chips list every category. Shopping with Paid leaves a single coupon.
        assertEquals("All, Food, Shopping, Travel, Movies", filter(coupons, "Shopping", R.id.btnPaid));
        assertEquals("ShoeBox", names(list));
        coupons.findViewById(R.id.btnFilter).performClick();
        filter(coupons, "Food", R.id.btnFree);
        assertEquals("Pizza Corner, Cafe Brew", names(list));
        assertEquals("1. Valid on large pizzas only.\n2. One coupon a bill.\n3. Not valid with other offers.\n", terms(list, "Pizza Corner"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Taking a free coupon leaves 249 unchanged.
        assertEquals("PROCEED & PAY 249", tap(coupons, "Pizza Corner", R.id.couponselectedwrap));
        coupons.findViewById(R.id.btnProceedtopay).performClick();
        idle("coupons confirmed", RechargeJobsTest::started);
        // The order's payAmount carries the 249 of the coupons taken.
        assertEquals(249.0, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getDoubleExtra("payAmount", 0), 0);
        assertEquals("Congratulations!", payFromWallet(open(SecurePaymentActivity.class)));
    }

    /** A coupon taken and then hidden by a filter stays on the order: the payment screen's total counts it. */
    @Test
    public void aCouponHiddenByTheFilterStaysOnTheOrderToPay() throws Exception {
        signIn();
        CouponListActivity coupons = couponList("199");
        // The coupon adding 50 is taken before a filter hides it.
        assertEquals("PROCEED & PAY 249", tap(coupons, "GoTrip", R.id.couponselectedwrap));
        coupons.findViewById(R.id.btnFilter).performClick();
        filter(coupons, "Food", R.id.btnFree);
        // The free coupon adds nothing, so the total stays 249.
        assertEquals("PROCEED & PAY 249", tap(coupons, "Pizza Corner", R.id.couponselectedwrap));
        coupons.findViewById(R.id.btnProceedtopay).performClick();
        idle("coupons confirmed", RechargeJobsTest::started);
        SecurePaymentActivity pay = open(SecurePaymentActivity.class);
        idle("order summary", () -> pay.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        // The payment screen's total of 249.0 still counts the hidden coupon's 50 (199 + 50).
        assertEquals("\u20b9249.0", text(pay, R.id.txtFullAmount));
    }

    /** The screen the Account tab shows, once it is of that class and has its view. */
    Fragment accountScreen(Class<? extends Fragment> cls) {
        Fragment[] shown = new Fragment[1];
        idle(cls.getSimpleName(), () -> {
            // Same lookup as the wallet tab's, under the "tab_account" tag. The wait lasts until
            // the inner fragment is of the wanted class, because the tab keeps its previous screen
            // until the new one arrives.
            Fragment tab = tabs.getSupportFragmentManager().findFragmentByTag("tab_account");
            shown[0] = tab == null ? null : tab.getChildFragmentManager().findFragmentById(R.id.container_framelayout);
            return cls.isInstance(shown[0]) && shown[0].getView() != null;
        });
        return shown[0];
    }

    /** My account → My transactions: its latest row as "title | status | amount". */
    @SuppressWarnings("unchecked")
    String latestTransaction() {
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
        // Item 1 of the account menu is My transactions, as the doc says.
        ListView menu = accountScreen(MyAccountActivity.class).getView().findViewById(R.id.lvOption);
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        RecyclerView list = accountScreen(MyTransactionActivity.class).getView().findViewById(R.id.mytrans_recycler_view);
        // Waits for at least one row, since the list arrives from a call.
        idle("transactions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = list.getAdapter();
        // Binds position 0 into a fresh holder, so the newest row is read even if it is not laid
        // out.
        RecyclerView.ViewHolder row = rows.createViewHolder(list, rows.getItemViewType(0));
        rows.bindViewHolder(row, 0);
        return text(row.itemView, R.id.txtNameOfTrans) + " | " + text(row.itemView, R.id.txtSuccessTrans) + " | " + text(row.itemView, R.id.txtAmountOfTrans);
    }

    /**
     * The View overload lets rows, pages and dialogs be read like activities.
     */
    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    @Test
    public void myCouponsListThePaidOrdersCouponsWithTermsAndFilter() throws Exception {
        signIn();
        // 99 plus the two coupons taken gives 129, so together they add 30.
        CouponListActivity coupons = couponList("99");
        tap(coupons, "Cafe Brew", R.id.couponselectedwrap);
        assertEquals("PROCEED & PAY 129", tap(coupons, "CinePlex", R.id.couponselectedwrap));
        coupons.findViewById(R.id.btnProceedtopay).performClick();
        idle("coupons confirmed", RechargeJobsTest::started);
        assertEquals("Congratulations!", payFromWallet(open(SecurePaymentActivity.class)));
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
        ListView menu = accountScreen(MyAccountActivity.class).getView().findViewById(R.id.lvOption);
        // Item 5 of the account menu opens My coupons.
        menu.performItemClick(menu.getAdapter().getView(5, null, menu), 5, 5);
        Fragment mine = accountScreen(MyCouponListActivity.class);
        ListView list = mine.getView().findViewById(R.id.couponlist);
        idle("my coupons", () -> list.getAdapter() != null);
        // The paid order's coupons, listed in the reverse of the order they were taken.
        assertEquals("CinePlex, Cafe Brew", names(list));
        View filtered = mine.getView().findViewById(R.id.txtError), none = mine.getView().findViewById(R.id.emptyview);
        assertFalse(filtered.isShown());
        assertFalse(none.isShown());
        View row = coupon(list, "Cafe Brew");
        // Each bought coupon carries an eight-character code.
        assertEquals(8, ((TextView) row.findViewById(R.id.couponcode)).getText().length());
        assertTrue(((TextView) row.findViewById(R.id.expirydate)).getText().toString().startsWith("Valid till "));
        assertEquals("1. Valid at all Cafe Brew outlets.\n2. The lower priced coffee is free.\n", terms(list, "Cafe Brew"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        mine.getView().findViewById(R.id.btnFilter).performClick();
        // The filter opened from My coupons is answered to the tab activity that hosts the
        // fragment. Its chips list only the categories of the coupons owned.
        assertEquals("All, Movies, Food", filter(tabs, "Movies", R.id.btnBoth));
        assertEquals("CinePlex", names(list));
        mine.getView().findViewById(R.id.btnFilter).performClick();
        filter(tabs, "Food", R.id.btnPaid); // Cafe Brew is free: none left, and the filter says so
        // A filter that leaves nothing shows this message in txtError and hides both the list and
        // the empty view used when nothing was bought.
        assertEquals("Sorry!!\nNo Coupon list is available for now!", ((TextView) Screens.reach(filtered)).getText().toString());
        assertFalse(none.isShown());
        assertFalse(list.isShown());
    }
}
