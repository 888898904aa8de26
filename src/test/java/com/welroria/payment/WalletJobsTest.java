package com.welroria.payment;

import static com.welroria.account.AccountJobsTest.account;
import static com.welroria.account.AccountJobsTest.alert;
import static com.welroria.account.AccountJobsTest.app;
import static com.welroria.account.AccountJobsTest.click;
import static com.welroria.account.AccountJobsTest.code;
import static com.welroria.testing.Screens.idle;
import static com.welroria.testing.Screens.open;
import static com.welroria.account.AccountJobsTest.row;
import static com.welroria.account.AccountJobsTest.settle;
import static com.welroria.account.AccountJobsTest.signOut;
import static com.welroria.account.AccountJobsTest.signUp;
import static com.welroria.account.AccountJobsTest.tab;
import static com.welroria.account.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.sujav.welroria.R;
import com.welroria.account.AccountJobsTest;
import com.welroria.base.TransactionDetail;
import com.welroria.base.W2wTransferActivity;
import com.welroria.constants.AppConstant;
import com.welroria.recharge.PrepaidFragment;
import com.welroria.testing.AppTestRunner;
import com.welroria.testing.Screens;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** The wallet tab's statement, wallet-to-wallet transfers and My transactions, each for a new user of its own. */
@RunWith(AppTestRunner.class)
public class WalletJobsTest {

    @After
    public void unpaid() {
        Screens.awaitCalls();
        System.clearProperty("standin.gateway.paid");
    }

    /** The Wallet tab's statement, fetched again (from the Account tab), once its calls came back. */
    static Fragment walletTab() {
        // Leaving for another tab and coming back is how the doc's "fetched again" is reached, so
        // a balance changed elsewhere shows up.
        tab(2);
        tab(1);
        // A one-element array carries the found fragment out of the idle condition, since a lambda
        // may only capture effectively final locals.
        Fragment[] f = new Fragment[1];
        // The tab fragment tagged "tab_wallet" and its inner fragment are both null until the tab
        // is attached, so each lookup is checked before use.
        idle("wallet tab", () -> { Fragment c = AccountJobsTest.tabs.getSupportFragmentManager().findFragmentByTag("tab_wallet");
            f[0] = c == null ? null : c.getChildFragmentManager().findFragmentById(R.id.container_framelayout);
            // The condition holds only once the inner fragment exists and has a view, because
            // statement() and the callers' findViewById calls read that view.
            return f[0] != null && f[0].getView() != null; });
        // A view alone is not enough. settle() runs before the fragment is handed back, matching
        // the doc's "once its calls came back".
        settle();
        return f[0];
    }

    /** Each statement row as "remark | change | balance". */
    static String statement(Fragment wallet) {
        // Each line is "city: remark | change | balance" plus a newline. For example, a refill
        // gives "Wallet Refill: Added to the wallet | + ₹500.00 | ₹500.00".
        StringBuilder s = new StringBuilder();
        RecyclerView list = wallet.getView().findViewById(R.id.ledger_recycler_view);
        // A hidden list, as for a new user with no entries, yields "" rather than any stale rows
        // the adapter may hold.
        if (list.getVisibility() != View.VISIBLE) return "";
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = list.getAdapter();
        for (int i = 0; i < rows.getItemCount(); i++) {
            if (rows.getItemViewType(i) == 0) continue; // the row of a page still loading
            // Creating and binding a fresh holder for each position, instead of reading on-screen
            // children, covers rows that were never laid out. The rows come out in adapter order,
            // which the tests expect to be newest first.
            RecyclerView.ViewHolder row = rows.createViewHolder(list, rows.getItemViewType(i));
            rows.bindViewHolder(row, i);
            View r = row.itemView;
            s.append(Pay.text(r, R.id.txtCityOfLeager)).append(": ").append(Pay.text(r, R.id.txtRemark)).append(" | ")
                    .append(Pay.text(r, R.id.txtSuccess)).append(" | ").append(Pay.text(r, R.id.txtAmountOfLeager)).append("\n");
        }
        return s.toString();
    }

