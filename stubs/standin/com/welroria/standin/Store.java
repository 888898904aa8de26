package com.welroria.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * What the stand-in knows: the data files (read once at start) and the state it keeps while it runs
 * (users with their wallet balances, sessions, one-time codes, pending sign-ups, auth keys).
 * Callers hold the store's lock.
 */
final class Store {

    static final class User {
        int id;
        String firstName = "", lastName = "", email = "", mobile = "", password;
        String gender = "", dob = "", weddingdate = "", referralCode = "";
        double balance;
        Integer referredBy;
        List<String> social = new ArrayList<>(); // linked sign-in keys, see AccountApi.socialKey

        String name() {
            String n = (firstName + " " + lastName).trim();
            return n.isEmpty() ? (email.isEmpty() ? mobile : email) : n;
        }
    }

    /** A one-time code sent to target; verified once the right code came back. */
    static final class Otp {
        final String target, code;
        boolean verified;

        Otp(String target, String code) {
            this.target = target;
            this.code = code;
        }
    }

    static final class Session {
        final String id;
        String device;          // set by device/register
        JsonObject city;        // {id, name}, set by city/setcity
        Integer userId;         // signed-in user
        String authKey;         // from login/getauthkey or user/editprofile
        final Map<String, Otp> otps = new HashMap<>(); // by channel: mobile, email, user, social
        String[] signUp;        // pending sign-up: mobile, email, password
        String socialKey, socialEmail; // pending social sign-in
        Integer mergeUserId;    // existing user the pending social sign-in would merge into
        Integer resetUserId;    // forgot-password target
        Integer referredBy;     // from sl/decode

        Session(String id) {
            this.id = id;
        }
    }

    /** An order waiting for or done with payment; status new, gateway (sent to the card/bank gateway), success, failed. */
    static final class Order {
        String id, kind;        // kind: refill (wallet refill); each area's Api names its own
        String title = "Order"; // what the receipt and My transactions call it, e.g. "Wallet Refill"
        final List<String> description = new ArrayList<>(); // the receipt's lines: number, operator, seats, ...
        final long created = System.currentTimeMillis();
        int userId;             // 0: a guest's, until a user signs in on its session to pay it
        String sessionId;       // the session a guest made it on
        double amount;
        boolean useWallet;      // getpgchargev2 asked to take (part of) it from the wallet
        String bankId = "";     // the bank getpgchargev2 named for net banking, handed to the gateway with its form
        double walletPart;      // taken from the wallet when the gateway pays the rest
        double discount;        // of the offer applied to it (WalletApi), taken off the amount to pay
        JsonArray summary;      // the summary rows (displayDetails) its confirm answered, which confirmcoupon extends
        String status = "new";
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Order> orders = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final JsonObject version, cities, offers; // offers: by category, as offer/alloffers lists them
    final JsonArray quickLook, changes, popularCities, paymentModes;
    private final File otpLog, dataDir;
    private final Map<String, JsonElement> dataFiles = new HashMap<>();
    private final Map<Class<?>, Object> areaState = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUser = 1, nextDevice = 1, nextOrder = 10001;

    Store(File dataDir, File otpLog) throws IOException {
        this.otpLog = otpLog;
        this.dataDir = dataDir;
        version = read(dataDir, "version.json").getAsJsonObject();
        quickLook = read(dataDir, "quicklook.json").getAsJsonArray();
        changes = read(dataDir, "changes.json").getAsJsonArray();
        cities = read(dataDir, "cities.json").getAsJsonObject();
        popularCities = read(dataDir, "popular-cities.json").getAsJsonArray();
        paymentModes = read(dataDir, "paymentmodes.json").getAsJsonArray();
        offers = read(dataDir, "offers.json").getAsJsonObject();
        for (User u : new Gson().fromJson(read(dataDir, "users.json"), User[].class)) {
            u.id = nextUser++;
            users.put(u.id, u);
        }
    }

    private static JsonElement read(File dir, String name) throws IOException {
        return JsonParser.parseString(Files.readString(new File(dir, name).toPath(), StandardCharsets.UTF_8));
    }

