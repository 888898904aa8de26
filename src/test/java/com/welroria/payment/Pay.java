package com.welroria.payment;

import static com.welroria.account.AccountJobsTest.account;
import static com.welroria.account.AccountJobsTest.app;
import static com.welroria.testing.Screens.idle;
import static com.welroria.testing.Screens.open;
import static com.welroria.account.AccountJobsTest.row;
import static com.welroria.account.AccountJobsTest.shown;
import static com.welroria.account.AccountJobsTest.signInOk;
import static com.welroria.account.AccountJobsTest.tab;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.sujav.welroria.R;
import com.welroria.account.AccountJobsTest;
import com.welroria.base.BaseTabbarActivity;
import com.welroria.constants.AppConstant;
import com.welroria.model.FormParamObj;
import com.welroria.recharge.PrepaidFragment;
import com.welroria.testing.AppStartTest;
import com.welroria.testing.Screens;
import java.util.ArrayList;
import java.util.List;

/** What the payment tests share: an order at the payment screen, its modes, the gateway's page and the result. */
final class Pay {
    private Pay() {}

    /** From the app's start, signed in from the Account tab. */
    static void signIn(String user, String password) throws Exception {
        AccountJobsTest.tabs = null;
        signInOk(user, password);
    }

    /** The wallet balance My account → Wallet Refill shows. */
    static String balance(Fragment ledger) { return text(ledger.getView(), R.id.txtAmount); }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    /** My account → Wallet Refill (its balance shown). */
    static Fragment walletRefill() {
        row(account(), 2);
        Fragment ledger = shown();
        idle("balance", () -> !balance(ledger).isEmpty());
        return ledger;
    }

    /** Wallet Refill of the amount: the payment screen once its modes show. */
    static SecurePaymentActivity refill(Fragment ledger, String amount) {
        shadowOf(app()).clearNextStartedActivities();
        ((EditText) ledger.getView().findViewById(R.id.addMoney)).setText(amount);
        ledger.getView().findViewById(R.id.addMoneBotton).performClick();
        return paymentScreen();
    }

    static SecurePaymentActivity paymentScreen() {
        idle("order", () -> shadowOf(app()).peekNextStartedActivity() != null);
        SecurePaymentActivity pay = open(SecurePaymentActivity.class);
        idle("payment modes", () -> screen(pay) instanceof PaymentOptionFragment || screen(pay) instanceof WelroRiaWalletFragemnt);
        return pay;
    }

    static Fragment screen(SecurePaymentActivity pay) {
        Fragment f = pay.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return f != null && f.getView() != null ? f : null;
    }

    /** The grid position of the payment mode, -1 when not offered. */
    static int offered(int modeId) {
        for (int i = 0; i < AppConstant.arrPaymnetOptions.size(); i++)
            if (AppConstant.arrPaymnetOptions.get(i).getPaymentModeId() == modeId) return i;
        return -1;
    }

    /** Taps the payment mode in the grid, in sight: the screen it opens. */
    static <T extends Fragment> T mode(SecurePaymentActivity pay, int modeId, Class<T> screen) {
        GridView grid = pay.findViewById(R.id.gridPaymentOption);
        int i = offered(modeId);
        assertTrue("mode " + modeId + " offered", i >= 0);
        Screens.idleUntil(() -> grid.getChildCount() > i);
        grid.performItemClick(Screens.reach(grid.getChildAt(i - grid.getFirstVisiblePosition())), i, i);
        idle(screen.getSimpleName(), () -> screen.isInstance(screen(pay)));
        return screen.cast(screen(pay));
    }

    /** The gateway's form page, which ends at its closeUrl: the result screen once it knows the outcome. */
    static PaytmentDetailActivty gateway() {
        idle("gateway form", () -> shadowOf(app()).peekNextStartedActivity() != null);
        FormParamActivty form = open(FormParamActivty.class);
        WebView web = form.findViewById(R.id.webFormParam);
        String close = ((FormParamObj) form.getIntent().getSerializableExtra("formParam")).getCloseUrl();
        shadowOf(web).getWebViewClient().onPageFinished(web, close + "?orderId=" + AppConstant.ORDER_ID);
        return result();
    }

    static PaytmentDetailActivty result() {
        idle("result screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        PaytmentDetailActivty result = open(PaytmentDetailActivty.class);
        idle("result", () -> !text(result.getWindow().getDecorView(), R.id.txt1).equals("Pending!"));
        return result;
    }

    static String heading(PaytmentDetailActivty result) { return text(result.getWindow().getDecorView(), R.id.txt1); }

    /** The result's "Wallet Refill" button: back to the tab bar. */
    static void backFrom(PaytmentDetailActivty result) {
        result.findViewById(R.id.btnRechargeAnother).performClick();
        AccountJobsTest.tabs = open(BaseTabbarActivity.class);
    }

    /** Home → Recharge → Prepaid, a number whose operator and circle the form suggests typed in. */
    static PrepaidFragment prepaidForm() {
        tab(0);
        ExpandableListView services = AccountJobsTest.tabs.findViewById(R.id.listServices);
        if (!services.isGroupExpanded(1)) services.performItemClick(null, services.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
        Screens.idleUntil(() -> true);
        shadowOf(app()).clearNextStartedActivities();
        AppStartTest.serviceRow(services, "Prepaid").performClick();
        PrepaidFragment form = open(PrepaidFragment.class);
        ((EditText) form.findViewById(R.id.txtPhonenumber)).setText("9812345678");
        idle("operator and circle", () -> !text(form.getWindow().getDecorView(), R.id.txtCircle).isEmpty());
        return form;
    }

    /** A prepaid recharge of the amount: the payment screen once its modes show. */
    static SecurePaymentActivity recharge(PrepaidFragment form, String amount) {
        shadowOf(app()).clearNextStartedActivities();
        ((EditText) form.findViewById(R.id.txtAmount)).setText(amount);
        form.findViewById(R.id.quickPay).performClick();
        return paymentScreen();
    }

    /** The texts a screen part shows, one a line, in order. */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /** The rows a list shows, once laid out. */
    static List<View> rows(RecyclerView list) {
        Screens.idleUntil(() -> true);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        list.requestLayout();   // laid out by hand to read it: the window lays it out again
        return rows;
    }
}
