package com.welroria.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.welroria.payment.WalletRefillTest.open;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sujav.welroria.R;
import com.welroria.base.BaseTabbarActivity;
import com.welroria.base.StateCityListActivity;
import com.welroria.testing.AppStartTest;
import com.welroria.testing.AppTestRunner;
import com.welroria.testing.Screens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The movie jobs from the app's start (Entertainment → Movies, a city first) against the stand-in's movies.json and its theatres. */
@RunWith(AppTestRunner.class)
public class MovieJobsTest {

    @After
    public void callsBack() {
        Screens.awaitCalls();
    }

    static void idle(String what, BooleanSupplier done) {
        assertTrue("waited for " + what, Screens.idleUntil(done));
    }

    /** Lays the view out on a 480 px wide screen, so that lists make their rows. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 480, v.getMeasuredHeight());
    }

    /** The texts of the views with that id in the shown rows of the list. */
    static List<String> texts(ViewGroup list, int id) {
        layout(list);
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) found.add(t.getText().toString());
        }
        return found;
    }

    /** App start → Entertainment → Movies → the city picker asks first → the city: the movie list once it shows. */
    static MoviesShowFragment movies(String city) throws Exception {
        BaseTabbarActivity tabs = AppStartTest.start();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ExpandableListView services = tabs.findViewById(R.id.listServices);
        services.performItemClick(null, services.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
        Screens.idleUntil(() -> true);
        AppStartTest.serviceRow(services, "Movies").performClick();
        Intent pick = shadowOf(tabs).getNextStartedActivityForResult().intent;
        StateCityListActivity picker = Robolectric.buildActivity(StateCityListActivity.class, pick).setup().get();
        ListView popular = picker.findViewById(R.id.citylist);
        idle("cities", () -> texts(popular, R.id.cityname).contains(city));
        int at = texts(popular, R.id.cityname).indexOf(city);
        popular.performItemClick(popular.getChildAt(at), at, at);
        idle("city chosen", picker::isFinishing);
        shadowOf(tabs).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        MoviesShowFragment movies = open(MoviesShowFragment.class);
        idle("movies", () -> movies.mAdapter != null);
        return movies;
    }

    static List<String> movieNames(MoviesShowFragment movies) {
        return texts(movies.mRecyclerView, R.id.txtMovieName);
    }

    @Test
    public void nowShowingInTheCityAndSearchByName() throws Exception {
        MoviesShowFragment movies = movies("Ahmedabad");
        assertEquals("Movies In Ahmedabad", movies.lblHeader.getText().toString());
        assertEquals(Arrays.asList("Monsoon Express", "The Last Lighthouse", "Kite Runners of Surat", "Midnight Ledger"), movieNames(movies));
        movies.btnSearch.performClick();
        movies.txtSearch.setText("LIGHT");
        idle("search", () -> movieNames(movies).equals(Arrays.asList("The Last Lighthouse")));
        movies.txtSearch.setText("");
        idle("search cleared", () -> movieNames(movies).size() == 4);
    }
}
