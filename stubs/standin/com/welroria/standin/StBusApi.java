package com.welroria.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * State transport bus booking (stbus/* but suggestedplace): the trips of a route on a date, the seat layout
 * and boarding points of a trip, the trip details and the tentative booking (an order of kind "stbus").
 * Services, seat layouts and points come from stbus.json. Each trips search gets a referenceKey that names
 * its route and date; a trip is a service on that date. A seat is taken while an order holding it is new,
 * at the gateway or paid, and free again once that order failed or was cancelled.
 */
final class StBusApi {

    static void register(Map<String, StandInServer.Route> r) {
        r.put("stbus/trips", StBusApi::trips);
        r.put("stbus/seatlayout", StBusApi::seatLayout);
        r.put("stbus/tripdetails", StBusApi::tripDetails);
        r.put("stbus/confirmrequest", StBusApi::confirm);
    }

    /** One leg of a booking: the service, its date and the seats. */
    static final class Leg {
        String service, from, to;
        LocalDate date;
        List<String> seats = new ArrayList<>();
        JsonObject boarding, dropping;
    }

    static final class State {
        final Map<String, Leg> searches = new HashMap<>();       // referenceKey -> route and date (no service)
        final Map<String, List<Leg>> bookings = new HashMap<>(); // order id -> its legs
    }

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH);
    static final DateTimeFormatter SLASHED = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH);
    static final DateTimeFormatter WEEKDAY = DateTimeFormatter.ofPattern("EEE, dd-MM-yyyy", Locale.ENGLISH);

    private static State state(Call c) {
        return c.store.state(State.class, State::new);
    }

    private static JsonObject data(Call c) {
        return c.store.data("stbus.json").getAsJsonObject();
    }

    private static JsonObject service(Call c, String id) {
        for (JsonElement s : data(c).getAsJsonArray("services"))
            if (s.getAsJsonObject().get("id").getAsString().equals(id)) return s.getAsJsonObject();
        return null;
    }

    private static JsonObject layout(Call c, JsonObject service) {
        return data(c).getAsJsonObject("layouts").getAsJsonObject(service.get("layout").getAsString());
    }

    private static String s(JsonObject o, String name) {
        return o.get(name).getAsString();
    }

    /** The seats of the layout, row by row. */
    private static List<String> seats(JsonObject layout) {
        List<String> all = new ArrayList<>();
        int n = 1;
        for (int row = 0; row < layout.get("rows").getAsInt(); row++)
            for (char p : s(layout, "pattern").toCharArray()) if (p == 'X') all.add(String.valueOf(n++));
        return all;
    }

    /** Seats held by orders that are new, at the gateway or paid. */
    private static Set<String> taken(Call c, String service, LocalDate date) {
        Set<String> taken = new HashSet<>();
        for (Map.Entry<String, List<Leg>> b : state(c).bookings.entrySet()) {
            String status = c.store.orders.get(b.getKey()).status;
            if (status.equals("failed") || status.equals("cancelled")) continue;
            for (Leg l : b.getValue()) if (l.service.equals(service) && l.date.equals(date)) taken.addAll(l.seats);
        }
        return taken;
    }

    /** The trip as the app's STtripDataObject. */
    private static JsonObject trip(Call c, JsonObject sv, LocalDate date) {
        JsonObject layout = layout(c, sv);
        LocalTime depart = LocalTime.parse(s(sv, "depart"));
        String[] hm = s(sv, "hours").split(":");
        int minutes = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
        LocalTime arrive = depart.plusMinutes(minutes);
        LocalDate arrival = date.plusDays((depart.toSecondOfDay() / 60 + minutes) / (24 * 60));
        int free = seats(layout).size() - layout.getAsJsonArray("reserved").size() - taken(c, s(sv, "id"), date).size();
        JsonObject t = Call.obj("tripId", s(sv, "id"), "tripCode", s(sv, "id"), "routeNo", s(sv, "id"),
            "corpCode", s(sv, "corpCode"), "className", s(sv, "className"), "classLayoutID", s(sv, "layout"),
            "origin", s(sv, "from"), "destination", s(sv, "to"), "startPoint", s(sv, "from"), "viaPlaces", s(sv, "via"),
            "journeyDate", date.format(SLASHED), "departDate", date.format(SLASHED), "departTime", depart.toString(),
            "arrivalDate", arrival.format(SLASHED), "arrivalTime", arrive.toString(), "journeyHours", s(sv, "hours"),
            "fare", sv.get("fare").getAsString(), "seatsAvailable", String.valueOf(free), "maxSeatsAllowed", "6");
        t.addProperty("seatType", layout.get("seatType").getAsInt());
        return t;
    }

    /** The search's referenceKey and its trips: {referenceKey, tripList:{tripId: trip}}. */
    private static JsonObject search(Call c, String from, String to, LocalDate date) {
        Leg search = new Leg();
        search.from = from;
        search.to = to;
        search.date = date;
        String key = "ST" + c.store.token(6);
        state(c).searches.put(key, search);
        JsonObject list = new JsonObject();
        for (JsonElement e : data(c).getAsJsonArray("services")) {
            JsonObject sv = e.getAsJsonObject();
            if (s(sv, "from").equalsIgnoreCase(from) && s(sv, "to").equalsIgnoreCase(to)) list.add(s(sv, "id"), trip(c, sv, date));
        }
        return Call.obj("referenceKey", key, "tripList", list);
    }

    private static LocalDate date(String text, DateTimeFormatter f) {
        try {
            return LocalDate.parse(text.trim(), f);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** tripType, fromPlace, toPlace, onwardDate, returnDate (dd-MM-yyyy): the trips each way. */
    static JsonObject trips(Call c) {
        String from = c.get("fromPlace").trim(), to = c.get("toPlace").trim();
        LocalDate onward = date(c.get("onwardDate"), DAY);
        if (from.isEmpty() || to.isEmpty()) return Call.fail("Please select the places.");
        if (onward == null || onward.isBefore(LocalDate.now())) return Call.fail("Please select a valid journey date.");
        JsonObject answer = Call.ok("");
        answer.add("onwardTripServices", search(c, from, to, onward));
        LocalDate back = date(c.get("returnDate"), DAY);
        if (c.get("tripType").equalsIgnoreCase("ROUND") && back != null) answer.add("returnTripServices", search(c, to, from, back));
        return answer;
    }

    /** The boarding and dropping points of a service: {pointID: {pointID, pointName, time, type}}. */
    private static JsonObject points(JsonObject sv) {
        JsonObject map = new JsonObject();
        String[][] kinds = {{"boarding", "B", "BOARDING POINT"}, {"dropping", "D", "DROPPING POINT"}};
        for (String[] k : kinds) {
            int n = 1;
            for (JsonElement p : sv.getAsJsonArray(k[0])) {
                String id = s(sv, "id") + "-" + k[1] + (n++);
                map.add(id, Call.obj("pointID", id, "pointName", p.getAsJsonArray().get(0).getAsString(),
                    "time", p.getAsJsonArray().get(1).getAsString(), "type", k[2]));
            }
        }
        return map;
    }

    /** tripId, referenceKey, onwardDate ("EEE, dd-MM-yyyy"): the seats (columns of {seatNo, seatStatus}) and the points. */
    static JsonObject seatLayout(Call c) {
        JsonObject sv = service(c, c.get("tripId"));
        LocalDate date = date(c.get("onwardDate"), WEEKDAY);
        if (sv == null || date == null || !state(c).searches.containsKey(c.get("referenceKey"))) return Call.fail("No such trip.");
        JsonObject layout = layout(c, sv);
        Set<String> taken = taken(c, s(sv, "id"), date);
        List<String> reserved = new ArrayList<>();
        for (JsonElement r : layout.getAsJsonArray("reserved")) reserved.add(r.getAsString());
        String pattern = s(layout, "pattern");
        JsonArray[] columns = new JsonArray[pattern.length()];
        for (int col = 0; col < pattern.length(); col++) columns[col] = new JsonArray();
        List<String> seats = seats(layout);
        int n = 0;
        for (int row = 0; row < layout.get("rows").getAsInt(); row++)
            for (int col = 0; col < pattern.length(); col++) {
                String no = pattern.charAt(col) == 'X' ? seats.get(n++) : "";
                int status = no.isEmpty() ? 0 : reserved.contains(no) ? 5 : taken.contains(no) ? 2 : 1;
                columns[col].add(Call.obj("seatNo", no, "seatStatus", status));
            }
        JsonArray layoutColumns = new JsonArray();   // the app draws the last column first (leftmost)
        for (int col = columns.length - 1; col >= 0; col--) layoutColumns.add(columns[col]);
        JsonObject answer = Call.ok("");
        answer.add("seatLayout", layoutColumns);
        answer.add("bordingPointMap", points(sv));
        return answer;
    }

    /** A leg from {referenceKey, tripId, pickupPointId, dropOffPointId, seatNo}, or null when any part is unknown. */
    private static Leg leg(Call c, String detailsJson) {
        JsonObject d;
        try {
            d = JsonParser.parseString(detailsJson).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        Leg search = d.has("referenceKey") ? state(c).searches.get(s(d, "referenceKey")) : null;
        JsonObject sv = d.has("tripId") ? service(c, s(d, "tripId")) : null;
        if (search == null || sv == null || !s(sv, "from").equalsIgnoreCase(search.from) || !s(sv, "to").equalsIgnoreCase(search.to)) return null;
        Leg l = new Leg();
        l.service = s(sv, "id");
        l.from = s(sv, "from");
        l.to = s(sv, "to");
        l.date = search.date;
        JsonObject points = points(sv);
        l.boarding = d.has("pickupPointId") && points.has(s(d, "pickupPointId")) ? points.getAsJsonObject(s(d, "pickupPointId")) : null;
        l.dropping = d.has("dropOffPointId") && points.has(s(d, "dropOffPointId")) ? points.getAsJsonObject(s(d, "dropOffPointId")) : null;
        if (l.boarding == null || l.dropping == null || !s(l.boarding, "type").equals("BOARDING POINT") || s(l.dropping, "type").equals("BOARDING POINT")) return null;
        for (String seat : (d.has("seatNo") ? s(d, "seatNo") : "").split(",")) if (!seat.trim().isEmpty()) l.seats.add(seat.trim());
        return l;
    }

    /** The onward leg, and the return leg unless tripType is ONEWAY; null when a leg is unknown. */
    private static List<Leg> legs(Call c) {
        List<Leg> legs = new ArrayList<>();
        legs.add(leg(c, c.get("onwardDetails")));
        if (!c.get("tripType").equalsIgnoreCase("ONEWAY")) legs.add(leg(c, c.get("returnDetails")));
        return legs.contains(null) ? null : legs;
    }

    /** tripType, onwardDetails, returnDetails: the trips with their chosen points. */
    static JsonObject tripDetails(Call c) {
        List<Leg> legs = legs(c);
        if (legs == null) return Call.fail("No such trip.");
        JsonObject answer = Call.ok("");
        String[] names = {"onward", "return"};
        for (int i = 0; i < legs.size(); i++) {
            Leg l = legs.get(i);
            answer.add(names[i] + "BordingPoint", l.boarding);
            answer.add(names[i] + "DropOffPoint", l.dropping);
            answer.add(names[i] + "StTripDetail", trip(c, service(c, l.service), l.date));
        }
        return answer;
    }

    /**
     * address, city, pincode, email, mobile, idProof*, passengerDetail [{gender, name, age, main}], onwardDetails,
     * returnDetails, tripType: an order for the seats (Call.newOrder), once each is free and each passenger named.
     */
    static JsonObject confirm(Call c) {
        List<Leg> legs = legs(c);
        if (legs == null) return Call.fail("No such trip.");
        JsonArray passengers;
        try {
            passengers = JsonParser.parseString(c.get("passengerDetail")).getAsJsonArray();
        } catch (RuntimeException e) {
            passengers = new JsonArray();
        }
        for (String field : new String[] {"email", "mobile", "idProofNumber"})
            if (c.get(field).trim().isEmpty()) return Call.fail("Please enter the contact and ID proof details.");
        for (Leg l : legs) {
            if (l.seats.isEmpty() || l.seats.size() > 6) return Call.fail("Please select 1 to 6 seats.");
            if (l.seats.size() != passengers.size()) return Call.fail("Please enter the details of each passenger.");
            List<String> all = seats(layout(c, service(c, l.service)));
            Set<String> taken = taken(c, l.service, l.date);
            for (JsonElement r : layout(c, service(c, l.service)).getAsJsonArray("reserved")) taken.add(r.getAsString());
            for (String seat : l.seats)
                if (!all.contains(seat) || taken.contains(seat)) return Call.fail("Seat " + seat + " is not available any more.");
        }
        List<String> names = new ArrayList<>();
        for (JsonElement p : passengers) {
            JsonObject o = p.getAsJsonObject();
            String name = o.has("name") ? s(o, "name").trim() : "";
            if (name.isEmpty()) return Call.fail("Please enter the name of each passenger.");
            names.add(name);
        }
        double[] fares = new double[2];
        for (int i = 0; i < legs.size(); i++) fares[i] = service(c, legs.get(i).service).get("fare").getAsInt() * legs.get(i).seats.size();
        Store.Order o = c.newOrder("stbus", fares[0] + fares[1]);
        o.title = "ST Bus " + legs.get(0).from + " - " + legs.get(0).to;
        for (Leg l : legs)
            o.description.add(l.service + " " + l.from + " - " + l.to + ", " + l.date.format(DAY) + ", seats " + String.join(",", l.seats));
        o.description.add("Passengers: " + String.join(", ", names));
        state(c).bookings.put(o.id, legs);
        JsonObject returnMap = legs.size() > 1 ? Call.obj("totalFare", String.valueOf(fares[1])) : new JsonObject();
        return Call.ok("", Call.obj("orderId", o.id, "onWardMap", Call.obj("totalFare", String.valueOf(fares[0])), "returnMap", returnMap));
    }

    private StBusApi() {}
}
