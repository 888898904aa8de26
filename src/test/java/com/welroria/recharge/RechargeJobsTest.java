package com.welroria.recharge;

import static com.welroria.testing.Screens.idle;
import static com.welroria.testing.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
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

/** The recharge jobs from the dashboard, signed in as Asha Patel, against the stand-in, through to a wallet payment. */
@RunWith(AppTestRunner.class)
public class RechargeJobsTest {
    BaseTabbarActivity tabs;

    @After
    public void callsBack() {
        Screens.awaitCalls();
    }

    static boolean started() { return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null; }

    /** The app started and Asha signed in from the Account tab. */
    void signIn() throws Exception {
        tabs = AppStartTest.start();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
        SignInActivity in = open(SignInActivity.class);
        ((EditText) in.findViewById(R.id.txtPhonenumber)).setText("9876543210");
        ((EditText) in.findViewById(R.id.txtPassword)).setText("Asha@1234");
        in.findViewById(R.id.btnSignIn).performClick();
        idle("signed in", in::isFinishing);
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(0).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The dashboard's Recharge service of that name, opened. */
    <T extends Activity> T service(String name, Class<T> cls) {
        ExpandableListView services = tabs.findViewById(R.id.listServices);
        if (!services.isGroupExpanded(1)) services.performItemClick(null, services.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
        Screens.idleUntil(() -> true);
        AppStartTest.serviceRow(services, name).performClick();
        return open(cls);
    }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** The order's payment screen, paid from the wallet: the result screen's heading. */
    static String payFromWallet(SecurePaymentActivity pay) {
        idle("wallet payment", () -> pay.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WelroRiaWalletFragemnt);
        pay.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.btnPayNow).performClick();
        idle("paid", RechargeJobsTest::started);
        PaytmentDetailActivty result = open(PaytmentDetailActivty.class);
        idle("result", () -> !text(result, R.id.txt1).equals("Pending!"));
        return text(result, R.id.txt1);
    }

    @Test
    public void prepaidRechargeReachesPaymentAndIsPaidFromTheWallet() throws Exception {
        signIn();
        PrepaidFragment prepaid = service("Prepaid", PrepaidFragment.class);
        ((EditText) prepaid.findViewById(R.id.txtPhonenumber)).setText("9812345678");
        idle("operator and circle suggested", () -> text(prepaid, R.id.txtCircle).equals("Delhi NCR"));
        assertEquals("Airtel", text(prepaid, R.id.txtOperater));
        ((EditText) prepaid.findViewById(R.id.txtAmount)).setText("149");
        prepaid.findViewById(R.id.quickPay).performClick();
        idle("order", RechargeJobsTest::started);
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(149.0, order.getDoubleExtra("payAmount", 0), 0);
        assertEquals("Congratulations!", payFromWallet(open(SecurePaymentActivity.class)));
    }
}
