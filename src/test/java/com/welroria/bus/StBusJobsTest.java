/*
 * Walks the bus booking screens end to end under Robolectric: dashboard to the state-transport
 * search, then trips, seats, boarding points, passengers, summary and payment. Screens are chained
 * by taking the next started intent from the shadow application, building that activity with it,
 * and passing its result code and data back to the caller with receiveResult. The helpers are
 * meant to be called in booking order: form, places and date, trips, seatsOf and seat, points,
 * passengers, then pay. The tabs field and the application's queue of started intents are shared
 * by every step, so helpers clear that queue before taps whose started screen they must read.
 */
package com.welroria.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.sujav.welroria.R;
import com.welroria.base.BaseTabbarActivity;
import com.welroria.base.SignInActivity;
import com.welroria.constants.AppConstant;
import com.welroria.model.STtripDataObject;
import com.welroria.payment.PaytmentDetailActivty;
import com.welroria.payment.SecurePaymentActivity;
import com.welroria.payment.WelroRiaWalletFragemnt;
import com.welroria.testing.AppStartTest;
import com.welroria.testing.AppTestRunner;
import com.welroria.testing.Screens;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** State transport bus booking from the dashboard (Travel → ST) through the search, trips, seats, points, passengers and summary to payment. */
@RunWith(AppTestRunner.class)
public class StBusJobsTest {
    /**
     * The shadow of this application holds the queue of started intents that next() consumes and
     * that several helpers clear.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by AppStartTest.start in every test before dashboardSt reads it, so dashboardSt must not
     * run first.
     */
    BaseTabbarActivity tabs;

    /**
     * JUnit runs this after every test, including ones that fail, so Screens.awaitCalls is reached
     * each time.
     */
    @After
    public void callsBack() {
        Screens.awaitCalls();
    }

