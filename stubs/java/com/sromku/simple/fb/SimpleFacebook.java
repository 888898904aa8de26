/*
 * Stand-in for the Simple Facebook library's SimpleFacebook (com.sromku.simple.fb).
 * Not the real library: written for this project from its callers
 * (SignInActivity, SignUpActivity, BaseTabbarActivity).
 *
 * Setting (Java system property):
 *   standin.facebook.account   the one Facebook account that signs in, as "id,email,First,Last",
 *                              e.g. "1000123,asha@example.com,Asha,Rao" (id required; the others
 *                              may be left empty). Unset or without an id: login reports onFail.
 *
 * Listeners are answered on the main looper (they run when the UI thread idles). The access token
 * is "fb:{id}:{email}" of the account, which the backend stand-in reads.
 */
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;


public class SimpleFacebook {

    private static final String ACCOUNT_PROPERTY = "standin.facebook.account";

    private static SimpleFacebook instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Session session = new Session();
    private Profile loggedIn;

    public static synchronized SimpleFacebook getInstance() {
        if (instance == null) {
            instance = new SimpleFacebook();
        }
        return instance;
    }

    public static SimpleFacebook getInstance(Activity activity) {
        return getInstance();
    }

    public void login(final OnLoginListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Profile account = settingAccount();
                if (account == null) {
                    loggedIn = null;
                    listener.onFail("No Facebook account is set (" + ACCOUNT_PROPERTY + ")");
                    return;
                }
                loggedIn = account;
                listener.onLogin();
            }
        });
    }

    public void getProfile(final OnProfileListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loggedIn == null) {
                    listener.onFail("Not logged in");
                    return;
                }
                listener.onComplete(loggedIn);
            }
        });
    }

    public void logout(final OnLogoutListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loggedIn = null;
                listener.onLogout();
            }
        });
    }

    public Session getSession() {
        return session;
    }

    /* Login finishes without another activity here, so there is no result to take. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    private static Profile settingAccount() {
        String setting = System.getProperty(ACCOUNT_PROPERTY);
        if (setting == null) {
            return null;
        }
        String[] parts = setting.split(",", -1);
        String id = parts[0].trim();
        if (id.length() == 0) {
            return null;
        }
        return new Profile(id, part(parts, 1), part(parts, 2), part(parts, 3));
    }

    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index].trim() : "";
    }

    public class Session {

        /* Null while no one is logged in. */
        public String getAccessToken() {
            Profile profile = loggedIn;
            if (profile == null) {
                return null;
            }
            return "fb:" + profile.getId() + ":" + profile.getEmail();
        }
    }
}
