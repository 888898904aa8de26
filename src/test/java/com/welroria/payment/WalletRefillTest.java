package com.welroria.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.welroria.testing.Screens.idle;
import static com.welroria.testing.Screens.open;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sujav.welroria.R;
import com.welroria.base.BaseTabbarActivity;
import com.welroria.base.SignInActivity;
import com.welroria.constants.AppConstant;
import com.welroria.model.FormParamObj;
import com.welroria.testing.AppStartTest;
import com.welroria.testing.AppTestRunner;
import com.welroria.testing.Screens;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Wallet refill from My account through the payment screens; the gateway stand-in answers unpaid unless a test says paid. */
@RunWith(AppTestRunner.class)
public class WalletRefillTest {
    BaseTabbarActivity tabs;

    @After
    public void unpaid() {
        Screens.awaitCalls();
        System.clearProperty("standin.gateway.paid");
    }

    /** The screen in the Account tab, once its calls came back. */
    void accountTab() {
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
        Screens.idleUntil(() -> true);
    }

    Fragment account() {
        accountTab();
        Fragment[] f = new Fragment[1];
        idle("account tab", () -> { Fragment c = tabs.getSupportFragmentManager().findFragmentByTag("tab_account");
            f[0] = c == null ? null : c.getChildFragmentManager().findFragmentById(R.id.container_framelayout);
            return f[0] != null && f[0].getView() != null; });
        long end = System.currentTimeMillis() + 1500;
        Screens.idleUntil(() -> System.currentTimeMillis() > end);
        return f[0];
    }

    /** Signed in (Ravi Mehta: Asha's balance is another test's), My account → Wallet Refill: the screen and its balance. */
    Fragment walletRefill() {
        ListView menu = account().getView().findViewById(R.id.lvOption);
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        Fragment ledger = account();
        idle("balance", () -> !balance(ledger).isEmpty());
        return ledger;
    }

    static String balance(Fragment ledger) { return ((TextView) ledger.getView().findViewById(R.id.txtAmount)).getText().toString(); }

    /** Refills 500 by net banking; the gateway's page ends at its closeUrl; the result screen's heading. */
    String refill500(Fragment ledger) {
        ((EditText) ledger.getView().findViewById(R.id.addMoney)).setText("500");
        ledger.getView().findViewById(R.id.addMoneBotton).performClick();
        idle("order", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        SecurePaymentActivity pay = open(SecurePaymentActivity.class);
        idle("payment modes", () -> pay.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PaymentOptionFragment);
        GridView grid = pay.findViewById(R.id.gridPaymentOption);
        int bank = -1;
        for (int i = 0; i < AppConstant.arrPaymnetOptions.size(); i++) {
            assertTrue("no wallet mode for a refill", AppConstant.arrPaymnetOptions.get(i).getPaymentModeId() != AppConstant.PAY_FTSWAllet);
            if (AppConstant.arrPaymnetOptions.get(i).getPaymentModeId() == AppConstant.PAY_NetBanking) bank = i;
        }
        grid.performItemClick(grid.getAdapter().getView(bank, null, grid), bank, bank);
        Screens.idleUntil(() -> true);
        idle("banks", () -> pay.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof BankSelectionFragment);
        pay.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.btnPayNow).performClick();
        idle("gateway form", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        FormParamActivty form = open(FormParamActivty.class);
        WebView web = form.findViewById(R.id.webFormParam);
        String close = ((FormParamObj) form.getIntent().getSerializableExtra("formParam")).getCloseUrl();
        shadowOf(web).getWebViewClient().onPageFinished(web, close + "?orderId=" + AppConstant.ORDER_ID);
        PaytmentDetailActivty result = open(PaytmentDetailActivty.class);
        TextView heading = result.findViewById(R.id.txt1);
        idle("result", () -> !heading.getText().toString().equals("Pending!"));
        result.findViewById(R.id.btnRechargeAnother).performClick(); // "Wallet Refill": back to the Account tab
        tabs = open(BaseTabbarActivity.class);
        return heading.getText().toString();
    }

    void signIn() throws Exception {
        tabs = AppStartTest.start();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        accountTab();
        signIn("9123456780", "Ravi@1234");
    }

    /** Signs in on the sign-in screen just started (e.g. by the Account tab). */
    public static void signIn(String mobile, String password) {
        SignInActivity in = open(SignInActivity.class);
        ((EditText) in.findViewById(R.id.txtPhonenumber)).setText(mobile);
        ((EditText) in.findViewById(R.id.txtPassword)).setText(password);
        in.findViewById(R.id.btnSignIn).performClick();
        idle("signed in", in::isFinishing);
    }

    @Test
    public void unpaidRefillFailsAndLeavesTheBalance() throws Exception {
        signIn();
        Fragment ledger = walletRefill();
        String before = balance(ledger);
        assertEquals("Failed!", refill500(ledger));
        assertEquals(before, balance(walletRefill()));
    }

    @Test
    public void paidRefillAddsToTheWallet() throws Exception {
        signIn();
        Fragment ledger = walletRefill();
        double before = Double.parseDouble(balance(ledger));
        System.setProperty("standin.gateway.paid", "true");
        assertEquals("Congratulations!", refill500(ledger));
        assertEquals(String.format("%.2f", before + 500), balance(walletRefill()));
    }
}