    /** The intent of the next screen started (a permission request skipped), which must be of that class. */
    Intent next(Class<? extends Activity> cls) {
        // Polled by Screens.idle: queued intents without a component are discarded until an
        // explicit intent heads the queue or the queue is empty.
        Screens.idle(cls.getSimpleName() + " started", () -> {
            while (shadowOf(app).peekNextStartedActivity() != null && shadowOf(app).peekNextStartedActivity().getComponent() == null)
                shadowOf(app).getNextStartedActivity();
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        // The intent is taken off the queue, so a later next() for the same class needs a new
        // start; a different screen heading the queue fails the assertion.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    <T extends Activity> T open(Class<T> cls) {
        // setup() moves the built activity through create, start and resume, so its views and
        // listeners are ready to be tapped.
        return Robolectric.buildActivity(cls, next(cls)).setup().get();
    }

    /** Opens the list screen the caller started, taps the row showing text (the first when null) and hands its result back. */
    void pick(Activity caller, Class<? extends Activity> picker, int listId, String text) {
        // The request intent is kept so that receiveResult below can be matched to it.
        Intent request = next(picker);
        Activity p = Robolectric.buildActivity(picker, request).setup().get();
        ListView list = (ListView) p.findViewById(listId);
        Screens.idle(picker.getSimpleName() + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // With null text the first row is used; otherwise rows are compared by their item's
        // toString, exact and case-sensitive, from row 0 on.
        int row = 0;
        while (text != null && !list.getAdapter().getItem(row).toString().equals(text)) row++;
        // The row's view comes fresh from the adapter, and its position is also passed as the id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Robolectric does not hand a result from one separately built activity to another, so the
        // picker's result code and data are delivered to the caller here.
        shadowOf(caller).receiveResult(request, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    /** Picks both places from the ST popular list. */
    void places(BusStateTransportActivity st, View form, String from, String to) {
        // Each touch starts its own city list, so the first pick answers the from field and the
        // second the to field.
        Screens.touch(form.findViewById(R.id.txtFromCitySel));
        pick(st, EnterCityListActivity.class, R.id.citylist, from);
        Screens.touch(form.findViewById(R.id.txtToCitySel));
        pick(st, EnterCityListActivity.class, R.id.citylist, to);
    }

    /** Taps the date row and, in the calendar (its first month that of the day firstDay days on), the day days on; that day as dd-MM-yyyy. */
    String date(BusStateTransportActivity st, View row, int firstDay, int days) {
        // Both calendars start at the current moment; only the day offsets differ.
        Calendar first = Calendar.getInstance(), day = Calendar.getInstance();
        first.add(Calendar.DAY_OF_YEAR, firstDay);
        day.add(Calendar.DAY_OF_YEAR, days);
        row.performClick();
        Intent request = next(CalenderView.class);
        CalenderView cal = Robolectric.buildActivity(CalenderView.class, request).setup().get();
        ListView months = cal.findViewById(R.id.calendar_view);
        // Index of the month row to open: months from first to day. Example: first in month 11 of
        // a year and day in month 0 of the next gives 12 + 0 - 11 = 1, the second row.
        int month = day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH) - first.get(Calendar.YEAR) * 12 - first.get(Calendar.MONTH);
        ArrayList<View> cells = new ArrayList<>();
        // Text matching here is by containment, so for day 3 the cells 13, 23, 30 and 31 are found
        // too.
        months.getAdapter().getView(month, null, months).findViewsWithText(cells, String.valueOf(day.get(Calendar.DAY_OF_MONTH)), View.FIND_VIEWS_WITH_TEXT);
        // Only cells whose parent view is enabled are clicked; the parent is what carries the
        // click.
        for (View c : cells) if (((View) c.getParent()).isEnabled()) ((View) c.getParent()).performClick();
        shadowOf(st).receiveResult(request, shadowOf(cal).getResultCode(), shadowOf(cal).getResultIntent());
        // English locale keeps the digits and pattern independent of the device default, matching
        // the dates the screens send.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(day.getTime());
    }

    /** Signed in as Kiran (whose wallet only these tests spend), the dashboard's Travel → ST screen. */
    BusStateTransportActivity stScreen() throws Exception {
        // The app starts signed out; the third tab needs sign-in, which is why a SignInActivity
        // intent is expected next.
        tabs = AppStartTest.start();
        // Launches made during start-up are dropped so next() only sees what the tab tap starts.
        shadowOf(app).clearNextStartedActivities();
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
        signInAsKiran(next(SignInActivity.class));
        return dashboardSt();
    }

    /** Kiran's mobile number and password on the sign-in screen the intent started; the finished screen. */
    SignInActivity signInAsKiran(Intent started) {
        // The sign-in screen is built from the intent it was started with, so its result can be
        // routed back by the caller.
        SignInActivity in = Robolectric.buildActivity(SignInActivity.class, started).setup().get();
        ((EditText) in.findViewById(R.id.txtPhonenumber)).setText("9988776655");
        ((EditText) in.findViewById(R.id.txtPassword)).setText("Kiran@1234");
        in.findViewById(R.id.btnSignIn).performClick();
        // The helper waits for the screen to finish, which it does only once sign-in succeeds.
        Screens.idle("signed in", in::isFinishing);
        return in;
    }

    /** The dashboard's Travel → ST screen. */
    BusStateTransportActivity dashboardSt() {
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(0).performClick();
        Screens.idleUntil(() -> true);
        // Starts caused by switching back to the first tab are dropped before the services list is
        // used.
        shadowOf(app).clearNextStartedActivities();
        ExpandableListView services = tabs.findViewById(R.id.listServices);
        // A click on an expanded group header collapses it, so group 2 is clicked only while
        // collapsed; its flat position comes from its packed group position.
        if (!services.isGroupExpanded(2)) services.performItemClick(null, services.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2)), 2);
        Screens.idleUntil(() -> true);
        AppStartTest.serviceRow(services, "ST").performClick();
        // Tapping the service row starts the search screen, which open builds from that started
        // intent.
        return open(BusStateTransportActivity.class);
    }

    /** The search form of the tab (0 one way, 1 round trip). */
    static View form(BusStateTransportActivity st, int tab) {
        ((TabHost) st.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(tab).performClick();
        Screens.idleUntil(() -> true);
        // Both tabs hold a BusSelectionFragment; the one whose isReturn argument is true belongs
        // to tab 1, the other to tab 0.
        for (Fragment f : st.getSupportFragmentManager().getFragments())
            if (f instanceof BusSelectionFragment && f.getArguments().getBoolean("isReturn") == (tab == 1)) return f.getView();
        throw new AssertionError("no form for tab " + tab);
    }

    /** The trip list once the stand-in's trips show. */
    STBusListNewActivity trips() {
        // Waits for the list to have at least one row, so an empty search result never returns
        // from here.
        STBusListNewActivity list = open(STBusListNewActivity.class);
        ListView rows = list.findViewById(R.id.buslist);
        Screens.idle("trips", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Fares are read in adapter order, so sort and filter results can be compared as the list
     * shows them.
     */
    static List<String> fares(STBusListNewActivity list) {
        ListView rows = list.findViewById(R.id.buslist);
        List<String> fares = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) fares.add(((STtripDataObject) rows.getAdapter().getItem(i)).getFare());
        return fares;
    }

    /** Taps the trip with that fare; the seat grid once it came. */
    BusSeatLayout seatsOf(STBusListNewActivity list, String fare) {
        ListView rows = list.findViewById(R.id.buslist);
        // The first row with that exact fare string is tapped.
        int row = fares(list).indexOf(fare);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        BusSeatLayout seats = open(BusSeatLayout.class);
        // The seat grid fills after the trip is opened, so the helper waits for its first child.
        Screens.idle("seat grid", () -> ((ViewGroup) seats.findViewById(R.id.seatWrap)).getChildCount() > 0);
        return seats;
    }

    /** The seat with that number scrolled into sight (Screens.reach), to be tapped; null when it can't be picked. */
    static ImageView seat(BusSeatLayout seats, String no) {
        // Seats are found by a tag equal to their number; the tests treat a missing tag as a seat
        // that can't be taken.
        ImageView seat = seats.findViewById(R.id.seatWrap).findViewWithTag(no);
        return seat == null ? null : Screens.reach(seat);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Done on the seats, the first boarding and dropping points, then Proceed. */
    void points(BusSeatLayout seats, boolean returnLeg) {
        // Done leaves the seat grid for the points screen.
        seats.findViewById(R.id.btnDone).performClick();
        STBusSeatLayout points = open(STBusSeatLayout.class);
        // The return leg uses its own pickup list screen, so the expected class depends on the
        // leg.
        Class<? extends Activity> picker = returnLeg ? STBusPickupPointListReturnActivity.class : STBusPickupPointListActivity.class;
        points.findViewById(R.id.btnProceed).performClick();  // no boarding point yet: its list opens
        // Null text takes the first boarding point.
        pick(points, picker, R.id.pickuplist, null);
        points.findViewById(R.id.btnProceed).performClick();  // then the dropping points
        pick(points, picker, R.id.pickuplist, null);
        // The boarding point must be filled before the last Proceed, which leads to the passenger
        // form.
        assertFalse(text(points, R.id.txtPickupPoint).isEmpty());
        points.findViewById(R.id.btnProceed).performClick();
    }

    /** In the ID proof picker, taps the option showing the name once scrolled into sight, its words whole (not squeezed). */
    static void proof(String name) {
        // The options sit in the latest dialog under seatwrap, a different id from the seat grid's
        // seatWrap.
        ViewGroup options = ShadowDialog.getLatestDialog().findViewById(R.id.seatwrap);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView option = (TextView) options.getChildAt(i);
            if (!option.getText().toString().equals(name)) continue;
            Screens.reach(option).performClick();
            return;
        }
        // Reached only when no option's text equals the name exactly.
        fail("no ID proof " + name);
    }

    /** Fills the contact, ID proof (the picker's last, VOTERS CARD) and passenger fields; Done. */
    static void passengers(STPassengerDetail form, String... names) {
        ((EditText) form.findViewById(R.id.txtAddress)).setText("12 Station Road");
        ((EditText) form.findViewById(R.id.txtCity)).setText("Ahmedabad");
        ((EditText) form.findViewById(R.id.txtPincode)).setText("380001");
        ((EditText) form.findViewById(R.id.txtEmailid)).setText("kiran.desai@mail.example");
        ((EditText) form.findViewById(R.id.txtPhonenumber)).setText("9988776655");
        // Opens the picker dialog that proof() reads.
        form.findViewById(R.id.txtSelectIdProof).performClick();
        proof("VOTERS CARD");
        // The chosen option's text is written back to the field it was opened from.
        assertEquals("VOTERS CARD", text(form, R.id.txtSelectIdProof));
        ((EditText) form.findViewById(R.id.txtProofno)).setText("1234 5678 9012");
        ListView rows = form.findViewById(R.id.passengerlist);
        // One row per passenger, so the count of names must equal the number of seats chosen.
        Screens.idle("passenger rows", () -> rows.getChildCount() == names.length);
        for (int i = 0; i < names.length; i++) {
            // Rows are read by child position, so each row must already be laid out as a child of
            // the list.
            View row = rows.getChildAt(i);
            ((EditText) row.findViewById(R.id.txtFirstname)).setText(names[i].split(" ")[0]);
            ((EditText) row.findViewById(R.id.txtLastname)).setText(names[i].split(" ")[1]);
            ((EditText) row.findViewById(R.id.txtAge)).setText(String.valueOf(30 + i));
            ((RadioButton) row.findViewById(i % 2 == 0 ? R.id.rbFemale : R.id.rbMale)).setChecked(true);
        }
        form.findViewById(R.id.btnDone).performClick();
    }

    /** The summary's Proceed: the payment screen's intent. */
    Intent pay(STBusTransactionSummary summary) {
        // Proceed is expected to open the payment screen at once, so the caller must already be
        // signed in.
        summary.findViewById(R.id.btnProceed).performClick();
        Intent pay = next(SecurePaymentActivity.class);
        // The order id passed to payment must be the one the app keeps in AppConstant.
        assertEquals(AppConstant.ORDER_ID, pay.getStringExtra("orderId"));
        return pay;
    }

    @Test
    public void oneWayBookingOfAGuestSignedInAtTheSummaryPaidFromTheWalletTakesItsSeats() throws Exception {
        // No sign-in here: the booking starts as a guest, so sign-in is asked for at the summary.
        tabs = AppStartTest.start();
        shadowOf(app).clearNextStartedActivities();
        BusStateTransportActivity st = dashboardSt();
        View form = form(st, 0);
        // The one-way form hides the return date row.
        assertEquals(View.GONE, form.findViewById(R.id.layoutReturning).getVisibility());
        places(st, form, "Ahmedabad", "Vadodara");
        form.findViewById(R.id.btnSearch).performClick();
        STBusListNewActivity list = trips();
        BusSeatLayout seats = seatsOf(list, "145");
        // Seat 1 carries no tag, so it can't be picked.
        assertNull("reserved: not selectable", seat(seats, "1"));
        seat(seats, "5").performClick();
        seat(seats, "6").performClick();
        // Seat numbers join in the order they were tapped, separated by commas.
        assertEquals("5,6", text(seats, R.id.txtSeatno));
        points(seats, false);
        STPassengerDetail form2 = open(STPassengerDetail.class);
        passengers(form2, "Meera Shah", "Arjun Shah");
        STBusTransactionSummary summary = open(STBusTransactionSummary.class);
        assertEquals("5,6", text(summary, R.id.txtSeats));
        for (int id : new int[] {R.id.lblReturnTripDetail, R.id.lblReturndate, R.id.lblReturnAmount})
            assertFalse("one way: no return trip", summary.findViewById(id).isShown());
        // As a guest, Proceed starts sign-in instead of payment.
        summary.findViewById(R.id.btnProceed).performClick();   // a guest signs in first
        Intent signIn = next(SignInActivity.class);
        SignInActivity in = signInAsKiran(signIn);
        // Feeding the sign-in result back lets the summary go on to the payment screen.
        shadowOf(summary).receiveResult(signIn, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
        Intent payIntent = next(SecurePaymentActivity.class);
        assertEquals(AppConstant.ORDER_ID, payIntent.getStringExtra("orderId"));
        // Two seats at fare 145: 2 × 145 = 290.
        assertEquals(290.0, payIntent.getDoubleExtra("payAmount", 0), 0.001);

        SecurePaymentActivity pay = Robolectric.buildActivity(SecurePaymentActivity.class, payIntent).setup().get();
        // The wallet fragment is waited for before its Pay Now button is reached and tapped.
        Screens.idle("wallet", () -> pay.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WelroRiaWalletFragemnt);
        Screens.reach(pay.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.btnPayNow)).performClick();
        PaytmentDetailActivty result = open(PaytmentDetailActivty.class);
        Screens.idle("paid", () -> text(result, R.id.txt1).equals("Congratulations!"));
        StringBuilder receipt = new StringBuilder();
        LinearLayout lines = result.findViewById(R.id.layoutScrollTrans);
        Screens.idle("receipt", () -> lines.getChildCount() > 0);
        // The receipt's text, one TextView per line, is gathered so the passenger names can be
        // searched in it.
        collect(lines, receipt);
        // Passenger names appear joined by a comma and a space in the order they were entered.
        assertTrue(receipt.toString(), receipt.toString().contains("Meera Shah, Arjun Shah"));
        assertEquals("Book Another", text(result, R.id.btnRechargeAnother));
        result.findViewById(R.id.btnRechargeAnother).performClick();
        // Book Another starts the search screen again; next() just consumes that start.
        next(BusStateTransportActivity.class);

        // The same trip again: seats 5 and 6 are taken and can't be picked.
        form.findViewById(R.id.btnSearch).performClick();
        BusSeatLayout again = seatsOf(trips(), "145");
        // Seats booked in the first pass carry no tag now, while seat 7 is still free.
        assertNull("booked: not selectable", seat(again, "5"));
        seat(again, "7").performClick();
        assertEquals("7", text(again, R.id.txtSeatno));
    }

    @Test
    public void searchFormAsksForWhatIsMissing() throws Exception {
        BusStateTransportActivity st = stScreen();
        View round = form(st, 1);
        assertEquals(View.VISIBLE, round.findViewById(R.id.layoutReturning).getVisibility());
        ((TextView) round.findViewById(R.id.txtFromCitySel)).setText("");   // the place it guessed, cleared
        round.findViewById(R.id.btnSearch).performClick();
        // String.valueOf turns a null error into the text null, so a missing error fails the
        // comparison.
        assertEquals("Select Place", String.valueOf(((TextView) round.findViewById(R.id.txtFromCitySel)).getError()));
        Screens.touch(round.findViewById(R.id.txtFromCitySel));
        pick(st, EnterCityListActivity.class, R.id.citylist, "Ahmedabad");
        round.findViewById(R.id.btnSearch).performClick();
        assertEquals("Select Destination Place", String.valueOf(((TextView) round.findViewById(R.id.txtToCitySel)).getError()));
        // Same place on both sides: a toast is shown and no trip list is started.
        places(st, round, "Ahmedabad", "Ahmedabad");
        round.findViewById(R.id.btnSearch).performClick();
        assertEquals("You can't select same city.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // A new going date moves the return date to the day after it.
        places(st, round, "Surat", "Ahmedabad");
        // Day 3 from today, in a calendar whose first month is the current one.
        String going = date(st, round.findViewById(R.id.layoutGoing), 0, 3);
        round.findViewById(R.id.btnSearch).performClick();
        Intent trips = next(STBusListNewActivity.class);
        // The round-trip tab sends type ROUND to the trip list.
        assertEquals("ROUND", trips.getStringExtra("type"));
        assertEquals(going, trips.getStringExtra("goingdate"));
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_YEAR, 4);
        // The return date moves to the day after the going date: day 3 plus one gives day 4.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(next.getTime()), trips.getStringExtra("returndate"));
    }

    @Test
    public void clearingASearchWithoutMatchesShowsThePopularPlacesAgain() throws Exception {
        tabs = AppStartTest.start();
        shadowOf(app).clearNextStartedActivities();
        BusStateTransportActivity st = dashboardSt();
        Screens.touch(form(st, 0).findViewById(R.id.txtFromCitySel));
        EnterCityListActivity pick = open(EnterCityListActivity.class);
        ListView list = pick.findViewById(R.id.citylist);
        // Popular places fill the list before any text is typed.
        Screens.idle("popular places", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        TextView search = pick.findViewById(R.id.txtSearch);
        // A search that matches no place shows the empty view.
        search.setText("Xyz");
        Screens.idle("no match", () -> pick.findViewById(R.id.emptyview).isShown());
        // Clearing the search text brings back the popular list and hides the empty view.
        search.setText("");
        assertTrue("popular places shown", list.isShown());
        assertFalse(pick.findViewById(R.id.emptyview).isShown());
    }

    /** Checks the option of the filter group (0 operator, 1 type, 2 time) and applies; the list with the filter's result. */
    void filter(STBusListNewActivity list, int group, String option) {
        Screens.touch(list.findViewById(R.id.buttonFloat));
        Intent request = next(STBusFilterActivity.class);
        STBusFilterActivity f = Robolectric.buildActivity(STBusFilterActivity.class, request).setup().get();
        // Reset clears earlier choices, so only the option checked below filters the list.
        f.findViewById(R.id.btnReset).performClick();
        ExpandableListView groups = f.findViewById(R.id.filterlist);
        // The group's single child view is built anew with no convert view, holding one row per
        // option.
        View options = groups.getExpandableListAdapter().getChildView(group, 0, true, null, groups);
        List<View> boxes = new ArrayList<>();
        // The list is an ArrayList at run time, so the cast through List<?> is only for the
        // compiler.
        options.findViewsWithText((ArrayList<View>) (List<?>) boxes, option, View.FIND_VIEWS_WITH_TEXT);
        // The label's parent row holds the check box as its second child.
        ViewGroup row = (ViewGroup) boxes.get(0).getParent();
        ((android.widget.CheckBox) row.getChildAt(1)).setChecked(true);
        f.findViewById(R.id.btnApplyFilter).performClick();
        // The filter screen's result is handed to the trip list, which applies it to its rows.
        shadowOf(list).receiveResult(request, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
    }

    /** The check box of the option in the filter group (0 operator, 1 type, 2 time), the group's view bound anew. */
    static android.widget.CheckBox box(STBusFilterActivity f, int group, String option) {
        ExpandableListView groups = f.findViewById(R.id.filterlist);
        ArrayList<View> labels = new ArrayList<>();
        // A freshly built child view shows only what the adapter has recorded, so a check made on
        // an earlier view shows here only if it was stored.
        groups.getExpandableListAdapter().getChildView(group, 0, true, null, groups).findViewsWithText(labels, option, View.FIND_VIEWS_WITH_TEXT);
        return (android.widget.CheckBox) ((ViewGroup) labels.get(0).getParent()).getChildAt(1);
    }

    @Test
    public void filterOptionsShowWhatIsPendingWhenTheirGroupOpensAgain() throws Exception {
        tabs = AppStartTest.start();
        shadowOf(app).clearNextStartedActivities();
        BusStateTransportActivity st = dashboardSt();
        View form = form(st, 0);
        places(st, form, "Ahmedabad", "Vadodara");
        form.findViewById(R.id.btnSearch).performClick();
        STBusListNewActivity list = trips();
        String[] picks = {"GSRTC", "GURJARNAGARI", "5 PM - 9 PM"};   // operator, type, time
        // First pass checks one option in each group, second pass unchecks them, on a newly opened
        // filter screen each time.
        for (boolean tick : new boolean[] {true, false}) {
            Screens.touch(list.findViewById(R.id.buttonFloat));
            Intent request = next(STBusFilterActivity.class);
            STBusFilterActivity f = Robolectric.buildActivity(STBusFilterActivity.class, request).setup().get();
            for (int g = 0; g < 3; g++) box(f, g, picks[g]).setChecked(tick);
            // Each box is read from a new child view, proving the checks made on earlier views
            // were kept.
            for (int g = 0; g < 3; g++) assertEquals(picks[g], tick, box(f, g, picks[g]).isChecked());
            f.findViewById(R.id.btnApplyFilter).performClick();
            shadowOf(list).receiveResult(request, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
            // All three checked leave only fare 190; with none checked both trips return. Fares
            // are sorted because list order isn't under test here.
            assertEquals(tick ? List.of("190") : List.of("145", "190"), fares(list).stream().sorted().collect(java.util.stream.Collectors.toList()));
        }
    }

    @Test
    public void tripsAreSortedAndFiltered() throws Exception {
        BusStateTransportActivity st = stScreen();
        View form = form(st, 0);
        places(st, form, "Ahmedabad", "Vadodara");
        form.findViewById(R.id.btnSearch).performClick();
        STBusListNewActivity list = trips();
        // The fare button sorts ascending on the first tap and descending on the second.
        list.findViewById(R.id.btnBusFare).performClick();
        assertEquals(List.of("145", "190"), fares(list));
        list.findViewById(R.id.btnBusFare).performClick();
        assertEquals(List.of("190", "145"), fares(list));
        // Departure sorts by time, putting the morning trip first.
        list.findViewById(R.id.btnDeparture).performClick();
        assertEquals(List.of("145", "190"), fares(list));     // 06:30 before 18:15
        // Type filter alone leaves the 190 trip.
        filter(list, 1, "GURJARNAGARI");
        assertEquals(List.of("190"), fares(list));
        // filter() resets first, so only the morning time filter applies, leaving the 145 trip.
        filter(list, 2, "5 AM - 9 AM");
        assertEquals(List.of("145"), fares(list));
    }

    @Test
    public void roundTripBooksEachLegOnItsOwnDate() throws Exception {
        BusStateTransportActivity st = stScreen();
        View form = form(st, 1);
        places(st, form, "Ahmedabad", "Vadodara");
        // Going: day 2, calendar starting in the current month.
        date(st, form.findViewById(R.id.layoutGoing), 0, 2);
        // Return: day 5, in a calendar whose first month is that of the going day.
        date(st, form.findViewById(R.id.layoutReturning), 2, 5);
        form.findViewById(R.id.btnSearch).performClick();
        BusSeatLayout onward = seatsOf(trips(), "190");
        seat(onward, "9").performClick();
        seat(onward, "10").performClick();
        points(onward, false);
        // After the onward points the trip list opens again for the return leg.
        STBusListNewActivity back = trips();                 // Vadodara to Ahmedabad on the return date
        BusSeatLayout ret = seatsOf(back, "145");
        seat(ret, "11").performClick();
        ret.findViewById(R.id.btnDone).performClick();
        // Done with one seat when the onward leg has two shows a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());   // "You must have to select 2 seats."
        ShadowDialog.getLatestDialog().dismiss();
        seat(ret, "12").performClick();
        seat(ret, "13").performClick();
        // The return leg is capped at the onward leg's seat count, so seat 13 is refused.
        assertEquals("You can't select more than 2 Seats", ShadowToast.getTextOfLatestToast());
        assertEquals("11,12", text(ret, R.id.txtSeatno));
        points(ret, true);
        passengers(open(STPassengerDetail.class), "Nisha Rao", "Vikram Rao");
        STBusTransactionSummary summary = open(STBusTransactionSummary.class);
        assertEquals("9,10", text(summary, R.id.txtSeats));
        assertEquals("11,12", text(summary, R.id.txtReturnSeats));
        assertEquals(View.VISIBLE, summary.findViewById(R.id.returndetailwrap).getVisibility());
        // Onward 2 × 190 = 380 plus return 2 × 145 = 290.
        assertEquals(380 + 290, pay(summary).getDoubleExtra("payAmount", 0), 0.001);

        // The booking holds the return seats on the return date: the return leg of the same search shows them taken.
        form.findViewById(R.id.btnSearch).performClick();
        BusSeatLayout second = seatsOf(trips(), "190");
        // Seat 9 on the onward trip is booked now.
        assertNull(seat(second, "9"));
        seat(second, "15").performClick();
        // A single onward seat here, so the return leg allows one seat.
        points(second, false);
        BusSeatLayout again = seatsOf(trips(), "145");
        // Seat 11 was booked on the return date; seat 13 was refused earlier, never booked, so it
        // can still be picked.
        assertNull(seat(again, "11"));
        assertNotNull(seat(again, "13"));
    }

    /**
     * The error text of the field, with a null error as the text null.
     */
    static String error(View form, int id) {
        return String.valueOf(((TextView) form.findViewById(id)).getError());
    }

    static void type(View v, int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
    }

    @Test
    public void seatLimitAndPassengerFormChecks() throws Exception {
        BusStateTransportActivity st = stScreen();
        View search = form(st, 0);
        places(st, search, "Ahmedabad", "Surat");
        search.findViewById(R.id.btnSearch).performClick();
        BusSeatLayout seats = seatsOf(trips(), "320");
        // Seats 3 to 8 make six; the tap on 9 is refused with a toast.
        for (int no = 3; no <= 9; no++) seat(seats, String.valueOf(no)).performClick();
        assertEquals("You can't select more than 6 Seats", ShadowToast.getTextOfLatestToast());
        assertEquals("3,4,5,6,7,8", text(seats, R.id.txtSeatno));
        // Tapping 4 to 8 again deselects them, leaving seat 3 alone.
        for (int no = 4; no <= 8; no++) seat(seats, String.valueOf(no)).performClick();   // back to one seat
        points(seats, false);
        STPassengerDetail p = open(STPassengerDetail.class);
        // The decor view holds every field of the form, so ids are found through it.
        View f = p.getWindow().getDecorView();
        // Each step is field, text and expected error: an empty field means Done is tapped with no
        // typing and the error is read from the field named second; a null error means the text is
        // typed and no check is made.
        String[][] steps = {{"", "txtAddress", "Enter valid address"}, {"txtAddress", "12 Station Road", null},
            {"", "txtCity", "Enter city name hear"}, {"txtCity", "Ahmedabad", null},
            {"txtPincode", "38000", "Enter valid pincode"}, {"txtPincode", "380001", null},
            {"txtEmailid", "kiran@", "Enter valid email address"}, {"txtEmailid", "kiran.desai@mail.example", null},
            {"txtPhonenumber", "99887", "Enter valid phone no"}, {"txtPhonenumber", "9988776655", null},
            {"", "txtSelectIdProof", "Select proof type"}};
        for (String[] step : steps) {
            // Fields are found by their resource name at run time, so the names in the table must
            // match ids in the layout.
            if (step[2] == null) { type(f, p.getResources().getIdentifier(step[0], "id", p.getPackageName()), step[1]); continue; }
            if (!step[0].isEmpty()) type(f, p.getResources().getIdentifier(step[0], "id", p.getPackageName()), step[1]);
            p.findViewById(R.id.btnDone).performClick();
            int id = p.getResources().getIdentifier(step[0].isEmpty() ? step[1] : step[0], "id", p.getPackageName());
            assertEquals(step[2], error(f, id));
        }
        // After the contact fields pass, the proof number is checked only once a proof type is
        // chosen.
        f.findViewById(R.id.txtSelectIdProof).performClick();
        proof("VOTERS CARD");
        p.findViewById(R.id.btnDone).performClick();
        assertEquals("Enter valid proof no", error(f, R.id.txtProofno));
        type(f, R.id.txtProofno, "1234 5678 9012");
        ListView rows = p.findViewById(R.id.passengerlist);
        // One seat was kept, so the form holds one passenger row.
        Screens.idle("passenger row", () -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        // Each step types into the passenger row, then, unless the expected error is null, taps
        // Done and reads that field's error.
        String[][] passenger = {{"txtFirstname", "", "Enter first name"}, {"txtFirstname", "Meera", null},
            {"txtLastname", "", "Enter last name"}, {"txtLastname", "Shah", null},
            {"txtAge", "", "Enter age"}, {"txtAge", "3O", "Enter valid age"}, {"txtAge", "130", "Enter valid age"}};
        for (String[] step : passenger) {
            int id = p.getResources().getIdentifier(step[0], "id", p.getPackageName());
            type(row, id, step[1]);
            if (step[2] == null) continue;
            p.findViewById(R.id.btnDone).performClick();
            assertEquals(step[2], error(row, id));
        }
        Screens.idleUntil(() -> true);
        // None of the failed checks may start the summary.
        assertEquals("no booking sent", null, shadowOf(app).getNextStartedActivity());
        // An age with a trailing space passes the check, and Done goes on to the summary.
        type(row, R.id.txtAge, "31 ");   // a space after the age: booked with its passenger
        p.findViewById(R.id.btnDone).performClick();
        next(STBusTransactionSummary.class);
    }

    /**
     * Walks the views depth first, adding each TextView's text on its own line; buttons count as
     * TextViews too.
     */
    static void collect(View v, StringBuilder into) {
        if (v instanceof TextView) into.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into);
    }
}
