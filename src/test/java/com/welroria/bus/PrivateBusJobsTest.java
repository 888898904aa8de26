package com.welroria.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.welroria.testing.Screens.idle;
import static com.welroria.testing.Screens.open;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sujav.welroria.R;
import com.welroria.base.BaseTabbarActivity;
import com.welroria.calender.CalendarCellView;
import com.welroria.calender.CalendarPickerView;
import com.welroria.testing.AppStartTest;
import com.welroria.testing.AppTestRunner;
import com.welroria.testing.Screens;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Calendar;
import java.util.Locale;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Private bus booking from the dashboard (Travel → Private) through to payment, against the stand-in. */
@RunWith(AppTestRunner.class)
public class PrivateBusJobsTest {

    @After
    public void callsBack() {
        Screens.awaitCalls();
    }

    /** The app's start, then the dashboard's Travel → Private. */
    static BusSelectionActivity search() throws Exception {
        BaseTabbarActivity tabs = AppStartTest.start();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ExpandableListView services = tabs.findViewById(R.id.listServices);
        services.performItemClick(null, services.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2)), 2);
        Screens.idleUntil(() -> true);
        AppStartTest.serviceRow(services, "Private").performClick();
        return open(BusSelectionActivity.class);
    }

    static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) names.add(list.getAdapter().getItem(i).toString());
        return names;
    }

    /** Hands the finished child's result back to the screen that started it. */
    static void back(Activity caller, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the city field, picks from the popular list (typed empty) or from the suggestions for typed; the field's text. */
    static String pickCity(BusSelectionActivity form, int field, String typed, String city) {
        form.findViewById(field).performClick();
        EnterCityListActivity pick = open(EnterCityListActivity.class);
        ListView list = pick.findViewById(R.id.citylist);
        idle("popular cities", () -> rows(list).size() > 0);
        if (!typed.isEmpty()) {
            ((TextView) pick.findViewById(R.id.txtSearch)).setText(typed);
            idle("suggestions for " + typed, () -> rows(list).contains(city) && !rows(list).contains("Ahmedabad"));
        }
        int at = rows(list).indexOf(city);
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        back(form, pick);
        return ((TextView) form.findViewById(field)).getText().toString();
    }

    /** Taps the going date and picks the day that many days from today in the calendar; the day as dd-MM-yyyy. */
    static String pickDay(Activity form, int row, int daysAhead) {
        form.findViewById(row).performClick();
        CalenderView calender = open(CalenderView.class);
        Calendar today = Calendar.getInstance(), day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAhead);
        int month = day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH) - today.get(Calendar.YEAR) * 12 - today.get(Calendar.MONTH);
        CalendarPickerView picker = calender.findViewById(R.id.calendar_view);
        View cell = cell(picker.getAdapter().getView(month, null, picker), String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        cell.performClick();
        back(form, calender);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(day.getTime());
    }

    /** The enabled day cell showing the text. */
    static View cell(View v, String text) {
        if (v instanceof CalendarCellView && v.isEnabled() && ((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = cell(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void searchPicksCitiesAndDateWithTheFormsChecks() throws Exception {
        BusSelectionActivity form = search();
        TextView from = form.findViewById(R.id.txtFromCitySel), to = form.findViewById(R.id.txtToCitySel);
        from.setText("");
        form.findViewById(R.id.btnSearch).performClick();
        assertEquals("Select Place", String.valueOf(from.getError()));
        assertEquals("MUMBAI", pickCity(form, R.id.txtFromCitySel, "", "Mumbai"));
        assertEquals(null, from.getError());
        form.findViewById(R.id.btnSearch).performClick();
        assertEquals("Select Destination Place", String.valueOf(to.getError()));
        pickCity(form, R.id.txtToCitySel, "mum", "Mumbai");
        form.findViewById(R.id.btnSearch).performClick();
        assertEquals("You can't select same city.", toast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals("PUNE", pickCity(form, R.id.txtToCitySel, "un", "Pune"));
        String day = pickDay(form, R.id.layoutGoing, 3);
        assertEquals(new SimpleDateFormat("EEE, dd MMM").format(new SimpleDateFormat("dd-MM-yyyy").parse(day)),
            ((TextView) form.findViewById(R.id.txtGoingDate)).getText().toString());
        form.findViewById(R.id.btnSearch).performClick();
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrivateBusListActivity.class.getName(), list.getComponent().getClassName());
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
        idle("trips", () -> rows.getAdapter() != null || list.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE);
        return list;
    }

    /** Each row as shown: operator, fare, seats left. */
    static List<String> shown(PrivateBusListActivity list) {
        ListView rows = list.findViewById(R.id.buslist);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            shown.add(((TextView) row.findViewById(R.id.lblTravelsname)).getText() + " " + ((TextView) row.findViewById(R.id.lblPrice)).getText()
                + " " + ((TextView) row.findViewById(R.id.lblSeats)).getText());
        }
        return shown;
    }

    /** Opens the filter, ticks the options with these labels, applies it. */
    static void filter(PrivateBusListActivity list, String... labels) {
        list.findViewById(R.id.buttonFloat).performClick();
        BusFilterActivity filter = open(BusFilterActivity.class);
        ExpandableListView groups = filter.findViewById(R.id.filterlist);
        for (int g = 0; g < 3; g++) {
            ViewGroup options = (ViewGroup) groups.getExpandableListAdapter().getChildView(g, 0, true, null, groups).findViewById(R.id.citywrap);
            for (int i = 0; i < options.getChildCount(); i++)
                if (options.getChildAt(i) instanceof ViewGroup && Arrays.asList(labels).contains(((TextView) ((ViewGroup) options.getChildAt(i)).getChildAt(0)).getText().toString()))
                    ((CheckBox) ((ViewGroup) options.getChildAt(i)).getChildAt(1)).setChecked(true);
        }
        filter.findViewById(R.id.btnApplyFilter).performClick();
        back(list, filter);
    }

    @Test
    public void tripsOfTheRouteAndDaySortedAndFilteredAndNoneForARouteWithout() throws Exception {
        BusSelectionActivity form = search();
        PrivateBusListActivity list = trips(form, "Ahmedabad", "Mumbai", 2);
        String sleeper = "Shree Travels Rs. 1100 34 Seats", both = "Patel Tours Rs. 650/900 37 Seats", seater = "Shree Travels Rs. 800 30 Seats";
        assertEquals(new HashSet<>(Arrays.asList(sleeper, both, seater)), new HashSet<>(shown(list)));
        list.findViewById(R.id.btnDeparture).performClick();
        assertEquals(Arrays.asList(seater, both, sleeper), shown(list));
        list.findViewById(R.id.btnDeparture).performClick();
        assertEquals(Arrays.asList(sleeper, both, seater), shown(list));
        list.findViewById(R.id.btnBusFare).performClick();
        assertEquals(Arrays.asList(both, seater, sleeper), shown(list));
        filter(list, "Shree Travels");
        assertEquals(new HashSet<>(Arrays.asList(sleeper, seater)), new HashSet<>(shown(list)));
        filter(list, "9 PM - 5 AM");
        assertEquals(Arrays.asList(sleeper), shown(list));

        list = trips(form, "Pune", "Mumbai", 2);
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyview).getVisibility());
        assertEquals("Sorry!!\nNo Bus list is avilable for now!", ((TextView) list.findViewById(R.id.txtError)).getText().toString());
    }
}
