package com.welroria.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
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
 * Private bus booking (privatebus/*) and the place calls both bus flows share: stbus/suggestedplace and the
 * popular cities (city/getbuspopularcities, city/getstpopularcities), from bus-places.json.
 * The trips (bus-trips.json) run every day on their route. A seat layout deck is a list of columns, each a
 * string of seat numbers: digits a seat (seatType 1), a letter first a sleeper berth (seatType 2), a trailing
 * '*' a ladies' seat, '-' a gap. A seat is sold when the trip's data says so, or while a booking holds it:
 * its order new or at the gateway (held) or paid (taken); a failed or cancelled order frees it.
 */
final class BusApi {

    static void register(Map<String, StandInServer.Route> r) {
        r.put("stbus/suggestedplace", BusApi::suggestedPlaces);
        r.put("city/getbuspopularcities", c -> popular(c, "busPopular"));
        r.put("city/getstpopularcities", c -> popular(c, "stPopular"));
        r.put("privatebus/trips", BusApi::trips);
        r.put("privatebus/seatlayout", BusApi::seatLayout);
        r.put("privatebus/tripdetail", BusApi::tripDetail);
        r.put("privatebus/confirmrequest", BusApi::confirm);
    }

    /** The searches (referenceKey to the day searched) and the bookings by order id. */
    static final class State {
        final Map<String, LocalDate> searches = new HashMap<>();
        final Map<String, Booking> bookings = new LinkedHashMap<>();
    }

    static final class Booking {
        final String tripId;
        final LocalDate day;
        final List<String> seats;

        Booking(String tripId, LocalDate day, List<String> seats) {
            this.tripId = tripId;
            this.day = day;
            this.seats = seats;
        }
    }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH);
    private static final Set<String> HELD = new HashSet<>(Arrays.asList("new", "gateway", "success"));

    static JsonObject places(Call c) {
        return c.store.data("bus-places.json").getAsJsonObject();
    }

    static JsonObject popular(Call c, String list) {
        return Call.ok("SUCCESS", places(c).get(list));
    }

    /** data (the typed text): the places whose name holds it, case ignored. */
    static JsonObject suggestedPlaces(Call c) {
        String text = c.get("data").trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement p : places(c).getAsJsonArray("places"))
            if (!text.isEmpty() && p.getAsString().toLowerCase(Locale.ROOT).contains(text)) found.add(p);
        return Call.ok("SUCCESS", found);
    }

    private static State state(Call c) {
        return c.store.state(State.class, State::new);
    }

    private static JsonObject data(Call c) {
        return c.store.data("bus-trips.json").getAsJsonObject();
    }

    private static JsonObject tripData(Call c, String tripId) {
        for (JsonElement t : data(c).getAsJsonArray("trips"))
            if (t.getAsJsonObject().get("tripId").getAsString().equals(tripId)) return t.getAsJsonObject();
        return null;
    }

    private static String text(JsonObject o, String name) {
        return o.get(name).getAsString();
    }

    /** The trip's seats in layout order: seat number to its code ("L9*"). */
    private static Map<String, String> seats(Call c, JsonObject trip) {
        Map<String, String> seats = new LinkedHashMap<>();
        JsonObject layout = data(c).getAsJsonObject("layouts").getAsJsonObject(text(trip, "layout"));
        for (String deck : new String[] {"lowerDeck", "upperDeck"})
            for (JsonElement column : layout.getAsJsonArray(deck))
                for (String code : column.getAsString().split(" "))
                    if (!code.equals("-")) seats.put(code.replace("*", ""), code);
        return seats;
    }

    private static boolean berth(String seatNo) {
        return !Character.isDigit(seatNo.charAt(0));
    }

    /** A berth costs the sleeper fare when the trip has one, everything else the seat fare. */
    private static int fare(JsonObject trip, String seatNo) {
        int sleeper = Integer.parseInt(text(trip, "sleeperFare"));
        return berth(seatNo) && sleeper > 0 ? sleeper : Integer.parseInt(text(trip, "seatFare"));
    }

    /** The seats of the trip sold on the day: the data's, and those that bookings hold. */
    private static Set<String> sold(Call c, JsonObject trip, LocalDate day) {
        Set<String> sold = new HashSet<>();
        for (JsonElement s : trip.getAsJsonArray("sold")) sold.add(s.getAsString());
        for (Map.Entry<String, Booking> b : state(c).bookings.entrySet()) {
            Store.Order o = c.store.orders.get(b.getKey());
            Booking k = b.getValue();
            if (k.tripId.equals(text(trip, "tripId")) && k.day.equals(day) && o != null && HELD.contains(o.status))
                sold.addAll(k.seats);
        }
        return sold;
    }

    /** The trip on the day as the app's PrivateBusObject: all values text, times in milliseconds. */
    private static JsonObject trip(Call c, JsonObject t, LocalDate day) {
        ZonedDateTime departure = day.atTime(LocalTime.parse(text(t, "departure"))).atZone(ZoneId.systemDefault());
        ZonedDateTime arrival = departure.plusMinutes(t.get("minutes").getAsLong());
        Set<String> sold = sold(c, t, day);
        int free = 0;
        for (String seat : seats(c, t).keySet()) if (!sold.contains(seat)) free++;
        return Call.obj("tripId", text(t, "tripId"), "companyId", text(t, "companyId"),
            "company", text(data(c).getAsJsonObject("operators"), text(t, "companyId")), "busType", text(t, "busType"),
            "departureTimeInMilliSecond", String.valueOf(departure.toInstant().toEpochMilli()),
            "arrivalTimeInMilliSecond", String.valueOf(arrival.toInstant().toEpochMilli()),
            "availableSeats", String.valueOf(free), "seatFare", text(t, "seatFare"), "sleeperFare", text(t, "sleeperFare"),
            "cancellationPolicy", text(t, "cancellationPolicy"), "pickupPoint", t.get("pickupPoint"));
    }

    /** fromPlace, toPlace (case ignored), date (dd-MM-yyyy): the route's trips that day, under a new referenceKey. */
    static JsonObject trips(Call c) {
        LocalDate day;
        try {
            day = LocalDate.parse(c.get("date"), DAY);
        } catch (DateTimeParseException e) {
            return Call.fail("Please select a valid journey date.");
        }
        JsonObject tripList = new JsonObject(), operators = new JsonObject();
        for (JsonElement e : data(c).getAsJsonArray("trips")) {
            JsonObject t = e.getAsJsonObject();
            if (!text(t, "from").equalsIgnoreCase(c.get("fromPlace").trim()) || !text(t, "to").equalsIgnoreCase(c.get("toPlace").trim()))
                continue;
            JsonObject trip = trip(c, t, day);
            tripList.add(text(t, "tripId"), trip);
            operators.addProperty(text(trip, "companyId"), text(trip, "company"));
        }
        String key = c.store.token(8);
        state(c).searches.put(key, day);
        JsonObject answer = Call.ok(tripList.size() == 0 ? "No bus runs on this route." : "SUCCESS");
        answer.addProperty("referenceKey", key);
        answer.add("operatorMap", operators);
        answer.add("tripList", tripList);
        return answer;
    }

    /** tripId, referenceKey: the decks (columns of {seatNo, status 1 free / 2 sold / 3 ladies, seatType, fare}) and the trip. */
    static JsonObject seatLayout(Call c) {
        JsonObject t = tripData(c, c.get("tripId"));
        LocalDate day = state(c).searches.get(c.get("referenceKey"));
        if (t == null || day == null) return Call.fail("This trip is no longer available. Please search again.");
        Set<String> sold = sold(c, t, day);
        JsonObject layout = data(c).getAsJsonObject("layouts").getAsJsonObject(text(t, "layout")), decks = new JsonObject();
        for (String deck : new String[] {"lowerDeck", "upperDeck"}) {
            JsonArray columns = new JsonArray();
            for (JsonElement column : layout.getAsJsonArray(deck)) {
                JsonArray seats = new JsonArray();
                for (String code : column.getAsString().split(" ")) {
                    String no = code.equals("-") ? "" : code.replace("*", "");
                    int status = no.isEmpty() ? 0 : sold.contains(no) ? 2 : code.endsWith("*") ? 3 : 1;
                    seats.add(Call.obj("seatNo", no, "status", status, "seatType", !no.isEmpty() && berth(no) ? 2 : 1,
                        "fare", no.isEmpty() ? "0" : String.valueOf(fare(t, no))));
                }
                columns.add(seats);
            }
            decks.add(deck, columns);
        }
        JsonObject answer = Call.ok("SUCCESS");
        answer.add("busDeckLayout", decks);
        answer.add("busTrip", trip(c, t, day));
        return answer;
    }

    /** What a request picks (referenceKey, tripId, selectedSeat "A,B", pickupPointId), checked; error set when wrong. */
    private static final class Pick {
        JsonObject trip, pickup;
        LocalDate day;
        final List<String> seats = new ArrayList<>();
        final JsonArray seatList = new JsonArray();
        int total;
        String error;

        Pick(Call c) {
            JsonObject t = tripData(c, c.get("tripId"));
            day = state(c).searches.get(c.get("referenceKey"));
            if (t == null || day == null) {
                error = "This trip is no longer available. Please search again.";
                return;
            }
            trip = trip(c, t, day);
            for (JsonElement p : t.getAsJsonArray("pickupPoint"))
                if (text(p.getAsJsonObject(), "pickupId").equals(c.get("pickupPointId"))) pickup = p.getAsJsonObject();
            Map<String, String> all = seats(c, t);
            Set<String> sold = sold(c, t, day);
            for (String s : c.get("selectedSeat").split(",")) {
                String no = s.trim();
                if (no.isEmpty()) continue;
                if (!all.containsKey(no) || sold.contains(no) || seats.contains(no)) {
                    error = "Seat " + no + " is not available any more. Please choose another seat.";
                    return;
                }
                seats.add(no);
                total += fare(t, no);
                seatList.add(Call.obj("seatNo", no, "status", all.get(no).endsWith("*") ? 3 : 1,
                    "seatType", berth(no) ? 2 : 1, "fare", String.valueOf(fare(t, no))));
            }
            if (seats.isEmpty()) error = "Please select seat to confirm";
            else if (pickup == null) error = "Select your pickup point";
        }
    }

    /** The trip detail the summary shows: places, total, pickup point, trip, seats. STATUS is text here. */
    static JsonObject tripDetail(Call c) {
        Pick p = new Pick(c);
        if (p.error != null) return Call.answer(new JsonPrimitive("0"), p.error, null);
        JsonObject t = tripData(c, c.get("tripId"));
        JsonObject answer = Call.answer(new JsonPrimitive("1"), "SUCCESS", null);
        answer.addProperty("fromPlace", text(t, "from"));
        answer.addProperty("toPlace", text(t, "to"));
        answer.addProperty("totalAmount", String.valueOf(p.total));
        answer.add("pickupPoint", p.pickup);
        answer.add("busTrip", p.trip);
        answer.add("seatList", p.seatList);
        return answer;
    }

    /**
     * The pick plus email, contactNo and passengerList [{title, firstName, lastName, age}], one a seat: a
     * privatebus order of the seats' fares for the signed-in user; its seats are held from now on.
     */
    static JsonObject confirm(Call c) {
        Store.User u = c.user();
        if (u == null) return Call.fail("Please sign in first.");
        Pick p = new Pick(c);
        if (p.error != null) return Call.fail(p.error);
        JsonElement list = JsonParser.parseString(c.get("passengerList").isEmpty() ? "[]" : c.get("passengerList"));
        if (!list.isJsonArray() || list.getAsJsonArray().size() != p.seats.size())
            return Call.fail("Please enter the details of one passenger a seat.");
        if (!Store.isEmail(c.get("email")) || !Store.isMobile(c.get("contactNo")))
            return Call.fail("Please enter a valid e-mail address and mobile number.");
        JsonObject t = tripData(c, c.get("tripId"));
        Store.Order o = c.store.newOrder(u, "privatebus", p.total);
        o.title = "Bus ticket " + text(t, "from") + " to " + text(t, "to");
        o.description.add(text(p.trip, "company") + ", " + text(p.trip, "busType") + ", " + DAY.format(p.day));
        o.description.add("Seats " + String.join(", ", p.seats) + ", pickup " + text(p.pickup, "name") + " " + text(p.pickup, "pickupTime"));
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject x = e.getAsJsonObject();
            o.description.add(text(x, "title") + " " + text(x, "firstName") + " " + text(x, "lastName") + " (" + text(x, "age") + ")");
        }
        state(c).bookings.put(o.id, new Booking(text(t, "tripId"), p.day, p.seats));
        return Call.ok("SUCCESS", Call.obj("orderId", o.id));
    }
}