    @Test
    public void walletTabShowsBalanceAndStatementWithTheRefill() throws Exception {
        // A brand-new user starts with a zero balance, no statement and the empty-state error.
        signUp();
        Fragment wallet = walletTab();
        assertEquals("0.00", Pay.balance(wallet));
        assertEquals("", statement(wallet));
        assertTrue(wallet.getView().findViewById(R.id.txtError).isShown());
        // The addMoney field is not shown on this tab.
        assertFalse(wallet.getView().findViewById(R.id.addMoney).isShown());
        System.setProperty("standin.gateway.paid", "true");
        assertEquals("Congratulations!", WalletRefillTest.refill500(Pay.walletRefill()));
        // The fragment read earlier still shows the old balance, so the tab is fetched again
        // before reading 500.00.
        wallet = walletTab();
        assertEquals("500.00", Pay.balance(wallet));
        assertEquals("Wallet Refill: Added to the wallet | + \u20b9500.00 | \u20b9500.00\n", statement(wallet));
    }

    /** My account → Wallet transfer: the number and amount, then the code sent to the sender's mobile. */
    static W2wTransferActivity sendCode(String to, String amount) {
        // Clears queued intents, so the next started activity open() finds is the transfer screen
        // this menu row starts.
        shadowOf(app()).clearNextStartedActivities();
        row(account(), 3);
        W2wTransferActivity w2w = open(W2wTransferActivity.class);
        type(w2w, R.id.EditW2WNo, to);
        type(w2w, R.id.EditW2WAmt, amount);
        click(w2w, R.id.btnSendOTP);
        // Number and amount are accepted once the code-entry layout becomes visible. That is the
        // state the callers type the code into.
        idle("code step", () -> w2w.findViewById(R.id.layoutTransfer).getVisibility() == View.VISIBLE);
        return w2w;
    }

    @Test
    public void transferWithTheRightCodeMovesMoneyAndAWrongOneDoesNot() throws Exception {
        // signUp returns the new user's mobile at index 0, the name shown in messages at index 1
        // and the password at index 2, as the uses below show.
        String[] receiver = signUp();
        signOut();
        // The sender is an account that exists without signing up, and it may carry history from
        // earlier tests. So the test compares against its own starting balance instead of a fixed
        // number.
        Pay.signIn("9876543210", "Asha@1234");
        // Kept as a double so that before - 100 can be formatted back with "%.2f". For example,
        // 250.0 gives "250.00" before and "150.00" after.
        double before = Double.parseDouble(Pay.balance(walletTab()));

        W2wTransferActivity w2w = sendCode(receiver[0], "100");
        String code = code("9876543210");
        // Chooses a code that surely differs from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(w2w, R.id.txtOtp, code.equals("000000") ? "111111" : "000000");
        click(w2w, R.id.btnVerifyTranfer);
        alert("The code is not correct.");
        // A wrong code moves nothing, so the balance still equals the starting one.
        assertEquals(String.format("%.2f", before), Pay.balance(walletTab()));

        type(w2w, R.id.txtOtp, code);
        click(w2w, R.id.btnVerifyTranfer);
        alert("\u20b9100.00 sent to " + receiver[1] + ".");
        // After a successful transfer the same screen returns to its first step, which is why
        // later tests can reuse it without reopening.
        assertEquals(View.VISIBLE, w2w.findViewById(R.id.layoutSendOTP).getVisibility());
        type(w2w, R.id.EditW2WNo, receiver[0]);
        // A fractional amount is refused before any code is sent.
        type(w2w, R.id.EditW2WAmt, "10.50");
        click(w2w, R.id.btnSendOTP);
        assertEquals("please enter valid Amount.", AccountJobsTest.error(w2w, R.id.EditW2WAmt));
        Fragment wallet = walletTab();
        assertEquals(String.format("%.2f", before - 100), Pay.balance(wallet));
        // A debit's change column shows no decimals ("- ₹100") while the balance does. Only the
        // newest row is checked with startsWith, because the sender's older entries follow it.
        assertTrue(statement(wallet), statement(wallet).startsWith(
            "Wallet transfer: Sent to " + receiver[1] + " | - \u20b9100 | \u20b9" + String.format("%.2f", before - 100) + "\n"));

        signOut();
        // The receiver's wallet starts at zero, so it must hold exactly the 100 sent.
        Pay.signIn(receiver[0], receiver[2]);
        wallet = walletTab();
        assertEquals("100.00", Pay.balance(wallet));
        assertEquals("Wallet transfer: Received from Asha Patel | + \u20b9100.00 | \u20b9100.00\n", statement(wallet));
    }

