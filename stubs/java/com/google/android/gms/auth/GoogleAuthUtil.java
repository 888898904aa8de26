/*
 * Stand-in for Google Play services' GoogleAuthUtil (com.google.android.gms.auth).
 * Not the real library: written for this project from its callers (SignInActivity, SignUpActivity).
 *
 * Setting (Java system property):
 *   standin.google.account   the e-mail of the one Google account that is signed in.
 *
 * getToken gives a token only for that account: "g:" followed by its e-mail, which the backend
 * stand-in reads. Any other account, or none set, throws GoogleAuthException.
 */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public class GoogleAuthUtil {

    private static final String ACCOUNT_PROPERTY = "standin.google.account";

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        String account = System.getProperty(ACCOUNT_PROPERTY);
        if (account == null || account.trim().length() == 0) {
            throw new GoogleAuthException("No Google account is set (" + ACCOUNT_PROPERTY + ")");
        }
        if (accountName == null || !accountName.equalsIgnoreCase(account.trim())) {
            throw new GoogleAuthException("Account not signed in: " + accountName);
        }
        return "g:" + account.trim().toLowerCase();
    }
}
