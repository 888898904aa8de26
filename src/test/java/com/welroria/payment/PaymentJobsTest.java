/*
 * Takes orders to the payment screen through the Pay helpers, either as a wallet refill from My
 * account or as a prepaid recharge. The tests then cover the card form's checks, paying with a
 * saved card, saving and deleting a card, backing out of a payment, and applying and removing a
 * promo code. Card outcomes are read from the result screen that Pay.gateway reaches after ending
 * the gateway page at its close URL. With the standin.gateway.paid property unset the heading is
 * "Failed!", and with it set to true "Congratulations!"; unpaid clears it after each test.
 */
package com.welroria.payment;

import static com.welroria.account.AccountJobsTest.account;
import static com.welroria.account.AccountJobsTest.app;
import static com.welroria.account.AccountJobsTest.alert;
import static com.welroria.account.AccountJobsTest.dialogInput;
import static com.welroria.testing.Screens.idle;
import static com.welroria.account.AccountJobsTest.otpDialog;
import static com.welroria.testing.Screens.open;
import static com.welroria.account.AccountJobsTest.row;
import static com.welroria.account.AccountJobsTest.shown;
import static com.welroria.account.AccountJobsTest.signUp;
import static com.welroria.account.AccountJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sujav.welroria.R;
import com.welroria.constants.AppConstant;
import com.welroria.recharge.PrepaidFragment;
import com.welroria.testing.AppTestRunner;
import com.welroria.testing.Screens;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Paying an order by card and by saved card, the card checks, saved cards, and cancelling a payment. */
@RunWith(AppTestRunner.class)
public class PaymentJobsTest {
    /**
     * This order matches the values array in payWith and is the order errors are looked for in, so
     * the first listed field that has an error is the one reported.
     */
    static final int[] CARD_FIELDS = {R.id.txtCardNumber, R.id.txtExpDate, R.id.txtCVV, R.id.txtCardHolder};

    @After
    public void unpaid() {
        Screens.awaitCalls();
        // The property is cleared so that a paid outcome set by one test does not carry into the
        // next.
        System.clearProperty("standin.gateway.paid");
    }

    /** Types the card and taps PAY: the message the first field with an error shows, or null when the card was taken. */
    static String payWith(DebitCardFragment card, String number, String expiry, String cvv, String holder) {
        View v = card.getView();
        String[] values = {number, expiry, cvv, holder};
        for (int i = 0; i < CARD_FIELDS.length; i++) {
            EditText field = v.findViewById(CARD_FIELDS[i]);
            field.setText(values[i]);
            // Earlier errors are cleared first, so an error left by a previous attempt is never
            // reported for this one.
            field.setError(null);
        }
        Screens.reach(v.findViewById(R.id.btnPayNow)).performClick();
        // Idles once so whatever the click queued has run before the errors are read.
        Screens.idleUntil(() -> true);
        for (int id : CARD_FIELDS) {
            CharSequence e = ((EditText) v.findViewById(id)).getError();
            if (e != null) return e.toString();
        }
        // A null return means no field has an error, which the tests take as the card being
        // accepted.
        return null;
    }

    static DebitCardFragment cardScreen() {
        // A wallet refill of 500, opened in the debit card mode.
        return Pay.mode(Pay.refill(Pay.walletRefill(), "500"), AppConstant.PAY_DebitCard, DebitCardFragment.class);
    }