    @Test
    public void myTransactionsListTheFailedRefillWithItsDetails() throws Exception {
        // No paid property is set here, so the refill fails and leaves a FAILED order.
        signUp();
        assertEquals("Failed!", WalletRefillTest.refill500(Pay.walletRefill()));
        row(account(), 1);
        Fragment orders = AccountJobsTest.shown();
        List<View> rows = Pay.rows(orders.getView().findViewById(R.id.mytrans_recycler_view));
        rows.removeIf(r -> r.findViewById(R.id.txtOrderidTrans) == null); // the loading row of the next page the list asks for
        // Only the failed refill remains once the loading row is dropped.
        assertEquals(1, rows.size());
        assertEquals("#" + AppConstant.ORDER_ID, Pay.text(rows.get(0), R.id.txtOrderidTrans));
        assertEquals("FAILED", Pay.text(rows.get(0), R.id.txtSuccessTrans));
        assertEquals("Wallet Refill", Pay.text(rows.get(0), R.id.txtNameOfTrans));
        assertEquals("\u20b9500.00", Pay.text(rows.get(0), R.id.txtAmountOfTrans));

        shadowOf(app()).clearNextStartedActivities();
        rows.get(0).performClick();
        // Tapping the row starts the detail screen, which the cleared queue lets open() find.
        TransactionDetail detail = open(TransactionDetail.class);
        // Waits until the header names the order, a sign that the details arrived.
        idle("details", () -> Pay.text(detail.getWindow().getDecorView(), R.id.lblHeader).equals("Wallet Refill"));
        String shown = Pay.texts(detail.findViewById(R.id.layoutScrollTrans));
        // The detail screen prints the amount with one decimal ("₹500.0"), unlike the list's
        // "₹500.00".
        assertTrue(shown, shown.startsWith("#" + AppConstant.ORDER_ID + "\nFAILED\nOrder " + AppConstant.ORDER_ID + "\n\u20b9500.0\n"));
        assertTrue(shown, shown.endsWith("Status: FAILED\n"));
        detail.onBackPressed();
        orders.getView().findViewById(R.id.btnbacksaved).performClick(); // the list, left, asks for no more pages
    }

    @Test
    public void walletPaysARechargeItCoversThenSaysItNoLongerCoversAnother() throws Exception {
        signUp();
        System.setProperty("standin.gateway.paid", "true");
        // 500 goes into the wallet first, so one 400 recharge fits and a second does not.
        assertEquals("Congratulations!", WalletRefillTest.refill500(Pay.walletRefill()));
        PrepaidFragment form = Pay.prepaidForm();
        // Both payment screens are opened before either pays, so each one chose its mode while the
        // balance was still 500.
        SecurePaymentActivity first = Pay.recharge(form, "400");
        SecurePaymentActivity second = Pay.recharge(form, "400");
        // The first screen offered the wallet, because 500 covered 400 when it opened.
        assertTrue(Pay.screen(first) instanceof WelroRiaWalletFragemnt);
        // Paying on the second screen succeeds and leaves 100.
        Screens.reach(Pay.screen(second).getView().findViewById(R.id.btnPayNow)).performClick();
        assertEquals("Congratulations!", Pay.heading(Pay.result()));

        // The first screen, opened earlier, now tries to take 400 from a balance of 100.
        Screens.reach(Pay.screen(first).getView().findViewById(R.id.btnPayNow)).performClick();
        // Waits for the refusal dialog with the exact message that names both the balance and the
        // amount.
        idle("message", () -> { AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && "Your wallet balance of \u20b9100.00 does not cover \u20b9400.00.".equals(String.valueOf(shadowOf(d).getMessage())); });
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        Fragment wallet = walletTab();
        assertEquals("100.00", Pay.balance(wallet));
        // Newest first: the 400 debit leaves 100, below the 500 refill.
        assertEquals("Prepaid Recharge: Paid from the wallet | - \u20b9400 | \u20b9100.00\n"
            + "Wallet Refill: Added to the wallet | + \u20b9500.00 | \u20b9500.00\n", statement(wallet));
        row(account(), 1);
        String orders = "";
        for (View r : Pay.rows(AccountJobsTest.shown().getView().findViewById(R.id.mytrans_recycler_view)))
            orders += Pay.text(r, R.id.txtNameOfTrans) + " " + Pay.text(r, R.id.txtAmountOfTrans) + " " + Pay.text(r, R.id.txtSuccessTrans) + "\n";
        // Newest order first: the second screen's order is SUCCESS. The first screen's refused
        // order stays PENDING, not FAILED.
        assertEquals("Prepaid Recharge \u20b9400.00 SUCCESS\nPrepaid Recharge \u20b9400.00 PENDING\nWallet Refill \u20b9500.00 SUCCESS\n", orders);
    }

