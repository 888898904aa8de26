/*
 * Drives the app's movie screens under Robolectric, as a user would tap through them. Each test
 * starts the app, picks a city in the city picker, reaches the movie list fragment, and then walks
 * to details, reviews, show times, theatres or maps, checking the texts each screen shows. Shared
 * helpers lay lists out and read their rows (texts, showRows, dates). Every check follows a
 * Screens.idle wait, because screen data arrives later. The static tabs field keeps the tab bar of
 * the latest start, which SeatBookingTest reuses to reach the Account tab.
 */
package com.welroria.movie;

import static org.junit.Assert.assertEquals;
import static com.welroria.testing.Screens.idle;
import static com.welroria.testing.Screens.open;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sujav.welroria.R;
import com.welroria.base.BaseTabbarActivity;
import com.welroria.base.StateCityListActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.welroria.flowlayout.FlowLayout;
import com.welroria.payment.WalletRefillTest;
import com.welroria.testing.AppStartTest;
import com.welroria.testing.AppTestRunner;
import com.welroria.testing.Screens;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The movie jobs from the app's start (Entertainment → Movies, a city first) against the stand-in's movies.json and its theatres. */
@RunWith(AppTestRunner.class)
public class MovieJobsTest {

    /**
     * JUnit runs this after every test, whether it passed or failed, so Screens.awaitCalls always
     * runs before the next test starts.
     */
    @After
    public void callsBack() {
        Screens.awaitCalls();
    }

    /** Lays the view out on a 480 px wide screen, so that lists make their rows. */
    static void layout(View v) {
        // The width is exactly 480 and the height is at most 4000, so a list sizes to its content
        // up to 4000 px. Only rows that fit in that height get built and can be read.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        // Uses the measured height, so the bounds match what measure settled on.
        v.layout(0, 0, 480, v.getMeasuredHeight());
    }

