/*
 * Tests the app's start against the backend whose files sit in the directory named by the
 * standin.data property: dashboard banners, the city picker, the version check and the session
 * map. Each test first runs AppStartTest.start() to reach the tab bar, then waits on the main
 * looper through Screens until the screen or a stored preference shows the result. The
 * standin.version property, set by startServing, changes the version fields that the start sees.
 * The @After method clears that property, so it lasts for one test only.
 */
package com.welroria.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sujav.welroria.R;
import com.welroria.base.BaseTabbarActivity;
import com.welroria.base.StateCityListActivity;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.testing.AppStartTest;
import com.welroria.testing.AppTestRunner;
import com.welroria.testing.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** The start against the backend stand-in: banners, the city picker, the version check, the session header. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartBackendTest {

    /**
     * Waits for outstanding calls before clearing standin.version, so that a call still running
     * does not read the property after it is cleared.
     */
    @After
    public void servedVersionBack() {
        Screens.awaitCalls();
        System.clearProperty("standin.version");
    }

    @Test
    public void dashboardShowsServedBannersAndNoUpdateDialog() throws Exception {
        // Cleared so that the wait below can pass only once this start's version check has stored
        // its result, not a value left by an earlier test.
        AppConstant.objVersion = null;
        BaseTabbarActivity tabs = AppStartTest.start();
        // Reads quicklook.json from the data directory, so the count below is checked against what
        // was served and not against a fixed number.
        JSONArray served = new JSONArray(new String(Files.readAllBytes(new File(System.getProperty("standin.data"), "quicklook.json").toPath())));
        ViewPager pager = tabs.findViewById(R.id.pager);
        assertEquals(served.length(), pager.getAdapter().getCount());
        assertTrue(served.getJSONObject(0).getString("url").contains("/images/"));
        assertTrue("version checked", Screens.idleUntil(() -> AppConstant.objVersion != null));
        // Checked only after the version is stored, so a missing dialog means no update was
        // offered rather than that the check has not run yet.
        assertNull(updateDialog());
    }

    @Test
    public void cityPickerListsServedCitiesAndPopularCitySetsTab() throws Exception {
        BaseTabbarActivity tabs = AppStartTest.start();
        StateCityListActivity picker = openPicker(tabs);
        ListView popular = picker.findViewById(R.id.citylist);
        ExpandableListView states = picker.findViewById(R.id.statelist);
        // These counts come from the served city data: four popular cities, three states, and
        // Gujarat as the first group.
        assertEquals(4, popular.getAdapter().getCount());
        assertEquals(3, states.getExpandableListAdapter().getGroupCount());
        assertEquals("Gujarat", states.getExpandableListAdapter().getGroup(0));
        int jaipur = 1; // popular list sorted: Ahmedabad, Jaipur, Mumbai, Pune
        // getChildAt sees only rows the ListView has already created, so this waits until row
        // index 1 exists.
        assertTrue(Screens.idleUntil(() -> popular.getChildCount() > jaipur));
        View row = popular.getChildAt(jaipur);
        assertEquals("Jaipur", ((TextView) row.findViewById(R.id.cityname)).getText().toString());
        // Goes through the list's item-click path with position 1, as a tap on the row would.
        popular.performItemClick(row, jaipur, 0);
        assertCityChosen(tabs, picker, "Jaipur");
    }

    @Test
    public void stateListCitySetsCityOverHttps() throws Exception {
        BaseTabbarActivity tabs = AppStartTest.start();
        StateCityListActivity picker = openPicker(tabs);
        ExpandableListView states = picker.findViewById(R.id.statelist);
        states.setSelection(2); // the list scrolled down to the last state
        // The condition is true at once, so the call is made only for its effect on the looper;
        // the result is ignored.
        Screens.idleUntil(() -> true);
        // tapped is false because a state header is matched by its text alone, whether or not it
        // has a click listener.
        View rajasthan = Screens.reach(text(states, "Rajasthan", false));
        // Clicking the group's flat position expands Rajasthan, which brings its city rows into
        // the list.
        states.performItemClick(rajasthan, states.getPositionForView(rajasthan), 0);
        // A one-element array lets the lambda below keep the view it found, because a lambda
        // cannot assign a local variable.
        View[] udaipur = new View[1];
        // tapped is true, so only a clickable "Udaipur" TextView matches, and the wait ends once
        // the expanded city row is clickable.
        assertTrue(Screens.idleUntil(() -> (udaipur[0] = text(states, "Udaipur", true)) != null));
        Screens.reach(udaipur[0]).performClick();
        assertCityChosen(tabs, picker, "Udaipur");
    }

    @Test
    public void stateListKeepsTheExpandedStateInSightForATouch() throws Exception {
        BaseTabbarActivity tabs = AppStartTest.start();
        StateCityListActivity picker = openPicker(tabs);
        ExpandableListView states = picker.findViewById(R.id.statelist);
        states.setSelection(2);
        Screens.idleUntil(() -> true);
        Screens.touch(text(states, "Rajasthan", false));
        View[] udaipur = new View[1];
        assertTrue(Screens.idleUntil(() -> (udaipur[0] = text(states, "Udaipur", true)) != null));
        Screens.touch(udaipur[0]);
        assertCityChosen(tabs, picker, "Udaipur");
    }

    @Test
    public void pickerOpenedAgainShowsCachedCitiesAndTakesServersChangeTime() throws Exception {
        BaseTabbarActivity tabs = AppStartTest.start();
        // The first picker is finished so that the second one, built with no intent, is a fresh
        // start that has to read the cities stored by the first.
        openPicker(tabs).finish();
        StateCityListActivity again = Robolectric.buildActivity(StateCityListActivity.class).setup().get();
        assertEquals(4, again.<ListView>findViewById(R.id.citylist).getAdapter().getCount());
        assertEquals(3, again.<ExpandableListView>findViewById(R.id.statelist).getExpandableListAdapter().getGroupCount());
        // others/checkchanges ids 15 and 14 answer changes.json's times, which become the baselines
        assertTrue(Screens.idleUntil(() -> "15-02-2025 10:30:00".equals(AppGlobal.getStringPreference(tabs, AppConstant.PREF_POPULAR_CITY_TIME))
            && "15-02-2025 10:30:00".equals(AppGlobal.getStringPreference(tabs, AppConstant.PREF_ALL_CITY_TIME))));
    }

    @Test
    public void newerAskUpdateOffersRemindMeLaterThenWaits() throws Exception {
        // Version 1.1 with no forceUpdate is expected to give the cancelable dialog with a later
        // option.
        BaseTabbarActivity tabs = startServing("{\"version\":\"1.1\"}");
        AlertDialog dialog = updateDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals("Remind Me Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Tapping the negative button must store a non-empty reminder time.
        assertTrue(Screens.idleUntil(() -> !AppGlobal.getStringPreference(tabs, AppConstant.PREF_REMINDME_VERSION_TIME).isEmpty()));
        // Clears the recorded dialogs so that updateDialog cannot return the dialog that was just
        // dismissed.
        ShadowAlertDialog.reset();
        AppConstant.objVersion = null;
        // A second tab bar start while standin.version still serves 1.1, because the property is
        // cleared only in @After.
        Robolectric.buildActivity(BaseTabbarActivity.class).setup();
        assertTrue(Screens.idleUntil(() -> AppConstant.objVersion != null));
        assertNull("asked again within 4 h", updateDialog());
    }

    @Test
    public void newerForceUpdateCannotBeDismissedAndOpensStore() throws Exception {
        // forceUpdate true is expected to give a dialog with no way out other than updating.
        BaseTabbarActivity tabs = startServing("{\"version\":\"2.0\",\"forceUpdate\":true}");
        AlertDialog dialog = updateDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Tapping "Update Now" must finish the tab bar and start the store page for this package.
        assertTrue(Screens.idleUntil(tabs::isFinishing));
        assertEquals("market://details?id=com.sujav.welroria", shadowOf(tabs).getNextStartedActivity().getDataString());
    }

    @Test
    public void firstCallGetsSessionWithoutUser() throws Exception {
        BaseTabbarActivity tabs = AppStartTest.start();
        Map<String, String> session = AppGlobal.loadMap(tabs);
        // The first start stores a non-empty _SJVTSessionId in the map and the same value under
        // prefSessionId, but no _SJVTUser key.
        assertFalse(session.get("_SJVTSessionId").isEmpty());
        assertEquals(session.get("_SJVTSessionId"), AppGlobal.getStringPreference(tabs, "prefSessionId"));
        assertFalse(session.containsKey("_SJVTUser"));
        assertFalse(AppGlobal.getBooleanPreference(tabs, AppConstant.PREF_IS_USER_LOGIN));
    }

    private static StateCityListActivity openPicker(BaseTabbarActivity tabs) {
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
        // The picker is built from the very intent the tab bar requested, so picker.getIntent()
        // can later be handed back to receiveResult.
        Intent open = shadowOf(tabs).getNextStartedActivityForResult().intent;
        StateCityListActivity picker = Robolectric.buildActivity(StateCityListActivity.class, open).setup().get();
        ListView popular = picker.findViewById(R.id.citylist);
        ExpandableListView states = picker.findViewById(R.id.statelist);
        // Waits for both adapters, because the lists are filled only after the city data arrives.
        assertTrue("lists shown", Screens.idleUntil(() -> popular.getAdapter() != null && states.getExpandableListAdapter() != null));
        return picker;
    }

    /** The picker returns RESULT_OK with the name, the session header's city sets the label, the tab shows it. */
    private static void assertCityChosen(BaseTabbarActivity tabs, StateCityListActivity picker, String name) throws Exception {
        assertTrue("picker closes", Screens.idleUntil(picker::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(name, result.getStringExtra("result"));
        // _SJVTCity holds a JSON object as a string; only its name field is compared.
        assertEquals(name, new JSONObject(AppGlobal.loadMap(tabs).get("_SJVTCity")).getString("name"));
        assertEquals(name, AppGlobal.getStringPreference(tabs, "prefCityLabel"));
        // Delivers the result to the tab bar for the request intent it recorded, so its result
        // handling runs and sets the tab label.
        shadowOf(tabs).receiveResult(picker.getIntent(), Activity.RESULT_OK, result);
        TextView label = ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).findViewById(R.id.tab_title);
        assertEquals(name, label.getText().toString());
    }

    /** The shown city row of that name in the state list, or null. */
    /** The text the list shows (a city: one that takes a tap). */
    private static View text(ViewGroup v, String name, boolean tapped) {
        // Depth-first search in child order that returns the first match; it sees only views the
        // list has already created.
        for (int i = 0; i < v.getChildCount(); i++) {
            View c = v.getChildAt(i);
            // With tapped set, a TextView of the right text but without a click listener is
            // skipped; the search then goes on inside it only if it is a ViewGroup.
            if (c instanceof TextView && name.contentEquals(((TextView) c).getText()) && (c.hasOnClickListeners() || !tapped)) return c;
            View found = c instanceof ViewGroup ? text((ViewGroup) c, name, tapped) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** Starts the app while the stand-in's version.json has these fields; the update dialog shows. */
    private static BaseTabbarActivity startServing(String versionFields) throws Exception {
        // Set before start() so that the start's version check sees these fields;
        // servedVersionBack clears the property afterwards.
        System.setProperty("standin.version", versionFields);
        BaseTabbarActivity tabs = AppStartTest.start();
        assertNotNull("update dialog", updateDialog());
        return tabs;
    }

    /** The showing version dialog (the one with "Update Now"), or null. */
    private static AlertDialog updateDialog() {
        // Looks only at the latest alert dialog, so an older dialog under it is never returned.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog that is hidden, has no positive button, or has another positive label yields
        // null. That is how the no-dialog tests tell the update prompt apart from other alerts.
        return d != null && d.isShowing() && d.getButton(DialogInterface.BUTTON_POSITIVE) != null
            && "Update Now".contentEquals(d.getButton(DialogInterface.BUTTON_POSITIVE).getText()) ? d : null;
    }
}