    @Test
    public void statementShowsTenEntriesAPageAndTheNextWhenScrolledToItsEnd() throws Exception {
        String[] receiver = signUp();
        signOut();
        // The sender's existing account is used, so the receiver's statement holds only these
        // transfers.
        Pay.signIn("9876543210", "Asha@1234");
        W2wTransferActivity w2w = sendCode(receiver[0], "1");
        // The first transfer opens the screen through sendCode. Later ones reuse it, since a
        // successful transfer brings it back to the number and amount step.
        for (int i = 1; i <= 11; i++) {
            if (i > 1) {
                type(w2w, R.id.EditW2WNo, receiver[0]);
                // The i-th transfer sends i rupees, so the amounts and running balances are easy
                // to check.
                type(w2w, R.id.EditW2WAmt, "" + i);
                click(w2w, R.id.btnSendOTP);
                idle("code step", () -> w2w.findViewById(R.id.layoutTransfer).getVisibility() == View.VISIBLE);
            }
            type(w2w, R.id.txtOtp, code("9876543210"));
            click(w2w, R.id.btnVerifyTranfer);
            // The amount is formatted with two decimals, so i = 3 expects "₹3.00 sent to …".
            alert("\u20b9" + i + ".00 sent to " + receiver[1] + ".");
        }
        signOut();
        Pay.signIn(receiver[0], receiver[2]);
        Fragment wallet = walletTab();
        RecyclerView list = wallet.getView().findViewById(R.id.ledger_recycler_view);
        // The first page holds ten of the eleven entries.
        assertEquals(10, list.getAdapter().getItemCount());
        Pay.rows(list); // all ten on screen, the end of the page shows
        // Eleven items with a real row (type 1) at index 10 means the second page replaced the
        // loading row, which has type 0.
        idle("the second page", () -> list.getAdapter().getItemCount() == 11 && list.getAdapter().getItemViewType(10) == 1);
        String[] rows = statement(wallet).split("\n");
        assertEquals(11, rows.length);
        // Newest first, with running balance 1 + 2 + … + 11 = 66 after the last transfer. The
        // oldest row is the first transfer of 1, with balance 1.
        assertEquals("Wallet transfer: Received from Asha Patel | + \u20b911.00 | \u20b966.00", rows[0]);
        assertEquals("Wallet transfer: Received from Asha Patel | + \u20b91.00 | \u20b91.00", rows[10]);
    }

    @Test
    public void walletPartOfACardPaymentIsTakenOnlyWhenTheGatewayPays() throws Exception {
        signUp();
        System.setProperty("standin.gateway.paid", "true");
        assertEquals("Congratulations!", WalletRefillTest.refill500(Pay.walletRefill()));
        PrepaidFragment form = Pay.prepaidForm();
        // The same 600 recharge is tried twice, first with the gateway unpaid and then paid.
        for (String paid : new String[] {"false", "true"}) {
            System.setProperty("standin.gateway.paid", paid);
            SecurePaymentActivity pay = Pay.recharge(form, "600");
            // The wallet's 500 is applied on its own, without a tap.
            assertTrue("the wallet's 500 applied", ((CheckBox) pay.findViewById(R.id.checkFtWallet)).isChecked());
            DebitCardFragment card = Pay.mode(pay, AppConstant.PAY_DebitCard, DebitCardFragment.class);
            // The card covers the rest: 600 − 500 = 100.
            assertEquals("PAY Rs. 100.00", Pay.text(card.getView(), R.id.btnPayNow));
            shadowOf(app()).clearNextStartedActivities();
            assertNull(PaymentJobsTest.payWith(card, "4111111111111111", "12/30", "123", "Mira Shah"));
            // The gateway outcome follows the property set for that attempt.
            assertEquals(paid.equals("true") ? "Congratulations!" : "Failed!", Pay.heading(Pay.gateway()));
        }
        Fragment wallet = walletTab();
        // Only the paid attempt took the 500. A wallet debit on the unpaid attempt would have
        // shown a second statement row.
        assertEquals("0.00", Pay.balance(wallet));
        assertEquals("Prepaid Recharge: Paid from the wallet | - \u20b9500 | \u20b90.00\n"
            + "Wallet Refill: Added to the wallet | + \u20b9500.00 | \u20b9500.00\n", statement(wallet));
    }
}
