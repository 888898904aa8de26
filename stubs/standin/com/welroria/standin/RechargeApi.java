package com.welroria.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Mobile and DTH recharge: operators and circles (recharge/getoperators, getcircles), the number series that
 * suggests a number's operator and circle (mobileprepaid/getmobiledetails, mobilepostpaid/getmobiledetails), the
 * prepaid, postpaid and DTH orders (confirmrequest), the user's earlier prepaid recharges
 * (mobileprepaid/getuserrecharges), the plans (recharge/getplans) and the Sun Direct amounts (dth/sundirectplan).
 * Data: recharge-operators.json, recharge-plans.json. An order is the signed-in user's or a guest's (Call.newOrder); paid from the
 * wallet, it shows in My transactions by its title and lines.
 */
final class RechargeApi {

    /** The prepaid orders made, by order id: what a paid one offers again as a fast recharge. */
    static final class State {
        final Map<String, JsonObject> prepaid = new LinkedHashMap<>(); // {mobile, circle, company}
    }

    static void register(Map<String, StandInServer.Route> r) {
        r.put("recharge/getoperators", RechargeApi::operators);
        r.put("recharge/getcircles", RechargeApi::circles);
        r.put("mobileprepaid/getmobiledetails", c -> mobileDetails(c, "prepaid"));
        r.put("mobileprepaid/confirmrequest", c -> mobileOrder(c, "prepaid", "Prepaid Recharge"));
        r.put("mobileprepaid/getuserrecharges", RechargeApi::earlierRecharges);
        r.put("mobilepostpaid/getmobiledetails", c -> mobileDetails(c, "postpaid"));
        r.put("mobilepostpaid/confirmrequest", c -> mobileOrder(c, "postpaid", "Postpaid Bill"));
        r.put("dth/sundirectplan", RechargeApi::sunDirectAmounts);
        r.put("dth/confirmrequest", RechargeApi::dth);
        r.put("recharge/getplans", RechargeApi::plans);
    }

    private static JsonObject data(Call c) {
        return c.store.data("recharge-operators.json").getAsJsonObject();
    }

