/*
 * Stand-in for Google Play services' UserRecoverableAuthException (com.google.android.gms.auth).
 * Not the real library: written for this project from its callers (SignInActivity, SignUpActivity).
 * The stand-in's GoogleAuthUtil never needs the user's consent, so it never throws this.
 */
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {

    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
