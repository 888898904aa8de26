/*
 * Stand-in for Simple Facebook's OnLoginListener (com.sromku.simple.fb.listeners).
 * Not the real library: written for this project from its callers (SignInActivity, SignUpActivity).
 */
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.Permission;

public interface OnLoginListener {
    void onLogin();

    void onNotAcceptingPermissions(Permission.Type type);

    void onThinking();

    void onException(Throwable throwable);

    void onFail(String reason);
}
