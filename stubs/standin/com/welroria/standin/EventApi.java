package com.welroria.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * Events (event/*): the events now showing for the asked flows, an event's details, venues and terms, its
 * schedules with their ticket categories (rate, minimum and maximum a booking, seats), and the booking of
 * tickets in one category as an order of kind "event". Data: events.json. The tickets a booking takes are
 * kept in {@link State} by order: held while the order is new or at the gateway, taken once it is paid, free
 * again when it failed or was cancelled.
 */
final class EventApi {

    static void register(Map<String, StandInServer.Route> r) {
        r.put("event/events", EventApi::events);
        r.put("event/eventdetails", EventApi::details);
        r.put("event/categorydetails", EventApi::categories);
        r.put("event/confirmrequest", EventApi::confirm);
        r.put("event/processeventclick", EventApi::step);
        r.put("event/confirmrequestapi", EventApi::confirm);
    }

    /** One booking: its order and the tickets it takes. */
    static final class Booking {
        final Store.Order order;
        final String scheduleId, categoryId;
        final int quantity;

        Booking(Store.Order order, String scheduleId, String categoryId, int quantity) {
            this.order = order;
            this.scheduleId = scheduleId;
            this.categoryId = categoryId;
            this.quantity = quantity;
        }
    }

    static final class State {
        final List<Booking> bookings = new ArrayList<>();

        /** Tickets of the category that bookings hold or took. */
        int taken(String scheduleId, String categoryId) {
            int n = 0;
            for (Booking b : bookings)
                if (b.scheduleId.equals(scheduleId) && b.categoryId.equals(categoryId)
                    && !b.order.status.equals("failed") && !b.order.status.equals("cancelled")) n += b.quantity;
            return n;
        }
    }

    private static JsonArray all(Call c) {
        return c.store.data("events.json").getAsJsonArray();
    }

    private static JsonObject event(Call c, String id) {
        for (JsonElement e : all(c))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list)
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** A schedule's date and time as the app shows them: "Sat, 16 Jan 2027 07:00 PM". */
    private static String dateTime(JsonObject schedule) {
        try {
            return new SimpleDateFormat("EEE, dd MMM yyyy hh:mm a", Locale.ENGLISH).format(
                new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH).parse(
                    schedule.get("date").getAsString() + " " + schedule.get("time").getAsString()));
        } catch (ParseException e) {
            throw new IllegalStateException("events.json: bad date in schedule " + schedule.get("id"), e);
        }
    }

    private static JsonObject venue(JsonObject event, JsonObject schedule) {
        return event.getAsJsonArray("venues").get(schedule.get("venue").getAsInt()).getAsJsonObject();
    }

    /** flowId: [ids]: the events of those flows by displayIndex, each with its schedules' dates. */
    static JsonObject events(Call c) {
        TreeSet<String> flows = new TreeSet<>();
        JsonElement asked = JsonParser.parseString(c.get("flowId").isEmpty() ? "[]" : c.get("flowId"));
        if (asked.isJsonArray()) for (JsonElement f : asked.getAsJsonArray()) flows.add(f.getAsString());
        else flows.add(asked.getAsString());
        List<JsonObject> shown = new ArrayList<>();
        for (JsonElement x : all(c)) {
            JsonObject e = x.getAsJsonObject();
            if (!flows.contains(e.get("flowId").getAsString())) continue;
            TreeSet<String> dates = new TreeSet<>();
            for (JsonElement s : e.getAsJsonArray("schedules")) dates.add(s.getAsJsonObject().get("date").getAsString());
            JsonArray dateList = new JsonArray();
            for (String d : dates) dateList.add(d);
            TreeSet<String> places = new TreeSet<>();
            for (JsonElement v : e.getAsJsonArray("venues")) places.add(v.getAsJsonObject().get("location").getAsString());
            shown.add(Call.obj("id", e.get("id"), "name", e.get("name"), "venue", String.join(", ", places), "image", e.get("image"),
                "dates", dateList, "genre", e.get("genre"), "language", e.get("language"), "eventType", e.get("eventType"),
                "displayIndex", e.get("displayIndex"), "flowId", e.get("flowId"), "isFixedEvent", e.get("isFixedEvent")));
        }
        shown.sort((a, b) -> a.get("displayIndex").getAsInt() - b.get("displayIndex").getAsInt());
        JsonArray list = new JsonArray();
        for (JsonObject e : shown) list.add(e);
        return Call.ok("", Call.obj("nowshowing", list));
    }

    /** eventId: description, genres, languages, terms and venues. */
    static JsonObject details(Call c) {
        JsonObject e = event(c, c.get("eventId"));
        if (e == null) return Call.fail("No such event.");
        return Call.ok("", Call.obj("description", e.get("description"), "genre", e.get("genre"), "language", e.get("language"),
            "termsAndCondition", e.get("termsAndCondition"), "venue", e.get("venues")));
    }

    /** eventId: its schedules, each with its place, its categories and their price range. */
    static JsonObject categories(Call c) {
        JsonObject e = event(c, c.get("eventId"));
        if (e == null) return Call.fail("No such event.");
        JsonArray list = new JsonArray();
        for (JsonElement x : e.getAsJsonArray("schedules")) {
            JsonObject s = x.getAsJsonObject();
            JsonArray categories = new JsonArray();
            double min = Double.MAX_VALUE, max = 0;
            for (JsonElement y : s.getAsJsonArray("categories")) {
                JsonObject k = y.getAsJsonObject().deepCopy();
                k.remove("seats");
                min = Math.min(min, k.get("rate").getAsDouble());
                max = Math.max(max, k.get("rate").getAsDouble());
                categories.add(k);
            }
            JsonObject v = venue(e, s);
            list.add(Call.obj("dateTime", dateTime(s), "location", v.get("address").getAsString() + ", " + v.get("location").getAsString(),
                "minRate", min, "maxRate", max, "eventScheduleid", s.get("id"), "category", categories));
        }
        return Call.ok("", list);
    }

    private static String rupees(double v) {
        return "RS. " + (v == Math.floor(v) ? String.valueOf((long) v) : String.format("%.2f", v));
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** Why the call's quantity can't be had in its category (within its minimum and maximum and the tickets left), or null. */
    private static String refusal(Call c, JsonObject schedule, JsonObject category) {
        if (category == null) return "This show is no longer available.";
        int quantity = number(c.get("quantity"));
        String name = category.get("categoryname").getAsString();
        int min = category.get("minQty").getAsInt(), max = category.get("maxQty").getAsInt();
        if (quantity < min || quantity > max) return "Please select " + min + " to " + max + " tickets in " + name + ".";
        int left = category.get("seats").getAsInt()
            - c.store.state(State.class, State::new).taken(schedule.get("id").getAsString(), category.get("categoryid").getAsString());
        if (quantity > left) return left <= 0 ? name + " is sold out." : "Only " + left + " tickets are left in " + name + ".";
        return null;
    }

    private static JsonObject schedule(JsonObject event, Call c) {
        return event == null ? null : find(event.getAsJsonArray("schedules"), "id", c.get("scheduleid"));
    }

    private static JsonObject category(JsonObject schedule, Call c) {
        return schedule == null ? null : find(schedule.getAsJsonArray("categories"), "categoryid", c.get("categoryid"));
    }

    /**
     * eventid, scheduleid, categoryid, quantity (within the category's minimum and maximum and the tickets left):
     * a new order (Call.newOrder) with its summary (displayDetails: image, title, then "label@$value" rows).
     * Also the last step of an event's booking form (event/confirmrequestapi), with the fields the form gathered.
     */
    static JsonObject confirm(Call c) {
        JsonObject e = event(c, c.get("eventid")), s = schedule(e, c), k = category(s, c);
        String refusal = refusal(c, s, k);
        if (refusal != null) return Call.fail(refusal);
        State state = c.store.state(State.class, State::new);
        int quantity = number(c.get("quantity"));
        String name = k.get("categoryname").getAsString();
        double rate = k.get("rate").getAsDouble(), amount = rate * quantity;
        JsonObject v = venue(e, s);
        String when = dateTime(s), where = v.get("address").getAsString() + ", " + v.get("location").getAsString();
        Store.Order o = c.newOrder("event", amount);
        o.title = e.get("name").getAsString();
        o.description.add(when);
        o.description.add(where);
        o.description.add(quantity + " x " + name);
        state.bookings.add(new Booking(o, s.get("id").getAsString(), k.get("categoryid").getAsString(), quantity));
        JsonArray rows = new JsonArray();
        rows.add(e.get("image"));
        rows.add(o.title);
        rows.add("Date@$" + when);
        rows.add("Venue@$" + where);
        rows.add("line");
        rows.add("Price Details");
        rows.add(name + " (" + quantity + " x " + rupees(rate) + ")@$" + rupees(amount));
        rows.add("Total@$" + rupees(amount));
        o.summary = rows;
        return Call.ok("", Call.obj("orderId", o.id, "displayDetails", rows));
    }

    /**
     * eventid, stepId and the fields of the steps before it: the step of the event's booking form (its "steps" in
     * events.json) with fixParam, what the app sends back with the step's fields: the event, its schedule, the
     * fields so far and the next step's id (-1 after the last: the app then confirms with event/confirmrequestapi).
     * A ticket type and quantity given so far must be within the category's limits and the tickets left.
     */
    static JsonObject step(Call c) {
        JsonObject e = event(c, c.get("eventid"));
        JsonArray steps = e == null ? null : e.getAsJsonArray("steps");
        int step = number(c.get("stepId"));
        if (steps == null || step < 1 || step > steps.size()) return Call.fail("This event takes no bookings here.");
        JsonObject s = e.getAsJsonArray("schedules").get(0).getAsJsonObject();
        JsonObject fix = Call.obj("eventid", e.get("id"), "scheduleid", s.get("id"), "stepId", step < steps.size() ? step + 1 : -1);
        for (int i = 0; i < step - 1; i++)
            for (JsonElement field : steps.get(i).getAsJsonObject().getAsJsonArray("eventUI"))
                if (field.getAsJsonObject().has("name")) fix.addProperty(field.getAsJsonObject().get("name").getAsString(), c.get(field.getAsJsonObject().get("name").getAsString()));
        if (!c.get("categoryid").isEmpty()) {
            String refusal = refusal(c, s, category(s, c));
            if (refusal != null) return Call.fail(refusal);
        }
        JsonObject page = steps.get(step - 1).getAsJsonObject();
        return Call.ok("", Call.obj("eventUI", page.get("eventUI"), "fixParam", fix, "pageTitle", page.get("pageTitle"), "nextUrl", ""));
    }

    private EventApi() {}
}
