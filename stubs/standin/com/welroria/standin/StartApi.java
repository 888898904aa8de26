package com.welroria.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.util.Map;

/**
 * Start and shell endpoints: device registration, version check, banners, change times, referral, cities.
 * Test-only: while the JVM-wide system property standin.version holds a JSON object, its fields replace
 * version.json's (e.g. {"version":"2.0","forceUpdate":true}); only test code sets it.
 */
final class StartApi {

    static void register(Map<String, StandInServer.Route> r) {
        r.put("device/register", StartApi::registerDevice);
        r.put("others/checkversion", StartApi::checkVersion);
        r.put("others/quicklook", StartApi::quickLook);
        r.put("others/checkchanges", StartApi::checkChanges);
        r.put("sl/decode", StartApi::decodeReferral);
        r.put("city/getpopularcities", StartApi::popularCities);
        r.put("city/getallcities", StartApi::allCities);
        r.put("city/setcity", StartApi::setCity);
    }

    /** data={deviceId, registrationId, platform, ...}: gives the session a device id (kept if it has one). */
    static JsonObject registerDevice(Call c) {
        if (c.session.device == null) c.session.device = c.store.newDevice();
        return Call.ok("Device registered.");
    }

    /** data={version, platform, info}: ask/force update only when version.json names a newer version. */
    static JsonObject checkVersion(Call c) {
        JsonObject v = c.store.version.deepCopy();
        String override = System.getProperty("standin.version");
        if (override != null)
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(override).getAsJsonObject().entrySet()) v.add(e.getKey(), e.getValue());
        String latest = v.get("version").getAsString();
        boolean newer = compareVersions(latest, c.get("version")) > 0;
        boolean force = newer && v.get("forceUpdate").getAsBoolean();
        boolean ask = newer && !force && v.get("askUpdate").getAsBoolean();
        String message = newer ? v.get("message").getAsString() : "You are using the latest version.";
        return Call.ok(message, Call.obj("version", latest, "forceUpdate", force, "askUpdate", ask,
            "message", message, "whatsNew", v.get("whatsNew").deepCopy()));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** The banners: [{serviceId, url}] of quicklook.json. */
    static JsonObject quickLook(Call c) {
        return Call.ok("", c.store.quickLook.deepCopy());
    }

    /** data={id}: DATA = the time ("dd-MM-yyyy HH:mm:ss") that list last changed, from changes.json. */
    static JsonObject checkChanges(Call c) {
        String id = c.get("id");
        for (JsonElement e : c.store.changes) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(id)) return Call.ok("", o.get("changed").deepCopy());
        }
        return Call.fail("No change record for id " + id + ".");
    }

    /** data={rf}: a user's referral code; kept on the session and given to a user who signs up on it. */
    static JsonObject decodeReferral(Call c) {
        String code = c.get("rf").trim();
        for (Store.User u : c.store.users.values()) {
            if (u.referralCode.equalsIgnoreCase(code)) {
                c.session.referredBy = u.id;
                return Call.ok("Referral code accepted.", Call.obj("referrer", u.name()));
            }
        }
        return Call.fail("Unknown referral code.");
    }

    /** [{id (text), name}] of the ids in popular-cities.json; STATUS as text (PopularCityResponse). */
    static JsonObject popularCities(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement id : c.store.popularCities) {
            JsonObject city = c.store.city(id.getAsString());
            if (city != null) list.add(Call.obj("id", id.getAsString(), "name", city.get("name")));
        }
        return Call.answer(new JsonPrimitive("1"), "", list);
    }

    /** {stateName: [{id, name}]} of cities.json. */
    static JsonObject allCities(Call c) {
        return Call.ok("", c.store.cities.deepCopy());
    }

    /** data={cityId}: the session's city, sent back in the header as _SJVTCity. */
    static JsonObject setCity(Call c) {
        JsonObject city = c.store.city(c.get("cityId").trim());
        if (city == null) return Call.fail("Unknown city.");
        c.session.city = city;
        return Call.ok("City set to " + city.get("name").getAsString() + ".");
    }

    private StartApi() {}
}
