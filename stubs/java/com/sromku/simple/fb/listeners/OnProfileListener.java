/*
 * Stand-in for Simple Facebook's OnProfileListener (com.sromku.simple.fb.listeners).
 * Not the real library: written for this project from its callers (SignInActivity, SignUpActivity).
 */
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

public interface OnProfileListener {
    void onComplete(Profile profile);

    void onThinking();

    void onException(Throwable throwable);

    void onFail(String reason);
}
