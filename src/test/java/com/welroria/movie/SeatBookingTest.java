/*
 * Books movie seats through the app's screens. Helpers sign in, open a movie's show times, tap a
 * time chip, choose a class and seat count, and reach the seat map, where seats are tapped and the
 * picked list and Pay text are checked. Each screen started along the way is taken from the
 * application's queue of started intents by await and built with Robolectric. Tests cover paying
 * from the wallet, backing out of payment or the order summary, and the map's rules on blocks and
 * lone seats. A seat status of 1 is checked as free, and 2 as held or taken.
 */
package com.welroria.movie;

import static com.welroria.movie.MovieJobsTest.layout;
import static com.welroria.movie.MovieJobsTest.movies;
import static com.welroria.movie.MovieJobsTest.showTimes;
import static com.welroria.payment.WalletRefillTest.signIn;
import static com.welroria.testing.Screens.idle;
import static com.welroria.testing.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sujav.welroria.R;
import com.welroria.flowlayout.FlowLayout;
import com.welroria.payment.PaytmentDetailActivty;
import com.welroria.payment.SecurePaymentActivity;
import com.welroria.payment.WelroRiaWalletFragemnt;
import com.welroria.recharge.CouponListActivity;
import com.welroria.testing.AppTestRunner;
import com.welroria.testing.Screens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * From a show time to the seats: the class and number of seats, the seat map (taken seats, the app's limit, the price), the
 * order summary, payment from the wallet, and back from the summary freeing the seats; then the seat rules of a map that
 * is booked from the left of a block.
 */
@RunWith(AppTestRunner.class)
public class SeatBookingTest {

    /**
     * Runs after every test, pass or fail, so that Screens.awaitCalls runs before the next test.
     */
    @After
    public void callsBack() {
        Screens.awaitCalls();
    }

    /** Once the screen of that class is started (others started meanwhile are passed over): the screen, built and shown. */
    static <T extends Activity> T await(Class<T> cls) {
        // A one-element array, because the lambda may only capture effectively final locals but
        // must hand the found intent out.
        Intent[] started = new Intent[1];
        idle(cls.getSimpleName(), () -> {
            // Drains the queue of started intents until one names the class. Intents passed over
            // are consumed and are not seen again.
            while ((started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                if (started[0].getComponent().getClassName().equals(cls.getName())) return true;
            // The queue is empty with no match, so idle keeps polling.
            return false;
        });
        // Builds the screen from the matched intent, and setup takes it through to resumed.
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /** Signed in as Neha from the Account tab, then Entertainment → Movies in Ahmedabad → the movie's show times. */
    static ShowTimeActivity signedInShowTimes(String movie) throws Exception {
        // Sets MovieJobsTest.tabs, which the next line uses to open tab 2, the Account tab.
        MoviesShowFragment movies = movies("Ahmedabad");
        ((TabHost) MovieJobsTest.tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
        // Signs in while the Account tab is showing.
        signIn("9812345678", "Neha@1234");
        // The movie list built before sign-in is still used to reach the show times.
        return showTimes(movies, movie);
    }

    /** The show at that time in that theatre's row of the show times, tapped: the class screen. */
    static SelectClassActivity show(ViewGroup content, String theatre, String time) {
        // Stops one short of the end, because a theatre's times are in the view right after its
        // name row.
        for (int i = 0; i < content.getChildCount() - 1; i++) {
            View row = content.getChildAt(i);
            // The name is the first child of a ViewGroup row, or the row itself if it is a bare
            // text. A FlowLayout is excluded because it holds times, not a name.
            View name = row instanceof ViewGroup && !(row instanceof FlowLayout) ? ((ViewGroup) row).getChildAt(0) : row;
            // contentEquals compares the CharSequence text, so spans or builders in the view still
            // match by their characters.
            if (!(name instanceof TextView) || !theatre.contentEquals(((TextView) name).getText())) continue;
            // The next child is read as the FlowLayout of that theatre's chips.
            ViewGroup flow = (ViewGroup) content.getChildAt(i + 1);
            for (int j = 0; j < flow.getChildCount(); j++) {
                TextView t = (TextView) ((ViewGroup) flow.getChildAt(j)).getChildAt(0);
                // Taps every chip that matches, with no break. reach brings the chip into sight
                // first.
                if (time.contentEquals(t.getText())) Screens.reach(t).performClick();
            }
        }
        // The tap opens the class screen through a started intent, which await picks up.
        return await(SelectClassActivity.class);
    }

    /** The class's seat counts offered (1 to the show's most). */
    static List<String> counts(SelectClassActivity classes, int group) {
        // Expanding the group creates the row that holds the count circles.
        classes.classlist.expandGroup(group);
        // Lays the list out so that the expanded child row exists as a view.
        layout(classes.classlist);
        // Takes the first quantitywrap in the laid-out list. If several groups are expanded, the
        // count row read is the one of the topmost group.
        ViewGroup circles = classes.classlist.findViewById(R.id.quantitywrap);
        List<String> counts = new ArrayList<>();
        // Each circle is a ViewGroup whose first child is the number, so Silver at Riverfront
        // gives "1" to "6".
        for (int i = 0; i < circles.getChildCount(); i++) counts.add(((TextView) ((ViewGroup) circles.getChildAt(i)).getChildAt(0)).getText().toString());
        return counts;
    }

    /** That many seats of the class tapped: the seat map. */
    static SeatBookingActivity seatMap(SelectClassActivity classes, int group, int seats) {
        // Expands and lays out the group, so the circles exist before one is tapped.
        counts(classes, group);
        ViewGroup circles = classes.classlist.findViewById(R.id.quantitywrap);
        ((ViewGroup) circles.getChildAt(seats - 1)).getChildAt(0).performClick();
        // Tapping a count opens the seat map, which await picks up.
        return await(SeatBookingActivity.class);
    }

    static SeatBookingActivity.SeatObject seat(SeatBookingActivity map, String id) {
        // Finds the seat by its id among all seats of the map.
        for (SeatBookingActivity.SeatObject s : map.arSeatList) if (s.id.equals(id)) return s;
        // Fails with the missing seat id.
        throw new AssertionError(id);
    }

    /** The seat tapped, once scrolled into sight (the rows scroll sideways past the fourth or fifth seat). */
    static void tap(SeatBookingActivity map, String id) {
        // reach scrolls the seat into sight before the tap, because rows scroll sideways.
        Screens.reach(seat(map, id).seatImg).performClick();
    }

    static List<String> picked(SeatBookingActivity map) {
        List<String> ids = new ArrayList<>();
        // In the order the map picked them, which the tests compare exactly.
        for (SeatBookingActivity.BookedSeatObject s : map.arBookedSeatList) ids.add(s.id);
        return ids;
    }

    /** The message of the alert the screen shows, then closed. */
    static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Reads the message from the latest alert dialog.
        String message = shadowOf(d).getMessage().toString();
        d.dismiss();
        // Clears the shadow's record, so the next read finds a new alert, not this one.
        ShadowAlertDialog.reset();
        return message;
    }

    /** Pay on the seat map: the order summary. */
    static PayDetail summary(SeatBookingActivity map) {
        // The Pay button opens the order summary, which await picks up.
        map.btnPay.performClick();
        return await(PayDetail.class);
    }

    @Test
    public void seatsPickedOnTheMapArePaidFromTheWalletAndThenTaken() throws Exception {
        SelectClassActivity classes = show(signedInShowTimes("Monsoon Express").contentwrap, "Riverfront Cinemas", "06:30 PM");
        assertEquals("Monsoon Express", classes.moviename.getText().toString());
        assertEquals("Riverfront Cinemas", classes.theatername.getText().toString());
        // Group 1 (Silver) offers counts 1 to 6.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6"), counts(classes, 1));
        SeatBookingActivity map = seatMap(classes, 1, 2); // Silver, 2 seats
        // The map shows the screen name of the chosen show.
        assertEquals("AUDI 1", map.txtScreenname.getText().toString());
        assertEquals("no Pay bar before a seat", View.GONE, map.layoutBottom.getVisibility());
        tap(map, "E1"); // sold at the counter
        assertEquals(Arrays.asList(), picked(map));
        // With two seats to pick, a tap takes the seat and the one to its right.
        tap(map, "E3");
        assertEquals(Arrays.asList("E3", "E4"), picked(map));
        tap(map, "C7"); // two already picked: starts again, past the row's gap
        assertEquals(Arrays.asList("C7", "C8"), picked(map));
        // Two Silver seats cost 360.0, which is 180 each. The map shows one decimal.
        assertEquals("PAY Rs. 360.0", map.btnPay.getText().toString());

        PayDetail summary = summary(map);
        assertEquals("Monsoon Express", summary.lblHeader.getText().toString());
        // The summary shows two decimals for the same amount.
        assertEquals("PAY Rs. 360.00", summary.btnPay.getText().toString());
        summary.btnPay.performClick();
        SecurePaymentActivity pay = open(SecurePaymentActivity.class);
        // The amount reaches the payment screen as the "payAmount" extra.
        assertEquals(360.0, pay.getIntent().getDoubleExtra("payAmount", 0), 0);
        TextView amount = pay.findViewById(R.id.txtFullAmount);
        // Waits until the wallet fragment fills the content frame before the amount is read.
        idle("wallet", () -> pay.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WelroRiaWalletFragemnt);
        assertEquals("\u20b9360.0", amount.getText().toString());
        // Clears earlier alerts so that the wait below sees only the question from the back tap.
        ShadowAlertDialog.reset();
        pay.findViewById(R.id.btnBack).performClick(); // back, then "No": the seats stay held and the order payable
        // ProgressDialog is a subclass of AlertDialog, so a loading spinner is excluded and the
        // wait ends only on the question.
        idle("asked", () -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The negative button answers No.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowAlertDialog.reset();
        pay.onBackPressed(); // the phone's back key asks the same
        // Same wait for the question as after the first back.
        idle("asked again", () -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Pays from the wallet fragment's Pay Now button.
        Screens.reach(pay.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.btnPayNow)).performClick();
        // The payment detail screen opens once the wallet payment goes through.
        await(PaytmentDetailActivty.class);

        // A new map of the same class should now show the paid seats as taken.
        SeatBookingActivity again = seatMap(classes, 1, 2);
        assertEquals(2, seat(again, "C7").status);
        assertEquals(2, seat(again, "C8").status);
        // C9, next to the paid seats, stays free.
        assertEquals(1, seat(again, "C9").status);
        ShadowAlertDialog.reset();
        map.btnPay.performClick(); // the first map still offers them
        idle("refused", () -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // Paying again for seats that are now taken is refused with this alert.
        assertEquals("Some of these seats have just been taken. Please choose again.", alert());
    }

    @Test
    public void backFromTheOrderSummaryAsksThenFreesTheSeats() throws Exception {
        SelectClassActivity classes = show(signedInShowTimes("Monsoon Express").contentwrap, "Riverfront Cinemas", "10:30 AM");
        SeatBookingActivity map = seatMap(classes, 0, 2); // Gold, 2 seats
        tap(map, "A7");
        PayDetail summary = summary(map);
        // While the summary is open, a new map shows A7 held.
        assertEquals(2, seat(seatMap(classes, 0, 2), "A7").status);

        // Back on the summary asks whether to cancel.
        summary.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to cancel the transaction ?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waits before the next map is built, so the check sees the outcome of the No.
        Screens.awaitCalls();
        assertEquals("kept after No", 2, seat(seatMap(classes, 0, 2), "A8").status);

        // The second back asks again, and this time the answer is Yes.
        summary.onBackPressed();
        yesFrees(classes, 0, "A7", "A8");
    }

    /** "Yes" to the summary's cancel question: back on the movie list, and the seats free on a new map of the class. */
    static void yesFrees(SelectClassActivity classes, int group, String... seats) {
        // The positive button answers Yes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.awaitCalls();
        // Yes leads back to the movie list.
        await(MoviesShowFragment.class);
        // Asks for as many seats as are checked, so a new map of that size can be read.
        SeatBookingActivity after = seatMap(classes, group, seats.length);
        // Each seat must be free again.
        for (String id : seats) assertEquals(id + " free", 1, seat(after, id).status);
    }

    @Test
    public void cancelAfterPickCouponFreesTheSeats() throws Exception {
        SelectClassActivity classes = show(signedInShowTimes("Monsoon Express").contentwrap, "Riverfront Cinemas", "10:30 AM");
        SeatBookingActivity map = seatMap(classes, 1, 2); // Silver, 2 seats
        tap(map, "D6");
        // The coupon button sits below the seats, so reach scrolls to it first.
        Screens.reach(map.btnPickCoupon).performClick();
        CouponListActivity coupons = await(CouponListActivity.class);
        // Waits for the coupon list to load before going on to pay.
        idle("coupons", () -> ((ListView) coupons.findViewById(R.id.couponlist)).getAdapter() != null);
        // Proceeds to pay without choosing a coupon.
        Screens.reach(coupons.findViewById(R.id.btnProceedtopay)).performClick();
        PayDetail summary = await(PayDetail.class);
        // The order summary holds D6 and D7, as a new map shows.
        assertEquals(2, seat(seatMap(classes, 1, 2), "D7").status);

        // The summary's own back button asks the same question as the back key.
        Screens.reach(summary.findViewById(R.id.btnBack)).performClick();
        yesFrees(classes, 1, "D6", "D7");
    }

    @Test
    public void aMapBookedFromTheLeftOfABlockKeepsItsRules() throws Exception {
        ShowTimeActivity times = signedInShowTimes("Monsoon Express");
        // The Lakeview show is on the second day only.
        times.datetimwwrap.getChildAt(1).performClick();
        // Waits until the second day's rows have been built.
        idle("second day", () -> MovieJobsTest.showRows(times.contentwrap).contains("Lakeview Multiplex: 11:00 AM"));
        SelectClassActivity classes = show(times.contentwrap, "Lakeview Multiplex", "11:00 AM");
        // Premium here offers at most 4 seats.
        assertEquals(Arrays.asList("1", "2", "3", "4"), counts(classes, 1));
        // A map for two Premium seats.
        SeatBookingActivity premium = seatMap(classes, 1, 2);
        tap(premium, "P3");
        // P3 is refused by the block rule.
        assertEquals("Select seat from left side of block.", alert());
        Screens.reach(premium.btnPay).performClick(); // the bar the first touch on a seat showed
        // Paying with no seats picked is refused with the number that is still needed.
        assertEquals("Please select 2 seat(s) to proceed!", alert());
        tap(premium, "P2");
        // P2 is refused in the same way.
        assertEquals("Select seat from left side of block.", alert());
        // Neither refused tap left a seat picked.
        assertEquals(Arrays.asList(), picked(premium));
        tap(premium, "Q1"); // the row's first seat, whatever the row above
        assertEquals(Arrays.asList("Q1", "Q2"), picked(premium));
        // Two Premium seats cost 440.0, which is 220 each.
        assertEquals("PAY Rs. 440.0", premium.btnPay.getText().toString());

        // Group 0 (Recliner), three seats.
        SeatBookingActivity recliner = seatMap(classes, 0, 3);
        tap(recliner, "R1"); // R1-R3 would leave R4 alone before the sold R5
        assertEquals("Single seat left so you can not book this seat.", alert());
        // Nothing is picked after the refusal.
        assertEquals(Arrays.asList(), picked(recliner));
        // R5 is sold (status 2), the seat that would have left R4 alone.
        assertTrue(seat(recliner, "R5").status == 2);
    }

    @Test
    public void aFreeSeatLeftOfAPickCutShortIsNotPickedTwice() throws Exception {
        SelectClassActivity classes = show(signedInShowTimes("Monsoon Express").contentwrap, "Riverfront Cinemas", "10:30 AM");
        SeatBookingActivity gold = seatMap(classes, 0, 3);
        tap(gold, "B2"); // B3 is sold: one of three
        // With B3 sold, the pick stops at B2 alone, one of three.
        assertEquals(Arrays.asList("B2"), picked(gold));
        tap(gold, "B1");
        // B1 joins the list after B2 and is not listed twice.
        assertEquals(Arrays.asList("B2", "B1"), picked(gold));
        // Two Gold seats cost 500.0, which is 250 each.
        assertEquals("PAY Rs. 500.0", gold.btnPay.getText().toString());
    }

    @Test
    public void aPickThatLeavesTheRowsLastSeatAloneIsRefused() throws Exception {
        ShowTimeActivity times = signedInShowTimes("Monsoon Express");
        times.datetimwwrap.getChildAt(1).performClick();
        idle("second day", () -> MovieJobsTest.showRows(times.contentwrap).contains("Lakeview Multiplex: 11:00 AM"));
        SelectClassActivity classes = show(times.contentwrap, "Lakeview Multiplex", "11:00 AM");
        // Three Premium seats, so tapping P1 picks P1 to P3.
        SeatBookingActivity first = seatMap(classes, 1, 3);
        tap(first, "P1");
        PayDetail summary = summary(first); // P1-P3 held
        // A second map, for four seats, sees P1 to P3 held by the first.
        SeatBookingActivity premium = seatMap(classes, 1, 4);
        tap(premium, "P4"); // P4-P7 would leave P8 alone at the row's end, whatever row Q
        assertEquals("Single seat left so you can not book this seat.", alert());
        // Nothing is picked after the refusal.
        assertEquals(Arrays.asList(), picked(premium));
        // Back on the summary and Yes frees P1 to P3 again.
        summary.onBackPressed();
        yesFrees(classes, 1, "P1", "P2", "P3");
    }

    /**
     * Runs under xhdpi density, so a density factor applied twice would show as a width mismatch
     * in the check below.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void seatsOfAScreenWithoutAMapAreBookedByClassAndNumber() throws Exception {
        SelectClassActivity classes = show(signedInShowTimes("Monsoon Express").contentwrap, "Sabarmati Talkies", "03:00 PM");
        // Group 0 at this theatre offers 10 counts.
        assertEquals(10, counts(classes, 0).size());
        // The first circle's number view, whose width is checked next.
        View one = ((ViewGroup) ((ViewGroup) classes.classlist.findViewById(R.id.quantitywrap)).getChildAt(0)).getChildAt(0);
        assertEquals(classes.getResources().getDimensionPixelSize(R.dimen.circle_size), one.getLayoutParams().width); // density applied once
        ((ViewGroup) ((ViewGroup) classes.classlist.findViewById(R.id.quantitywrap)).getChildAt(1)).getChildAt(0).performClick(); // Balcony, 2
        ((ViewGroup) ((ViewGroup) classes.classlist.findViewById(R.id.quantitywrap)).getChildAt(2)).getChildAt(0).performClick(); // then 3
        // Lays the list out again after the two taps, so the circles show their current colours.
        layout(classes.classlist);
        ViewGroup circles = classes.classlist.findViewById(R.id.quantitywrap);
        List<String> filled = new ArrayList<>();
        for (int i = 0; i < circles.getChildCount(); i++) {
            TextView count = (TextView) ((ViewGroup) circles.getChildAt(i)).getChildAt(0);
            // A filled circle is recognised by its white number.
            if (count.getCurrentTextColor() == classes.getResources().getColor(R.color.white)) filled.add(count.getText().toString());
        }
        // Only 3 is filled, so the second tap replaced the first count and did not add to it.
        assertEquals(Arrays.asList("3"), filled);
        // buttonWrap is static and becomes visible once a count is chosen.
        assertEquals(View.VISIBLE, SelectClassActivity.buttonWrap.getVisibility());
        // Three Balcony seats cost 450, which is 150 each. This screen shows no decimals.
        assertEquals("PAY Rs. 450", SelectClassActivity.btnPay.getText().toString());
        SelectClassActivity.btnPay.performClick();
        SecurePaymentActivity pay = await(SecurePaymentActivity.class);
        // The class screen passes its total to payment as the "payAmount" extra.
        assertEquals(450.0, pay.getIntent().getDoubleExtra("payAmount", 0), 0);
        idle("payment modes", () -> pay.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null); // no call left out
    }
}
