/*
 * Drives the events flows of the app in Robolectric: from the dashboard's Entertainment group to
 * the event list, an event's tabbed page, the schedule and quantity screens, and on to coupons,
 * payment and the account's transaction list. Each test starts the app through AppStartTest.start
 * and keeps the tab activity in the tabs field. It moves from screen to screen by clicking views
 * and then opening the activity that the click started. The helpers build on one another: events
 * opens the list, detail opens an event from it, tab switches its pages, and quantities goes on to
 * the quantity screen as a signed-in user.
 */
package com.welroria.events;

import static com.welroria.testing.Screens.idle;
import static com.welroria.testing.Screens.open;
import static com.welroria.payment.WalletRefillTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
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

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.sujav.welroria.R;
import com.welroria.base.BaseTabbarActivity;
import com.welroria.base.MyTransactionActivity;
import com.welroria.constants.AppConstant;
import com.welroria.extras.CustomNumberPicker;
import com.welroria.movie.PayDetail;
import com.welroria.payment.PaytmentDetailActivty;
import com.welroria.payment.SecurePaymentActivity;
import com.welroria.payment.WelroRiaWalletFragemnt;
import com.welroria.recharge.CouponListActivity;
import com.welroria.recharge.RechargeJobsTest;
import com.welroria.testing.AppStartTest;
import com.welroria.testing.AppTestRunner;
import com.welroria.testing.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Events from the dashboard (Entertainment → Events): the list and its search, an event's pages, a booking through to payment. */
@RunWith(AppTestRunner.class)
public class EventJobsTest {
    /**
     * The dashboard activity of the current test, kept so that later steps, such as the Account
     * tab in the payment test, can go back to it.
     */
    BaseTabbarActivity tabs;

    /**
     * Runs after each test so that calls still in flight finish before the next test starts.
     */
    @After
    public void callsBack() {
        Screens.awaitCalls();
    }

