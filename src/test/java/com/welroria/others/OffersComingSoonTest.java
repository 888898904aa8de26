/*
 * Tests the dashboard's Offers group and a coming-soon banner under Robolectric, reusing the
 * start, open, idle and text helpers from InfoPagesTest. The offers test opens the offer list,
 * lays out the recycler so its rows exist, then opens one offer and checks its details and its two
 * tabbed pages. Those pages are told apart by each fragment's isTNC argument. The coming-soon test
 * moves the dashboard banner pager to its last page and clicks it. It then checks the e-mail
 * form's validation and the toast and finish that follow a valid subscription.
 */
package com.welroria.others;

import static com.welroria.others.InfoPagesTest.idle;
import static com.welroria.others.InfoPagesTest.open;
import static com.welroria.others.InfoPagesTest.start;
import static com.welroria.others.InfoPagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sujav.welroria.R;
import com.welroria.base.BaseTabbarActivity;
import com.welroria.base.CommingSoonActivty;
import com.welroria.base.OfferActivity;
import com.welroria.base.OfferDetailActivty;
import com.welroria.testing.AppTestRunner;
import com.welroria.testing.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Offers from the dashboard's Offers group, and a coming-soon service from its banner. */
@RunWith(AppTestRunner.class)
public class OffersComingSoonTest {

    @After
    public void callsBack() {
        Screens.awaitCalls();
    }

    /**
     * Measures and lays out v at exactly w by h pixels from (0, 0), so that its child views exist
     * and have positions the tests can read.
     */
    static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    /** The offer's how-to or terms page's text, or null. */
    static TextView pageText(OfferDetailActivty offer, int i) {
        // Picks the fragment whose isTNC argument equals i == 1, so i of 1 selects the terms page
        // and any other i the how-to page. Fragments with no arguments or no view yet are skipped,
        // which gives null before the page is created.
        for (Fragment f : offer.getSupportFragmentManager().getFragments())
            if (f.getArguments() != null && f.getArguments().getBoolean("isTNC") == (i == 1) && f.getView() != null)
                return f.getView().findViewById(R.id.txtDesp);
        return null;
    }

    /** The text the offer's how-to or terms page shows. */
    static String page(OfferDetailActivty offer, int i) {
        // A missing page gives an empty string, so idle conditions can call contains on it before
        // the page exists.
        TextView t = pageText(offer, i);
        return t == null ? "" : t.getText().toString();
    }

    @Test
    public void offersListThenOneOffersDetailsHowToAndTerms() throws Exception {
        BaseTabbarActivity tabs = start();
        ExpandableListView services = tabs.findViewById(R.id.listServices);
        // Clicks group 4 with no view passed. getPackedPositionForGroup packs the group index, and
        // getFlatListPosition turns it into a row index that counts the shown children of expanded
        // groups above it.
        services.performItemClick(null, services.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(4)), 4);
        OfferActivity offers = open(OfferActivity.class);
        RecyclerView list = offers.findViewById(R.id.Offers_recycler_view);
        idle("offers", () -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        // The recycler is laid out at 480 by 1600 so that rows are bound. Child 1 is the second
        // row on screen; its promo code is checked, then the row is clicked.
        layout(list, 480, 1600);
        View row = list.getChildAt(1);
        assertEquals("SHOW10", ((TextView) row.findViewById(R.id.OffersPromoCode)).getText().toString());
        row.performClick();
        OfferDetailActivty offer = open(OfferDetailActivty.class);
        assertEquals("10% off movie and event tickets", text(offer, R.id.lblHeader));
        assertEquals("10% off tickets of Rs. 200 or more.", text(offer, R.id.OfferDesc));
        assertEquals("SHOW10", text(offer, R.id.OffersPromoCode));
        assertEquals("Expiry Date: 31-12-2027", text(offer, R.id.txtExp));
        // The how-to page gets its text after the screen opens, so the test waits for the first
        // step before checking the second.
        idle("how to avail", () -> page(offer, 0).contains("1. Book tickets worth Rs. 200 or more."));
        assertTrue(page(offer, 0).contains("2. Enter SHOW10 as the promo code on the payment screen."));
        TextView howTo = pageText(offer, 0); // the pages sit below the offer's picture: the screen scrolls to them
        // With immediate set to true, the scroller containing the text jumps to it at once.
        // getGlobalVisibleRect then returns true only if some part of the text is visible.
        howTo.requestRectangleOnScreen(new Rect(0, 0, howTo.getWidth(), howTo.getHeight()), true);
        assertTrue(howTo.getGlobalVisibleRect(new Rect()));
        ((TabWidget) offer.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        // Clicking tab 1 must move the pager to page 1, the terms page, whose text is awaited
        // next.
        assertEquals(1, ((ViewPager) offer.findViewById(R.id.viewpager)).getCurrentItem());
        idle("terms", () -> page(offer, 1).contains("1. Once per order."));
    }

    @Test
    public void comingSoonBannerTakesAnEmailSubscription() throws Exception {
        BaseTabbarActivity tabs = start();
        ViewPager pager = tabs.findViewById(R.id.pager);
        int flights = pager.getAdapter().getCount() - 1; // quicklook.json: the Flights banner last
        // With smooth scrolling off, the pager jumps straight to the last page.
        pager.setCurrentItem(flights, false);
        Screens.idleUntil(() -> true);
        layout(pager, 480, 200);
        View banner = null;
        // After layout, the child whose left edge equals the pager's scroll offset is the page on
        // screen, and its view_image is the banner. If no child matches, banner stays null and the
        // click throws.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) banner = pager.getChildAt(i).findViewById(R.id.view_image);
        banner.performClick();
        CommingSoonActivty soon = open(CommingSoonActivty.class);
        // The banner passes its service id in the serviceID extra; 0 is only the default for a
        // missing extra.
        assertEquals(10, soon.getIntent().getIntExtra("serviceID", 0));
        EditText email = soon.findViewById(R.id.txtEnterEmail);
        // Clicking with an empty field, and then with an address whose domain has no dot, must set
        // the field's error each time.
        soon.findViewById(R.id.btnNotify).performClick();
        assertEquals("Please enter valid email address.", String.valueOf(email.getError()));
        email.setText("neha.k@mail");
        // The error is cleared between tries, so the next assertion shows that this click set it
        // again, not that it was left over.
        email.setError(null);
        soon.findViewById(R.id.btnNotify).performClick();
        assertEquals("Please enter valid email address.", String.valueOf(email.getError()));
        email.setText("neha.k@mail.example");
        soon.findViewById(R.id.btnNotify).performClick();
        // A valid address must bring a thank-you toast naming the address and the service, and the
        // screen must then finish.
        idle("subscribed", () -> "Thank you. We will e-mail neha.k@mail.example when Flights is available.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(soon.isFinishing());
    }
}
