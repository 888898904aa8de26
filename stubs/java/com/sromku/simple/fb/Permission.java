/*
 * Stand-in for Simple Facebook's Permission (com.sromku.simple.fb).
 * Not the real library: written for this project from its callers (SignInActivity, SignUpActivity),
 * which only name Permission.Type (a permission the user did not accept).
 */
package com.sromku.simple.fb;

public class Permission {

    public enum Type {
        READ,
        WRITE
    }
}
