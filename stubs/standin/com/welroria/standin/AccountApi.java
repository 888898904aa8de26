package com.welroria.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Account endpoints: auth keys, sign-in (password and social), sign-up with a mobile one-time code,
 * forgotten password, account info and profile changes.
 *
 * Social sign-in: the access token is mapped to an account by {@link #socialKey}; a user is linked to
 * the key "g:{email}" (Google, socialNetworkId 2) or "fb:{id}" (Facebook, socialNetworkId 1).
 */
final class AccountApi {

    static void register(Map<String, StandInServer.Route> r) {
        r.put("login/getauthkey/login", AccountApi::authKey);
        r.put("auth/dologin", AccountApi::login);
        r.put("login/logout", AccountApi::logout);
        r.put("user/accountinfo", AccountApi::accountInfo);
        r.put("registration/auth/signup/validate", AccountApi::validateSignUp);
        r.put("registration/auth/dosignup", AccountApi::signUp);
        r.put("auth/mobile/sendotp", AccountApi::mobileSendOtp);
        r.put("auth/mobile/otpverifier", c -> verify(c, "mobile"));
        r.put("auth/email/sendotp", AccountApi::emailSendOtp);
        r.put("auth/email/otpverifier", c -> verify(c, "email"));
        r.put("auth/social/dologin", AccountApi::socialLogin);
        r.put("auth/social/dosignup", AccountApi::socialSignUp);
        r.put("auth/social/sendotp", AccountApi::socialSendOtp);
        r.put("auth/social/verifyotp", c -> verify(c, "social"));
        r.put("auth/social/mergeuser", AccountApi::mergeUser);
        r.put("auth/resetsession", AccountApi::resetSession);
        r.put("auth/user/sendotp", AccountApi::forgotSendOtp);
        r.put("auth/user/verifyotp", c -> verify(c, "user"));
        r.put("auth/user/resetpassword", AccountApi::resetPassword);
        r.put("user/editprofile", AccountApi::editProfileKey);
        r.put("myprofile/changeemail", AccountApi::changeEmail);
        r.put("myprofile/changemobile", AccountApi::changeMobile);
        r.put("myprofile/changepassword", AccountApi::changePassword);
        r.put("user/saveaccountinfo", AccountApi::saveAccountInfo);
    }

    private static final String SIGN_IN_FIRST = "Please sign in first.";

    private static JsonObject keyAnswer(Call c) {
        c.session.authKey = c.store.token(16);
        return Call.ok("", Call.obj("authKey", c.session.authKey, "registrationRequired", false, "loginRequired", false));
    }

    /** STATUS 1 + a fresh auth key for a session with a registered device, else STATUS 2 registrationRequired. */
    static JsonObject authKey(Call c) {
        if (c.session.device == null)
            return Call.status(2, "Please register the device first.", Call.obj("registrationRequired", true, "loginRequired", false));
        return keyAnswer(c);
    }

    /** The auth key the call names is the session's current one. */
    private static boolean keyOk(Call c) {
        return c.session.authKey != null && c.session.authKey.equals(c.get("authKey").trim());
    }

    private static JsonObject keyExpired() {
        return Call.fail("Your session has expired, please try again.");
    }

    /** authKey, username (mobile or e-mail), password. */
    static JsonObject login(Call c) {
        if (!keyOk(c)) return keyExpired();
        Store.User u = c.store.userByLogin(c.get("username").trim());
        if (u == null || u.password == null || !u.password.equals(c.get("password")))
            return Call.fail("Invalid username or password.");
        c.session.userId = u.id;
        return Call.ok("Welcome " + u.name() + ", you are signed in.");
    }

    static JsonObject logout(Call c) {
        c.session.userId = null;
        return Call.ok("You have been signed out.");
    }

    /** The signed-in user's profile and wallet balance; STATUS as text (UserResponse). */
    static JsonObject accountInfo(Call c) {
        Store.User u = c.user();
        if (u == null) return Call.answer(new JsonPrimitive("0"), SIGN_IN_FIRST, null);
        return Call.answer(new JsonPrimitive("1"), "", Call.obj("gender", u.gender, "email", u.email,
            "balance", String.format("%.2f", u.balance), "firstName", u.firstName, "lastName", u.lastName,
            "dob", u.dob, "weddingdate", u.weddingdate, "mobile", u.mobile));
    }

    /** mobile, email, password, authKey: checks them, keeps the pending sign-up, sends a code to the mobile. */
    static JsonObject validateSignUp(Call c) {
        if (!keyOk(c)) return keyExpired();
        String mobile = c.get("mobile").trim(), email = c.get("email").trim(), password = c.get("password");
        if (!Store.isMobile(mobile)) return Call.fail("Please enter a valid 10 digit mobile number.");
        if (!Store.isEmail(email)) return Call.fail("Please enter a valid e-mail address.");
        if (password.isEmpty()) return Call.fail("Please enter a password.");
        if (c.store.userByMobile(mobile) != null) return Call.fail("This mobile number is already registered.");
        if (c.store.userByEmail(email) != null) return Call.fail("This e-mail address is already registered.");
        c.session.signUp = new String[] {mobile, email, password};
        c.store.sendOtp(c.session, "mobile", mobile);
        return Call.ok("A verification code has been sent to " + mobile + ".");
    }

    /** Creates the user of the pending sign-up once its mobile is verified, and signs it in. */
    static JsonObject signUp(Call c) {
        Store.Session s = c.session;
        if (s.signUp == null) return Call.fail("Please fill in the sign-up form first.");
        if (!s.signUp[0].equals(c.store.verified(s, "mobile"))) return Call.fail("Please verify your mobile number first.");
        if (c.store.userByMobile(s.signUp[0]) != null || c.store.userByEmail(s.signUp[1]) != null)
            return Call.fail("This mobile number or e-mail address is already registered.");
        Store.User u = c.store.newUser(s.signUp[0], s.signUp[1], s.signUp[2]);
        u.referredBy = s.referredBy;
        s.userId = u.id;
        s.signUp = null;
        s.otps.remove("mobile");
        return Call.ok("Sign up successful.");
    }

    /** authKey, value: a code to a mobile; a signed-in user (changing the number) may not take another's. */
    static JsonObject mobileSendOtp(Call c) {
        if (!keyOk(c)) return keyExpired();
        String mobile = c.get("value").trim();
        if (!Store.isMobile(mobile)) return Call.fail("Please enter a valid 10 digit mobile number.");
        if (c.user() != null && c.store.userByMobile(mobile) != null)
            return Call.fail(c.store.userByMobile(mobile) == c.user() ? "This is already your mobile number." : "This mobile number is already registered.");
        c.store.sendOtp(c.session, "mobile", mobile);
        return Call.ok("A verification code has been sent to " + mobile + ".");
    }

    /** authKey, value: a code to the new e-mail address of the signed-in user. */
    static JsonObject emailSendOtp(Call c) {
        if (c.user() == null) return Call.fail(SIGN_IN_FIRST);
        if (!keyOk(c)) return keyExpired();
        String email = c.get("value").trim();
        if (!Store.isEmail(email)) return Call.fail("Please enter a valid e-mail address.");
        Store.User other = c.store.userByEmail(email);
        if (other != null) return Call.fail(other == c.user() ? "This is already your e-mail address." : "This e-mail address is already registered.");
        c.store.sendOtp(c.session, "email", email);
        return Call.ok("A verification code has been sent to " + email + ".");
    }

    /** otp (and value, the target, where the caller sends it) against the code last sent on the channel. */
    static JsonObject verify(Call c, String channel) {
        if (c.store.verify(c.session, channel, c.get("value").trim(), c.get("otp").trim())) return Call.ok("Verified.");
        return Call.fail("The verification code is not valid.");
    }

    /**
     * {key, email} of a social access token, or null: the sign-in stand-ins hand out "g:{email}" (Google)
     * and "fb:{id}:{email}" (Facebook).
     */
    static String[] socialKey(String token, String network) {
        String t = token.trim();
        String[] p = t.split(":", -1);
        if (network.equals("2") && p.length == 2 && p[0].equals("g") && Store.isEmail(p[1]))
            return new String[] {"g:" + p[1].toLowerCase(), p[1]};
        if (network.equals("1") && p.length == 3 && p[0].equals("fb") && !p[1].isEmpty())
            return new String[] {"fb:" + p[1], p[2]};
        return null;
    }

    /**
     * authKey, accessToken, socialNetworkId. Linked user: signed in, DATA {islogin:true}. Else a user with
     * the token's e-mail: a code to that user's mobile, DATA {isUserMerge:true, mobile}. Else DATA
     * {islogin:false}: the app asks for a mobile number, verifies it and calls auth/social/dosignup.
     */
    static JsonObject socialLogin(Call c) {
        if (!keyOk(c)) return keyExpired();
        String[] key = socialKey(c.get("accessToken"), c.get("socialNetworkId").trim());
        if (key == null) return Call.fail("Sign-in with this account failed, please try again.");
        Store.Session s = c.session;
        s.mergeUserId = null;
        Store.User u = c.store.userBySocial(key[0]);
        if (u != null) {
            s.userId = u.id;
            s.socialKey = null;
            return Call.ok("Login Success", Call.obj("islogin", true));
        }
        s.socialKey = key[0];
        s.socialEmail = key[1];
        u = c.store.userByEmail(key[1]);
        if (u != null) {
            s.mergeUserId = u.id;
            c.store.sendOtp(s, "social", u.mobile);
            return Call.ok("An account with this e-mail address exists; a verification code has been sent to its mobile number.",
                Call.obj("isUserMerge", true, "mobile", u.mobile));
        }
        return Call.ok("Please verify your mobile number.", Call.obj("islogin", false));
    }

    /** Pending social sign-in + verified mobile: links the social key to the user of that mobile, or to a new user. */
    static JsonObject socialSignUp(Call c) {
        Store.Session s = c.session;
        if (s.socialKey == null) return Call.fail("Please sign in with Facebook or Google first.");
        String mobile = c.store.verified(s, "mobile");
        if (mobile == null) return Call.fail("Please verify your mobile number first.");
        Store.User u = c.store.userByMobile(mobile);
        if (u == null) u = c.store.newUser(mobile, c.store.userByEmail(s.socialEmail) == null ? s.socialEmail : "", null);
        u.social.add(s.socialKey);
        s.userId = u.id;
        s.socialKey = null;
        s.otps.remove("mobile");
        return Call.ok("You have successfully signed up.");
    }

    /** A new merge code to the mobile of the account being merged; DATA = the code. */
    static JsonObject socialSendOtp(Call c) {
        Store.User u = c.session.mergeUserId == null ? null : c.store.users.get(c.session.mergeUserId);
        if (u == null) return Call.fail("There is no account to merge.");
        String code = c.store.sendOtp(c.session, "social", u.mobile);
        return Call.ok("A verification code has been sent to " + u.mobile + ".", new JsonPrimitive(code));
    }

    /** Links the pending social key to the account with its e-mail once the merge code is verified; signs in. */
    static JsonObject mergeUser(Call c) {
        Store.Session s = c.session;
        Store.User u = s.mergeUserId == null ? null : c.store.users.get(s.mergeUserId);
        if (u == null || s.socialKey == null) return Call.fail("There is no account to merge.");
        if (c.store.verified(s, "social") == null) return Call.fail("Please verify the code first.");
        u.social.add(s.socialKey);
        s.userId = u.id;
        s.socialKey = null;
        s.mergeUserId = null;
        s.otps.remove("social");
        return Call.ok("Your accounts have been merged.");
    }

    /** authKey: drops a pending social sign-in / merge and the auth key. */
    static JsonObject resetSession(Call c) {
        Store.Session s = c.session;
        s.socialKey = null;
        s.socialEmail = null;
        s.mergeUserId = null;
        s.otps.remove("social");
        s.authKey = null;
        return Call.ok("Session reset.");
    }

    /** data={username}: a code to that user's mobile (username a mobile) or e-mail. */
    static JsonObject forgotSendOtp(Call c) {
        String name = c.get("username").trim();
        Store.User u = c.store.userByLogin(name);
        if (u == null) return Call.fail("No account found for " + name + ".");
        c.session.resetUserId = u.id;
        String target = Store.isMobile(name) ? u.mobile : u.email;
        c.store.sendOtp(c.session, "user", target);
        return Call.ok("A verification code has been sent to " + target + ".");
    }

    /** data={newPassword, confirmPassword} after auth/user/verifyotp. */
    static JsonObject resetPassword(Call c) {
        Store.Session s = c.session;
        Store.User u = s.resetUserId == null ? null : c.store.users.get(s.resetUserId);
        if (u == null || c.store.verified(s, "user") == null) return Call.fail("Please verify the code first.");
        String password = c.get("newPassword");
        if (password.isEmpty()) return Call.fail("Please enter a password.");
        if (!password.equals(c.get("confirmPassword"))) return Call.fail("Passwords do not match.");
        u.password = password;
        s.resetUserId = null;
        s.otps.remove("user");
        return Call.ok("Your password has been reset. Please sign in with your new password.");
    }

    /** A fresh auth key for the profile changes (CommanResponse); STATUS 2 when not registered / signed in. */
    static JsonObject editProfileKey(Call c) {
        if (c.session.device == null)
            return Call.status(2, "Please register the device first.", Call.obj("registrationRequired", true, "loginRequired", false));
        if (c.user() == null)
            return Call.status(2, SIGN_IN_FIRST, Call.obj("registrationRequired", false, "loginRequired", true));
        return keyAnswer(c);
    }

    /** authKey: the signed-in user's e-mail becomes the verified one. */
    static JsonObject changeEmail(Call c) {
        Store.User u = c.user();
        if (u == null) return Call.fail(SIGN_IN_FIRST);
        if (!keyOk(c)) return keyExpired();
        String email = c.store.verified(c.session, "email");
        if (email == null) return Call.fail("Please verify the new e-mail address first.");
        if (c.store.userByEmail(email) != null) return Call.fail("This e-mail address is already registered.");
        u.email = email;
        c.session.otps.remove("email");
        return Call.ok("Your e-mail address has been changed.");
    }

    /** authKey: the signed-in user's mobile becomes the verified one. */
    static JsonObject changeMobile(Call c) {
        Store.User u = c.user();
        if (u == null) return Call.fail(SIGN_IN_FIRST);
        if (!keyOk(c)) return keyExpired();
        String mobile = c.store.verified(c.session, "mobile");
        if (mobile == null) return Call.fail("Please verify the new mobile number first.");
        if (c.store.userByMobile(mobile) != null) return Call.fail("This mobile number is already registered.");
        u.mobile = mobile;
        c.session.otps.remove("mobile");
        return Call.ok("Your mobile number has been changed.");
    }

    /** authKey, oldpassword, newpassword, reenterpassword. */
    static JsonObject changePassword(Call c) {
        Store.User u = c.user();
        if (u == null) return Call.fail(SIGN_IN_FIRST);
        if (!keyOk(c)) return keyExpired();
        if (u.password == null || !u.password.equals(c.get("oldpassword"))) return Call.fail("Your old password is not correct.");
        String password = c.get("newpassword");
        if (password.isEmpty()) return Call.fail("Please enter a new password.");
        if (!password.equals(c.get("reenterpassword"))) return Call.fail("Passwords do not match.");
        u.password = password;
        return Call.ok("Your password has been changed.");
    }

    /** data={firstName, lastName, gender M|F, birthdate, weddingdate} (dates dd-MM-yyyy, wedding date optional). */
    static JsonObject saveAccountInfo(Call c) {
        Store.User u = c.user();
        if (u == null) return Call.fail(SIGN_IN_FIRST);
        String first = c.get("firstName").trim(), last = c.get("lastName").trim(), gender = c.get("gender").trim();
        String dob = c.get("birthdate").trim(), wedding = c.get("weddingdate").trim();
        if (first.isEmpty() || last.isEmpty()) return Call.fail("Please enter your first and last name.");
        if (!gender.isEmpty() && !gender.equals("M") && !gender.equals("F")) return Call.fail("Unknown gender.");
        if (!pastDate(dob)) return Call.fail("Please enter a valid birth date.");
        if (!wedding.isEmpty() && !pastDate(wedding)) return Call.fail("Please enter a valid wedding date.");
        u.firstName = first;
        u.lastName = last;
        u.gender = gender;
        u.dob = dob;
        u.weddingdate = wedding;
        return Call.ok("Your profile has been saved.");
    }

    private static boolean pastDate(String s) {
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
        f.setLenient(false);
        try {
            return s.matches("\\d{2}-\\d{2}-\\d{4}") && !f.parse(s).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    private AccountApi() {}
}
