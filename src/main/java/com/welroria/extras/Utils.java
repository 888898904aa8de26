package com.welroria.extras;

import android.util.Log;

import com.sromku.simple.fb.entities.Profile;

/**
 * Formatting helpers for the Facebook sign-in.
 */
public class Utils {

    private static final String LOG_TAG = "Utils";

    /**
     * The Facebook profile as a small HTML block (written to the log as well).
     */
    public static String toHtml(Profile profile) {
        if (profile == null) {
            return "";
        }
        String html = "<b>Id:</b> " + profile.getId() + "<br>"
                + "<b>First name:</b> " + profile.getFirstName() + "<br>"
                + "<b>Last name:</b> " + profile.getLastName() + "<br>"
                + "<b>Email:</b> " + profile.getEmail() + "<br>";
        Log.d(LOG_TAG, html);
        return html;
    }
}
