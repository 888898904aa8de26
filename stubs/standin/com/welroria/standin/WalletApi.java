package com.welroria.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The wallet and what a user paid: the wallet statement (derived from the refills and payments of the user's
 * orders and from wallet transfers), My transactions and one order's details, saved cards (seeded from
 * data/wallet-cards.json; a card paid with "remember" is saved once the gateway paid), wallet-to-wallet
 * transfers confirmed by a one-time code sent to the sender's mobile, and the promo codes of offers.json
 * applied to an order (Store.Order.discount, taken off the amount to pay).
 */
final class WalletApi {

    static void register(Map<String, StandInServer.Route> r) {
        r.put("user/getwalletstatement", WalletApi::statement);
        r.put("user/userorders", WalletApi::orders);
        r.put("userorder/info", WalletApi::orderInfo);
        r.put("user/savedcards", WalletApi::cards);
        r.put("user/removecard", WalletApi::removeCard);
        r.put("wallettransfer/sendotp", WalletApi::sendCode);
        r.put("wallettransfer/resendotp", WalletApi::sendCode);
        r.put("wallettransfer/confirmrequest", WalletApi::transfer);
        r.put("offer/getoffer", WalletApi::offers);
        r.put("offer/applyoffer", WalletApi::applyOffer);
        r.put("offer/removeoffer", WalletApi::removeOffer);
    }

    static final int PAGE = 10;

    static final class Transfer {
        int from, to;
        double amount;
        final long time = System.currentTimeMillis();
    }

    /** One row of a statement: when, which order, what, and how it changed the balance. */
    private static final class Entry {
        long time;
        String orderId, remarks;
        double change;
    }

    static final class State {
        final Map<Integer, List<JsonObject>> cards = new HashMap<>();   // by user: SavedCardObject
        final Map<String, JsonObject> remember = new LinkedHashMap<>(); // by order: the card to save once paid
        final List<Transfer> transfers = new ArrayList<>();
        final Map<String, Transfer> pending = new HashMap<>();          // by session: the transfer its code confirms
        int nextCard = 1;

        State(Store s) {
            for (JsonElement e : s.data("wallet-cards.json").getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                Store.User u = s.userByMobile(c.get("mobile").getAsString());
                addCard(u.id, c.get("cardNo").getAsString(), c.get("name").getAsString(), c.get("cardTypeId").getAsInt());
            }
        }

        void addCard(int user, String cardNo, String name, int type) {
            cards.computeIfAbsent(user, k -> new ArrayList<>()).add(Call.obj("id", nextCard++, "cardNo", cardNo, "name", name,
                "imageUrl", "http://mobile.example/images/card-" + type + ".png", "cardType", Call.obj("id", type)));
        }
    }

    static State state(Call c) {
        return c.store.state(State.class, () -> new State(c.store));
    }

