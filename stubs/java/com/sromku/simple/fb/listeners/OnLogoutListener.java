/*
 * Stand-in for Simple Facebook's OnLogoutListener (com.sromku.simple.fb.listeners).
 * Not the real library: written for this project from its caller (BaseTabbarActivity).
 */
package com.sromku.simple.fb.listeners;

public interface OnLogoutListener {
    void onLogout();

    void onThinking();

    void onException(Throwable throwable);

    void onFail(String reason);
}
