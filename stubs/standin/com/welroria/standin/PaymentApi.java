package com.welroria.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.Map;

/**
 * Orders and their payment: the wallet refill order (userrefill/confirm) and the paymentgateway/* calls of
 * SecurePaymentActivity, its option fragments and PaytmentDetailActivty.
 *
 * The card, saved-card and net-banking gateway is a stand-in for a billing service: it answers UNPAID (the
 * order fails) unless the JVM-wide system property standin.gateway.paid is "true", which only test code sets.
 * The gateway settles an order once, the first time its form page or its status is asked for. A paid refill
 * order credits the user's wallet.
 * The wallet is the backend's own ledger: an order paid wholly from it (getpgchargev2 with useFtsWallet and no
 * bankId or paymentCardId) is paid at confirmpg when the balance covers it, else refused; with a card or bank
 * the wallet part is taken when the gateway pays the rest. A wallet refill is never paid from the wallet.
 * The amount to pay is the order's less the discount of an offer applied to it (WalletApi).
 */
final class PaymentApi {

    static void register(Map<String, StandInServer.Route> r) {
        r.put("userrefill/confirm", PaymentApi::refill);
        r.put("paymentgateway/ordersummery", PaymentApi::summary);
        r.put("paymentgateway/paymentmodesv2", PaymentApi::modes);
        r.put("paymentgateway/getpgchargev2", PaymentApi::charges);
        r.put("paymentgateway/confirmpg", PaymentApi::confirm);
        r.put("paymentgateway/pgform", PaymentApi::gatewayPage);
        r.put("paymentgateway/pgclose", PaymentApi::gatewayPage);
        r.put("paymentgateway/paymentstatus", PaymentApi::paymentStatus);
        r.put("paymentgateway/getorderstatus", PaymentApi::orderStatus);
    }

    /** Where the app's WebView posts the form and the page the gateway sends it back to. */
    static final String GATEWAY = "https://api.payments.example/api/v1/paymentgateway/";

    /** STATUS as the text "1" (the payment screens compare it as text). */
    static JsonObject ok(String message, JsonElement data) {
        return Call.answer(new JsonPrimitive("1"), message, data);
    }

    static JsonObject fail(String message) {
        return Call.answer(new JsonPrimitive("0"), message, null);
    }

