package com.welroria.testing;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Empty shadows (robolectric.properties) that let the framework's own TabHost and TabSpec code run:
 * Robolectric's shadow of TabHost keeps tabs in a list of its own and never adds their indicator views to the
 * TabWidget, while the app's tab bars set click listeners on those views ({@code getTabWidget().getChildAt(i)}).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