    @Test
    public void cardChecksShowTheAppsMessagesThenTheGatewayAnswersUnpaid() throws Exception {
        signUp();
        DebitCardFragment card = cardScreen();
        // A freshly signed-up user has no saved card, so that mode is absent from
        // arrPaymnetOptions.
        assertTrue("no saved-card mode without a saved card", Pay.offered(AppConstant.PAY_SaveCard) < 0);
        // This number differs from the accepted one only in its last digit.
        assertEquals("please enter valid card number", payWith(card, "4111111111111112", "12/30", "123", "Asha Patel"));
        // An eight-digit number is rejected as well.
        assertEquals("please enter valid card number", payWith(card, "41111111", "12/30", "123", "Asha Patel"));
        assertEquals("please enter valid expiry date", payWith(card, "4111111111111111", "13/30", "123", "Asha Patel"));
        // An expiry of "01/20" is rejected, while "12/30" is accepted.
        assertEquals("please enter valid expiry date", payWith(card, "4111111111111111", "01/20", "123", "Asha Patel"));
        assertEquals("please enter valid cvv", payWith(card, "4111111111111111", "12/30", "12", "Asha Patel"));
        assertEquals("please enter card holder name", payWith(card, "4111111111111111", "12/30", "123", ""));
        // Earlier starts are cleared so Pay.gateway waits for the form started by this payment.
        shadowOf(app()).clearNextStartedActivities();
        assertNull(payWith(card, "4111111111111111", "12/30", "123", "Asha Patel"));
        PaytmentDetailActivty result = Pay.gateway();
        assertEquals("Failed!", Pay.heading(result));
        // The last line of the result text states that the payment was not received.
        assertTrue(Pay.texts(result.findViewById(R.id.layoutScrollTrans)).endsWith("The payment was not received.\n"));
    }

