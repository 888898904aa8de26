package com.welroria.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility (gas) bills: the utilities and the fields each asks for (utility.json "utilities"), the utilities'
 * own customer and billing records (utility.json "accounts": by utility id and customer number, the customer
 * data that utility/getcustomerdata hands back and the bill the utility has issued), each user's registered
 * billers with the bills they have generated, and the "gas" orders of an instant payment or of a generated bill.
 * Every field is checked by its utility's rule (clientre, else not empty) and answers the utility's errorText.
 * A utility without instantPay takes a registration: its billers list the bill their customer number has in
 * the records (paid once its order succeeded), or, for a utility with instantBiller, are paid any amount
 * through the Bill Pay form filled with the biller's fields.
 */
final class UtilityApi {

    static void register(Map<String, StandInServer.Route> r) {
        r.put("utility/getutilityservices", UtilityApi::services);
        r.put("utility/utilityparamlist", UtilityApi::params);
        r.put("utility/getcustomerdata", UtilityApi::customer);
        r.put("utility/confirmrequest", UtilityApi::confirm);
        r.put("utility/managebiller", UtilityApi::billers);
        r.put("utility/detetebiller", UtilityApi::deleteBiller);
        r.put("utility/generatedbill", UtilityApi::generatedBills);
        r.put("utility/utilityparamlistwithdata", UtilityApi::billerParams);
    }

    /** A user's registered biller: its utility, the fields it was registered with, its bill from the records. */
    static final class Biller {
        int id, utilityId, billId;
        JsonObject fields;
        String reference;
        JsonObject bill;        // {amount, dueDate}, or null
        String orderId;         // the last order that paid the bill
    }

    static final class State {
        final Map<Integer, List<Biller>> billers = new HashMap<>(); // by user id
        int nextBiller = 501, nextBill = 9001;
    }

    private static State state(Call c) {
        return c.store.state(State.class, State::new);
    }

    private static List<Biller> billersOf(Call c) {
        return state(c).billers.computeIfAbsent(c.user().id, k -> new ArrayList<>());
    }

    private static JsonObject utility(Call c, String id) {
        for (JsonElement u : c.store.data("utility.json").getAsJsonObject().getAsJsonArray("utilities"))
            if (u.getAsJsonObject().get("id").getAsString().equals(id)) return u.getAsJsonObject();
        return null;
    }

    /** The utility's record of a customer number, or null. */
    private static JsonObject account(Call c, int utilityId, String number) {
        JsonObject of = c.store.data("utility.json").getAsJsonObject().getAsJsonObject("accounts").getAsJsonObject(String.valueOf(utilityId));
        return of == null || !of.has(number) ? null : of.getAsJsonObject(number);
    }

    private static boolean flag(JsonObject o, String name) {
        return o.has(name) && o.get(name).getAsBoolean();
    }

    private static JsonObject signIn() {
        return Call.fail("Please sign in first.");
    }