    /** A data file of an area's Api (stubs/standin/data/NAME), read at its first use. */
    JsonElement data(String name) {
        return dataFiles.computeIfAbsent(name, n -> {
            try {
                return read(dataDir, n);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** The state an area's Api keeps while the stand-in runs, made at its first use: state(X.State.class, X.State::new). */
    <T> T state(Class<T> type, Supplier<T> make) {
        return type.cast(areaState.computeIfAbsent(type, k -> make.get()));
    }

    /** The caller's session, or a new one when the id is missing or unknown. */
    Session session(String id) {
        Session s = id == null ? null : sessions.get(id);
        if (s == null) {
            s = new Session(token(16));
            sessions.put(s.id, s);
        }
        return s;
    }

    /** The SujavTechData header for a session. */
    JsonObject header(Session s) {
        JsonObject h = new JsonObject();
        h.addProperty("_SJVTDevice", s.device == null ? "" : s.device);
        h.addProperty("_SJVTSessionId", s.id);
        h.addProperty("_SJVTTime", String.valueOf(System.currentTimeMillis()));
        if (s.city != null) h.add("_SJVTCity", s.city);
        User u = s.userId == null ? null : users.get(s.userId);
        if (u != null) h.add("_SJVTUser", Call.obj("id", u.id, "name", u.name()));
        return h;
    }

    String newDevice() {
        return "D" + (nextDevice++);
    }

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    User newUser(String mobile, String email, String password) {
        User u = new User();
        u.id = nextUser++;
        u.mobile = mobile;
        u.email = email;
        u.password = password;
        u.referralCode = "WR" + (1000 + u.id);
        users.put(u.id, u);
        return u;
    }

    Order newOrder(User u, String kind, double amount) {
        Order o = new Order();
        o.id = "WR" + (nextOrder++);
        o.userId = u == null ? 0 : u.id;
        o.kind = kind;
        o.amount = amount;
        orders.put(o.id, o);
        return o;
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    User userByEmail(String email) {
        for (User u : users.values()) if (!email.isEmpty() && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    /** By mobile number or e-mail address, as the sign-in form takes either. */
    User userByLogin(String name) {
        User u = userByMobile(name);
        return u != null ? u : userByEmail(name);
    }

    User userBySocial(String key) {
        for (User u : users.values()) if (u.social.contains(key)) return u;
        return null;
    }

    /** A city of cities.json as {id, name}, or null. */
    JsonObject city(String id) {
        for (Map.Entry<String, JsonElement> state : cities.entrySet())
            for (JsonElement c : state.getValue().getAsJsonArray())
                if (c.getAsJsonObject().get("id").getAsString().equals(id)) return c.getAsJsonObject().deepCopy();
        return null;
    }

    /**
     * "Sends" a new 6-digit code: keeps it on the session for the channel, prints "OTP target code" and
     * appends that line to otp.log (the tests read it there).
     */
    String sendOtp(Session s, String channel, String target) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        s.otps.put(channel, new Otp(target, code));
        String line = "OTP " + target + " " + code;
        System.out.println(line);
        try {
            Files.writeString(otpLog.toPath(), line + "\n", StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            System.err.println("stand-in: cannot write " + otpLog + ": " + e);
        }
        return code;
    }

    /** True (and the code marked verified) when code is the one last sent on the channel, to target if given. */
    boolean verify(Session s, String channel, String target, String code) {
        Otp o = s.otps.get(channel);
        if (o == null || !o.code.equals(code) || (!target.isEmpty() && !o.target.equalsIgnoreCase(target))) return false;
        o.verified = true;
        return true;
    }

    /** The target whose code on the channel was verified, or null. */
    String verified(Session s, String channel) {
        Otp o = s.otps.get(channel);
        return o != null && o.verified ? o.target : null;
    }

    static boolean isMobile(String s) {
        return s.matches("[0-9]{10}");
    }

    static boolean isEmail(String s) {
        return s.matches("[^@\\s:]+@[^@\\s:]+\\.[^@\\s:]+");
    }
}
