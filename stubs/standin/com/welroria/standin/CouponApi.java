package com.welroria.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Coupons (coupon/*): the coupons an order may take (getcouponbyserviceid; coupons.json, at most "max" an order),
 * added to and removed from an unpaid order, whose amount takes each coupon's price (addcouponbycouponid,
 * removecoupon), confirmed on it (confirmcoupon: the ones not named are dropped), their terms (termscondition), and
 * the user's coupons (mycoupon): those confirmed on orders that were then paid, each with its code and expiry.
 */
final class CouponApi {

    /** A coupon taken on an order, by its couponCodeId. */
    static final class Taken {
        String orderId, code, expiry;
        JsonObject coupon;
        int price;
        boolean confirmed;
    }

    static final class State {
        int nextCodeId = 5001;
        final Map<Integer, Taken> taken = new LinkedHashMap<>();
    }

    static void register(Map<String, StandInServer.Route> r) {
        r.put("coupon/getcouponbyserviceid", CouponApi::coupons);
        r.put("coupon/addcouponbycouponid", CouponApi::add);
        r.put("coupon/removecoupon", CouponApi::remove);
        r.put("coupon/confirmcoupon", CouponApi::confirm);
        r.put("coupon/termscondition", CouponApi::terms);
        r.put("coupon/mycoupon", CouponApi::mine);
    }

    private static JsonObject data(Call c) {
        return c.store.data("coupons.json").getAsJsonObject();
    }

    private static State state(Call c) {
        return c.store.state(State.class, State::new);
    }

    /** The coupon of coupons.json with that id, or null. */
    private static JsonObject coupon(Call c, String id) {
        for (JsonElement e : data(c).getAsJsonArray("coupons"))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** As the app's CouponObject reads it (no terms, no validity days). */
    private static JsonObject shown(JsonObject coupon) {
        JsonObject o = coupon.deepCopy();
        o.remove("tc");
        o.remove("validDays");
        return o;
    }

    /** {max (text), coupons}. */
    static JsonObject coupons(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data(c).getAsJsonArray("coupons")) list.add(shown(e.getAsJsonObject()));
        return Call.ok("", Call.obj("max", data(c).get("max").getAsString(), "coupons", list));
    }

    /** The signed-in user's unpaid order named by orderId, or null. */
    private static Store.Order unpaid(Call c) {
        Store.Order o = c.store.orders.get(c.get("orderId"));
        Store.User u = c.user();
        return o != null && u != null && o.userId == u.id && o.status.equals("new") && !o.kind.equals("refill") ? o : null;
    }

    private static JsonObject amount(Store.Order o, Object... more) {
        JsonObject d = Call.obj(more);
        d.addProperty("finalAmount", (int) Math.round(o.amount));
        return Call.ok("", d);
    }

    /** couponId, orderId: the coupon taken on the order, its price added; {finalAmount, couponCodeId}. */
    static JsonObject add(Call c) {
        Store.Order o = unpaid(c);
        if (o == null) return Call.fail("This order can't take coupons.");
        JsonObject coupon = coupon(c, c.get("couponId"));
        if (coupon == null) return Call.fail("No such coupon.");
        int count = 0;
        for (Taken t : state(c).taken.values()) {
            if (!t.orderId.equals(o.id)) continue;
            if (t.coupon.get("id").equals(coupon.get("id"))) return Call.fail("This coupon is already added.");
            count++;
        }
        if (count >= data(c).get("max").getAsInt()) return Call.fail("You can take " + data(c).get("max").getAsInt() + " coupons at most.");
        Taken t = new Taken();
        t.orderId = o.id;
        t.coupon = coupon;
        int price = coupon.get("price").getAsInt();
        t.price = coupon.get("flat").getAsBoolean() ? price : (int) Math.round(o.amount * price / 100);
        o.amount += t.price;
        int id = state(c).nextCodeId++;
        state(c).taken.put(id, t);
        return amount(o, "couponCodeId", id);
    }

    /** couponCodeId, orderId: the coupon dropped from the order, its price taken off; {finalAmount}. */
    static JsonObject remove(Call c) {
        Store.Order o = unpaid(c);
        if (o == null) return Call.fail("This order can't take coupons.");
        Taken t = state(c).taken.get(c.get("couponCodeId").matches("[0-9]{1,9}") ? Integer.parseInt(c.get("couponCodeId")) : 0);
        if (t == null || !t.orderId.equals(o.id)) return Call.fail("This coupon is not on the order.");
        drop(c, o, t);
        return amount(o);
    }

    private static void drop(Call c, Store.Order o, Taken t) {
        o.amount -= t.price;
        state(c).taken.values().remove(t);
    }

    /**
     * orderId, couponCodeIds [int]: those coupons confirmed (and named on the receipt), the order's others dropped;
     * an order with a summary (movie, event) answers it with a row a coupon and the new Total (displayDetails).
     */
    static JsonObject confirm(Call c) {
        Store.Order o = unpaid(c);
        if (o == null) return Call.fail("This order can't take coupons.");
        List<String> named = new ArrayList<>();
        String ids = c.get("couponCodeIds");
        for (String id : ids.replaceAll("[\\[\\]\\s\"]", "").split(",")) named.add(id);
        for (Map.Entry<Integer, Taken> e : new ArrayList<>(state(c).taken.entrySet())) {
            Taken t = e.getValue();
            if (!t.orderId.equals(o.id) || t.confirmed) continue;
            if (!named.contains(String.valueOf(e.getKey()))) {
                drop(c, o, t);
                continue;
            }
            t.confirmed = true;
            t.code = c.store.token(4).toUpperCase(Locale.ROOT);
            t.expiry = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis() + t.coupon.get("validDays").getAsLong() * 86_400_000L));
            o.description.add("Coupon " + t.coupon.get("name").getAsString() + (t.price > 0 ? " (\u20b9" + t.price + ")" : " (free)"));
        }
        if (o.summary == null) return amount(o);
        JsonArray rows = new JsonArray();
        String total = "";
        for (JsonElement row : o.summary)
            if (row.getAsString().startsWith("Total@$")) total = row.getAsString();
            else rows.add(row);
        boolean paise = total.matches(".*[0-9]\\.[0-9]+");   // the form of the order's own Total: RS. 250 or RS. 250.00
        for (Taken t : state(c).taken.values())
            if (t.orderId.equals(o.id) && t.confirmed)
                rows.add("Coupon " + t.coupon.get("name").getAsString() + "@$" + (t.price > 0 ? rupees(t.price, paise) : "Free"));
        rows.add("Total@$" + rupees(o.amount, paise));
        return amount(o, "displayDetails", rows);
    }

    private static String rupees(double v, boolean paise) {
        return "RS. " + (paise ? String.format(Locale.ENGLISH, "%.2f", v) : String.valueOf(Math.round(v)));
    }

    /** couponId: its terms, as {data: {tc: [..]}} (TermsandContionsResponse reads "data"). */
    static JsonObject terms(Call c) {
        JsonObject coupon = coupon(c, c.get("couponId"));
        if (coupon == null) return Call.fail("No such coupon.");
        JsonObject answer = Call.ok("");
        answer.add("data", Call.obj("tc", coupon.get("tc").deepCopy()));
        return answer;
    }

    /** The signed-in user's coupons: confirmed on an order since paid, latest first, each with its code and expiry. */
    static JsonObject mine(Call c) {
        Store.User u = c.user();
        if (u == null) return Call.fail("Please sign in first.");
        List<JsonObject> list = new ArrayList<>();
        for (Taken t : state(c).taken.values()) {
            Store.Order o = c.store.orders.get(t.orderId);
            if (!t.confirmed || o.userId != u.id || !o.status.equals("success")) continue;
            JsonObject mine = shown(t.coupon);
            mine.addProperty("couponCode", t.code);
            mine.addProperty("expirydate", t.expiry);
            list.add(0, mine);
        }
        JsonArray answer = new JsonArray();
        list.forEach(answer::add);
        return Call.ok("", answer);
    }

    private CouponApi() {}
}
