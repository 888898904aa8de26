/*
 * Stand-in for Fabric (io.fabric.sdk.android), which starts kits such as Crashlytics.
 * Not the real library: written for this project from its caller (SplashActivty).
 * with() does nothing but record the kits it is given.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {

    public static final List<Kit> kits = new ArrayList<Kit>();

    public static void with(Context context, Kit... given) {
        kits.addAll(Arrays.asList(given));
    }

    public abstract static class Kit {
    }
}
