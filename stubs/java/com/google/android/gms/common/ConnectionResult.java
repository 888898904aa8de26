/*
 * Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common).
 * Not the real library: a small class written for this project from its callers
 * (SplashActivty, SignInActivity, SignUpActivity, BaseTabbarActivity).
 *
 * The outcome of a failed GoogleApiClient.connect(). A result "with resolution" stands for
 * "sign-in required" (the account picker): starting the resolution picks the account given by the
 * system property standin.google.account (see GoogleApiClient) and answers the activity's
 * onActivityResult(requestCode, RESULT_OK, null), or RESULT_CANCELED when no account is set.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

public class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int errorCode;
    /* Picks the account; answers whether one was picked. Null = no resolution. */
    private final Callable<Boolean> resolution;

    public ConnectionResult(int errorCode, Callable<Boolean> resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(final Activity activity, final int requestCode)
            throws IntentSender.SendIntentException {
        if (resolution == null) {
            throw new IntentSender.SendIntentException("No resolution for error " + errorCode);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean picked;
                try {
                    picked = resolution.call();
                } catch (Exception e) {
                    picked = false;
                }
                deliverResult(activity, requestCode,
                        picked ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            }
        });
    }

    /* Answers the activity as a finished account picker would. */
    private static void deliverResult(Activity activity, int requestCode, int resultCode) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                    int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, resultCode, null);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
