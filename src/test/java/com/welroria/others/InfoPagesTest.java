/*
 * Drives the app's More options screen and the pages it opens under Robolectric, starting from the
 * app's own start path and tapping rows as a user would. Shared helpers find the next started
 * Intent and build its activity, tap list rows, read an expandable list's group texts and search
 * the log for API calls. The other test classes in this package reuse idle, open, start and text.
 * Every test begins through start(), which clears earlier started Intents so that open and next
 * see only what the test's own taps start. Tests wait on asynchronous loads with idle before
 * asserting.
 */
package com.welroria.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sujav.welroria.R;
import com.welroria.base.BaseTabbarActivity;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.testing.AppStartTest;
import com.welroria.testing.AppTestRunner;
import com.welroria.testing.Screens;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** More options and the pages it opens (FAQ, reach us, about us, terms, privacy, version), from the dashboard's top button. */
@RunWith(AppTestRunner.class)
public class InfoPagesTest {

    /**
     * Runs after every test, even a failed one, so each test ends only once Screens.awaitCalls
     * returns.
     */
    @After
    public void callsBack() {
        Screens.awaitCalls();
    }

    /**
     * Fails with a message naming what was awaited when Screens.idleUntil returns false, so a load
     * that never completes fails here rather than as a null adapter in a later assertion.
     */
    static void idle(String what, BooleanSupplier done) { assertTrue("waited for " + what, Screens.idleUntil(done)); }