    /** Lays the screen out as the phone would, so that lists have their rows. */
    static void layout(Activity a) {
        // Measures the decor view at exactly 480 by 1600 pixels and lays it out at that size;
        // without a layout pass a RecyclerView or ListView may report no child rows for the
        // helpers to search.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /**
     * Reads the text of the TextView with that id inside the row; it throws a ClassCastException
     * if the id names another kind of view, and a NullPointerException if the row has no such
     * view.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row of a list on screen whose view id shows the text. */
    static View row(Activity a, ViewGroup list, int id, String shown) {
        // Lays out first so the list has attached children; only attached rows are searched, so a
        // row lying beyond the 1600-pixel height is not found and the method fails with an
        // AssertionError.
        layout(a);
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), id).equals(shown)) return list.getChildAt(i);
        throw new AssertionError("no row " + shown);
    }

    /** From the app's start: Entertainment → Events, once its list came. */
    EventsActivity events() throws Exception {
        tabs = AppStartTest.start();
        // Clears the queue of started activities left by start-up so that the next open call picks
        // up the events screen rather than an earlier launch.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return events(tabs);
    }

    /** From the app's start, signed in from the Account tab, then back on the dashboard. */
    void signedIn() throws Exception {
        tabs = AppStartTest.start();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        TabHost host = tabs.findViewById(android.R.id.tabhost);
        // Tab index 2 is the Account tab, where signIn fills in the credentials; index 0 brings
        // back the dashboard whose service list events(tabs) reads.
        host.getTabWidget().getChildAt(2).performClick();
        signIn("9876543210", "Asha@1234");
        host.getTabWidget().getChildAt(0).performClick();
        Screens.idleUntil(() -> true);
    }

    EventsActivity signedInEvents() throws Exception {
        signedIn();
        return events(tabs);
    }

    /**
     * Finds the Events option by its shown label rather than by position: group 0 is expanded if
     * needed, every visible group row is scanned for a listwrap container, and the last option
     * whose txtoptionName reads Events is the one clicked.
     */
    static EventsActivity events(BaseTabbarActivity tabs) {
        ExpandableListView services = tabs.findViewById(R.id.listServices);
        // Clicking a group header toggles it, so the click is made only when the group is closed;
        // clicking an open group would collapse it and hide the option.
        if (!services.isGroupExpanded(0)) services.performItemClick(null, services.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
        Screens.idleUntil(() -> true);
        layout(tabs);
        View events = null;
        for (int i = 0; i < services.getChildCount(); i++) {
            ViewGroup wrap = services.getChildAt(i).findViewById(R.id.listwrap);
            for (int j = 0; wrap != null && j < wrap.getChildCount(); j++)
                if (text(wrap.getChildAt(j), R.id.txtoptionName).equals("Events")) events = wrap.getChildAt(j);
        }
        // If no option read Events, events is still null here and the test fails with a
        // NullPointerException.
        events.performClick();
        EventsActivity list = open(EventsActivity.class);
        RecyclerView rows = list.findViewById(R.id.event_recycler_view);
        // Waits until the adapter is set and holds at least one event, since the list arrives from
        // a call that completes after the screen opens.
        idle("events", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The event's page, from its row in the list. */
    EventDetailActivity detail(EventsActivity list, String name) {
        // Clicks the row whose txtEventName equals the name, then waits for the pager's adapter,
        // which the page sets only once its details have come.
        row(list, list.findViewById(R.id.event_recycler_view), R.id.txtEventName, name).performClick();
        EventDetailActivity page = open(EventDetailActivity.class);
        ViewPager pager = page.findViewById(R.id.viewpager);
        idle("details", () -> pager.getAdapter() != null);
        return page;
    }

    Fragment tab(EventDetailActivity page, int index) {
        ((TabHost) page.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(index).performClick();
        ViewPager pager = page.findViewById(R.id.viewpager);
        Screens.idleUntil(() -> true);
        // instantiateItem returns the fragment the pager adapter holds for that position, so this
        // is the fragment the tab click shows; the wait covers a view that is created after the
        // click.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        idle("tab " + index, () -> f.getView() != null);
        return f;
    }

    @Test
    public void eventsListShowsServedEventsAndSearchFiltersThem() throws Exception {
        EventsActivity list = events();
        RecyclerView rows = list.findViewById(R.id.event_recycler_view);
        // Three events are listed; the date line is a single day for a one-day event and a range
        // joined by " - " for an event that spans two days.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("16 Jan'27 - 17 Jan'27", text(row(list, rows, R.id.txtEventName, "Sunset Jazz Night"), R.id.txtEventDesp));
        assertEquals("05 Mar'27", text(row(list, rows, R.id.txtEventName, "Stand-up Comedy Live"), R.id.txtEventDesp));

        list.findViewById(R.id.btnSearch).performClick();
        EditText search = list.findViewById(R.id.txtSearch);
        search.setText("Food");
        // Typing filters by name with no further click: text matching one event leaves one row,
        // and text matching none leaves zero rows with the txtError message shown.
        idle("filtered", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("City Food Festival", text(row(list, rows, R.id.txtEventName, "City Food Festival"), R.id.txtEventName));
        search.setText("opera");
        idle("nothing found", () -> rows.getAdapter().getItemCount() == 0);
        assertEquals("No Event list found", ((TextView) list.findViewById(R.id.txtError)).getText().toString());
        list.findViewById(R.id.btnClose).performClick();
        // Closing the search brings back all three events.
        idle("all again", () -> rows.getAdapter().getItemCount() == 3);
    }

    @Test
    public void eventPageShowsDetailsVenuesOnTheMapAndTerms() throws Exception {
        EventDetailActivity page = detail(events(), "City Food Festival");
        assertEquals("City Food Festival", ((TextView) page.findViewById(R.id.lblHeader)).getText().toString());
        View details = tab(page, 0).getView();
        assertEquals("Sixty stalls of street food, cooking shows and live music over one weekend.", text(details, R.id.txtDesp));
        assertEquals("Hindi, English", text(details, R.id.txtLanguage));
        assertEquals("Food and Drink", text(details, R.id.txtGenere));

        Fragment venues = tab(page, 1);
        ListView places = venues.getView().findViewById(R.id.reachuslist);
        assertEquals(2, places.getAdapter().getCount());
        // The map starts with one marker titled with the event and centred on its latitude;
        // tapping the second venue row adds a second marker and moves the camera to that venue's
        // longitude.
        GoogleMap map = ((SupportMapFragment) venues.getChildFragmentManager().findFragmentById(R.id.venuemap)).getMap();
        assertEquals(1, map.markers.size());
        assertEquals("City Food Festival", map.markers.get(0).title);
        assertEquals(23.03, map.cameraTarget.latitude, 1e-9);
        places.performItemClick(places.getAdapter().getView(1, null, places), 1, 1);
        assertEquals(2, map.markers.size());
        assertEquals(72.5714, map.cameraTarget.longitude, 1e-9);
        assertEquals("Riverfront Park", text(places.getAdapter().getView(1, null, places), R.id.txtStatename));

        ExpandableListView terms = tab(page, 2).getView().findViewById(R.id.termslist);
        assertEquals(1, terms.getExpandableListAdapter().getGroupCount());
        // The single terms group is already expanded when the tab opens, so its first child can be
        // read without a click.
        assertTrue(terms.isGroupExpanded(0));
        assertEquals("Children under five enter free.", text(terms.getExpandableListAdapter().getChildView(0, 0, true, null, terms), R.id.txtDesc));
    }

    @Test
    public void eventWithoutTermsOrVenueCoordinatesSaysSoAndMarksNothing() throws Exception {
        // This event has one venue without coordinates, so no marker is placed, and it has no
        // terms, so the empty view with the txtError text shows instead of a list.
        EventDetailActivity page = detail(events(), "Stand-up Comedy Live");
        Fragment venues = tab(page, 1);
        assertEquals(1, ((ListView) venues.getView().findViewById(R.id.reachuslist)).getAdapter().getCount());
        assertEquals(0, ((SupportMapFragment) venues.getChildFragmentManager().findFragmentById(R.id.venuemap)).getMap().markers.size());
        View terms = tab(page, 2).getView();
        assertEquals(View.VISIBLE, terms.findViewById(R.id.emptyview).getVisibility());
        assertEquals("Sorry!!\nNo Terms and Conditions is available for now!", text(terms, R.id.txtError));
    }

    /** Event page → Book tickets → the schedule's row → the quantity screen. */
    EventQtySelectionActivity quantities(String event, String date) throws Exception {
        // Booking needs a signed-in user, hence signedInEvents; the schedule screen titles itself
        // Select Date, and its rows are matched by the date and time in txtTime.
        EventDetailActivity page = detail(signedInEvents(), event);
        tab(page, 0).getView().findViewById(R.id.btnBookTicketes).performClick();
        EventCategoryActivity schedules = open(EventCategoryActivity.class);
        RecyclerView rows = schedules.findViewById(R.id.eventcategory_recycler_view);
        idle("schedules", () -> rows.getAdapter() != null);
        assertEquals("Select Date", ((TextView) schedules.findViewById(R.id.txtEventName)).getText().toString());
        row(schedules, rows, R.id.txtTime, date).performClick();
        return open(EventQtySelectionActivity.class);
    }

    /** Taps the category's group open; the quantity circles of its row. */
    static ViewGroup circles(EventQtySelectionActivity screen, int group) {
        ExpandableListView list = screen.findViewById(R.id.eventcategorylist);
        // Clicks the group header by its flat position; the assertion fails if the click did not
        // expand it, for instance because the group was already open and the click collapsed it.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        assertTrue(list.isGroupExpanded(group));
        // Builds the group's first child view afresh from the adapter, so the circles returned
        // belong to that new view and not necessarily to the one attached on screen.
        return list.getExpandableListAdapter().getChildView(group, 0, true, null, list).findViewById(R.id.quantitywrap);
    }

    static String labels(ViewGroup circles) {
        StringBuilder b = new StringBuilder();
        // Each circle is a ViewGroup whose first child is the numbered TextView, and the labels
        // are joined with no separator: eight circles for 1 to 8 give 12345678.
        for (int i = 0; i < circles.getChildCount(); i++) b.append(((TextView) ((ViewGroup) circles.getChildAt(i)).getChildAt(0)).getText());
        return b.toString();
    }

    static String message() {
        // String.valueOf turns a missing message into the text null, so a comparison fails instead
        // of throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    static void pick(ViewGroup circles, String qty) {
        for (int i = 0; i < circles.getChildCount(); i++) {
            TextView t = (TextView) ((ViewGroup) circles.getChildAt(i)).getChildAt(0);
            // Clicks the first circle whose label equals qty exactly and stops there, so a label
            // that appears twice gets only one click.
            if (t.getText().toString().equals(qty)) { t.performClick(); return; }
        }
        throw new AssertionError("no circle " + qty);
    }

    @Test
    public void bookingReachesPaymentWithItsAmountAndIsPaidFromTheWallet() throws Exception {
        EventQtySelectionActivity screen = quantities("City Food Festival", "Sat, 06 Feb 2027 11:00 AM");
        ViewGroup circles = circles(screen, 0);
        // The first category offers one to eight tickets, and the pay bar stays GONE until a
        // quantity is picked.
        assertEquals("12345678", labels(circles));
        assertEquals(View.GONE, screen.findViewById(R.id.buttonwrap).getVisibility());
        pick(circles, "2");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.buttonwrap).getVisibility());
        screen.findViewById(R.id.pickCoupon).performClick();
        idle("coupons", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent coupons = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CouponListActivity.class.getName(), coupons.getComponent().getClassName());
        // Two tickets give an amount of 500.0, sent to the coupon list as a string together with
        // event as the page to return to; the quick-pay label shows the same amount as Rs. 500.
        assertEquals("500.0", coupons.getStringExtra(AppConstant.AMOUNT));
        assertEquals("event", coupons.getStringExtra(AppConstant.RETURNPAGE));
        assertEquals("PAY Rs. 500", ((TextView) screen.findViewById(R.id.quickPay)).getText().toString());
        // The coupon list is built directly from the captured intent, because Robolectric does not
        // start activities on its own.
        CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class, coupons).setup().get();
        idle("coupons listed", () -> ((ListView) list.findViewById(R.id.couponlist)).getAdapter() != null);
        // Choosing the coupon raises the total from 500 to 550, and that total carries through to
        // the summary's pay button and to the payment screen's amount.
        assertEquals("PROCEED & PAY 550", RechargeJobsTest.tap(list, "GoTrip", R.id.couponselectedwrap));
        list.findViewById(R.id.btnProceedtopay).performClick();
        idle("coupons confirmed", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PayDetail summary = open(PayDetail.class);
        Button payNow = summary.findViewById(R.id.btnRechargeAnother);
        assertEquals("PAY Rs. 550", payNow.getText().toString());   // the summary's Total with the coupon, as payment charges
        payNow.performClick();
        SecurePaymentActivity payment = open(SecurePaymentActivity.class);
        idle("wallet", () -> payment.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WelroRiaWalletFragemnt);
        assertEquals("\u20b9550.0", ((TextView) payment.findViewById(R.id.txtFullAmount)).getText().toString());
        Screens.reach(payment.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.btnPayNow)).performClick();
        idle("paid", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PaytmentDetailActivty result = open(PaytmentDetailActivty.class);
        TextView heading = result.findViewById(R.id.txt1);
        idle("result", () -> heading.getText().toString().equals("Congratulations!"));

        ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick(); // My account
        // The account screen is a child fragment inside the tab_account fragment and can be
        // missing while the tab is still building, hence the null checks through account().
        idle("my account", () -> account() != null && account().getView() != null);
        ListView menu = account().getView().findViewById(R.id.lvOption);
        // Menu position 1 opens the transactions screen, which replaces the account fragment in
        // the same container.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1); // My transactions
        idle("my transactions", () -> account() instanceof MyTransactionActivity && account().getView() != null);
        RecyclerView orders = account().getView().findViewById(R.id.mytrans_recycler_view);
        idle("orders", () -> orders.getAdapter() != null && orders.getAdapter().getItemCount() > 0);
        // The new order is matched by AppConstant.ORDER_ID prefixed with #, and it must carry the
        // event's name and the status SUCCESS.
        View order = row(tabs, orders, R.id.txtOrderidTrans, "#" + AppConstant.ORDER_ID);
        assertEquals("City Food Festival", text(order, R.id.txtNameOfTrans));
        assertEquals("SUCCESS", text(order, R.id.txtSuccessTrans));
    }

    /** The screen the Account tab shows. */
    Fragment account() {
        // Returns null instead of throwing while the Account tab has not been created, so that
        // idle conditions can poll it.
        Fragment tab = tabs.getSupportFragmentManager().findFragmentByTag("tab_account");
        return tab == null ? null : tab.getChildFragmentManager().findFragmentById(R.id.container_framelayout);
    }

    @Test
    public void quantitiesStayWithinTheCategoryAndTheTicketsLeft() throws Exception {
        EventQtySelectionActivity screen = quantities("Sunset Jazz Night", "Sat, 16 Jan 2027 07:00 PM");
        TextView pay = screen.findViewById(R.id.quickPay);
        // Tapping pay before a quantity is picked shows a toast and starts nothing.
        pay.performClick();
        assertEquals("Please select quantity", ShadowToast.getTextOfLatestToast());
        ViewGroup gold = circles(screen, 1);
        // Group 1 is the Gold category, whose circles run from 2 to 4 only.
        assertEquals("234", labels(gold));
        pick(gold, "4");
        // Four Gold tickets show Rs. 4,800, that is 1,200 each, written with a thousands
        // separator.
        assertEquals("PAY Rs. 4,800", pay.getText().toString());
        pay.performClick();
        idle("order", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(PayDetail.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        pay.performClick(); // 4 more of the 6 Gold seats, 4 held by the order above
        // The second request needs 4 more seats while only 2 remain, so an alert names what is
        // left and no activity is started.
        idle("refused", () -> message().equals("Only 2 tickets are left in Gold."));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Depth-first search in child order that returns the root itself when it matches, and null
     * only when nothing in the tree has that type.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Nothing in the app opens EventProcess (README): started as the event page starts its booking, it walks the stand-in's form. */
    @Test
    public void bookingFormTakesItsStepsToPayment() throws Exception {
        signedIn();
        // The form gets an event id, a type id, a name and a venue through the intent, and it is
        // built directly with Robolectric once the user is signed in.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EventProcess.class).putExtra(AppConstant.EVENT_ID, 204)
            .putExtra(AppConstant.EVENT_TYPE_ID, 2).putExtra(AppConstant.EVENT_NAME, "Adventure Park Day Out").putExtra(AppConstant.EVENT_VENUE, "Pune");
        EventProcess form = Robolectric.buildActivity(EventProcess.class, i).setup().get();
        TextView header = form.findViewById(R.id.lblHeader);
        Button proceed = form.findViewById(R.id.btnProceed);
        idle("first step", () -> header.getText().toString().equals("Adventure Park Day Out"));
        assertEquals(View.VISIBLE, proceed.getVisibility());
        proceed.performClick();
        // Proceeding with no quantity is refused with an alert before the step changes.
        assertEquals("please enter atlist one quantity", message());
        ViewGroup fields = form.findViewById(R.id.layoutDynamicFields);
        // The fields are found by view id: the row with id 0 holds the ticket types, and its third
        // child is taken as the Child option.
        Screens.reach(((ViewGroup) fields.findViewById(0)).getChildAt(2)).performClick(); // Child
        CustomNumberPicker tickets = find(fields, CustomNumberPicker.class);
        // Two taps on the picker's third child raise the count twice; the second step is reached
        // only once a quantity is accepted.
        Screens.reach(tickets.getChildAt(2)).performClick();
        Screens.reach(tickets.getChildAt(2)).performClick();
        proceed.performClick();
        idle("second step", () -> header.getText().toString().equals("Your details"));
        ((EditText) fields.findViewById(0)).setText("Asha Patel");
        // The second step rebuilds the fields, with id 0 for the name and id 1 for the mobile
        // number.
        EditText mobile = fields.findViewById(1);
        mobile.setText("98765");
        proceed.performClick();
        // A five-digit mobile number sets this error on the field and keeps the form on the same
        // step; ten digits let it proceed.
        assertEquals("Please enter a 10 digit mobile number", String.valueOf(mobile.getError()));
        mobile.setText("9876543210");
        proceed.performClick();
        idle("order", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PayDetail summary = open(PayDetail.class);
        // The summary's pay button shows the total for the tickets picked, 700.
        assertEquals("PAY Rs. 700", ((Button) summary.findViewById(R.id.btnRechargeAnother)).getText().toString());
    }
}
