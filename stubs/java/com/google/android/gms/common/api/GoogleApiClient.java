/*
 * Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api).
 * Not the real library: a small class written for this project from its callers
 * (BaseActivty, BaseTabbarActivity, SignInActivity, SignUpActivity).
 *
 * Setting (Java system property):
 *   standin.google.account   the e-mail of the Google account that signs in, e.g. "asha@example.com".
 *                            Unset or empty: no account on the phone.
 *
 * connect() answers on the main looper (it runs when the UI thread idles): onConnected(null) when
 * the account is set, onConnectionFailed otherwise. A client whose account is not chosen (none set,
 * or after Plus.AccountApi.clearDefaultAccount) fails with "sign-in required", a result that has a
 * resolution: starting it picks the account from the setting, and ends cancelled when none is set
 * (see ConnectionResult).
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class GoogleApiClient {

    private static final String ACCOUNT_PROPERTY = "standin.google.account";

    /* Error code of this stand-in's failed connects: the account is not chosen yet. */
    private static final int SIGN_IN_REQUIRED = 4;

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;

    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile int state = DISCONNECTED;
    private volatile String accountName;
    private volatile boolean accountCleared;

    private GoogleApiClient(Builder builder) {
        connectionCallbacks = new ArrayList<ConnectionCallbacks>(builder.connectionCallbacks);
        failedListeners = new ArrayList<OnConnectionFailedListener>(builder.failedListeners);
    }

    public void connect() {
        if (state != DISCONNECTED) {
            return;
        }
        state = CONNECTING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != CONNECTING) {
                    return; // disconnected meanwhile
                }
                String account = settingAccount();
                if (account != null && !accountCleared) {
                    accountName = account;
                    state = CONNECTED;
                    for (ConnectionCallbacks callbacks : connectionCallbacks) {
                        callbacks.onConnected(null);
                    }
                    return;
                }
                state = DISCONNECTED;
                ConnectionResult result = new ConnectionResult(SIGN_IN_REQUIRED, new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        if (settingAccount() == null) {
                            return false;
                        }
                        accountCleared = false;
                        return true;
                    }
                });
                for (OnConnectionFailedListener listener : failedListeners) {
                    listener.onConnectionFailed(result);
                }
            }
        });
    }

    public void disconnect() {
        state = DISCONNECTED;
        accountName = null;
    }

    public boolean isConnected() {
        return state == CONNECTED;
    }

    public boolean isConnecting() {
        return state == CONNECTING;
    }

    /* For the Plus stand-in: the signed-in account's e-mail, null unless connected. */
    public String getAccountName() {
        return state == CONNECTED ? accountName : null;
    }

    /* For the Plus stand-in: forget the chosen account until a resolution picks it again. */
    public void clearDefaultAccount() {
        accountCleared = true;
    }

    private static String settingAccount() {
        String account = System.getProperty(ACCOUNT_PROPERTY);
        if (account == null || account.trim().length() == 0) {
            return null;
        }
        return account.trim();
    }

    public static class Builder {
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
        }

        public Builder addApi(String api) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