    @Test
    public void cardTypeDecidesExpiryAndCvvChecks() throws Exception {
        signUp();
        DebitCardFragment card = cardScreen();
        // The view is kept so the field visibilities can be read after paying.
        View v = card.getView();
        // AMEX: four CVV digits
        assertEquals("please enter valid cvv", payWith(card, "378282246310005", "12/30", "123", "Asha Patel"));
        // Maestro: the CVV blank or three digits, no expiry
        assertEquals("cvv either blank or three digit long", payWith(card, "5018000000000009", "", "12", "Asha Patel"));
        // SBI Maestro: neither expiry nor CVV, both hidden
        shadowOf(app()).clearNextStartedActivities();
        // Blank expiry and CVV are accepted for this number.
        assertNull(payWith(card, "5044350000000006", "", "", "Asha Patel"));
        assertEquals(View.GONE, v.findViewById(R.id.txtExpDate).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.txtCVV).getVisibility());
        // The accepted card must go on to start the gateway form.
        idle("gateway form", () -> shadowOf(app()).peekNextStartedActivity() != null);
    }

    @Test
    public void savedCardPaysThroughTheGateway() throws Exception {
        // This existing account has one saved card, unlike a fresh sign-up.
        Pay.signIn("9876543210", "Asha@1234");
        SaveCardFragment saved = Pay.mode(Pay.refill(Pay.walletRefill(), "500"), AppConstant.PAY_SaveCard, SaveCardFragment.class);
        RecyclerView list = saved.getView().findViewById(R.id.listSaveCard);
        idle("saved cards", () -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        View card = list.getChildAt(0);
        // The saved number shows only its first six and last four digits.
        assertEquals("4111 11XX XXXX 1111", Pay.text(card, R.id.CardNumber));
        Screens.reach(card).performClick();
        // Clicking the card opens a dialog asking for its CVV, naming the masked number.
        assertTrue(Pay.text(otpDialog().getWindow().getDecorView(), R.id.txt1).endsWith("4111 11XX XXXX 1111 ?"));
        dialogInput("12");
        // A two-digit CVV is refused by a toast, and the dialog must be opened again by a second
        // click.
        toast("please enter valid cvv number.");
        Screens.reach(card).performClick();
        shadowOf(app()).clearNextStartedActivities();
        dialogInput("123");
        // The property is unset in this test, so the gateway's answer is "Failed!".
        assertEquals("Failed!", Pay.heading(Pay.gateway()));
    }

    @Test
    public void cardPaidWithSaveCardIsListedAndRemoved() throws Exception {
        signUp();
        DebitCardFragment card = cardScreen();
        Screens.reach(card.getView().findViewById(R.id.btnSaveCard)).performClick();
        assertTrue(((ToggleButton) card.getView().findViewById(R.id.btnSaveCard)).isChecked());
        // Set before paying so the gateway's answer is paid; this is what lets the card be saved
        // and listed.
        System.setProperty("standin.gateway.paid", "true");
        shadowOf(app()).clearNextStartedActivities();
        assertNull(payWith(card, "5555555555554444", "12/30", "123", "Mira Shah"));
        PaytmentDetailActivty result = Pay.gateway();
        assertEquals("Congratulations!", Pay.heading(result));
        Pay.backFrom(result);

        // Row 4 of My account opens the saved cards.
        row(account(), 4);
        Fragment list = shown();
        // The rows are laid out by hand, because the list has no children to read until it is
        // measured.
        List<View> cards = Pay.rows(list.getView().findViewById(R.id.savedcard_recycler_view));
        assertEquals(1, cards.size());
        assertEquals("5555 55XX XXXX XXXX", Pay.text(cards.get(0), R.id.CardNumber));
        // The BankName view shows the holder name typed at payment.
        assertEquals("Mira Shah", Pay.text(cards.get(0), R.id.BankName));
        Screens.touch(cards.get(0).findViewById(R.id.btnClose));
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to delete this card ?", shadowOf(sure).getMessage().toString());
        sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting the only card shows the empty view and hides the list.
        idle("card removed", () -> list.getView().findViewById(R.id.emptyview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getView().findViewById(R.id.savedcard_recycler_view).getVisibility());
    }

    @Test
    public void backAsksAndCancelsToTheRechargeTheOrderCameFrom() throws Exception {
        Pay.signIn("9876543210", "Asha@1234");
        SecurePaymentActivity pay = Pay.recharge(Pay.prepaidForm(), "149");
        Screens.reach(pay.findViewById(R.id.btnBack)).performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure ?", shadowOf(sure).getTitle().toString());
        // The negative button keeps the payment; nothing new is started.
        sure.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idleUntil(() -> true);
        assertNull(shadowOf(app()).peekNextStartedActivity());
        // The device back key asks again with a new dialog.
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // the phone's back key
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != sure && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idleUntil(() -> true);
        Intent back = shadowOf(app()).getNextStartedActivity();
        assertEquals(PrepaidFragment.class.getName(), back.getComponent().getClassName());
        // Confirming returns to the prepaid form, clearing the screens above it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void promoCodeTakesItsDiscountOffTheAmountToPayUntilRemoved() throws Exception {
        Pay.signIn("9876543210", "Asha@1234");
        SecurePaymentActivity pay = Pay.recharge(Pay.prepaidForm(), "149");
        TextView total = pay.findViewById(R.id.txtFullAmount);
        assertEquals("\u20b9149.0", total.getText().toString());
        Screens.reach(pay.findViewById(R.id.layoutPromoCode)).performClick();
        // The request intent is captured here so the offers screen's result can be fed back by
        // hand later.
        Intent request = shadowOf(pay).peekNextStartedActivityForResult().intent;
        OffersActivty offers = open(OffersActivty.class);
        ListView list = offers.findViewById(R.id.listOffers);
        idle("offers", () -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View offer = list.getChildAt(0);
        assertEquals("Promo Code: RECH20", Pay.text(offer, R.id.txtValidity));

        ((EditText) offers.findViewById(R.id.txtPromo)).setText("SHOW10");
        Screens.reach(offers.findViewById(R.id.btnApply)).performClick();
        // SHOW10 is refused for this order with an alert.
        alert("This promo code is not valid for this order.");
        Screens.reach(offer.findViewById(R.id.layoutParent)).performClick();
        Screens.reach(offers.findViewById(R.id.btnApplyOffer)).performClick();
        idle("offer applied", offers::isFinishing);
        // Delivers the offers screen's result code and intent to the payment screen, which is what
        // applies the offer.
        shadowOf(pay).receiveResult(request, shadowOf(offers).getResultCode(), shadowOf(offers).getResultIntent());
        // Searches every shown dialog, since the applied message may not be the newest one.
        idle("applied message", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d instanceof AlertDialog
            && "Promo code RECH20 applied: \u20b920.00 off.".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))));
        // The total drops from 149 to 129 after the 20 discount.
        idle("discounted total", () -> total.getText().toString().equals("\u20b9129.0"));

        Screens.reach(pay.findViewById(R.id.imgPromo)).performClick();
        toast("Offer removed.");
        // Removing the offer restores the full 149.
        idle("total again", () -> total.getText().toString().equals("\u20b9149.0"));
    }
}
