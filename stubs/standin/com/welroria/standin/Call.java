package com.welroria.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.Map;

/**
 * One request to the stand-in as an endpoint sees it: the fields of the "data" JSON, the query and the
 * form (looked up in that order), the caller's session and the store; plus the answer envelope
 * {STATUS, MESSAGE, DATA}.
 */
final class Call {
    final Store store;
    final Store.Session session;
    private final Map<String, String> params;
    private final JsonObject data;

    Call(Store store, Store.Session session, Map<String, String> params, JsonObject data) {
        this.store = store;
        this.session = session;
        this.params = params;
        this.data = data;
    }

    /** The named value as text, "" when absent. */
    String get(String name) {
        JsonElement e = data.get(name);
        if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The user signed in on this session, or null. */
    Store.User user() {
        return session.userId == null ? null : store.users.get(session.userId);
    }

    /** A new order of the signed-in user, or of this session's guest: the user who signs in on it to pay takes it. */
    Store.Order newOrder(String kind, double amount) {
        Store.Order o = store.newOrder(user(), kind, amount);
        if (o.userId == 0) o.sessionId = session.id;
        return o;
    }

    static JsonObject answer(JsonPrimitive status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("STATUS", status);
        o.addProperty("MESSAGE", message);
        if (data != null) o.add("DATA", data);
        return o;
    }

    static JsonObject status(int status, String message, JsonElement data) {
        return answer(new JsonPrimitive(status), message, data);
    }

    static JsonObject ok(String message) {
        return status(1, message, null);
    }

    static JsonObject ok(String message, JsonElement data) {
        return status(1, message, data);
    }

    static JsonObject fail(String message) {
        return status(0, message, null);
    }

    /** A JSON object from name/value pairs (String, Number, Boolean or JsonElement values). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v == null ? null : v.toString());
        }
        return o;
    }
}