    /** The entry of the list (operators of a service, or circles) with that id or name, or null. */
    private static JsonObject find(Call c, String list, String key, String value) {
        for (JsonElement e : data(c).getAsJsonArray(list))
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** serviceId 1 prepaid, 2 postpaid, 3 DTH. */
    static JsonObject operators(Call c) {
        String[] lists = {"", "prepaid", "postpaid", "dth"};
        int service = c.get("serviceId").matches("[1-3]") ? Integer.parseInt(c.get("serviceId")) : 0;
        if (service == 0) return Call.fail("Unknown service.");
        return Call.ok("", data(c).getAsJsonArray(lists[service]).deepCopy());
    }

    static JsonObject circles(Call c) {
        return Call.ok("", data(c).getAsJsonArray("circles").deepCopy());
    }

    /** mobile: the operator (of the prepaid or postpaid list) and circle of the longest series it starts with. */
    static JsonObject mobileDetails(Call c, String list) {
        String mobile = c.get("mobile").trim();
        JsonObject best = null;
        for (JsonElement e : data(c).getAsJsonArray("series")) {
            String prefix = e.getAsJsonObject().get("prefix").getAsString();
            if (Store.isMobile(mobile) && mobile.startsWith(prefix)
                    && (best == null || prefix.length() > best.get("prefix").getAsString().length())) best = e.getAsJsonObject();
        }
        if (best == null) return Call.fail("No operator found for this number.");
        JsonObject company = null;
        for (JsonElement e : data(c).getAsJsonArray(list))
            if (e.getAsJsonObject().get("name").getAsString().startsWith(best.get("operator").getAsString())) company = e.getAsJsonObject();
        JsonObject circle = find(c, "circles", "name", best.get("circle").getAsString());
        return Call.ok("", Call.obj("circle", circle.deepCopy(), "company", company.deepCopy()));
    }

    /** A whole number of rupees above 0, or -1. */
    private static int amount(Call c) {
        return c.get("amount").matches("[0-9]{1,6}") && Integer.parseInt(c.get("amount")) > 0 ? Integer.parseInt(c.get("amount")) : -1;
    }

    /**
     * mobile, companyId (of the prepaid or postpaid operators), circleId, amount, topUp: an order of that kind,
     * titled, with the number and the operator and circle as its lines. A prepaid one is kept for fast recharge.
     */
    static JsonObject mobileOrder(Call c, String kind, String title) {
        String mobile = c.get("mobile").trim();
        JsonObject company = find(c, kind, "id", c.get("companyId"));
        JsonObject circle = find(c, "circles", "id", c.get("circleId"));
        if (!Store.isMobile(mobile)) return Call.fail("Please enter a valid mobile number.");
        if (company == null) return Call.fail("Please select operator.");
        if (circle == null) return Call.fail("Please select circle.");
        int amount = amount(c);
        if (amount < 0) return Call.fail("Please enter a valid amount.");
        Store.Order o = c.newOrder(kind, amount);
        o.title = title;
        o.description.add("Mobile " + mobile);
        o.description.add(company.get("name").getAsString() + ", " + circle.get("name").getAsString()
            + (company.get("showRechargeType").getAsBoolean() ? (Boolean.parseBoolean(c.get("topUp")) ? ", top-up" : ", scheme") : ""));
        if (kind.equals("prepaid"))
            c.store.state(State.class, State::new).prepaid.put(o.id, Call.obj("mobile", mobile, "circle", circle.deepCopy(), "company", company.deepCopy()));
        return Call.ok("", Call.obj("orderId", o.id));
    }

    /** The amounts a Sun Direct subscriber picks from (DATA [int]). */
    static JsonObject sunDirectAmounts(Call c) {
        return Call.ok("", data(c).getAsJsonArray("sunDirectAmounts").deepCopy());
    }

    /** companyId, subScriberId, amount: a "dth" order; Rs. 100 to 5000, or one of the Sun Direct amounts. */
    static JsonObject dth(Call c) {
        JsonObject company = find(c, "dth", "id", c.get("companyId"));
        String subscriber = c.get("subScriberId").trim();
        if (company == null) return Call.fail("Please select operator.");
        if (subscriber.isEmpty()) return Call.fail("Please enter Subscriber ID.");
        int amount = amount(c);
        boolean sun = company.get("name").getAsString().contains("Sun Direct");
        if (sun ? !data(c).getAsJsonArray("sunDirectAmounts").contains(new JsonPrimitive(amount)) : amount < 100 || amount > 5000)
            return Call.fail(sun ? "Please pick one of the Sun Direct amounts." : "Amount must be between Rs. 100 and Rs. 5000");
        Store.Order o = c.newOrder("dth", amount);
        o.title = "DTH Recharge";
        o.description.add("Subscriber ID " + subscriber);
        o.description.add(company.get("name").getAsString());
        return Call.ok("", Call.obj("orderId", o.id));
    }

    /** companyId, circleId: the operator's plans by type; MESSAGE "SUCCESS" (PlanActivty reads that, not STATUS). */
    static JsonObject plans(Call c) {
        JsonObject company = find(c, "prepaid", "id", c.get("companyId"));
        JsonObject circle = find(c, "circles", "id", c.get("circleId"));
        JsonElement plans = c.store.data("recharge-plans.json").getAsJsonObject().get(c.get("companyId"));
        if (company == null || circle == null || plans == null) return Call.fail("No plans found.");
        return Call.ok("SUCCESS", Call.obj("plan", plans.deepCopy(), "imageUrl", "http://mobileapp.example/images/operator-" + c.get("companyId") + ".png",
            "service", company.get("name"), "circle", circle.get("name")));
    }

    /** The signed-in user's paid prepaid recharges, one entry a number, operator and circle, with its amounts (latest first). */
    static JsonObject earlierRecharges(Call c) {
        Store.User u = c.user();
        if (u == null) return Call.fail("Please sign in first.");
        Map<String, JsonObject> byNumber = new LinkedHashMap<>();
        for (Map.Entry<String, JsonObject> e : c.store.state(State.class, State::new).prepaid.entrySet()) {
            Store.Order o = c.store.orders.get(e.getKey());
            if (o.userId != u.id || !o.status.equals("success")) continue;
            JsonObject r = e.getValue();
            String key = r.get("mobile").getAsString() + "," + r.getAsJsonObject("company").get("id") + "," + r.getAsJsonObject("circle").get("id");
            JsonObject entry = byNumber.remove(key);
            if (entry == null) entry = Call.obj("userId", u.id, "mobile", r.get("mobile"), "circle", r.get("circle"), "company", r.get("company"), "recharge", new JsonArray());
            JsonArray amounts = new JsonArray();
            amounts.add(Call.obj("amount", String.valueOf((int) o.amount)));
            for (JsonElement a : entry.getAsJsonArray("recharge"))
                if (!a.getAsJsonObject().get("amount").getAsString().equals(String.valueOf((int) o.amount))) amounts.add(a);
            entry.add("recharge", amounts);
            byNumber.put(key, entry);
        }
        JsonArray list = new JsonArray();
        List<JsonObject> latestLast = new ArrayList<>(byNumber.values());
        for (int i = latestLast.size() - 1; i >= 0; i--) list.add(latestLast.get(i).deepCopy());
        return Call.ok("", list);
    }

    private RechargeApi() {}
}