    private static JsonObject noOrder() {
        return fail("No such order.");
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    /** The signed-in user's order named by orderId, or null; a guest's order of this session becomes theirs. */
    static Store.Order order(Call c) {
        Store.Order o = c.store.orders.get(c.get("orderId"));
        Store.User u = c.user();
        if (o != null && u != null && o.userId == 0 && c.session.id.equals(o.sessionId)) o.userId = u.id;
        return o != null && u != null && o.userId == u.id ? o : null;
    }

    /** The amount to pay: the order's, less the discount of an offer applied to it. */
    static double toPay(Store.Order o) {
        return o.amount - o.discount;
    }

    /** refillAmount (rupees): a new refill order for the signed-in user. */
    static JsonObject refill(Call c) {
        Store.User u = c.user();
        if (u == null) return fail("Please sign in first.");
        int amount;
        try {
            amount = Integer.parseInt(c.get("refillAmount").trim());
        } catch (NumberFormatException e) {
            return fail("Please enter a valid amount.");
        }
        if (amount <= 0) return fail("Please enter a valid amount.");
        Store.Order o = c.store.newOrder(u, "refill", amount);
        o.title = "Wallet Refill";
        return ok("SUCCESS", Call.obj("orderId", o.id));
    }

    /** Rows "label@$value": Amount, Total and the user's wallet Balance. */
    static JsonObject summary(Call c) {
        Store.Order o = order(c);
        if (o == null) return noOrder();
        JsonArray rows = new JsonArray();
        rows.add("Amount@$" + money(o.amount));
        if (o.discount > 0) rows.add("Discount@$" + money(o.discount));
        rows.add("Total@$" + money(toPay(o)));
        rows.add("Balance@$" + money(c.user().balance));
        return ok("", rows);
    }

    /** paymentmodes.json; the wallet mode (1) is left out for a wallet refill. */
    static JsonObject modes(Call c) {
        Store.Order o = order(c);
        if (o == null) return noOrder();
        JsonArray modes = new JsonArray();
        for (JsonElement m : c.store.paymentModes)
            if (!(o.kind.equals("refill") && m.getAsJsonObject().get("paymentModeId").getAsInt() == 1)) modes.add(m.deepCopy());
        return ok("", modes);
    }

    /** orderId, useFtsWallet [, bankId | paymentCardId]: "Confirm", or a message the app shows. */
    static JsonObject charges(Call c) {
        Store.Order o = order(c);
        if (o == null) return noOrder();
        if (!o.status.equals("new")) return fail("This order is already " + o.status + ".");
        o.useWallet = Boolean.parseBoolean(c.get("useFtsWallet"));
        o.bankId = c.get("bankId");
        boolean walletOnly = o.useWallet && c.get("bankId").isEmpty() && c.get("paymentCardId").isEmpty();
        if (o.kind.equals("refill") && walletOnly) return ok("", new JsonPrimitive("A wallet refill can't be paid from the wallet."));
        if (walletOnly && c.user().balance < toPay(o))
            return ok("", new JsonPrimitive("Your wallet balance of \u20b9" + money(c.user().balance) + " does not cover \u20b9" + money(toPay(o)) + "."));
        if (!c.get("paymentCardId").isEmpty() && WalletApi.card(c, c.get("paymentCardId")) == null) return fail("No such card.");
        WalletApi.rememberCard(c, o);
        return ok("", new JsonPrimitive("Confirm"));
    }

    /** orderId: paid now from the wallet when it covers the order, else the gateway form. */
    static JsonObject confirm(Call c) {
        Store.Order o = order(c);
        if (o == null) return noOrder();
        if (!o.status.equals("new")) return fail("This order is already " + o.status + ".");
        Store.User u = c.user();
        if (o.useWallet && !o.kind.equals("refill") && u.balance >= toPay(o)) {
            u.balance -= toPay(o);
            o.walletPart = toPay(o);
            o.status = "success";
            return ok("", Call.obj("url", GATEWAY + "pgclose?orderId=" + o.id));
        }
        o.walletPart = o.useWallet && !o.kind.equals("refill") ? Math.min(u.balance, toPay(o)) : 0;
        o.status = "gateway";
        JsonObject form = Call.obj("orderId", o.id, "amount", money(toPay(o) - o.walletPart));
        if (!o.bankId.isEmpty()) form.addProperty("bankId", o.bankId);
        return ok("", Call.obj("url", GATEWAY + "pgform", "method", "POST", "closeUrl", GATEWAY + "pgclose",
            "formparam", form,
            "cardparam", Call.obj("name", "cardName", "cvv", "cvv", "month", "expMonth", "year", "expYear", "cardnumber", "cardNumber")));
    }

    /** The gateway's answer for an order at the gateway (once); the message for the order's state. */
    private static String settle(Store s, Store.Order o) {
        if (o.status.equals("gateway")) {
            Store.User u = s.users.get(o.userId);
            if (Boolean.getBoolean("standin.gateway.paid") && u.balance >= o.walletPart) {
                u.balance -= o.walletPart;
                if (o.kind.equals("refill")) u.balance += o.amount;
                o.status = "success";
            } else {
                o.status = "failed";
            }
        }
        switch (o.status) {
            case "success": return o.kind.equals("refill") ? "\u20b9" + money(o.amount) + " added to your wallet." : "Payment received.";
            case "failed": return "The payment was not received.";
            default: return "Awaiting payment.";
        }
    }

    /** The gateway's form page (orderId) and the page it returns to: the order's state. */
    static JsonObject gatewayPage(Call c) {
        Store.Order o = order(c);
        return o == null ? noOrder() : ok(settle(c.store, o), null);
    }

    /** The receipt: the order, then the status line. */
    static JsonObject paymentStatus(Call c) {
        Store.Order o = order(c);
        if (o == null) return noOrder();
        String message = settle(c.store, o);
        JsonArray desc = new JsonArray();
        desc.add(message);
        JsonArray order = new JsonArray();
        order.add("Order " + o.id);
        for (String line : o.description) order.add(line);
        JsonArray rows = new JsonArray();
        rows.add(Call.obj("title", o.title, "amount", toPay(o), "description", order));
        rows.add(Call.obj("description", desc));
        return ok("", rows);
    }

    /** status "1" success, "2" pending, "3" failed. */
    static JsonObject orderStatus(Call c) {
        Store.Order o = order(c);
        if (o == null) return noOrder();
        String message = settle(c.store, o);
        String status = o.status.equals("success") ? "1" : o.status.equals("failed") ? "3" : "2";
        return ok("", Call.obj("status", status, "message", message));
    }

    private PaymentApi() {}
}