    /** The texts of the views with that id in the shown rows of the list. */
    static List<String> texts(ViewGroup list, int id) {
        // Lists and recycler views create their child rows only on layout, so without this the
        // loop below could find no children.
        layout(list);
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // findViewById returns null for rows that lack this id, such as headers or other row
            // types, and those rows are skipped.
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) found.add(t.getText().toString());
        }
        list.requestLayout();   // laid out by hand to read it: the window lays it out again
        // The texts come in child order, which matches adapter order from the first shown row
        // while the list is unscrolled.
        return found;
    }

    /** The tab bar of the last start. */
    static BaseTabbarActivity tabs;

    /** App start → Entertainment → Movies → the city picker asks first → the city: the movie list once it shows. */
    static MoviesShowFragment movies(String city) throws Exception {
        // Kept in the static field so that SeatBookingTest can switch tabs on the same start.
        tabs = AppStartTest.start();
        // Drops the activities queued during start-up, so the for-result intent read below is the
        // one the Movies tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ExpandableListView services = tabs.findViewById(R.id.listServices);
        // Taps group 0 to expand it. getFlatListPosition turns the packed group position into the
        // flat index that performItemClick expects.
        services.performItemClick(null, services.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
        // Lets the expansion run through before the Movies row is looked up among the service
        // rows.
        Screens.idleUntil(() -> true);
        AppStartTest.serviceRow(services, "Movies").performClick();
        // This intent is used twice: once to build the picker and once, at the end, to hand the
        // picker's result back to the tab bar.
        Intent pick = shadowOf(tabs).getNextStartedActivityForResult().intent;
        // setup takes the picker through create, start and resume, so its city list loads as it
        // would on screen.
        StateCityListActivity picker = Robolectric.buildActivity(StateCityListActivity.class, pick).setup().get();
        ListView popular = picker.findViewById(R.id.citylist);
        // Waits until the named city shows among the laid-out rows, because the list fills only
        // after its data arrives.
        idle("cities", () -> texts(popular, R.id.cityname).contains(city));
        int at = texts(popular, R.id.cityname).indexOf(city);
        // The city's row index is passed as both the position and the id. This works only if the
        // city row is among the rows built by layout.
        popular.performItemClick(popular.getChildAt(at), at, at);
        // The picker finishes once a city is chosen, which means its result code and intent are
        // set by the time this wait ends.
        idle("city chosen", picker::isFinishing);
        // Delivers the picker's result to the tab bar as the answer to the request read above, in
        // the same way the system would.
        shadowOf(tabs).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        MoviesShowFragment movies = open(MoviesShowFragment.class);
        // The adapter is set only once the movies have loaded, so the rows can be read after this
        // wait.
        idle("movies", () -> movies.mAdapter != null);
        return movies;
    }

    static List<String> movieNames(MoviesShowFragment movies) {
        // Reads the names from the recycler's laid-out rows, top to bottom.
        return texts(movies.mRecyclerView, R.id.txtMovieName);
    }

    @Test
    public void nowShowingInTheCityAndSearchByName() throws Exception {
        MoviesShowFragment movies = movies("Ahmedabad");
        // The header carries the chosen city's name.
        assertEquals("Movies In Ahmedabad", movies.lblHeader.getText().toString());
        // Checks both which movies are listed for the city and their order.
        assertEquals(Arrays.asList("Monsoon Express", "The Last Lighthouse", "Kite Runners of Surat", "Midnight Ledger"), movieNames(movies));
        assertEquals("Search alone at the start", Arrays.asList(View.VISIBLE, View.GONE, View.GONE),
            Arrays.asList(movies.btnSearch.getVisibility(), movies.txtSearch.getVisibility(), movies.btnClose.getVisibility()));
        Screens.touch(movies.btnSearch);
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.VISIBLE),
            Arrays.asList(movies.btnSearch.getVisibility(), movies.txtSearch.getVisibility(), movies.btnClose.getVisibility()));
        // An upper-case query still matches "Lighthouse", so the filter ignores case. Of the four
        // titles, only "The Last Lighthouse" contains "light".
        movies.txtSearch.setText("LIGHT");
        idle("search", () -> movieNames(movies).equals(Arrays.asList("The Last Lighthouse")));
        // Clearing the query brings all four movies back.
        movies.txtSearch.setText("");
        idle("search cleared", () -> movieNames(movies).size() == 4);
    }

    /** Taps the poster of the movie of that name in the list: its details screen with its three tabs. */
    static MovieDetailsActivity details(MoviesShowFragment movies, String name) {
        // The name must be among the shown rows. Otherwise indexOf gives -1, getChildAt returns
        // null, and the next line fails.
        int at = movieNames(movies).indexOf(name);
        // The tap must land on the poster image, not on the row, for the details screen to open.
        movies.mRecyclerView.getChildAt(at).findViewById(R.id.imgMovie).performClick();
        return open(MovieDetailsActivity.class);
    }

    /** The details screen's tab (0 details, 1 user reviews, 2 critic reviews), tapped: its fragment. */
    static <T extends Fragment> T tab(MovieDetailsActivity details, int index, Class<T> cls) {
        ((TabHost) details.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(index).performClick();
        // Lets the tab switch run through so that the tab's fragment is attached before the
        // search.
        Screens.idleUntil(() -> true);
        // Returns the first attached fragment of the requested class.
        for (Fragment f : details.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        // The message names the class that was never attached.
        throw new AssertionError(cls.getSimpleName());
    }

    static void toast(String text) {
        // Waits until the latest toast text equals the expected text. A toast shown earlier with
        // other text does not end the wait.
        idle("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void movieDetailsAndItsTrailer() throws Exception {
        MovieDetailsActivity details = details(movies("Ahmedabad"), "Monsoon Express");
        TextView director = details.findViewById(R.id.txtDirection);
        // The director text fills in only once the details have loaded, so this wait guards all
        // the checks that follow.
        idle("details", () -> director.getText().toString().equals("Meera Joshi"));
        // lblHeader is read through the class, not the instance, because it is static on
        // MovieDetailsActivity.
        assertEquals("Monsoon Express", MovieDetailsActivity.lblHeader.getText().toString());
        assertEquals("2 hrs 24 mins", details.<TextView>findViewById(R.id.txtDuration).getText().toString());
        assertEquals("U/A", details.<TextView>findViewById(R.id.txtCerti).getText().toString());
        Screens.touch(details.findViewById(R.id.btnPlay));
        MovieTrailerPlayerActivity player = open(MovieTrailerPlayerActivity.class);
        // The player loads the trailer address into its web view, and the shadow remembers the
        // last address loaded.
        assertEquals("https://www.youtube.com/watch?v=monsoon101", shadowOf(player.webTrailer).getLastLoadedUrl());
    }

    @Test
    public void userReviewsReadWrittenAndVotedCriticReviewsRead() throws Exception {
        MoviesShowFragment movies = movies("Ahmedabad");
        UserReviewFragment users = tab(details(movies, "Monsoon Express"), 1, UserReviewFragment.class);
        idle("user reviews", () -> texts(users.mListView, R.id.txtReviewDetails).contains("Beautiful songs and the rain looks real."));
        // This first tap happens while signed out. The review dialog is looked for only after
        // signing in and tapping again.
        users.txtWriteReview.performClick();
        WalletRefillTest.signIn("9812345678", "Neha@1234");
        users.txtWriteReview.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView ratings = dialog.findViewById(R.id.UserRatingList);
        ratings.performItemClick(null, 3, 3); // Hit!
        // reach brings the field into sight inside the dialog before its text is set.
        Screens.reach((EditText) dialog.findViewById(R.id.editTitle)).setText("Worth the ride");
        Screens.reach((EditText) dialog.findViewById(R.id.editDesc)).setText("The ghat scenes in the rain are the best part.");
        Screens.reach(dialog.findViewById(R.id.btnWrite)).performClick();
        // The toast confirms that the review was sent.
        toast("Thanks for your review.");
        users.txtWriteReview.performClick();
        // A second attempt by the same user is refused with a toast, and no dialog is opened.
        toast("You have already give review");

        // Opens the details again, so the user reviews are fetched anew and include the review
        // just written.
        UserReviewFragment again = tab(details(movies, "Monsoon Express"), 1, UserReviewFragment.class);
        idle("the written review", () -> texts(again.mListView, R.id.txtReviewDetails).size() == 2);
        // The new review is first in the list, above the review that was already there.
        assertEquals("The ghat scenes in the rain are the best part.", texts(again.mListView, R.id.txtReviewDetails).get(0));
        assertEquals("Neha Shah", texts(again.mListView, R.id.txtUserName).get(0));
        // Votes on row 1, the review that was there before, not on the user's own review.
        again.mListView.getChildAt(1).findViewById(R.id.btnLike).performClick();
        toast("Thanks for your vote.");
        // The like count of that review rises to 4 after the vote.
        assertEquals("4 Likes", texts(again.mListView, R.id.btnLike).get(1));
        again.mListView.getChildAt(1).findViewById(R.id.btnDislike).performClick();
        // A second vote on the same review is refused.
        toast("You have already voted on this review.");
        // The refused dislike leaves the count at 0.
        assertEquals("0 Dislikes", texts(again.mListView, R.id.btnDislike).get(1));

        CriticsReviewFragment critics = tab(details(movies, "Monsoon Express"), 2, CriticsReviewFragment.class);
        idle("critic reviews", () -> critics.mListView.getAdapter() != null);
        // The critic rows show their titles in the view with the txtUserName id.
        assertEquals(Arrays.asList("A journey worth taking", "Long but lovely"), texts(critics.mListView, R.id.txtUserName));
        Screens.touch(critics.mListView.getChildAt(0));   // its rating only shows: the row takes the touch
        // The touch starts an activity whose data is the review's web address.
        assertEquals("https://reviews.example/monsoon-express", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /** A show-times screen's rows: "name: time, time" for each theatre (by movie) or movie (by theatre). */
    static List<String> showRows(ViewGroup content) {
        // A name row must come before each FlowLayout of times. A FlowLayout that comes first
        // would make rows.get(-1) throw.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            // A FlowLayout holds the time chips. Each chip is a ViewGroup whose first child is the
            // time text, and the times are joined onto the row above. For example, "Riverfront
            // Cinemas: " followed by chips "10:30 AM" and "06:30 PM" gives "Riverfront Cinemas:
            // 10:30 AM, 06:30 PM".
            if (v instanceof FlowLayout) {
                List<String> times = new ArrayList<>();
                for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++)
                    times.add(((TextView) ((ViewGroup) ((ViewGroup) v).getChildAt(j)).getChildAt(0)).getText().toString());
                rows.set(rows.size() - 1, rows.get(rows.size() - 1) + String.join(", ", times));
            } else if (v instanceof ViewGroup) {
                // Any other ViewGroup is a name row, with the name in its first child.
                rows.add(((TextView) ((ViewGroup) v).getChildAt(0)).getText() + ": ");
            } else if (((TextView) v).length() > 0) {
                rows.add(((TextView) v).getText() + ": ");
            }
        }
        return rows;
    }

    /** The date strip's labels ("FRI\n18"). */
    static List<String> dates(ViewGroup strip) {
        List<String> dates = new ArrayList<>();
        // Each child of the strip is cast to TextView, so the strip must hold only text views.
        for (int i = 0; i < strip.getChildCount(); i++) dates.add(((TextView) strip.getChildAt(i)).getText().toString());
        return dates;
    }

    /** The strip's label of the day that many days from today. */
    static String day(int fromToday) {
        // Counts from the device's current date, so the expected labels change with the clock.
        LocalDate d = LocalDate.now().plusDays(fromToday);
        // "EEE" in Locale.ENGLISH gives "Fri", which is upper-cased to "FRI", and "dd" pads the
        // day to two digits. A Friday the 5th gives "FRI\n05".
        return d.format(DateTimeFormatter.ofPattern("EEE", Locale.ENGLISH)).toUpperCase() + "\n" + d.format(DateTimeFormatter.ofPattern("dd"));
    }

    /** The "Show time" button of the movie of that name in the list: its show times by date across the city's theatres. */
    static ShowTimeActivity showTimes(MoviesShowFragment movies, String name) {
        // The row index comes from the laid-out names, so the movie must be among the shown rows.
        movies.mRecyclerView.getChildAt(movieNames(movies).indexOf(name)).findViewById(R.id.btnShowTime).performClick();
        ShowTimeActivity times = open(ShowTimeActivity.class);
        // The content is built only after the show times load.
        idle("show times", () -> times.contentwrap.getChildCount() > 0);
        return times;
    }

    @Test
    public void showTimesOfAMovieByDateAcrossTheatres() throws Exception {
        ShowTimeActivity times = showTimes(movies("Ahmedabad"), "Monsoon Express");
        assertEquals("Monsoon Express", times.lblHeader.getText().toString());
        // The strip lists tomorrow and the day after, not today.
        assertEquals(Arrays.asList(day(1), day(2)), dates(times.datetimwwrap));
        assertEquals(Arrays.asList("Riverfront Cinemas: 10:30 AM, 06:30 PM", "Sabarmati Talkies: 03:00 PM"), showRows(times.contentwrap));
        ArrayList<View> none = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the phrase, ignoring case.
        times.getWindow().getDecorView().findViewsWithText(none, "No show times", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("no \"no show times\" text under the shows", 0, none.size());
        // Tapping the second date rebuilds the rows for that day. The theatres and times change,
        // as the wait checks.
        times.datetimwwrap.getChildAt(1).performClick();
        idle("second day", () -> showRows(times.contentwrap).equals(Arrays.asList("Riverfront Cinemas: 06:30 PM", "Lakeview Multiplex: 11:00 AM")));
    }

    /** The movie list's option menu entry (0 change city, 1 theatres near me, 2 all theatres). */
    static void menu(MoviesShowFragment movies, int entry) {
        // The location button opens the menu list that the entry is then picked from.
        movies.btnLocation.performClick();
        // The entry index is used as both the position and the id.
        movies.listMenu.performItemClick(null, entry, entry);
    }

    @Test
    public void theatresListedSearchedShownOnTheMapWithTheirShowTimes() throws Exception {
        MoviesShowFragment movies = movies("Ahmedabad");
        // Entry 2 is all theatres.
        menu(movies, 2);
        TheatersListActivty theatres = open(TheatersListActivty.class);
        idle("theatres", () -> theatres.listTheaters.getAdapter() != null);
        assertEquals("Theaters In Ahmedabad", theatres.txtHeader.getText().toString());
        // Lists every theatre of the city in the adapter's order.
        assertEquals(Arrays.asList("Riverfront Cinemas", "Sabarmati Talkies", "Lakeview Multiplex"), texts(theatres.listTheaters, R.id.txtTheaterName));
        theatres.btnSearch.performClick();
        // "Lake" leaves Lakeview Multiplex as the only theatre.
        theatres.txtSearch.setText("Lake");
        idle("search", () -> texts(theatres.listTheaters, R.id.txtTheaterName).equals(Arrays.asList("Lakeview Multiplex")));
        // Taps the filtered list's only row, which opens that theatre's show times.
        theatres.listTheaters.performItemClick(theatres.listTheaters.getChildAt(0), 0, 0);

        TheaterTimeActivty times = open(TheaterTimeActivty.class);
        idle("show times", () -> times.contentwrap.getChildCount() > 0);
        assertEquals("Lakeview Multiplex", times.lblHeader.getText().toString());
        // This theatre has shows on the second day only.
        assertEquals(Arrays.asList(day(2)), dates(times.datetimwwrap));
        // Here each row names a movie, and the chips are its times at this theatre.
        assertEquals(Arrays.asList("Monsoon Express: 11:00 AM", "Midnight Ledger: 10:30 PM"), showRows(times.contentwrap));

        Screens.reach(times.btnLocation).performClick(); // under the show times
        MapActivity map = open(MapActivity.class);
        assertEquals("Lakeview Multiplex", map.txtHeader.getText().toString());
        assertEquals("Vastrapur, Ahmedabad", map.txtAddress.getText().toString());
        // The first marker and the camera target show where the map was placed.
        GoogleMap google = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals("Lakeview Multiplex", google.markers.get(0).title);
        // A tolerance of 1e-9 means the coordinates must match to the ninth decimal.
        assertEquals(23.039, google.cameraTarget.latitude, 1e-9);
        assertEquals(72.529, google.cameraTarget.longitude, 1e-9);

        // Taps the 11:00 AM chip in Monsoon Express's row. The class screen that opens carries the
        // movie and the theatre.
        SelectClassActivity classes = SeatBookingTest.show(times.contentwrap, "Monsoon Express", "11:00 AM");
        assertEquals("Monsoon Express", classes.moviename.getText().toString());
        assertEquals("Lakeview Multiplex", classes.theatername.getText().toString());
    }

    @Test
    public void theatresNearMeNearestFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without these grants the app could not read the position set below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The near list is measured from this fixed position.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.0255); // Relief Road, Ahmedabad
        here.setLongitude(72.5850);
        // The provider is enabled before the location is pushed, so the location reaches listeners
        // of that provider.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        // The chosen city is Mumbai, yet the expected theatres are the Ahmedabad ones, so the near
        // list follows the position rather than the city.
        MoviesShowFragment movies = movies("Mumbai");
        menu(movies, 1);
        TheatersNearMeListActivty near = open(TheatersNearMeListActivty.class);
        idle("theatres near", () -> near.listTheaters.getAdapter() != null);
        // Sorted nearest first from the set position.
        assertEquals(Arrays.asList("Sabarmati Talkies", "Riverfront Cinemas", "Lakeview Multiplex"), texts(near.listTheaters, R.id.txtTheaterName));
        // Distances are shown to one decimal, with " km".
        assertEquals(Arrays.asList("0.2 km", "1.6 km", "5.9 km"), texts(near.listTheaters, R.id.txtTheaterDistance));
        // The map icon of row 1 maps the second nearest theatre, Riverfront Cinemas, as the next
        // check shows.
        Screens.touch(near.listTheaters.getChildAt(1).findViewById(R.id.imgMap));
        MapActivity map = open(MapActivity.class);
        assertEquals("Riverfront Cinemas", ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap().markers.get(0).title);
    }
}