    private static String date(long time) {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date(time));
    }

    private static int page(Call c) {
        try {
            return Math.max(1, Integer.parseInt(c.get("page").trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** What the wallet paid for an order: the whole of it, or the part taken with a card or bank. */
    static double walletPaid(Store.Order o) {
        return o.kind.equals("refill") || !o.status.equals("success") ? 0 : o.walletPart;
    }

    /** page (text): the user's wallet entries, newest first, each with the balance after it. */
    static JsonObject statement(Call c) {
        Store.User u = c.user();
        if (u == null) return Call.fail("Please sign in first.");
        List<Entry> entries = new ArrayList<>();
        for (Store.Order o : c.store.orders.values()) {
            if (o.userId != u.id) continue;
            if (o.kind.equals("refill") && o.status.equals("success")) entries.add(entry(o.created, o.id, o.title + "#Added to the wallet", o.amount));
            else if (walletPaid(o) > 0) entries.add(entry(o.created, o.id, o.title + "#Paid from the wallet", -walletPaid(o)));
        }
        for (Transfer t : state(c).transfers) {
            if (t.from == u.id) entries.add(entry(t.time, "", "Wallet transfer#Sent to " + c.store.users.get(t.to).name(), -t.amount));
            if (t.to == u.id) entries.add(entry(t.time, "", "Wallet transfer#Received from " + c.store.users.get(t.from).name(), t.amount));
        }
        entries.sort(Comparator.comparingLong((Entry e) -> e.time).reversed());
        JsonArray rows = new JsonArray();
        double balance = u.balance;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            if (i >= (page(c) - 1) * PAGE && i < page(c) * PAGE)
                rows.add(Call.obj("transacionDate", date(e.time), "orderId", e.orderId, "balance", PaymentApi.money(balance), "remarks", e.remarks,
                    "debit", e.change < 0 ? Math.round(-e.change) : 0, "credit", e.change > 0 ? PaymentApi.money(e.change) : "0"));
            balance -= e.change;
        }
        return Call.ok("", Call.obj("shadowBalance", 0, "ledgerEntry", rows));
    }

    private static Entry entry(long time, String orderId, String remarks, double change) {
        Entry e = new Entry();
        e.time = time;
        e.orderId = orderId;
        e.remarks = remarks;
        e.change = change;
        return e;
    }

    /** SUCCESS, FAILED, CANCELLED, or PENDING for an order not paid yet. */
    private static String status(Store.Order o) {
        return o.status.equals("new") || o.status.equals("gateway") ? "PENDING" : o.status.toUpperCase();
    }

    /** page (text): the user's orders, newest first (TransactionResponse, lower-case keys). */
    static JsonObject orders(Call c) {
        Store.User u = c.user();
        JsonObject answer = new JsonObject();
        if (u == null) {
            answer.addProperty("status", 0);
            answer.addProperty("message", "Please sign in first.");
            return answer;
        }
        List<Store.Order> mine = new ArrayList<>();
        for (Store.Order o : c.store.orders.values()) if (o.userId == u.id) mine.add(o);
        mine.sort(Comparator.comparingLong((Store.Order o) -> o.created).thenComparing(o -> o.id).reversed());
        JsonArray rows = new JsonArray();
        for (int i = (page(c) - 1) * PAGE; i < Math.min(mine.size(), page(c) * PAGE); i++) {
            Store.Order o = mine.get(i);
            JsonArray desc = new JsonArray();
            desc.add(o.title);
            for (String line : o.description) desc.add(line);
            rows.add(Call.obj("orderid", o.id, "date", date(o.created), "amount", PaymentApi.money(PaymentApi.toPay(o)),
                "status", status(o), "description", desc, "hasdetails", true));
        }
        answer.addProperty("status", 1);
        answer.addProperty("message", "");
        answer.add("data", rows);
        return answer;
    }

    /** orderId: the heading, the order with its lines and what it cost, then its status. */
    static JsonObject orderInfo(Call c) {
        Store.Order o = c.store.orders.get(c.get("orderId"));
        if (o == null || c.user() == null || o.userId != c.user().id) return PaymentApi.fail("No such order.");
        JsonArray lines = new JsonArray();
        for (String line : o.description) lines.add(line);
        lines.add("Ordered on " + date(o.created));
        if (o.discount > 0) lines.add("Offer: \u20b9" + PaymentApi.money(o.discount) + " off \u20b9" + PaymentApi.money(o.amount));
        if (walletPaid(o) > 0) lines.add("Paid from the wallet: \u20b9" + PaymentApi.money(walletPaid(o)));
        JsonArray state = new JsonArray();
        state.add("Status: " + status(o));
        JsonArray rows = new JsonArray();
        rows.add(Call.obj("title", o.title));
        rows.add(Call.obj("title", "Order " + o.id, "amount", PaymentApi.toPay(o), "description", lines));
        rows.add(Call.obj("description", state));
        return PaymentApi.ok("", rows);
    }

    /** The user's saved cards, with those of card payments made with "remember" that the gateway paid. */
    static JsonObject cards(Call c) {
        Store.User u = c.user();
        if (u == null) return Call.fail("Please sign in first.");
        State s = state(c);
        s.remember.entrySet().removeIf(e -> {
            Store.Order o = c.store.orders.get(e.getKey());
            if (o.status.equals("success")) s.addCard(o.userId, e.getValue().get("cardNo").getAsString(), e.getValue().get("name").getAsString(),
                e.getValue().get("cardTypeId").getAsInt());
            return !o.status.equals("new") && !o.status.equals("gateway");
        });
        JsonArray list = new JsonArray();
        for (JsonObject card : s.cards.getOrDefault(u.id, new ArrayList<>())) list.add(card.deepCopy());
        return Call.ok("", list);
    }

    /** The signed-in user's saved card by id, or null. */
    static JsonObject card(Call c, String id) {
        Store.User u = c.user();
        if (u != null) for (JsonObject card : state(c).cards.getOrDefault(u.id, new ArrayList<>()))
            if (card.get("id").getAsString().equals(id)) return card;
        return null;
    }

    /** paymentCardId. */
    static JsonObject removeCard(Call c) {
        JsonObject card = card(c, c.get("paymentCardId"));
        if (card == null) return Call.fail("No such card.");
        state(c).cards.get(c.user().id).remove(card);
        return Call.ok("Card removed.");
    }

    /** cardNum (its first 9 digits), name, cardTypeId, remember: kept to be saved once the order is paid. */
    static void rememberCard(Call c, Store.Order o) {
        if (!Boolean.parseBoolean(c.get("remember")) || c.get("cardNum").length() < 6) return;
        String n = c.get("cardNum");
        state(c).remember.put(o.id, Call.obj("cardNo", n.substring(0, 4) + " " + n.substring(4, 6) + "XX XXXX XXXX", "name", c.get("name"),
            "cardTypeId", c.get("cardTypeId").isEmpty() ? 0 : Integer.parseInt(c.get("cardTypeId"))));
    }

    /** amount, sendTo (a mobile number): a code to the sender's own mobile for this transfer. */
    static JsonObject sendCode(Call c) {
        Store.User u = c.user();
        if (u == null) return PaymentApi.fail("Please sign in first.");
        Store.User to = c.store.userByMobile(c.get("sendTo").trim());
        double amount;
        try {
            amount = Double.parseDouble(c.get("amount"));
        } catch (NumberFormatException e) {
            return PaymentApi.fail("Please enter a valid amount.");
        }
        if (to == null) return PaymentApi.fail("No WelroRia user has the mobile number " + c.get("sendTo") + ".");
        if (to == u) return PaymentApi.fail("You can't send money to your own wallet.");
        if (amount <= 0) return PaymentApi.fail("Please enter a valid amount.");
        if (amount > u.balance) return PaymentApi.fail("Your wallet balance of \u20b9" + PaymentApi.money(u.balance) + " does not cover \u20b9" + PaymentApi.money(amount) + ".");
        Transfer t = new Transfer();
        t.from = u.id;
        t.to = to.id;
        t.amount = amount;
        state(c).pending.put(c.session.id, t);
        c.store.sendOtp(c.session, "w2w", u.mobile);
        return PaymentApi.ok("We have sent a code to your mobile.", null);
    }

    /** otp (in the query), amount, sendTo: moves the money when the code is the one sent for this transfer. */
    static JsonObject transfer(Call c) {
        Store.User u = c.user();
        Transfer t = state(c).pending.get(c.session.id);
        if (u == null || t == null || t.from != u.id) return PaymentApi.fail("Please ask for a code first.");
        Store.User to = c.store.users.get(t.to);
        if (!to.mobile.equals(c.get("sendTo").trim()) || Math.abs(t.amount - Double.parseDouble(c.get("amount"))) > 0.001)
            return PaymentApi.fail("Please ask for a code for this transfer.");
        if (!c.store.verify(c.session, "w2w", u.mobile, c.get("otp").trim())) return PaymentApi.fail("The code is not correct.");
        if (t.amount > u.balance) return PaymentApi.fail("Your wallet balance of \u20b9" + PaymentApi.money(u.balance) + " does not cover \u20b9" + PaymentApi.money(t.amount) + ".");
        state(c).pending.remove(c.session.id);
        u.balance -= t.amount;
        to.balance += t.amount;
        state(c).transfers.add(t);
        return PaymentApi.ok("\u20b9" + PaymentApi.money(t.amount) + " sent to " + to.name() + ".", null);
    }

    /** The offers of offers.json for the order's kind. */
    private static List<JsonObject> offersFor(Call c, Store.Order o) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> category : c.store.offers.entrySet())
            for (JsonElement e : category.getValue().getAsJsonArray())
                if (e.getAsJsonObject().getAsJsonArray("kinds").contains(new JsonPrimitive(o.kind))) list.add(e.getAsJsonObject());
        return list;
    }

    /** orderId: OfferObject {id, description, code, discounttype, discountamount}. */
    static JsonObject offers(Call c) {
        Store.Order o = PaymentApi.order(c);
        if (o == null) return PaymentApi.fail("No such order.");
        JsonArray list = new JsonArray();
        for (JsonObject offer : offersFor(c, o))
            list.add(Call.obj("id", offer.get("id"), "description", offer.get("description"), "code", offer.get("promocode"),
                "discounttype", offer.get("discounttype"), "discountamount", offer.get("discountamount")));
        return PaymentApi.ok("", list);
    }

    /** orderId, code: the offer's discount (whole rupees) taken off the amount to pay. */
    static JsonObject applyOffer(Call c) {
        Store.Order o = PaymentApi.order(c);
        if (o == null) return PaymentApi.fail("No such order.");
        if (!o.status.equals("new")) return PaymentApi.fail("This order is already " + o.status + ".");
        for (JsonObject offer : offersFor(c, o)) {
            if (!offer.get("promocode").getAsString().equalsIgnoreCase(c.get("code").trim())) continue;
            if (o.amount < offer.get("minAmount").getAsDouble())
                return PaymentApi.fail("This offer needs an order of \u20b9" + offer.get("minAmount").getAsInt() + " or more.");
            int type = offer.get("discounttype").getAsInt();
            double value = offer.get("discountamount").getAsDouble();
            o.discount = Math.min(o.amount, Math.round(type == 2 ? o.amount * value / 100 : value));
            return PaymentApi.ok("Promo code " + offer.get("promocode").getAsString() + " applied: \u20b9" + PaymentApi.money(o.discount) + " off.",
                Call.obj("discounttype", type, "discountamount", Math.round(o.discount)));
        }
        return PaymentApi.fail("This promo code is not valid for this order.");
    }

    /** orderId: the amount to pay without the offer. */
    static JsonObject removeOffer(Call c) {
        Store.Order o = PaymentApi.order(c);
        if (o == null) return PaymentApi.fail("No such order.");
        if (!o.status.equals("new")) return PaymentApi.fail("This order is already " + o.status + ".");
        o.discount = 0;
        return PaymentApi.ok("Offer removed.", null);
    }

    private WalletApi() {}
}
