package com.welroria.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.welroria.testing.Screens.idle;
import static com.welroria.testing.Screens.open;

import android.view.View;
import android.view.ViewGroup;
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
}