    /** serviceId: the utilities of that service as {id, name, instantPay}. */
    static JsonObject services(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : c.store.data("utility.json").getAsJsonObject().getAsJsonArray("utilities")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("serviceId").getAsString().equals(c.get("serviceId")))
                list.add(Call.obj("id", u.get("id"), "name", u.get("name"), "instantPay", flag(u, "instantPay")));
        }
        return Call.ok("", list);
    }

    /** utilityId: the fields the utility asks for. */
    static JsonObject params(Call c) {
        JsonObject u = utility(c, c.get("utilityId"));
        return u == null ? Call.fail("No such utility.") : Call.ok("", u.getAsJsonArray("param").deepCopy());
    }

    /** customerNo: the customer's data with the utility that looks customers up (the fields it fills, by name). */
    static JsonObject customer(Call c) {
        JsonObject a = account(c, 247, c.get("customerNo").trim());
        return a == null ? Call.fail("No customer found with this number.") : Call.ok("", a.getAsJsonObject("customer").deepCopy());
    }

    /** The first field that breaks its rule: the utility's error text, else null. */
    private static String check(JsonObject utility, Call c) {
        for (JsonElement e : utility.getAsJsonArray("param")) {
            JsonObject p = e.getAsJsonObject();
            String value = c.get(p.get("name").getAsString()).trim();
            String error = p.has("errorText") ? p.get("errorText").getAsString() : "Please enter " + p.get("lable").getAsString();
            if (value.isEmpty()) return error;
            if (p.has("clientre") && !value.matches(p.get("clientre").getAsString())) return error;
            if (p.get("type").getAsString().equals("select") && !Arrays.asList(p.get("value").getAsString().split("\\s*,\\s*")).contains(value))
                return "Please select " + p.get("lable").getAsString();
        }
        return null;
    }

    /** The order's receipt lines: each field as "label: value". */
    private static Store.Order order(Call c, JsonObject utility, JsonObject fields, double amount) {
        Store.Order o = c.store.newOrder(c.user(), "gas", amount);
        o.title = utility.get("name").getAsString() + " Bill";
        for (JsonElement e : utility.getAsJsonArray("param")) {
            JsonObject p = e.getAsJsonObject();
            o.description.add(p.get("lable").getAsString() + ": " + fields.get(p.get("name").getAsString()).getAsString());
        }
        return o;
    }

    /**
     * (a) utilityId, source, the utility's fields [, amount]: an instant payment (an order of amount) or a
     * biller registration; (b) generatedBillId, billerId, source: an order of that bill's amount.
     */
    static JsonObject confirm(Call c) {
        if (c.user() == null) return signIn();
        if (!c.get("generatedBillId").isEmpty()) return payBill(c);
        JsonObject u = utility(c, c.get("utilityId"));
        if (u == null) return Call.fail("Please select Gas Operator.");
        String error = check(u, c);
        if (error != null) return Call.fail(error);
        JsonObject fields = new JsonObject();
        for (JsonElement e : u.getAsJsonArray("param")) {
            String name = e.getAsJsonObject().get("name").getAsString();
            fields.addProperty(name, c.get(name).trim());
        }
        String reference = fields.get(u.getAsJsonArray("param").get(0).getAsJsonObject().get("name").getAsString()).getAsString();
        Biller known = null;
        for (Biller b : billersOf(c))
            if (b.utilityId == u.get("id").getAsInt() && b.reference.equals(reference)) known = b;
        if (flag(u, "instantPay") || (flag(u, "instantBiller") && !c.get("amount").isEmpty())) {
            if (!flag(u, "instantPay") && known == null) return Call.fail("Please register this biller first.");
            int amount;
            try {
                amount = Integer.parseInt(c.get("amount").trim());
            } catch (NumberFormatException e) {
                return Call.fail("Please enter a valid amount.");
            }
            if (amount <= 0) return Call.fail("Please enter a valid amount.");
            return Call.ok("SUCCESS", Call.obj("orderId", order(c, u, fields, amount).id));
        }
        if (known != null) return Call.fail("This biller is already registered.");
        State s = state(c);
        Biller b = new Biller();
        b.id = s.nextBiller++;
        b.utilityId = u.get("id").getAsInt();
        b.fields = fields;
        b.reference = reference;
        JsonObject account = account(c, b.utilityId, reference);
        if (account != null && account.has("bill")) {
            b.bill = account.getAsJsonObject("bill");
            b.billId = s.nextBill++;
        }
        billersOf(c).add(b);
        return Call.ok("Your biller " + u.get("shortName").getAsString() + " - " + reference + " is registered.");
    }

    private static Biller biller(Call c, String id) {
        for (Biller b : billersOf(c)) if (String.valueOf(b.id).equals(id)) return b;
        return null;
    }

    private static boolean paid(Call c, Biller b) {
        Store.Order o = b.orderId == null ? null : c.store.orders.get(b.orderId);
        return o != null && o.status.equals("success");
    }

    /** generatedBillId, billerId: an order of the bill's amount, its due date on the receipt. */
    private static JsonObject payBill(Call c) {
        Biller b = biller(c, c.get("billerId"));
        if (b == null || b.bill == null || !String.valueOf(b.billId).equals(c.get("generatedBillId"))) return Call.fail("No such bill.");
        if (paid(c, b)) return Call.fail("This bill is already paid.");
        Store.Order o = order(c, utility(c, String.valueOf(b.utilityId)), b.fields, b.bill.get("amount").getAsDouble());
        o.description.add("Due Date: " + b.bill.get("dueDate").getAsString());
        b.orderId = o.id;
        return Call.ok("SUCCESS", Call.obj("orderId", o.id));
    }

    /** A biller as the lists show it: {billerId, shortName, reference1, biller, status}. */
    private static JsonObject row(Call c, Biller b) {
        JsonObject u = utility(c, String.valueOf(b.utilityId));
        return Call.obj("billerId", b.id, "shortName", u.get("shortName"), "reference1", b.reference,
            "biller", u.get("name"), "status", "Active");
    }

    /** serviceId: the user's billers. */
    static JsonObject billers(Call c) {
        if (c.user() == null) return signIn();
        JsonArray list = new JsonArray();
        for (Biller b : billersOf(c)) list.add(row(c, b));
        return Call.ok("", list);
    }

    /** billerId: the biller is gone for good. */
    static JsonObject deleteBiller(Call c) {
        if (c.user() == null) return signIn();
        Biller b = biller(c, c.get("billerId"));
        if (b == null) return Call.fail("No such biller.");
        billersOf(c).remove(b);
        return Call.ok("Your biller is deleted.");
    }

    /** serviceId: the unpaid bills of the user's billers, and the billers paid with any amount (instatBiller). */
    static JsonObject generatedBills(Call c) {
        if (c.user() == null) return signIn();
        JsonArray list = new JsonArray();
        for (Biller b : billersOf(c)) {
            JsonObject r = row(c, b);
            if (flag(utility(c, String.valueOf(b.utilityId)), "instantBiller")) {
                r.addProperty("instatBiller", true);
                list.add(r);
            } else if (b.bill != null && !paid(c, b)) {
                r.addProperty("generatedBillId", b.billId);
                r.addProperty("dueDate", b.bill.get("dueDate").getAsString());
                r.addProperty("billAmount", String.format("%.2f", b.bill.get("amount").getAsDouble()));
                list.add(r);
            }
        }
        return Call.ok("", list);
    }

    /** billerId: the biller's utility and its fields filled with the biller's values (fieldValue). */
    static JsonObject billerParams(Call c) {
        if (c.user() == null) return signIn();
        Biller b = biller(c, c.get("billerId"));
        if (b == null) return Call.fail("No such biller.");
        JsonObject u = utility(c, String.valueOf(b.utilityId));
        JsonArray params = u.getAsJsonArray("param").deepCopy();
        for (JsonElement p : params)
            p.getAsJsonObject().add("fieldValue", b.fields.get(p.getAsJsonObject().get("name").getAsString()));
        return Call.ok("", Call.obj("billerName", u.get("name"), "utilityId", b.utilityId, "param", params));
    }

    private UtilityApi() {}
}
