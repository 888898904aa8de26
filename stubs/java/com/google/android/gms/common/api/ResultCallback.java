/*
 * Stand-in for Google Play services' ResultCallback (com.google.android.gms.common.api).
 * Not the real library: written for this project from its caller (BaseTabbarActivity).
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
