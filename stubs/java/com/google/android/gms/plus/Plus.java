/*
 * Stand-in for Google Play services' Plus (com.google.android.gms.plus).
 * Not the real library: written for this project from its callers
 * (BaseTabbarActivity, SignInActivity, SignUpActivity).
 *
 * The signed-in account is the one the system property standin.google.account gives
 * (see GoogleApiClient); AccountApi and PeopleApi answer for it while the client is connected.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public class Plus {

    public static final String API = "plus";
    public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
    public static final String SCOPE_PLUS_PROFILE = "profile";

    public static final Accounts AccountApi = new Accounts();
    public static final People PeopleApi = new People();

    public static class Accounts {

        /* The signed-in account's e-mail; null while the client is not connected. */
        public String getAccountName(GoogleApiClient client) {
            return client.getAccountName();
        }

        public void clearDefaultAccount(GoogleApiClient client) {
            client.clearDefaultAccount();
        }
    }
}