    /** The next started Intent, or null. */
    static Intent next() { return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); }

    /** The started Intent for cls, opened as the phone would. */
    static <T extends Activity> T open(Class<T> cls) {
        // Drains started Intents in order and skips any whose component is null or names another
        // class, so an Intent for cls started after unrelated ones is still found. Skipped Intents
        // are consumed, so later next() calls won't see them. Only the first match is built, with
        // that Intent as its launch Intent, and taken through setup so it is created and shown.
        Intent i;
        while ((i = next()) != null)
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return Robolectric.buildActivity(cls, i).setup().get();
        // fail throws, so this return is never reached.
        fail(cls.getSimpleName() + " not started");
        return null;
    }

    /** Taps row i of a list as a person would. */
    static void tap(ListView list, int i) {
        // The row view comes from the adapter with no recycled view rather than from a laid-out
        // child, so rows that are not drawn can still be tapped. The position is passed as both
        // the position and the id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        Screens.idleUntil(() -> true);
    }

    /**
     * Casts without a check: this throws if id is not in a's layout or is not a TextView.
     */
    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** The app started as its host starts it, with nothing else started yet. */
    static BaseTabbarActivity start() throws Exception {
        // Clearing after AppStartTest.start drops the Intents fired by the app's own start, so the
        // first next() in a test sees only what the test's taps started.
        BaseTabbarActivity tabs = AppStartTest.start();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return tabs;
    }

    /** From the app's start: the dashboard's top button opens More options. */
    static MoreOptionsActivity moreOptions() throws Exception {
        BaseTabbarActivity tabs = start();
        // open then finds the MoreOptionsActivity Intent among those started since start() cleared
        // the list.
        Screens.touch(tabs.findViewById(R.id.btnAction));
        return open(MoreOptionsActivity.class);
    }

    /**
     * Checks the lists by position. Support rows 0 to 2 and info rows 0 to 3 must each start the
     * screen listed for them, and info row 3 must also show the version name. Love row 0 must send
     * ACTION_VIEW with a market URI. Love row 1 must start an Intent whose EXTRA_INTENT is an
     * ACTION_SEND carrying the share text. These screens are checked through next() alone, so they
     * are only started, never built.
     */
    @Test
    public void moreOptionsOpensEachEntryAndHandsRateAndShareToTheSystem() throws Exception {
        MoreOptionsActivity more = moreOptions();
        ListView support = more.findViewById(R.id.supportlist), love = more.findViewById(R.id.showlovelist), info = more.findViewById(R.id.infolist);
        Class<?>[] supportScreens = {FAQActivity.class, SubmitRequest.class, ContactusActivity.class};
        for (int i = 0; i < supportScreens.length; i++) {
            tap(support, i);
            // next() returns this tap's Intent because the previous iteration already consumed the
            // Intent of the row before.
            assertEquals(supportScreens[i].getName(), next().getComponent().getClassName());
        }
        Class<?>[] infoScreens = {AboutusActivity.class, TermsAndCondiotionActivity.class, PrivacyPolicyActivity.class, VersionActivty.class};
        for (int i = 0; i < infoScreens.length; i++) {
            tap(info, i);
            assertEquals(infoScreens[i].getName(), next().getComponent().getClassName());
        }
        // A null convertView makes the adapter inflate the row afresh, so the label is read from
        // the adapter's data rather than from the screen.
        assertEquals("Version 1.0", ((TextView) info.getAdapter().getView(3, null, info).findViewById(R.id.txtoptionName)).getText().toString());
        tap(love, 0);
        Intent rate = next();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.sujav.welroria", rate.getDataString());
        tap(love, 1);
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://goo.gl/XhcgHw"));
    }

    /** The texts of an expandable list's groups, each "heading: text" (its first child). */
    static String sections(ExpandableListView list) {
        // Views are built through the adapter with no recycled view, so groups need not be
        // expanded or laid out. Every line, the last included, ends in a newline, which the
        // expected strings in the tests match; with no groups the result is an empty string.
        ExpandableListAdapter a = list.getExpandableListAdapter();
        StringBuilder sb = new StringBuilder();
        for (int g = 0; g < a.getGroupCount(); g++) {
            TextView heading = a.getGroupView(g, false, null, list).findViewById(R.id.txtTitle);
            TextView text = a.getChildView(g, 0, true, null, list).findViewById(R.id.txtDesc);
            sb.append(heading.getText()).append(": ").append(text.getText()).append("\n");
        }
        return sb.toString();
    }

    @Test
    public void faqShowsCategoriesThenTheQuestionsAndAnswersOfOne() throws Exception {
        // Support row 0 opens FAQ. The test waits until the category list has an adapter before
        // counting its three rows, and tapping row 1 must open the question list headed with that
        // category.
        tap(moreOptions().findViewById(R.id.supportlist), 0);
        FAQActivity faq = open(FAQActivity.class);
        ListView categories = faq.findViewById(R.id.faqlist);
        idle("categories", () -> categories.getAdapter() != null);
        assertEquals(3, categories.getAdapter().getCount());
        tap(categories, 1);
        FAQquestionActivity questions = open(FAQquestionActivity.class);
        assertEquals("Tickets", text(questions, R.id.lblHeader));
        ExpandableListView list = questions.findViewById(R.id.termslist);
        idle("questions", () -> list.getExpandableListAdapter() != null);
        assertEquals("Where is my ticket?: Open My account, then My transactions, and tap the booking to see its ticket.\n"
            + "Can I cancel a bus ticket?: Private bus tickets can be cancelled up to 6 hours before the journey; the operator's charges apply.\n",
            sections(list));
    }

    /** Whether the app logged a call to the path since the log was reset. */
    static boolean called(String path) {
        // A message counts when it contains the versioned API path. For example, "others/tnc"
        // matches any message containing "/api/v1/others/tnc".
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) if (l.msg.contains("/api/v1/" + path)) return true;
        return false;
    }

    /**
     * For the about, terms and privacy pages, the first open must show the served text. Then, for
     * each kept fetch time, the test stores that time under the page's preference key, resets the
     * log and reopens the page. The page must store the change time, must call the page's API only
     * when the kept time precedes the change, and must show the same text either way.
     */
    @Test
    public void infoTextsShowAndAreFetchedAgainOnlyWhenChanged() throws Exception {
        ListView info = moreOptions().findViewById(R.id.infolist);
        Class<?>[] pages = {AboutusActivity.class, TermsAndCondiotionActivity.class, PrivacyPolicyActivity.class};
        String[] paths = {"others/aboutus", "others/tnc", "others/privacypolicy"};
        String[] times = {AppConstant.PREF_ABOUTUS_TIME, AppConstant.PREF_TNC_TIME, AppConstant.PREF_PRIVACY_TIME};
        String[] served = {
            "WHO WE ARE: WelroRia is one app for recharges, bill payments, bus, movie and event tickets and offers, with a wallet to pay for them.\n"
                + "OUR PROMISE: Quick bookings, safe payments and help around the clock.\n",
            "USE OF THE APP: By using the app you agree to these terms. Bookings are subject to the terms of the operator or venue.\n"
                + "PAYMENTS AND REFUNDS: Failed payments are refunded to the source within 7 working days. Wallet balance can't be withdrawn as cash.\n"
                + "OFFERS: Each offer has its own terms, shown with the offer.\n",
            "WHAT WE COLLECT: Your name, e-mail address, mobile number and the bookings you make.\n"
                + "HOW WE USE IT: To complete your bookings, send your tickets and receipts and, if you allow, tell you about offers.\n"
                + "YOUR CHOICES: You can change your notification settings or ask us to delete your account at any time.\n"};
        // This is the change time the backend reports for these pages; each reopened page must
        // store it under its preference key.
        String changed = "20-01-2025 12:00:00"; // changes.json
        String[] kept = {"01-01-2026 00:00:00", "01-01-2025 00:00:00"}; // when the phone's copy was fetched: after, then before the change
        for (int i = 0; i < pages.length; i++) {
            tap(info, i);
            ExpandableListView list = open((Class<? extends Activity>) pages[i]).findViewById(R.id.termslist);
            idle("text", () -> list.getExpandableListAdapter() != null);
            assertEquals(served[i], sections(list));
            for (String time : kept) {
                AppGlobal.setStringPreference(RuntimeEnvironment.getApplication(), time, times[i]);
                // The reset means that called() below sees only what this reopening logs.
                ShadowLog.reset();
                tap(info, i);
                ExpandableListView again = open((Class<? extends Activity>) pages[i]).findViewById(R.id.termslist);
                // The key is copied into a local because a lambda can capture only effectively
                // final locals, and i changes on each loop.
                String key = times[i];
                idle("change time", () -> changed.equals(AppGlobal.getStringPreference(RuntimeEnvironment.getApplication(), key)));
                // The page has compared times once the change time is stored; awaitCalls then lets
                // any fetch it started finish before the log is checked.
                Screens.awaitCalls();
                // A fetch is expected only for kept[1], the time before the change. The message
                // names the time and path that failed.
                assertEquals(time + " " + paths[i], time.equals(kept[1]), called(paths[i]));
                assertEquals(served[i], sections(again));
            }
        }
    }

    @Test
    public void versionShowsTheAppsVersionAndWhatsNew() throws Exception {
        // objVersion is a static field, so a value left by an earlier test would satisfy the wait
        // below at once. Clearing it first means the wait passes only after More options has
        // stored a new value.
        AppConstant.objVersion = null;
        MoreOptionsActivity more = moreOptions();
        idle("version checked", () -> AppConstant.objVersion != null);
        // Info row 3 opens the version page, which must show the stored version's name and its
        // numbered list of changes.
        tap(more.findViewById(R.id.infolist), 3);
        VersionActivty version = open(VersionActivty.class);
        assertEquals("Version 1.0", text(version, R.id.txtVersionName));
        assertEquals("1. Faster movie seat booking\n2. Pay gas bills from your wallet\n3. Bus tickets for more routes\n", text(version, R.id.txtDetail));
    }
}
