package com.welroria.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Info pages, support, offers, coming soon and push settings: FAQ (support/faqcategory, faqbycategory), the
 * enquiry and request categories (support/getsubcategory: ticketTypeId 1 contact us, 2 support requests), the
 * contact form (others/contactus) and support requests (support/complain), each kept with a reference number;
 * office addresses (others/reachus); about us, terms and privacy texts; the offers of offers.json
 * (offer/alloffers, offer/offerdetails); e-mail subscriptions to a coming-soon service (others/subscribenow),
 * kept; the push topics of notification settings (device/subscriptioninfo). Data: others.json.
 */
final class OthersApi {

    /** What it keeps: the forms sent (by reference) and the e-mail subscriptions. */
    static final class State {
        final Map<String, JsonObject> tickets = new HashMap<>();
        final Set<String> subscriptions = new HashSet<>(); // "serviceId email"
        int nextTicket = 1001;
    }

    static void register(Map<String, StandInServer.Route> r) {
        r.put("support/faqcategory", OthersApi::faqCategories);
        r.put("support/faqbycategory", OthersApi::faqQuestions);
        r.put("support/getsubcategory", OthersApi::subCategories);
        r.put("others/contactus", OthersApi::contactUs);
        r.put("support/complain", OthersApi::complain);
        r.put("others/reachus", c -> Call.ok("", data(c).get("reachus").deepCopy()));
        r.put("others/aboutus", c -> page(c, "aboutus"));
        r.put("others/tnc", c -> page(c, "tnc"));
        r.put("others/privacypolicy", c -> page(c, "privacypolicy"));
        r.put("offer/alloffers", OthersApi::allOffers);
        r.put("offer/offerdetails", OthersApi::offerDetails);
        r.put("others/subscribenow", OthersApi::subscribe);
        r.put("device/subscriptioninfo", c -> Call.ok("", data(c).get("topics").deepCopy()));
    }

    private static JsonObject data(Call c) {
        return c.store.data("others.json").getAsJsonObject();
    }

    private static State state(Call c) {
        return c.store.state(State.class, State::new);
    }

