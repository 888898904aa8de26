/*
 * Starts the app the way a launcher does and follows it from the splash screen to the tab bar,
 * saving a PNG of each screen through Screens. start() builds SplashActivty from a launcher intent
 * and lets it run. It takes the first explicit activity start as the hand-over, builds
 * BaseTabbarActivity from that intent, then waits for the quick-look preference and a loaded
 * banner. StartBackendTest reuses start(), and both classes wait for outstanding calls in @After.
 * The tests here check the launcher entries, the tab and dashboard counts, and which screen each
 * tab and service row opens.
 */
package com.welroria.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TabHost;

import com.sujav.welroria.R;
import com.welroria.base.BaseTabbarActivity;
import com.welroria.base.OfferActivity;
import com.welroria.base.SignInActivity;
import com.welroria.base.SplashActivty;
import com.welroria.base.StateCityListActivity;
import com.welroria.constants.AppGlobal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start as its host makes it: the manifest's launcher activity, the main looper running, a PNG of each
 * screen that shows in target/screens/. README's start command runs this class.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /** Starts the launcher activity (SplashActivty; ServerPath has a launcher entry of its own) and follows it to the tab bar. */
    public static BaseTabbarActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("launchers: " + launchers());
        // An explicit class is set, because the package may have more than one launcher entry.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivty.class);
        Activity splash = Robolectric.buildActivity(SplashActivty.class, main).setup().get();
        Screens.save(splash, "1-SplashActivty");
        // Gives the splash 1000 ms before its hand-over is looked for.
        Screens.idleFor(1000);
        // the splash's contacts task asks for its permission from the background, before or after the hand-over
        Screens.awaitCalls();
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the splash hands over", next);
        System.out.println("started: " + next.getComponent().getClassName());
        // Built from the splash's own intent, so any extras it passes reach the tab bar.
        BaseTabbarActivity tabs = (BaseTabbarActivity) Robolectric.buildActivity(BaseTabbarActivity.class, next).setup().get();
        assertTrue("quick look", Screens.idleUntil(() -> !AppGlobal.getStringPreference(tabs, "prefQuickLook").isEmpty()));
        ViewPager pager = tabs.findViewById(R.id.pager);
        // A ratio above 2 means a wide bitmap has been drawn; bannerRatio gives 0 while no bitmap
        // is shown.
        assertTrue("banner", Screens.idleUntil(() -> bannerRatio(pager) > 2f));
        Screens.save(tabs, "2-" + tabs.getClass().getSimpleName());
        return tabs;
    }

    @After
    public void callsBack() {
        Screens.awaitCalls();
    }

    @Test
    public void launcherHandsOverToTabBarWithDashboard() throws Exception {
        // The manifest must still resolve SplashActivty for the launcher intent.
        assertTrue(launchers().contains(SplashActivty.class.getName()));
        BaseTabbarActivity tabs = start();
        TabHost host = tabs.findViewById(android.R.id.tabhost);
        assertEquals(4, host.getTabWidget().getTabCount());
        ExpandableListView services = tabs.findViewById(R.id.listServices);
        assertEquals(5, services.getExpandableListAdapter().getGroupCount());
        ShadowLog.clear(); // the next launch keeps the push registration the first one made
        Robolectric.buildActivity(SplashActivty.class).setup();
        // Each log line from the second launch is checked, with its text as the failure message.
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) assertFalse(l.msg, "App version changed.".equals(l.msg));
    }

    @Test
    public void walletAndAccountAskForSignInAndCityOpensPicker() throws Exception {
        BaseTabbarActivity tabs = start();
        TabHost host = tabs.findViewById(android.R.id.tabhost);
        Application app = RuntimeEnvironment.getApplication();
        // Cleared so that each getNextStartedActivity below returns the start made by the tab
        // click just before it.
        shadowOf(app).clearNextStartedActivities();
        host.getTabWidget().getChildAt(1).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        host.getTabWidget().getChildAt(2).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        host.getTabWidget().getChildAt(3).performClick();
        // The city tab starts its screen from the tab bar activity, unlike tabs 1 and 2, which are
        // read from the application.
        assertEquals(StateCityListActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dashboardServicesOpenTheirScreens() throws Exception {
        BaseTabbarActivity tabs = start();
        ExpandableListView services = tabs.findViewById(R.id.listServices);
        // Each pair is a row label and the simple class name it must open. The group array at the
        // same index gives the dashboard group that holds that row.
        String[][] screens = {{"Movies", "StateCityListActivity"}, {"Events", "EventsActivity"},
            {"Prepaid", "PrepaidFragment"}, {"Postpaid", "PostPaidFragment"}, {"DTH", "DTHFragment"},
            {"Private", "BusSelectionActivity"}, {"ST", "BusStateTransportActivity"}, {"Gas Bill", "SignInActivity"}};
        int[] group = {0, 0, 1, 1, 1, 2, 2, 3};
        for (int i = 0; i < screens.length; i++) {
            int g = group[i];
            // Clicking a group toggles it, so the click is made only when the group is closed;
            // otherwise it would collapse a group that earlier rows already opened.
            if (!services.isGroupExpanded(g)) services.performItemClick(null, services.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
            Screens.idleUntil(() -> true);
            View row = serviceRow(services, screens[i][0]);
            assertNotNull(screens[i][0], row);
            row.performClick();
            // The regex drops everything up to the last dot, so ".base.SignInActivity" or a full
            // name both become "SignInActivity".
            assertEquals(screens[i][1], shadowOf(tabs).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        // Group 4 is expected to open OfferActivity on its own click, not through a child row.
        services.performItemClick(null, services.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(4)), 4);
        assertEquals(OfferActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    /** The row of the dashboard's expanded group that shows the service's name. */
    public static View serviceRow(ExpandableListView services, String name) {
        // Width 480 exactly and unspecified height, so the layout below gives the list its full
        // measured height before the rows are searched.
        services.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        services.layout(0, 0, 480, services.getMeasuredHeight());
        for (int i = 0; i < services.getChildCount(); i++) {
            ViewGroup wrap = services.getChildAt(i).findViewById(R.id.listwrap);
            for (int j = 0; wrap != null && j < wrap.getChildCount(); j++) {
                TextView label = wrap.getChildAt(j).findViewById(R.id.txtoptionName);
                // Returns the row inside listwrap, not the label, so the caller can click it; null
                // when no created row shows the name.
                if (name.equals(label.getText().toString())) return wrap.getChildAt(j);
            }
        }
        return null;
    }

    private static List<String> launchers() {
        Application app = RuntimeEnvironment.getApplication();
        // Limited to this package, so only the app's own launcher activities are listed.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) names.add(info.activityInfo.name);
        return names;
    }

    /** Width / height of the banner the dashboard shows (the stand-in's images are wide), 0 before one shows. */
    public static float bannerRatio(ViewPager pager) {
        // Returns the ratio of the first page that shows a bitmap, for example 1200 by 400 gives
        // 3.0; pages still without one are passed over.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView image = pager.getChildAt(i).findViewById(R.id.view_image);
            if (image != null && image.getDrawable() instanceof BitmapDrawable) {
                BitmapDrawable d = (BitmapDrawable) image.getDrawable();
                return (float) d.getBitmap().getWidth() / d.getBitmap().getHeight();
            }
        }
        return 0;
    }
}
