package com.welroria.constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * App-wide helpers: preferences, the stored session map, toasts, alerts, the progress dialog,
 * network and keyboard checks, the dates the bus screens show and the input validators.
 * Toast and alert types: 1 = success style, 2 = error style, anything else plain.
 */
public class AppGlobal {

    /**
     * The session entries of the last "SujavTechData" response header live in their own
     * preferences file, apart from the user preferences.
     */
    private static final String SESSION_PREF_NAME = "welroRiaSession";

    /** Display form of a date, "EEE, dd MMM" (e.g. "Mon, 05 Mar"): the day of month is the second space-separated token. */
    private static final String DISPLAY_DATE_FORMAT = "EEE, dd MMM";
    /** Form a date is sent and passed between screens in, e.g. "05-03-2016". */
    private static final String DATE_FORMAT = "dd-MM-yyyy";

    /** 10-digit Indian mobile number, starting with 6, 7, 8 or 9. */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^[6-9][0-9]{9}$");
    private static final int PASSWORD_MIN_LENGTH = 6;
    private static final int PASSWORD_MAX_LENGTH = 20;

    public static Toast toast;
    public static boolean isAlert = false;
    private static AlertDialog alertDialog;
    private static ProgressDialog progressDialog;

    // Shared preferences

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(AppConstant.PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringPreference(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setStringPreference(Context context, String value, String key) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static boolean getBooleanPreference(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setBooleanPreference(Context context, boolean value, String key) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static int getIntegerPreference(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void setIntegerPreference(Context context, int value, String key) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static void setFloatPreference(Context context, float value, String key) {
        getPreferences(context).edit().putFloat(key, value).commit();
    }

    // Session map

    /**
     * The stored session map; empty before the first response header arrived.
     */
    public static Map<String, String> loadMap(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        Map<String, ?> all = context.getSharedPreferences(SESSION_PREF_NAME, Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }

    /**
     * Stores the entries of the latest response header as the session map, in place of the
     * previous ones, so a key the server no longer sends (e.g. the user after a logout) is gone.
     */
    public static void saveMap(HashMap<String, String> map, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SESSION_PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    // Toast, alert, progress

    public static void showToast(Activity activity, String message, int type) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(activity, message == null ? "" : message,
                type == 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        View view = toast.getView();
        if (view != null && view.getBackground() != null && (type == 1 || type == 2)) {
            view.getBackground().setColorFilter(type == 1 ? Color.rgb(46, 125, 50) : Color.rgb(198, 40, 40),
                    PorterDuff.Mode.SRC_IN);
        }
        toast.show();
    }

    /**
     * One alert at a time with an OK button. isAlert stays true while it shows, so back presses
     * can close it through hideAlert.
     */
    public static void showAlert(Context context, String message, int type) {
        if (!(context instanceof Activity)) {
            // a dialog needs an activity window
            Toast.makeText(context, message == null ? "" : message, Toast.LENGTH_LONG).show();
            return;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setIcon(type == 2 ? android.R.drawable.ic_dialog_alert : android.R.drawable.ic_dialog_info);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (alertDialog == dialog) {
                    alertDialog = null;
                    isAlert = false;
                }
            }
        });
        alertDialog = dialog;
        isAlert = true;
        dialog.show();
    }

    public static void hideAlert(Activity activity) {
        if (alertDialog != null) {
            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        alertDialog = null;
        isAlert = false;
    }

    public static void showProgressDialog(Context context, String message) {
        hideProgressDialog(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog(Context context) {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }

    // Device

    public static boolean isNetwork(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int getDeviceWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    // Dates

    /** Today for display, e.g. "Mon, 05 Mar". */
    public static String getDateTime() {
        return new SimpleDateFormat(DISPLAY_DATE_FORMAT).format(Calendar.getInstance().getTime());
    }

    /** Today as dd-MM-yyyy. */
    public static String getDateTimeInFormat() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(Calendar.getInstance().getTime());
    }

    /** The day after the given dd-MM-yyyy date, for display ("EEE, dd MMM"); the day after today if it does not parse. */
    public static String getNextDayDateTime(String date) {
        return new SimpleDateFormat(DISPLAY_DATE_FORMAT).format(nextDay(date).getTime());
    }

    /** The day after the given dd-MM-yyyy date, as dd-MM-yyyy; the day after today if it does not parse. */
    public static String getNextDayDateTimeInFormat(String date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(nextDay(date).getTime());
    }

    private static Calendar nextDay(String date) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cal.add(Calendar.DAY_OF_YEAR, 1);
        return cal;
    }

    /** Tomorrow as dd-MM-yyyy. */
    public static String getNextDayDateTimeInFormat() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 1);
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(cal.getTime());
    }

    // Validators

    public static boolean checkEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean checkPhoneNumber(String phone) {
        return phone != null && PHONE_PATTERN.matcher(phone.trim()).matches();
    }

    /** 6 to 20 characters (R.string.password_error tells the user so). */
    public static boolean checkPassword(String password) {
        return password != null && password.length() >= PASSWORD_MIN_LENGTH
                && password.length() <= PASSWORD_MAX_LENGTH;
    }
}
