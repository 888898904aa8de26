package com.welroria.events;

import static com.welroria.testing.Screens.idle;
import static com.welroria.testing.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.sujav.welroria.R;
import com.welroria.base.BaseTabbarActivity;
import com.welroria.base.SignInActivity;
import com.welroria.movie.PayDetail;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Events from the dashboard (Entertainment → Events): the list and its search, an event's pages, a booking through to payment. */
@RunWith(AppTestRunner.class)
public class EventJobsTest {
    BaseTabbarActivity tabs;

    @After
    public void callsBack() {
        Screens.awaitCalls();
    }

    /** Lays the screen out as the phone would, so that lists have their rows. */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row of a list on screen whose view id shows the text. */
    static View row(Activity a, ViewGroup list, int id, String shown) {
        layout(a);
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), id).equals(shown)) return list.getChildAt(i);
        throw new AssertionError("no row " + shown);
    }

    /** From the app's start: Entertainment → Events, once its list came. */
    EventsActivity events() throws Exception {
        tabs = AppStartTest.start();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ExpandableListView services = tabs.findViewById(R.id.listServices);
        if (!services.isGroupExpanded(0)) services.performItemClick(null, services.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
        Screens.idleUntil(() -> true);
        layout(tabs);
        View events = null;
        for (int i = 0; i < services.getChildCount(); i++) {
            ViewGroup wrap = services.getChildAt(i).findViewById(R.id.listwrap);
            for (int j = 0; wrap != null && j < wrap.getChildCount(); j++)
                if (text(wrap.getChildAt(j), R.id.txtoptionName).equals("Events")) events = wrap.getChildAt(j);
        }
        events.performClick();
        EventsActivity list = open(EventsActivity.class);
        RecyclerView rows = list.findViewById(R.id.event_recycler_view);
        idle("events", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The event's page, from its row in the list. */
    EventDetailActivity detail(EventsActivity list, String name) {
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
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        idle("tab " + index, () -> f.getView() != null);
        return f;
    }

    @Test
    public void eventsListShowsServedEventsAndSearchFiltersThem() throws Exception {
        EventsActivity list = events();
        RecyclerView rows = list.findViewById(R.id.event_recycler_view);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("16 Jan'27 - 17 Jan'27", text(row(list, rows, R.id.txtEventName, "Sunset Jazz Night"), R.id.txtEventDesp));
        assertEquals("05 Mar'27", text(row(list, rows, R.id.txtEventName, "Stand-up Comedy Live"), R.id.txtEventDesp));

        list.findViewById(R.id.btnSearch).performClick();
        EditText search = list.findViewById(R.id.txtSearch);
        search.setText("Food");
        idle("filtered", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("City Food Festival", text(row(list, rows, R.id.txtEventName, "City Food Festival"), R.id.txtEventName));
        search.setText("opera");
        idle("nothing found", () -> rows.getAdapter().getItemCount() == 0);
        assertEquals("No Event list found", ((TextView) list.findViewById(R.id.txtError)).getText().toString());
        list.findViewById(R.id.btnClose).performClick();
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
        assertTrue(terms.isGroupExpanded(0));
        assertEquals("Children under five enter free.", text(terms.getExpandableListAdapter().getChildView(0, 0, true, null, terms), R.id.txtDesc));
    }
}
