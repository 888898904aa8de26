package com.welroria.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.welroria.testing.Screens.idle;
import static com.welroria.testing.Screens.open;
import static com.welroria.account.AccountJobsTest.app;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.EditText;

import com.sujav.welroria.R;
import com.welroria.base.SignInActivity;
import com.welroria.base.SignInActivity;
import com.welroria.constants.AppConstant;
import com.welroria.model.FormParamObj;
import com.welroria.testing.AppTestRunner;
import com.welroria.testing.Screens;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Wallet refill from My account through the payment screens; the gateway stand-in answers unpaid unless a test says paid. */
@RunWith(AppTestRunner.class)
public class WalletRefillTest {

    /**
     * Outstanding calls finish under the setting their test chose before the property is cleared
     * for the next test.
     */
    @After
    public void unpaid() {
        Screens.awaitCalls();
        System.clearProperty("standin.gateway.paid");
    }

    /**
     * Refills 500 by net banking with Second Example Bank, picked by a touch on its radio (signed in as Ravi Mehta:
     * Asha's balance is another test's); the result screen's heading.
     */
    static String refill500(Fragment ledger) {
        SecurePaymentActivity pay = Pay.refill(ledger, "500");
        // Pay.offered returns a negative value when the mode is not listed. A refill must not
        // offer the wallet it is filling.
        assertTrue("no wallet mode for a refill", Pay.offered(AppConstant.PAY_FTSWAllet) < 0);
        BankSelectionFragment bank = Pay.mode(pay, AppConstant.PAY_NetBanking, BankSelectionFragment.class);
        ListView banks = bank.getView().findViewById(R.id.listBanks);
        // Touches the radio in the second row (index 1) instead of clicking the row.
        Screens.touch(banks.getChildAt(1).findViewById(R.id.btnBank));
        List<Boolean> checked = new ArrayList<>();
        // Collects every listed radio's checked state. The expected list also fixes the bank count
        // at three, with only the touched one checked.
        for (int i = 0; i < banks.getChildCount(); i++) checked.add(((RadioButton) banks.getChildAt(i).findViewById(R.id.btnBank)).isChecked());
        assertEquals("the touched radio alone checked", Arrays.asList(false, true, false), checked);
        Screens.reach(bank.getView().findViewById(R.id.btnPayNow)).performClick();
        // Waits until the gateway screen's intent is queued.
        idle("gateway form", () -> shadowOf(app()).peekNextStartedActivity() != null);
        // Peeked, not taken, so the intent stays queued for Pay.gateway() below.
        FormParamObj form = (FormParamObj) shadowOf(app()).peekNextStartedActivity().getSerializableExtra("formParam");
        // "402" is the bankId the second listed bank sends to the gateway.
        assertEquals("the gateway gets Second Example Bank", "402", form.getFormparam().get("bankId"));
        PaytmentDetailActivty result = Pay.gateway();
        String heading = Pay.heading(result);
        Pay.backFrom(result); // "Wallet Refill": back to the tab bar
        return heading;
    }

    /** Signs in on the sign-in screen just started (e.g. by the Account tab). */
    public static void signIn(String mobile, String password) {
        // The sign-in screen must already be the next started activity for open() to find it.
        SignInActivity in = open(SignInActivity.class);
        ((EditText) in.findViewById(R.id.txtPhonenumber)).setText(mobile);
        ((EditText) in.findViewById(R.id.txtPassword)).setText(password);
        in.findViewById(R.id.btnSignIn).performClick();
        // The screen finishing means the sign-in was accepted. A refused sign-in would keep it
        // open, and idle would wait on it.
        idle("signed in", in::isFinishing);
    }

    @Test
    public void unpaidRefillFailsAndLeavesTheBalance() throws Exception {
        Pay.signIn("9123456780", "Ravi@1234");
        Fragment ledger = Pay.walletRefill();
        String before = Pay.balance(ledger);
        EditText amount = ledger.getView().findViewById(R.id.addMoney);
        // A fractional amount is refused on the tab itself with "please enter amount", before any
        // payment screen starts.
        amount.setText("150.50");
        ledger.getView().findViewById(R.id.addMoneBotton).performClick();
        assertEquals("please enter amount", String.valueOf(amount.getError()));
        assertEquals("Failed!", refill500(ledger));
        // The unpaid refill leaves the balance exactly as it was.
        assertEquals(before, Pay.balance(Pay.walletRefill()));
    }

    @Test
    public void paidRefillAddsToTheWallet() throws Exception {
        Pay.signIn("9123456780", "Ravi@1234");
        Fragment ledger = Pay.walletRefill();
        // Parsed so that the expected value can be rebuilt with "%.2f". For example, 1200.0 before
        // gives "1700.00" after.
        double before = Double.parseDouble(Pay.balance(ledger));
        System.setProperty("standin.gateway.paid", "true");
        assertEquals("Congratulations!", refill500(ledger));
        assertEquals(String.format("%.2f", before + 500), Pay.balance(Pay.walletRefill()));
    }
}
