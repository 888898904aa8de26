package com.welroria.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Movies (movie/*, review/*): now showing in the session's city, a movie's details, critic and user reviews,
 * the city's theatres and those near a point, show dates and times by movie and by theatre, seat layouts,
 * seat bookings and their release.
 * Data: movies.json (movies with their details, critic reviews and first user reviews), movie-theatres.json
 * (theatres with city, coordinates and screens), movie-shows.json (movie, theatre, screen, days from today,
 * time, status when not OPEN), movie-layouts.json (a screen's classes; with a seat map, rows of seats where
 * 1 is a seat, 0 a gap and x a seat sold at the counter; without one, a number of seats).
 * State: reviews and votes, seat-layout transactions (wsTxnId) and bookings. A booking's seats are held
 * while its order is new or at the gateway, taken once paid, and free again when the payment failed or the
 * transaction was cancelled (the order is then "cancelled").
 */
final class MovieApi {

    static void register(Map<String, StandInServer.Route> r) {
        r.put("movie/nowshowingmovies", MovieApi::nowShowing);
        r.put("movie/moviedetails", MovieApi::details);
        r.put("movie/criticreview", MovieApi::critics);
        r.put("review/reviewbymovie", MovieApi::reviews);
        r.put("review/savereview", MovieApi::saveReview);
        r.put("review/savereviewlike", MovieApi::saveLike);
        r.put("movie/theaters", MovieApi::theatres);
        r.put("movie/nearme", MovieApi::nearMe);
        r.put("movie/showdatesbymovie", c -> showDates(c, "movie", c.get("movieId")));
        r.put("movie/showdatesbytheater", c -> showDates(c, "theatre", c.get("theaterId")));
        r.put("movie/showtimebymoviev2", c -> showTimes(c, "movie", c.get("movieId")));
        r.put("movie/showtimebytheaterv2", c -> showTimes(c, "theatre", c.get("theaterId")));
        r.put("movie/seatlayout", MovieApi::seatLayout);
        r.put("movie/confirmrequest", MovieApi::confirm);
        r.put("movie/canceltransaction", MovieApi::cancel);
    }

    /** Theatres near a point: those within this many kilometres. */
    static final double NEAR_KM = 25;

    static final class State {
        final List<JsonObject> reviews = new ArrayList<>(); // newest last; userId 0 for the data's reviews
        final Set<String> votes = new HashSet<>();           // reviewid:userId
        final Map<String, Integer> transactions = new HashMap<>(); // wsTxnId -> showId
        final Map<String, Booking> bookings = new LinkedHashMap<>(); // by orderId
        int nextReview = 1, nextTransaction = 1;
        boolean seeded;
    }

    /** Seats of one class held for an order: their ids on a seat map, else only a count. */
    static final class Booking {
        final int showId;
        final String wsTxnId, classId;
        final List<String> seats;
        final int count;

        Booking(int showId, String wsTxnId, String classId, List<String> seats, int count) {
            this.showId = showId;
            this.wsTxnId = wsTxnId;
            this.classId = classId;
            this.seats = seats;
            this.count = count;
        }
    }

    private static State state(Call c) {
        State s = c.store.state(State.class, State::new);
        if (!s.seeded) {
            s.seeded = true;
            for (JsonElement m : list(c, "movies.json"))
                if (m.getAsJsonObject().has("reviews"))
                    for (JsonElement r : m.getAsJsonObject().getAsJsonArray("reviews")) {
                        JsonObject o = r.getAsJsonObject();
                        addReview(s, m.getAsJsonObject().get("movieMainId").getAsString(), 0, o.get("userName").getAsString(),
                            o.get("title").getAsString(), o.get("description").getAsString(), o.get("rating").getAsInt(),
                            o.get("like").getAsInt(), o.get("dislike").getAsInt());
                    }
        }
        return s;
    }

    private static void addReview(State s, String movieMainId, int userId, String userName, String title, String description,
                                  int rating, int like, int dislike) {
        s.reviews.add(Call.obj("movieMainId", movieMainId, "reviewid", String.valueOf(s.nextReview++), "userId", userId,
            "userName", userName, "title", title, "description", description, "rating", rating,
            "likedislike", Call.obj("like", like, "dislike", dislike)));
    }

    private static JsonArray list(Call c, String file) {
        return c.store.data(file).getAsJsonArray();
    }

    /** The element of the data file whose field has the value (compared as text), or null. */
    private static JsonObject find(Call c, String file, String field, String value) {
        for (JsonElement e : list(c, file))
            if (e.getAsJsonObject().get(field).getAsString().equals(value.trim())) return e.getAsJsonObject();
        return null;
    }

    private static boolean inCity(Call c, JsonObject theatre) {
        return c.session.city == null || theatre.get("cityId").getAsString().equals(c.session.city.get("id").getAsString());
    }

    private static String date(JsonObject show) {
        return LocalDate.now().plusDays(show.get("day").getAsInt()).toString();
    }

    private static String status(JsonObject show) {
        return show.has("status") ? show.get("status").getAsString() : "OPEN";
    }

    /** Shows of the movie (in the session's city) or of the theatre. */
    private static List<JsonObject> shows(Call c, String by, String id) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(c, "movie-shows.json")) {
            JsonObject show = e.getAsJsonObject();
            boolean match = by.equals("movie")
                ? show.get("movie").getAsString().equals(id.trim()) && inCity(c, find(c, "movie-theatres.json", "id", show.get("theatre").getAsString()))
                : show.get("theatre").getAsString().equals(id.trim());
            if (match) found.add(show);
        }
        return found;
    }

    /** The movie as the lists show it: without its details and reviews. */
    private static JsonObject card(JsonObject movie) {
        JsonObject o = movie.deepCopy();
        o.remove("details");
        o.remove("critics");
        o.remove("reviews");
        return o;
    }

    /** The movies with a show in a theatre of the session's city. */
    static JsonObject nowShowing(Call c) {
        JsonArray movies = new JsonArray();
        for (JsonElement m : list(c, "movies.json"))
            if (!shows(c, "movie", m.getAsJsonObject().get("pid").getAsString()).isEmpty()) movies.add(card(m.getAsJsonObject()));
        return Call.ok("", movies);
    }

    /** movieId (pid): its details. */
    static JsonObject details(Call c) {
        JsonObject m = find(c, "movies.json", "pid", c.get("movieId"));
        if (m == null) return Call.fail("No such movie.");
        JsonObject d = m.getAsJsonObject("details").deepCopy();
        d.add("moviename", m.get("name"));
        d.add("certificate", m.get("certificate"));
        return Call.ok("", d);
    }

    /** movieMainId: the critics' reviews of the movie in all its versions. */
    static JsonObject critics(Call c) {
        JsonArray all = new JsonArray();
        for (JsonElement m : list(c, "movies.json"))
            if (m.getAsJsonObject().get("movieMainId").getAsString().equals(c.get("movieMainId")) && m.getAsJsonObject().has("critics"))
                all.addAll(m.getAsJsonObject().getAsJsonArray("critics").deepCopy());
        return Call.ok("", all);
    }

    /** movieMainId: its user reviews, newest first, and whether the signed-in user wrote one. */
    static JsonObject reviews(Call c) {
        State s = state(c);
        Store.User u = c.user();
        JsonArray list = new JsonArray();
        boolean exists = false;
        for (int i = s.reviews.size() - 1; i >= 0; i--) {
            JsonObject r = s.reviews.get(i);
            if (!r.get("movieMainId").getAsString().equals(c.get("movieMainId"))) continue;
            list.add(r);
            exists |= u != null && r.get("userId").getAsInt() == u.id;
        }
        return Call.ok("", Call.obj("reviewList", list, "reviewExist", exists));
    }

    /** refId (movieMainId), reviewOnId 2 (a movie), title, description, rating 1-5: one review a user and movie. */
    static JsonObject saveReview(Call c) {
        Store.User u = c.user();
        if (u == null) return Call.fail("Please sign in first.");
        State s = state(c);
        String movie = c.get("refId").trim();
        if (!c.get("reviewOnId").equals("2") || find(c, "movies.json", "movieMainId", movie) == null) return Call.fail("No such movie.");
        int rating;
        try {
            rating = Integer.parseInt(c.get("rating").trim());
        } catch (NumberFormatException e) {
            rating = 0;
        }
        if (rating < 1 || rating > 5) return Call.fail("Please rate the movie.");
        if (c.get("title").trim().isEmpty()) return Call.fail("Please Fill Title");
        for (JsonObject r : s.reviews)
            if (r.get("movieMainId").getAsString().equals(movie) && r.get("userId").getAsInt() == u.id)
                return Call.fail("You have already reviewed this movie.");
        addReview(s, movie, u.id, u.name(), c.get("title"), c.get("description"), rating, 0, 0);
        return Call.ok("Thanks for your review.");
    }

    /** like (true or false), reviewid: one vote a user and review. */
    static JsonObject saveLike(Call c) {
        Store.User u = c.user();
        if (u == null) return Call.fail("Please sign in first.");
        State s = state(c);
        for (JsonObject r : s.reviews) {
            if (!r.get("reviewid").getAsString().equals(c.get("reviewid").trim())) continue;
            if (!s.votes.add(r.get("reviewid").getAsString() + ":" + u.id)) return Call.fail("You have already voted on this review.");
            JsonObject counts = r.getAsJsonObject("likedislike");
            String key = Boolean.parseBoolean(c.get("like")) ? "like" : "dislike";
            counts.addProperty(key, counts.get(key).getAsInt() + 1);
            return Call.ok("Thanks for your vote.");
        }
        return Call.fail("No such review.");
    }

    private static JsonObject theatreRow(JsonObject t, String distance) {
        return Call.obj("id", t.get("id"), "name", t.get("name"), "address", t.get("address"), "lat", t.get("lat"),
            "lon", t.get("lon"), "distance", distance);
    }

    /** The theatres of the session's city. */
    static JsonObject theatres(Call c) {
        JsonArray rows = new JsonArray();
        for (JsonElement t : list(c, "movie-theatres.json"))
            if (inCity(c, t.getAsJsonObject())) rows.add(theatreRow(t.getAsJsonObject(), ""));
        return Call.ok("", rows);
    }

    /** lat, long: the theatres within NEAR_KM of the point, nearest first. */
    static JsonObject nearMe(Call c) {
        double lat, lon;
        try {
            lat = Double.parseDouble(c.get("lat"));
            lon = Double.parseDouble(c.get("long"));
        } catch (NumberFormatException e) {
            return Call.fail("Your location is not known.");
        }
        List<Object[]> near = new ArrayList<>();
        for (JsonElement e : list(c, "movie-theatres.json")) {
            JsonObject t = e.getAsJsonObject();
            double km = distanceKm(lat, lon, t.get("lat").getAsDouble(), t.get("lon").getAsDouble());
            if (km <= NEAR_KM) near.add(new Object[] {km, t});
        }
        near.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        JsonArray rows = new JsonArray();
        for (Object[] n : near) rows.add(theatreRow((JsonObject) n[1], String.format(Locale.ENGLISH, "%.1f km", (Double) n[0])));
        return Call.ok("", rows);
    }

    /** Great-circle distance (haversine). */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The dates (yyyy-MM-dd) with shows of the movie or theatre. */
    static JsonObject showDates(Call c, String by, String id) {
        Set<String> dates = new java.util.TreeSet<>();
        for (JsonObject show : shows(c, by, id)) dates.add(date(show));
        JsonObject data = new JsonObject();
        int n = 1;
        for (String d : dates) data.addProperty(String.valueOf(n++), d);
        return Call.ok("", data);
    }

    /** showdatetime: that day's shows of the movie by theatre, or of the theatre by movie. */
    static JsonObject showTimes(Call c, String by, String id) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject show : shows(c, by, id)) {
            if (!date(show).equals(c.get("showdatetime").trim())) continue;
            JsonObject t = find(c, "movie-theatres.json", "id", show.get("theatre").getAsString());
            JsonObject m = find(c, "movies.json", "pid", show.get("movie").getAsString());
            String key = by.equals("movie") ? t.get("id").getAsString() : m.get("pid").getAsString();
            JsonObject row = rows.computeIfAbsent(key, k -> Call.obj("theaterId", t.get("id").getAsString(), "theatername", t.get("name"),
                "address", t.get("address"), "latitude", t.get("lat"), "longitude", t.get("lon"), "moviename", m.get("name"), "shows", new JsonArray()));
            row.getAsJsonArray("shows").add(Call.obj("ShowId", show.get("id").getAsString(), "showTime", show.get("time"),
                "screen", show.get("screen"), "statusId", Call.obj("name", status(show))));
        }
        JsonArray list = new JsonArray();
        rows.values().forEach(list::add);
        return Call.ok("", list);
    }

    private static JsonObject layoutOf(Call c, JsonObject show) {
        JsonObject t = find(c, "movie-theatres.json", "id", show.get("theatre").getAsString());
        return c.store.data("movie-layouts.json").getAsJsonObject()
            .getAsJsonObject(t.getAsJsonObject("screens").get(show.get("screen").getAsString()).getAsString());
    }

    private static JsonObject seatClass(JsonObject layout, String id) {
        for (JsonElement k : layout.getAsJsonArray("classes"))
            if (k.getAsJsonObject().get("id").getAsString().equals(id.trim())) return k.getAsJsonObject();
        return null;
    }

    /** Bookings of the show whose order still holds or has taken their seats. */
    private static List<Booking> holding(Call c, int showId) {
        List<Booking> found = new ArrayList<>();
        for (Map.Entry<String, Booking> e : state(c).bookings.entrySet()) {
            String status = c.store.orders.get(e.getKey()).status;
            if (e.getValue().showId == showId && (status.equals("new") || status.equals("gateway") || status.equals("success")))
                found.add(e.getValue());
        }
        return found;
    }

    /** Seat ids of a seat map row: the row name and the seat's number, gaps not counted ("A1", "A2", ...). */
    private static List<String[]> seats(String row, String plan) {
        List<String[]> seats = new ArrayList<>();
        int n = 0;
        for (char ch : plan.toCharArray()) seats.add(ch == '0' ? new String[] {"", "0"} : new String[] {row + (++n), ch == 'x' ? "2" : "1"});
        return seats;
    }

    /** One class as the seat map shows it: its rows of seats, status 1 free, 0 gap, 2 taken. */
    private static JsonObject classLayout(JsonObject k, Set<String> taken) {
        JsonArray rows = new JsonArray();
        if (k.has("rows"))
            for (Map.Entry<String, JsonElement> row : k.getAsJsonObject("rows").entrySet()) {
                JsonArray list = new JsonArray();
                for (String[] seat : seats(row.getKey(), row.getValue().getAsString()))
                    list.add(Call.obj("id", seat[0], "status", taken.contains(seat[0]) ? 2 : Integer.parseInt(seat[1])));
                rows.add(Call.obj("id", k.get("id").getAsString() + row.getKey(), "name", row.getKey(), "seatList", list));
            }
        return Call.obj("id", k.get("id"), "name", k.get("name"), "rate", k.get("rate"), "rowList", rows);
    }

    /**
     * showId [, categoryRefId]: a new transaction (wsTxnId) on an open show; without a class the classes to
     * choose from, with one that class's seat map (or, without a map, the class alone).
     */
    static JsonObject seatLayout(Call c) {
        JsonObject show = find(c, "movie-shows.json", "id", c.get("showId"));
        if (show == null) return Call.fail("No such show.");
        if (!status(show).equals("OPEN")) return Call.fail("This show is not open for booking.");
        State s = state(c);
        JsonObject layout = layoutOf(c, show);
        boolean map = layout.get("seatMap").getAsBoolean();
        String txn = "WS" + (s.nextTransaction++);
        s.transactions.put(txn, show.get("id").getAsInt());
        if (c.get("categoryRefId").isEmpty()) {
            JsonArray classes = new JsonArray();
            for (JsonElement k : layout.getAsJsonArray("classes"))
                classes.add(Call.obj("id", k.getAsJsonObject().get("id"), "name", k.getAsJsonObject().get("name"), "rate", k.getAsJsonObject().get("rate")));
            return Call.ok("", Call.obj("category", classes, "noScreenLayout", !map, "wsTxnId", txn, "maxBookSeat", layout.get("maxBookSeat")));
        }
        JsonObject k = seatClass(layout, c.get("categoryRefId"));
        if (k == null) return Call.fail("No such seat class.");
        Set<String> taken = new HashSet<>();
        for (Booking b : holding(c, show.get("id").getAsInt())) taken.addAll(b.seats);
        JsonArray classes = new JsonArray();
        classes.add(classLayout(k, taken));
        return Call.ok("", Call.obj("layout", classes, "wsTxnId", txn, "screenName", show.get("screen"), "movieNotes", "",
            "fullLayout", "", "showSeatNo", "", "maxBookSeat", layout.get("maxBookSeat"),
            "isLeftSelectionOnly", layout.has("isLeftSelectionOnly") && layout.get("isLeftSelectionOnly").getAsBoolean(), "noScreenLayout", !map));
    }

    private static String money(double v) {
        return String.format(Locale.ENGLISH, "RS. %.2f", v);
    }

    /**
     * showId, wsTxnId, categoryRefId, seats ("A1#A2" on a seat map, else a count): an order (Call.newOrder)
     * holding those seats, with the rows of its summary. A new request in the same transaction releases
     * the seats the last one held.
     */
    static JsonObject confirm(Call c) {
        State s = state(c);
        JsonObject show = find(c, "movie-shows.json", "id", c.get("showId"));
        Integer txnShow = s.transactions.get(c.get("wsTxnId"));
        if (show == null || txnShow == null || txnShow != show.get("id").getAsInt())
            return Call.fail("Your selection has expired. Please choose the show again.");
        int showId = txnShow;
        for (Map.Entry<String, Booking> e : s.bookings.entrySet())
            if (e.getValue().wsTxnId.equals(c.get("wsTxnId")) && c.store.orders.get(e.getKey()).status.equals("new"))
                c.store.orders.get(e.getKey()).status = "cancelled";
        JsonObject layout = layoutOf(c, show);
        JsonObject k = seatClass(layout, c.get("categoryRefId"));
        if (k == null) return Call.fail("Please choose a seat class.");
        int max = layout.get("maxBookSeat").getAsInt();
        List<Booking> holding = holding(c, showId);
        List<String> seats = new ArrayList<>();
        int count;
        if (layout.get("seatMap").getAsBoolean()) {
            Set<String> free = new HashSet<>();
            for (Map.Entry<String, JsonElement> row : k.getAsJsonObject("rows").entrySet())
                for (String[] seat : seats(row.getKey(), row.getValue().getAsString()))
                    if (seat[1].equals("1")) free.add(seat[0]);
            for (Booking b : holding) free.removeAll(b.seats);
            seats.addAll(Arrays.asList(c.get("seats").split("#")));
            if (!free.containsAll(seats) || new HashSet<>(seats).size() != seats.size())
                return Call.fail("Some of these seats have just been taken. Please choose again.");
            count = seats.size();
        } else {
            try {
                count = Integer.parseInt(c.get("seats").trim());
            } catch (NumberFormatException e) {
                count = 0;
            }
            int free = k.get("seats").getAsInt();
            for (Booking b : holding) if (b.classId.equals(k.get("id").getAsString())) free -= b.count;
            if (count > free) return Call.fail("Only " + free + " seats are left in " + k.get("name").getAsString() + ".");
        }
        if (count < 1 || count > max) return Call.fail("Please choose 1 to " + max + " seats.");
        JsonObject movie = find(c, "movies.json", "pid", show.get("movie").getAsString());
        JsonObject theatre = find(c, "movie-theatres.json", "id", show.get("theatre").getAsString());
        int rate = k.get("rate").getAsInt();
        String day = LocalDate.parse(date(show)).format(DateTimeFormatter.ofPattern("EEE, dd MMM yyyy", Locale.ENGLISH));
        String seatText = seats.isEmpty() ? count + " x " + k.get("name").getAsString() : String.join(", ", seats);
        Store.Order o = c.newOrder("movie", rate * count);
        o.title = movie.get("name").getAsString();
        o.description.add(theatre.get("name").getAsString() + ", " + show.get("screen").getAsString());
        o.description.add(day + " " + show.get("time").getAsString());
        o.description.add("Seats: " + seatText);
        s.bookings.put(o.id, new Booking(showId, c.get("wsTxnId"), k.get("id").getAsString(), seats, count));
        JsonArray rows = new JsonArray();
        for (String row : new String[] {movie.get("imageUrl").getAsString(), o.title, "Theatre@$" + theatre.get("name").getAsString(),
            "Screen@$" + show.get("screen").getAsString(), "Date@$" + day, "Time@$" + show.get("time").getAsString(), "Seats@$" + seatText,
            "line", "Price Details", k.get("name").getAsString() + " (" + count + " x " + money(rate) + ")@$" + money(o.amount),
            "Total@$" + money(o.amount)})
            rows.add(row);
        o.summary = rows;
        return Call.ok("SUCCESS", Call.obj("orderId", o.id, "displayDetails", rows));
    }

    /** showId, wsTxnId: the transaction's order, while not yet paid, is cancelled and its seats are free again. */
    static JsonObject cancel(Call c) {
        boolean cancelled = false;
        for (Map.Entry<String, Booking> e : state(c).bookings.entrySet()) {
            Store.Order o = c.store.orders.get(e.getKey());
            if (e.getValue().wsTxnId.equals(c.get("wsTxnId")) && String.valueOf(e.getValue().showId).equals(c.get("showId").trim())
                && (o.status.equals("new") || o.status.equals("gateway"))) {
                o.status = "cancelled";
                cancelled = true;
            }
        }
        return cancelled ? Call.ok("Your seats have been released.") : Call.fail("No booking to cancel.");
    }

    private MovieApi() {}
}