    /** [{id, name}] of the FAQ categories. */
    static JsonObject faqCategories(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data(c).getAsJsonArray("faq"))
            list.add(Call.obj("id", e.getAsJsonObject().get("id"), "name", e.getAsJsonObject().get("name")));
        return Call.ok("", list);
    }

    /** categoryId: [{question, answer}] of that category. */
    static JsonObject faqQuestions(Call c) {
        for (JsonElement e : data(c).getAsJsonArray("faq"))
            if (e.getAsJsonObject().get("id").getAsString().equals(c.get("categoryId")))
                return Call.ok("", e.getAsJsonObject().get("questions").deepCopy());
        return Call.fail("No such FAQ category.");
    }

    /** ticketTypeId: {key: {id, category, subCategories: [{id, subCategory}]}}. */
    static JsonObject subCategories(Call c) {
        JsonElement types = data(c).getAsJsonObject("ticketTypes").get(c.get("ticketTypeId"));
        if (types == null) return Call.fail("No such ticket type.");
        JsonObject map = new JsonObject();
        for (JsonElement cat : types.getAsJsonArray()) map.add("c" + cat.getAsJsonObject().get("id").getAsString(), cat.deepCopy());
        return Call.ok("", map);
    }

    /** The category of the ticket type with that id (or holding that sub-category id), or null. */
    private static JsonObject category(Call c, String type, String catId, String subId) {
        for (JsonElement cat : data(c).getAsJsonObject("ticketTypes").getAsJsonArray(type)) {
            JsonObject o = cat.getAsJsonObject();
            if (catId != null && !o.get("id").getAsString().equals(catId)) continue;
            for (JsonElement sub : o.getAsJsonArray("subCategories"))
                if (sub.getAsJsonObject().get("id").getAsString().equals(subId)) return o;
        }
        return null;
    }

    /** The first missing or wrong field of [name, email, mobile,] subject, description, or null. */
    private static String checkForm(Call c, boolean contact) {
        if (contact && c.get("name").trim().length() < 6) return "Please enter your full name.";
        if (contact && !Store.isEmail(c.get("email").trim())) return "Please enter a valid e-mail address.";
        if (contact && !Store.isMobile(c.get("mobile").trim())) return "Please enter a valid 10 digit mobile number.";
        if (c.get("subject").trim().isEmpty()) return "Please enter a subject.";
        if (c.get("description").trim().isEmpty()) return "Please describe your query.";
        return null;
    }

    /** Keeps the form under a new reference (prefix + number) and answers with it. */
    private static JsonObject keep(Call c, String prefix, JsonObject form, String message) {
        State s = state(c);
        String ref = prefix + (s.nextTicket++);
        form.addProperty("reference", ref);
        s.tickets.put(ref, form);
        return Call.ok(message + " Your reference number is " + ref + ".", Call.obj("reference", ref));
    }

    /** name, email, mobile, subject, description, subcategory (an enquiry type of ticket type 1). */
    static JsonObject contactUs(Call c) {
        String error = checkForm(c, true);
        if (error != null) return Call.fail(error);
        JsonObject cat = category(c, "1", null, c.get("subcategory"));
        if (cat == null) return Call.fail("Please choose an enquiry type.");
        return keep(c, "CU", Call.obj("name", c.get("name"), "email", c.get("email"), "mobile", c.get("mobile"),
            "subcategory", c.get("subcategory"), "subject", c.get("subject"), "description", c.get("description")),
            "Thank you for contacting us.");
    }

    /** [name, email, mobile when not signed in,] category, subcategory (of ticket type 2), subject, description. */
    static JsonObject complain(Call c) {
        Store.User u = c.user();
        String name = u == null ? c.get("name") : u.name(), email = u == null ? c.get("email") : u.email;
        String mobile = u == null ? c.get("mobile") : u.mobile;
        String error = checkForm(c, u == null);
        if (error != null) return Call.fail(error);
        if (category(c, "2", c.get("category"), c.get("subcategory")) == null) return Call.fail("Please choose a category and sub category.");
        return keep(c, "SR", Call.obj("name", name, "email", email, "mobile", mobile, "category", c.get("category"),
            "subcategory", c.get("subcategory"), "subject", c.get("subject"), "description", c.get("description")),
            "Your request has been received.");
    }

    /** {heading: text} of the page. */
    private static JsonObject page(Call c, String name) {
        return Call.ok("", data(c).getAsJsonObject("pages").get(name).deepCopy());
    }

    private static final String[] LISTED = {"id", "title", "description", "promocode", "image", "displayExpiry", "expirationTime"};

    /** {category: [{id, title, description, promocode, image, displayExpiry, expirationTime}]} of offers.json. */
    static JsonObject allOffers(Call c) {
        JsonObject map = new JsonObject();
        for (Map.Entry<String, JsonElement> cat : c.store.offers.entrySet()) {
            JsonArray list = new JsonArray();
            for (JsonElement e : cat.getValue().getAsJsonArray()) {
                JsonObject offer = new JsonObject();
                for (String k : LISTED) offer.add(k, e.getAsJsonObject().get(k).deepCopy());
                list.add(offer);
            }
            map.add(cat.getKey(), list);
        }
        return Call.ok("", map);
    }

    /** offerId: {howto, tnc} of that offer; STATUS as text (AllOfferDetailResponse). */
    static JsonObject offerDetails(Call c) {
        for (Map.Entry<String, JsonElement> cat : c.store.offers.entrySet())
            for (JsonElement e : cat.getValue().getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("id").getAsString().equals(c.get("offerId")))
                    return Call.answer(new JsonPrimitive("1"), "", Call.obj("howto", o.get("howto").deepCopy(), "tnc", o.get("tnc").deepCopy()));
            }
        return Call.answer(new JsonPrimitive("0"), "This offer is no longer available.", null);
    }

    /** subscribeEmail, serviceId (a coming-soon service): the address is kept for that service. */
    static JsonObject subscribe(Call c) {
        String email = c.get("subscribeEmail").trim();
        JsonElement service = data(c).getAsJsonObject("comingSoon").get(c.get("serviceId"));
        if (!Store.isEmail(email)) return Call.answer(new JsonPrimitive("0"), "Please enter a valid e-mail address.", null);
        if (service == null) return Call.answer(new JsonPrimitive("0"), "This service is already available.", null);
        boolean added = state(c).subscriptions.add(c.get("serviceId") + " " + email.toLowerCase());
        return Call.answer(new JsonPrimitive("1"), (added ? "Thank you. We will" : "You are already subscribed. We will")
            + " e-mail " + email + " when " + service.getAsString() + " is available.", null);
    }

    private OthersApi() {}
}
