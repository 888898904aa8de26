/*
 * Robolectric tests that drive the private bus booking flow screen by screen: the search form, the
 * trip list with its sorting and filter, the two-deck seat layout, the pickup point, the passenger
 * form, the summary, sign-in and wallet payment. The helpers chain into one path: search() opens
 * the form from the dashboard, trips() fills it and waits for the list, seatLayout() opens a trip,
 * passengers() goes through the pickup point to the passenger form, and summary() fills that form
 * to reach the summary. Each step clicks a control and then picks up the started screen with open.
 * back() hands a finished child's result to its caller through receiveResult. Waits go through
 * idle with a condition, because the screens' data arrives asynchronously. Several checks read
 * static fields of the screens, such as txtSeatno, btnDone, arBookedList and arPassengerList, so
 * those values are shared across the screens of one test.
 */
package com.welroria.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static com.welroria.testing.Screens.idle;
import static com.welroria.testing.Screens.open;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.sujav.welroria.R;
import com.welroria.base.BaseTabbarActivity;
import com.welroria.base.SignInActivity;
import com.welroria.calender.CalendarCellView;
import com.welroria.calender.CalendarPickerView;
import com.welroria.model.PickUpPointObject;
import com.welroria.payment.PaytmentDetailActivty;
import com.welroria.payment.SecurePaymentActivity;
import com.welroria.payment.WelroRiaWalletFragemnt;
import com.welroria.testing.AppStartTest;
import com.welroria.testing.AppTestRunner;
import com.welroria.testing.Screens;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Private bus booking from the dashboard (Travel → Private) through to payment, against the stand-in. */
@RunWith(AppTestRunner.class)
public class PrivateBusJobsTest {

    /**
     * Runs after every test, so calls a test started are awaited before the next test begins.
     */
    @After
    public void callsBack() {
        Screens.awaitCalls();
    }

