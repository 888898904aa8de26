package com.welroria.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Locale;
import java.util.Map;

/**
 * Private bus booking (privatebus/*) and the place calls both bus flows share: stbus/suggestedplace and the
 * popular cities (city/getbuspopularcities, city/getstpopularcities), from bus-places.json.
 */
final class BusApi {

    static void register(Map<String, StandInServer.Route> r) {
        r.put("stbus/suggestedplace", BusApi::suggestedPlaces);
        r.put("city/getbuspopularcities", c -> popular(c, "busPopular"));
        r.put("city/getstpopularcities", c -> popular(c, "stPopular"));
    }

    static JsonObject places(Call c) {
        return c.store.data("bus-places.json").getAsJsonObject();
    }

    static JsonObject popular(Call c, String list) {
        return Call.ok("SUCCESS", places(c).get(list));
    }

    /** data (the typed text): the places whose name holds it, case ignored. */
    static JsonObject suggestedPlaces(Call c) {
        String text = c.get("data").trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement p : places(c).getAsJsonArray("places"))
            if (!text.isEmpty() && p.getAsString().toLowerCase(Locale.ROOT).contains(text)) found.add(p);
        return Call.ok("SUCCESS", found);
    }
}
