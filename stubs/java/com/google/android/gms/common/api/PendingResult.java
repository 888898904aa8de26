/*
 * Stand-in for the pending result that Google Play services' Plus.PeopleApi.loadVisible returns
 * (com.google.android.gms.common.api). Not the real library: written for this project from its
 * caller (BaseTabbarActivity). The result is handed to the callback on the main looper.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