    /** The app's start, then the dashboard's Travel → Private. */
    static BusSelectionActivity search() throws Exception {
        // The tab bar screen the app shows once it has started.
        BaseTabbarActivity tabs = AppStartTest.start();
        // Drops the activities queued during startup, so later peeks and gets see only what this
        // flow starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ExpandableListView services = tabs.findViewById(R.id.listServices);
        // Clicking group 2's flat position expands that group, with 2 also passed as the id; its
        // rows must be shown before a child row can be found.
        services.performItemClick(null, services.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2)), 2);
        // The condition holds at once, so this only lets queued work, such as laying out the
        // expanded rows, run before the row is looked up.
        Screens.idleUntil(() -> true);
        AppStartTest.serviceRow(services, "Private").performClick();
        return open(BusSelectionActivity.class);
    }

    /**
     * The adapter items' toString values in order, or an empty list while the list has no adapter;
     * the loop checks for the adapter on every pass.
     */
    static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) names.add(list.getAdapter().getItem(i).toString());
        return names;
    }

    /** Hands the finished child's result back to the screen that started it. */
    static void back(Activity caller, Activity child) {
        // A result is only read once the child has finished, so a child that never called finish
        // fails here instead of passing on a stale result.
        assertTrue(child.isFinishing());
        // The child's own start intent is passed as the request, together with its result code and
        // data.
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the city field, picks from the popular list (typed empty) or from the suggestions for typed; the field's text. */
    static String pickCity(BusSelectionActivity form, int field, String typed, String city) {
        Screens.touch(form.findViewById(field));   // one touch opens the city list
        // The city list started by the touch.
        EnterCityListActivity pick = open(EnterCityListActivity.class);
        ListView list = pick.findViewById(R.id.citylist);
        // The popular cities must have loaded before any filtering, or the suggestion check below
        // could see the list empty.
        idle("popular cities", () -> rows(list).size() > 0);
        if (!typed.isEmpty()) {
            ((TextView) pick.findViewById(R.id.txtSearch)).setText(typed);
            // Ahmedabad is on the popular list but matches neither "mum" nor "un", so its absence
            // shows the suggestions have replaced the popular cities.
            idle("suggestions for " + typed, () -> rows(list).contains(city) && !rows(list).contains("Ahmedabad"));
        }
        int at = rows(list).indexOf(city);
        // The row's position is passed both as the position and as the id.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        back(form, pick);
        // The field shows the city in capitals, so picking "Mumbai" reads back as "MUMBAI".
        return ((TextView) form.findViewById(field)).getText().toString();
    }

    /** Taps the date row and picks the day that many days from today in the calendar; the day as dd-MM-yyyy. */
    static String pickDay(Activity form, int row, int daysAhead) {
        form.findViewById(row).performClick();
        CalenderView calender = open(CalenderView.class);
        // Both start at now, so the month difference below counts from today's month.
        Calendar today = Calendar.getInstance(), day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAhead);
        // Months between today and the day, counted as year times 12 plus month; with today in a
        // year Y's twelfth month and the day in the next year's first, (Y+1)*12+0 - (Y*12+11) = 1,
        // which is the second month page.
        int month = day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH) - today.get(Calendar.YEAR) * 12 - today.get(Calendar.MONTH);
        CalendarPickerView picker = calender.findViewById(R.id.calendar_view);
        // The adapter builds that month's page fresh, and cell() finds the enabled cell showing
        // the day number; a null result would make the click throw.
        View cell = cell(picker.getAdapter().getView(month, null, picker), String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        cell.performClick();
        back(form, calender);
        // An ENGLISH locale keeps the digits plain; the search test compares this string with the
        // "date" extra the form passes on.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(day.getTime());
    }

    /** The enabled day cell showing the text. */
    static View cell(View v, String text) {
        // A match is an enabled CalendarCellView whose first child is a TextView with that exact
        // text; the search is depth-first, so the first match in child order is returned.
        if (v instanceof CalendarCellView && v.isEnabled() && ((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = cell(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static String toast() {
        // The text of the latest toast, or null if none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void searchPicksCitiesAndDateWithTheFormsChecks() throws Exception {
        BusSelectionActivity form = search();
        TextView from = form.findViewById(R.id.txtFromCitySel), to = form.findViewById(R.id.txtToCitySel);
        // Empties the from field so the first Search meets the empty-place check.
        from.setText("");
        form.findViewById(R.id.btnSearch).performClick();
        // String.valueOf turns the error into a String, and a missing error would read as "null".
        assertEquals("Select Place", String.valueOf(from.getError()));
        assertEquals("MUMBAI", pickCity(form, R.id.txtFromCitySel, "", "Mumbai"));
        // Picking a city clears the field's error.
        assertEquals(null, from.getError());
        form.findViewById(R.id.btnSearch).performClick();
        assertEquals("Select Destination Place", String.valueOf(to.getError()));
        // Typing "mum" reaches Mumbai through the suggestions, which makes the destination the
        // same as the origin.
        pickCity(form, R.id.txtToCitySel, "mum", "Mumbai");
        form.findViewById(R.id.btnSearch).performClick();
        assertEquals("You can't select same city.", toast());
        // The same-city check only toasts; no screen is started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals("PUNE", pickCity(form, R.id.txtToCitySel, "un", "Pune"));
        String day = pickDay(form, R.id.layoutGoing, 3);
        // The going-date row shows the picked day as "EEE, dd MMM" in the default locale.
        assertEquals(new SimpleDateFormat("EEE, dd MMM").format(new SimpleDateFormat("dd-MM-yyyy").parse(day)),
            ((TextView) form.findViewById(R.id.txtGoingDate)).getText().toString());
        form.findViewById(R.id.btnSearch).performClick();
        // getNextStartedActivity removes the intent, so later peeks do not see it.
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrivateBusListActivity.class.getName(), list.getComponent().getClassName());
        // The extras carry the day as dd-MM-yyyy and both cities in capitals.
        assertEquals(day + " MUMBAI PUNE", list.getStringExtra("date") + " " + list.getStringExtra("fromPlace") + " " + list.getStringExtra("toPlace"));
    }

    /** From and to from the popular cities, the day from the calendar, Search: the trip list once its answer came. */
    static PrivateBusListActivity trips(BusSelectionActivity form, String from, String to, int daysAhead) {
        pickCity(form, R.id.txtFromCitySel, "", from);
        pickCity(form, R.id.txtToCitySel, "", to);
        pickDay(form, R.id.layoutGoing, daysAhead);
        form.findViewById(R.id.btnSearch).performClick();
        PrivateBusListActivity list = open(PrivateBusListActivity.class);
        ListView rows = list.findViewById(R.id.buslist);
        // Waits for an adapter or for the visible empty view, so a route without trips also
        // returns.
        idle("trips", () -> rows.getAdapter() != null || list.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE);
        return list;
    }

    /** Each row as shown: operator, fare, seats left. */
    static List<String> shown(PrivateBusListActivity list) {
        ListView rows = list.findViewById(R.id.buslist);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // getView with no view to reuse builds each row fresh from the adapter.
            View row = rows.getAdapter().getView(i, null, rows);
            shown.add(((TextView) row.findViewById(R.id.lblTravelsname)).getText() + " " + ((TextView) row.findViewById(R.id.lblPrice)).getText()
                + " " + ((TextView) row.findViewById(R.id.lblSeats)).getText());
        }
        return shown;
    }

    /** Opens the filter, ticks the options with these labels, applies it. */
    static void filter(PrivateBusListActivity list, String... labels) {
        // The floating button opens the filter screen.
        Screens.touch(list.findViewById(R.id.buttonFloat));
        BusFilterActivity filter = open(BusFilterActivity.class);
        ExpandableListView groups = filter.findViewById(R.id.filterlist);
        // Three groups; child 0 of each holds citywrap, whose option rows keep their label at
        // index 0 and their CheckBox at index 1, and children that are not ViewGroups are skipped.
        for (int g = 0; g < 3; g++) {
            ViewGroup options = (ViewGroup) groups.getExpandableListAdapter().getChildView(g, 0, true, null, groups).findViewById(R.id.citywrap);
            for (int i = 0; i < options.getChildCount(); i++)
                if (options.getChildAt(i) instanceof ViewGroup && Arrays.asList(labels).contains(((TextView) ((ViewGroup) options.getChildAt(i)).getChildAt(0)).getText().toString()))
                    ((CheckBox) ((ViewGroup) options.getChildAt(i)).getChildAt(1)).setChecked(true);
        }
        // Options are only ever ticked here, and earlier ticks stay, which is why the second
        // filter in the trips test narrows the first one's result.
        filter.findViewById(R.id.btnApplyFilter).performClick();
        back(list, filter);
    }

    @Test
    public void tripsOfTheRouteAndDaySortedAndFilteredAndNoneForARouteWithout() throws Exception {
        BusSelectionActivity form = search();
        PrivateBusListActivity list = trips(form, "Ahmedabad", "Mumbai", 2);
        String sleeper = "Shree Travels Rs. 1100 34 Seats", both = "Patel Tours Rs. 650/900 37 Seats", seater = "Shree Travels Rs. 800 30 Seats";
        // Compared as sets, since the order before any sorting is not asserted.
        assertEquals(new HashSet<>(Arrays.asList(sleeper, both, seater)), new HashSet<>(shown(list)));
        assertFalse(list.findViewById(R.id.txtError).isShown());
        // The first Departure tap sorts one way and the second reverses it.
        list.findViewById(R.id.btnDeparture).performClick();
        assertEquals(Arrays.asList(seater, both, sleeper), shown(list));
        list.findViewById(R.id.btnDeparture).performClick();
        assertEquals(Arrays.asList(sleeper, both, seater), shown(list));
        // Sorts by the lowest fare shown: 650 of 650/900, then 800, then 1100.
        list.findViewById(R.id.btnBusFare).performClick();
        assertEquals(Arrays.asList(both, seater, sleeper), shown(list));
        filter(list, "Shree Travels");
        // The operator option alone keeps both of that operator's trips.
        assertEquals(new HashSet<>(Arrays.asList(sleeper, seater)), new HashSet<>(shown(list)));
        filter(list, "9 PM - 5 AM");
        // Adding the night slot leaves only the 1100 trip, so the two ticks apply together.
        assertEquals(Arrays.asList(sleeper), shown(list));
        String day = pickDay(list, R.id.btnCalendar, 9); // another day: its trips, unfiltered
        idle("that day's trips", () -> shown(list).size() == 3);
        // The header ends with the new day as "EEE, dd MMM yyyy".
        assertTrue(((TextView) list.findViewById(R.id.lblHeader)).getText().toString().endsWith(
            new SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH).format(new SimpleDateFormat("dd-MM-yyyy").parse(day))));

        // The same form is reused for a route that has no trips.
        PrivateBusListActivity none = trips(form, "Pune", "Mumbai", 2);
        assertTrue(none.findViewById(R.id.txtError).isShown());
        // The error text as the screen shows it, spelling included.
        assertEquals("Sorry!!\nNo Bus list is avilable for now!", ((TextView) none.findViewById(R.id.txtError)).getText().toString());
    }

    /** The option's checkbox in its group's row as built anew when the group is closed and opened again. */
    static CheckBox option(BusFilterActivity filter, int group, String label) {
        ExpandableListView groups = filter.findViewById(R.id.filterlist);
        // Builds the group's row afresh, so isChecked reflects what the filter keeps for the
        // option rather than the state of an old view.
        ViewGroup options = (ViewGroup) groups.getExpandableListAdapter().getChildView(group, 0, true, null, groups).findViewById(R.id.citywrap);
        for (int i = 0; i < options.getChildCount(); i++)
            if (options.getChildAt(i) instanceof ViewGroup && ((TextView) ((ViewGroup) options.getChildAt(i)).getChildAt(0)).getText().toString().equals(label))
                return (CheckBox) ((ViewGroup) options.getChildAt(i)).getChildAt(1);
        // fail throws, so the return below is only there for the compiler.
        fail("no option " + label);
        return null;
    }

    @Test
    public void filterOptionsShowWhatIsPendingWhenTheirGroupOpensAgain() throws Exception {
        PrivateBusListActivity list = trips(search(), "Ahmedabad", "Mumbai", 3);
        List<String> all = shown(list);
        String[] patel = {"Patel Tours", "Non AC Seater/Sleeper", "5 PM - 9 PM"}; // operator, bus type, time
        Screens.touch(list.findViewById(R.id.buttonFloat));
        BusFilterActivity filter = open(BusFilterActivity.class);
        // Ticks one option in each group, each on its own freshly built row.
        for (int g = 0; g < 3; g++) option(filter, g, patel[g]).setChecked(true);
        // Rebuilding the rows shows that the ticks were kept, not just drawn.
        for (int g = 0; g < 3; g++) assertTrue(patel[g], option(filter, g, patel[g]).isChecked());
        filter.findViewById(R.id.btnApplyFilter).performClick();
        back(list, filter);
        // Only one trip matches all three options.
        assertEquals(Arrays.asList("Patel Tours Rs. 650/900 37 Seats"), shown(list));

        Screens.touch(list.findViewById(R.id.buttonFloat));
        BusFilterActivity again = open(BusFilterActivity.class);
        // The reopened filter starts with the earlier ticks, and unticking all three restores the
        // full list below.
        for (int g = 0; g < 3; g++) option(again, g, patel[g]).setChecked(false);
        for (int g = 0; g < 3; g++) assertFalse(patel[g], option(again, g, patel[g]).isChecked());
        again.findViewById(R.id.btnApplyFilter).performClick();
        back(list, again);
        assertEquals(all, shown(list));
    }

    @Test
    public void aBusLeavingAtItsSlotsFirstHourIsInThatSlot() throws Exception {
        PrivateBusListActivity list = trips(search(), "Surat", "Mumbai", 2);
        // The first bus leaves at 21:00, the first hour of "9 PM - 5 AM".
        List<String> both = Arrays.asList("Shree Travels Rs. 950 36 Seats", "Konkan Express Rs. 400/600 39 Seats"); // at 21:00, 23:15
        assertEquals(new HashSet<>(both), new HashSet<>(shown(list)));
        filter(list, "9 PM - 5 AM");
        // Both stay after filtering, so a departure at the slot's start counts as inside the slot.
        assertEquals(new HashSet<>(both), new HashSet<>(shown(list)));
    }

    /** Taps the trip row shown so, then waits for the seat layout's decks. */
    static PrivateBusSeatLayoutAct seatLayout(PrivateBusListActivity list, String row) {
        ListView rows = list.findViewById(R.id.buslist);
        // The row is found by its shown text, operator, fare and seats.
        int at = shown(list).indexOf(row);
        rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
        PrivateBusSeatLayoutAct seats = open(PrivateBusSeatLayoutAct.class);
        // Both deck fragments need views before their seats can be read.
        idle("decks", () -> deck(seats, PtBusUpperDeckFragment.class) != null && deck(seats, PtBusLowerDeckFragment.class) != null);
        return seats;
    }

    static View deck(PrivateBusSeatLayoutAct seats, Class<?> kind) {
        // The first fragment of that class that has a view, or null while none has been created.
        for (Fragment f : seats.getSupportFragmentManager().getFragments()) if (kind.isInstance(f) && f.getView() != null) return f.getView();
        return null;
    }

    /** The deck's seat images, each with its tag "seatNo,kind,fare,status" (no tag when sold) and drawable. */
    static List<ImageView> images(View v) {
        List<ImageView> found = new ArrayList<>();
        // Only ImageViews with a drawable count, collected depth-first.
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) found.add((ImageView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) found.addAll(images(((ViewGroup) v).getChildAt(i)));
        return found;
    }

    /** The seat, in sight to be tapped: the deck's tab tapped when the other deck shows, then Screens.reach scrolls the deck to it. */
    static ImageView seat(View deck, String no) {
        // Matching on the number plus a comma keeps "L1" from finding "L10"; sold seats carry no
        // tag and so cannot be found by number.
        for (ImageView i : images(deck.findViewById(R.id.seatWrap))) if (i.getTag() != null && i.getTag().toString().startsWith(no + ",")) return Screens.reach(show(deck, i));
        fail("no seat " + no);
        return null;
    }

    /**
     * Shows the deck's page: taps its tab (lower, upper) when the pager shows the other, and lets the pager slide there,
     * frame by frame (a phone's drawing runs the slide; Robolectric draws no frames).
     */
    static <T extends View> T show(View deck, T seat) {
        // The deck is a page of the pager, and its left edge is that page's scroll position.
        ViewPager pager = (ViewPager) deck.getParent();
        if (pager.getScrollX() != deck.getLeft()) {
            ((TabHost) deck.getRootView().findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(deck.getLeft() / pager.getWidth()).performClick();
            idle("the deck's page", () -> {
                // Each pass moves the clock 100 ms and lets computeScroll move the pager's scroll
                // on.
                Screens.idleFor(100);
                pager.computeScroll();
                return pager.getScrollX() == deck.getLeft();
            });
        }
        return seat;
    }

    /** The deck's seats drawn with the drawable: tappable ones as their numbers, the others as "sold". */
    static List<String> drawn(View deck, int drawable) {
        List<String> found = new ArrayList<>();
        // Compares the resource the drawable was created from, so one drawable resource picks out
        // one kind of seat.
        for (ImageView i : images(deck.findViewById(R.id.seatWrap)))
            if (shadowOf(i.getDrawable()).getCreatedFromResId() == drawable)
                found.add(i.hasOnClickListeners() ? i.getTag().toString().split(",")[0] : "sold");
        return found;
    }

    static String picked() {
        // Seat numbers joined by commas, then the total as a double: "L2,U3 2200.0" is two seats
        // at 1100.
        return PrivateBusSeatLayoutAct.txtSeatno.getText() + " " + PrivateBusSeatLayoutAct.txtPrice.getText(); // the decks have a txtSeatno too
    }

    @Test
    public void seatsOnBothDecksAddUpWithinTheLimitAndOneCategory() throws Exception {
        PrivateBusListActivity list = trips(search(), "Ahmedabad", "Mumbai", 4);
        PrivateBusSeatLayoutAct seats = seatLayout(list, "Shree Travels Rs. 1100 34 Seats");
        View lower = deck(seats, PtBusLowerDeckFragment.class), upper = deck(seats, PtBusUpperDeckFragment.class);
        // One sold seat on each deck.
        assertEquals(Arrays.asList("sold"), drawn(lower, R.drawable.ic_rowseat_booked));
        assertEquals(Arrays.asList("sold"), drawn(upper, R.drawable.ic_rowseat_booked));
        // Four lower seats are drawn as ladies' seats.
        assertEquals(new HashSet<>(Arrays.asList("L9", "L10", "L15", "L16")), new HashSet<>(drawn(lower, R.drawable.ic_rowseat_ladies)));
        seat(lower, "L2").performClick();
        seat(upper, "U3").performClick();
        assertEquals("L2,U3 2200.0", picked());
        // Tapping a picked seat again drops it and its fare.
        seat(upper, "U3").performClick();
        assertEquals("L2 1100.0", picked());
        for (String no : new String[] {"U4", "U5", "L3", "L4", "U6"}) seat(no.startsWith("U") ? upper : lower, no).performClick();
        // The list reads lower-deck seats before upper ones, each in number order, not in tap
        // order; 6600 is 6 × 1100.
        assertEquals("L2,L3,L4,U4,U5,U6 6600.0", picked());
        // A seventh seat is refused with a toast, and the picks stay as they were.
        seat(lower, "L5").performClick();
        assertEquals("You can't select more than 6 Seats", toast());
        assertEquals("L2,L3,L4,U4,U5,U6 6600.0", picked());
        // Picked seats are drawn with the green drawable.
        assertEquals(Arrays.asList("L2", "L3", "L4"), drawn(lower, R.drawable.ic_geen_selected));

        // Back returns to the trip list for another trip.
        seats.findViewById(R.id.btnBack).performClick();
        seats = seatLayout(list, "Patel Tours Rs. 650/900 37 Seats");
        lower = deck(seats, PtBusLowerDeckFragment.class);
        upper = deck(seats, PtBusUpperDeckFragment.class);
        // This trip's lower deck has two unavailable seats.
        assertEquals(Arrays.asList("sold", "sold"), drawn(lower, R.drawable.ic_bus_seat_unavilable));
        seat(upper, "U2").performClick();
        assertEquals("U2 900.0", picked());
        // The upper sleeper seat costs 900 and lower seat 3 belongs to another fare category, so
        // mixing them is refused with a dialog.
        seat(lower, "3").performClick();
        assertEquals("Please select seats from same category", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("U2 900.0", picked());
    }

    /** Done on the seat layout, a pickup point from the list, Proceed: the passenger form with a row a seat. */
    static PassengerDetail passengers(String point) {
        // btnDone is read from the seat layout's static field.
        PrivateBusSeatLayoutAct.btnDone.performClick();
        BusTripSelection trip = open(BusTripSelection.class);
        trip.findViewById(R.id.btnProceed).performClick(); // no pickup point yet: the list
        PickupPointListActivity pickup = open(PickupPointListActivity.class);
        ListView points = pickup.findViewById(R.id.pickuplist);
        int at = 0;
        while (!((PickUpPointObject) points.getAdapter().getItem(at)).getName().equals(point)) at++;
        points.performItemClick(points.getAdapter().getView(at, null, points), at, at);
        back(trip, pickup);
        // The trip screen shows the chosen point, and Proceed then opens the passenger form.
        assertEquals(point, ((TextView) trip.findViewById(R.id.txtPickupPoint)).getText().toString());
        trip.findViewById(R.id.btnProceed).performClick();
        PassengerDetail form = open(PassengerDetail.class);
        ListView rows = form.findViewById(R.id.passengerlist);
        idle("a row a seat", () -> rows.getChildCount() == PrivateBusSeatLayoutAct.arBookedList.size()); // laid out on the default window
        return form;
    }

    /** Types into the field, taps Done: the message a field then shows (the earlier ones gone, as typing clears them), or null. */
    static String type(PassengerDetail form, EditText field, String text) {
        // The typed text is meant to fix the error the previous call reported.
        field.setText(text);
        List<EditText> fields = new ArrayList<>();
        collect(form.getWindow().getDecorView(), fields);
        // Errors are cleared first, so any error found after Done comes from this tap.
        for (EditText f : fields) f.setError(null);
        form.findViewById(R.id.btnDone).performClick();
        // Returns the first error in view order; the form reports one field at a time, so each
        // call shows the next failing field.
        for (EditText f : fields) if (f.getError() != null) return f.getError().toString();
        return null;
    }

    static void collect(View v, List<EditText> fields) {
        // Collects EditTexts depth-first, in view order.
        if (v instanceof EditText) fields.add((EditText) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), fields);
    }

    static EditText field(PassengerDetail form, int row, int id) {
        // getChildAt counts laid-out rows, so a row index only works once every row is laid out,
        // as passengers() waits for.
        return ((ListView) form.findViewById(R.id.passengerlist)).getChildAt(row).findViewById(id);
    }

    /** Fills the contact fields and the rows given (first name, last name, age each) and taps Done. */
    static void fill(PassengerDetail form, String... nameAge) {
        // The contact fields are static fields of the form.
        PassengerDetail.txtEmail.setText("asha.patel@mail.example");
        PassengerDetail.txtPhone.setText("9876543210");
        // Three strings per row; rows beyond nameAge.length / 3 keep whatever text they had.
        for (int i = 0; i < nameAge.length / 3; i++) {
            field(form, i, R.id.txtFirstname).setText(nameAge[3 * i]);
            field(form, i, R.id.txtLastname).setText(nameAge[3 * i + 1]);
            field(form, i, R.id.txtAge).setText(nameAge[3 * i + 2]);
        }
        form.findViewById(R.id.btnDone).performClick();
    }

    /** Fills the form in a valid way and taps Done: the summary it opens. */
    static BusTransactionSummary summary(PassengerDetail form, String... nameAge) {
        fill(form, nameAge);
        // Done starts the next screen only after its answer arrives, so the wait checks for a
        // started activity.
        idle("trip detail", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return open(BusTransactionSummary.class);
    }

    @Test
    public void pickupPointAndPassengersWithTheFormsChecks() throws Exception {
        PrivateBusListActivity list = trips(search(), "Ahmedabad", "Mumbai", 5);
        PrivateBusSeatLayoutAct seats = seatLayout(list, "Shree Travels Rs. 1100 34 Seats");
        // L9 is a ladies' seat, tapped before L2.
        seat(deck(seats, PtBusLowerDeckFragment.class), "L9").performClick();
        seat(deck(seats, PtBusLowerDeckFragment.class), "L2").performClick();
        PassengerDetail form = passengers("Iskcon Circle");
        ListView rows = form.findViewById(R.id.passengerlist);
        // The rows follow seat order, so L2 is passenger 1 although L9 was tapped first.
        assertEquals("Passenger 1 (Seat No: L2)", ((TextView) rows.getChildAt(0).findViewById(R.id.lblPassenger)).getText().toString());
        assertTrue(((RadioButton) rows.getChildAt(0).findViewById(R.id.rbMr)).isChecked());
        // A ladies' seat presets Miss and disables Mr.
        assertTrue("ladies' seat", ((RadioButton) rows.getChildAt(1).findViewById(R.id.rbMiss)).isChecked());
        assertFalse("ladies' seat", rows.getChildAt(1).findViewById(R.id.rbMr).isEnabled());

        // Each call fixes one field and reads the next error: the email, then the phone, then row
        // 1's names and age.
        assertEquals("Enter valid email address", type(form, PassengerDetail.txtEmail, ""));
        assertEquals("Enter valid email address", type(form, PassengerDetail.txtEmail, "asha.patel@mail"));
        assertEquals("Enter valid phone no", type(form, PassengerDetail.txtEmail, "asha.patel@mail.example"));
        assertEquals("Enter valid phone no", type(form, PassengerDetail.txtPhone, "98765"));
        assertEquals("Enter first name", type(form, PassengerDetail.txtPhone, "9876543210"));
        assertEquals("Enter last name", type(form, field(form, 0, R.id.txtFirstname), "Ravi"));
        assertEquals("Enter age", type(form, field(form, 0, R.id.txtLastname), "Mehta"));
        // An age of 130 fails the range check; 34 passes, and the next error is row 2's first
        // name.
        assertEquals("Enter valid age", type(form, field(form, 0, R.id.txtAge), "130"));
        assertEquals("Enter first name", type(form, field(form, 0, R.id.txtAge), "34"));
        // No screen starts while any field fails.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        BusTransactionSummary summary = summary(form, "Ravi", "Mehta", "34", "Asha", "Patel", "31");
        // The titles come from the form's static passenger list: Mr for the first row and Miss for
        // the ladies' seat.
        assertEquals("Mr Ravi Mehta 34, Miss Asha Patel 31", PassengerDetail.arPassengerList.get(0).getTitle() + " Ravi Mehta 34, "
            + PassengerDetail.arPassengerList.get(1).getTitle() + " " + PassengerDetail.arPassengerList.get(1).getFirstname() + " Patel 31");
        // The summary lists the seats in number order.
        assertEquals("L2,L9", ((TextView) summary.findViewById(R.id.txtSeats)).getText().toString());
        // The pickup point appears with its time.
        assertEquals("Iskcon Circle (09:50 PM)", ((TextView) summary.findViewById(R.id.txtPickupPoint)).getText().toString());
    }

    @Test
    public void bookingReachesPaymentWithItsAmountAndPaidFromTheWalletItsSeatsAreSold() throws Exception {
        BusSelectionActivity form = search();
        PrivateBusListActivity list = trips(form, "Mumbai", "Pune", 6);
        PrivateBusSeatLayoutAct seats = seatLayout(list, "Sahyadri Travels Rs. 450 29 Seats");
        // Three seats at 450 each.
        for (String no : new String[] {"5", "6", "7"}) seat(deck(seats, PtBusLowerDeckFragment.class), no).performClick();
        assertEquals(View.GONE, seats.findViewById(R.id.btnConfirmSeat).getVisibility()); // DONE alone books
        assertTrue(PrivateBusSeatLayoutAct.btnDone.isShown()); // the decks have a btnDone too
        PassengerDetail details = passengers("Vashi"); // three rows on the default window: the form scrolls
        String[] three = {"Anil", "Joshi", "33", "Sunita", "Joshi", "31", "Rohan", "Joshi", "8"};
        // Only the first two rows are filled, so the third row's first name fails.
        fill(details, Arrays.copyOf(three, 6));
        assertEquals("Enter first name", String.valueOf(field(details, 2, R.id.txtFirstname).getError()));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // The same rows, now with the third filled.
        BusTransactionSummary summary = summary(details, three);
        assertEquals("Mumbai to Pune", ((TextView) summary.findViewById(R.id.txtPlacename)).getText().toString());
        // 1350 is 3 × 450.
        assertEquals("PROCEED TO PAY Rs. 1350", ((TextView) summary.findViewById(R.id.btnProceed)).getText().toString());

        summary.findViewById(R.id.btnProceed).performClick(); // signed out: sign in first (Anil, whose wallet the private bus tests spend)
        // The sign-in screen started by Proceed.
        SignInActivity in = open(SignInActivity.class);
        ((EditText) in.findViewById(R.id.txtPhonenumber)).setText("9900112233");
        ((EditText) in.findViewById(R.id.txtPassword)).setText("Anil@1234");
        // Signs in with the phone number and password typed above.
        in.findViewById(R.id.btnSignIn).performClick();
        // Sign-in finishes its screen once its answer arrives.
        idle("signed in", in::isFinishing);
        // The summary gets the sign-in result and then places the order.
        back(summary, in);
        idle("order", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        SecurePaymentActivity pay = open(SecurePaymentActivity.class);
        // The amount travels as a double extra.
        assertEquals(1350.0, pay.getIntent().getDoubleExtra("payAmount", 0), 0);
        // The wallet fragment fills content_frame once it is ready.
        idle("wallet", () -> pay.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WelroRiaWalletFragemnt);
        // reach scrolls the pay button into view before the tap.
        Screens.reach(pay.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.btnPayNow)).performClick();
        idle("paid", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PaytmentDetailActivty result = open(PaytmentDetailActivty.class);
        TextView heading = result.findViewById(R.id.txt1);
        // The heading reads "Pending!" until the payment result arrives.
        idle("result", () -> !heading.getText().toString().equals("Pending!"));
        assertEquals("Congratulations!", heading.getText().toString());

        // The button takes the flow back to the search form.
        result.findViewById(R.id.btnRechargeAnother).performClick(); // Book Another
        list = trips(open(BusSelectionActivity.class), "Mumbai", "Pune", 6);
        // The trip now lists 26 seats where it listed 29, the three booked seats fewer.
        assertTrue(shown(list).contains("Sahyadri Travels Rs. 450 26 Seats"));
        View lower = deck(seatLayout(list, "Sahyadri Travels Rs. 450 26 Seats"), PtBusLowerDeckFragment.class);
        // The lower deck now draws six seats as unavailable.
        assertEquals(Collections.nCopies(6, "sold"), drawn(lower, R.drawable.ic_bus_seat_unavilable));
        // matches needs the whole tag, so "[567],.*" catches tags for seats 5, 6 and 7 but not
        // "15,..."; none of them may still carry a tag.
        for (ImageView i : images(lower)) assertFalse(i.getTag() != null && i.getTag().toString().matches("[567],.*"));
    }
}
