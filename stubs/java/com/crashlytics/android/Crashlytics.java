/*
 * Stand-in for Crashlytics (com.crashlytics.android), the crash-reporting kit.
 * Not the real library: written for this project from its caller (SplashActivty).
 * Reports nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Fabric;

public class Crashlytics extends Fabric.Kit {
}
