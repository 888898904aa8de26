package com.welroria.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.welroria.testing.Screens.idle;
import static com.welroria.testing.Screens.open;

import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sujav.welroria.R;
import com.welroria.base.BaseTabbarActivity;
import com.welroria.testing.AppStartTest;
import com.welroria.testing.AppTestRunner;
import com.welroria.testing.Screens;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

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
        assertTrue(pick.isFinishing());
        shadowOf(form).receiveResult(pick.getIntent(),
            shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        return ((TextView) form.findViewById(field)).getText().toString();
    }

    @Test
    public void citiesFromPopularListAndSuggestions() throws Exception {
        BusSelectionActivity form = search();
        assertEquals("PUNE", pickCity(form, R.id.txtToCitySel, "un", "Pune"));
        assertEquals("MUMBAI", pickCity(form, R.id.txtFromCitySel, "", "Mumbai"));
    }
}
