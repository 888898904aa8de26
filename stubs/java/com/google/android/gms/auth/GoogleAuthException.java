/*
 * Stand-in for Google Play services' GoogleAuthException (com.google.android.gms.auth).
 * Not the real library: written for this project from its callers (SignInActivity, SignUpActivity).
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
