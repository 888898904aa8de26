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
import com.welroria.testing.AppStartTest;
import com.welroria.testing.AppTestRunner;
import com.welroria.testing.Screens;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** More options and the pages it opens (FAQ, reach us, about us, terms, privacy, version), from the dashboard's top button. */
@RunWith(AppTestRunner.class)
public class InfoPagesTest {
    BaseTabbarActivity tabs;

    @After
    public void callsBack() {
        Screens.awaitCalls();
    }

    static void idle(String what, BooleanSupplier done) { assertTrue("waited for " + what, Screens.idleUntil(done)); }

    /** The next started Intent (its class name), or null. */
    static Intent next() { return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); }

    /** The started Intent for cls, opened as the phone would. */
    static <T extends Activity> T open(Class<T> cls) {
        Intent i;
        while ((i = next()) != null)
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return Robolectric.buildActivity(cls, i).setup().get();
        fail(cls.getSimpleName() + " not started");
        return null;
    }

    /** Taps row i of a list as a person would. */
    static void tap(ListView list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        Screens.idleUntil(() -> true);
    }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** From the app's start: the dashboard's top button opens More options. */
    static MoreOptionsActivity moreOptions() throws Exception {
        BaseTabbarActivity tabs = AppStartTest.start();
        next();
        tabs.findViewById(R.id.btnAction).performClick();
        return open(MoreOptionsActivity.class);
    }

    @Test
    public void moreOptionsOpensEachEntryAndHandsRateAndShareToTheSystem() throws Exception {
        MoreOptionsActivity more = moreOptions();
        ListView support = more.findViewById(R.id.supportlist), love = more.findViewById(R.id.showlovelist), info = more.findViewById(R.id.infolist);
        Class<?>[] supportScreens = {FAQActivity.class, SubmitRequest.class, ContactusActivity.class};
        for (int i = 0; i < supportScreens.length; i++) {
            tap(support, i);
            assertEquals(supportScreens[i].getName(), next().getComponent().getClassName());
        }
        Class<?>[] infoScreens = {AboutusActivity.class, TermsAndCondiotionActivity.class, PrivacyPolicyActivity.class, VersionActivty.class};
        for (int i = 0; i < infoScreens.length; i++) {
            tap(info, i);
            assertEquals(infoScreens[i].getName(), next().getComponent().getClassName());
        }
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
}
