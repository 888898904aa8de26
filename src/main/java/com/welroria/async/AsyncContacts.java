/*
 * Reads every phone row of the device contacts on a background thread into two static lists in
 * AppConstant: one of ContactObject and one of maps with name, email and phonenumber keys.
 * Construction replaces both static lists with empty ones, so each new task discards earlier
 * results. onPreExecute asks for permission when the context is an Activity, but does not wait for
 * the answer; doInBackground checks again and reads nothing when access is still missing. The list
 * returned by the task stays empty, so callers read results from the static lists.
 */
package com.welroria.async;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.model.ContactObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.WRITE_CONTACTS;

public class AsyncContacts extends AsyncTask<Void, Integer, ArrayList<ContactObject>> {

    private final String LOG_TAG = AsyncContacts.class.getSimpleName();
    /**
     * Set only when the context is an Activity; otherwise null and no permission prompt is shown.
     */
    private Activity activity;
    private static final int PERMISSION_REQUEST_CODE = 1;

    /*#########################  Context and Resource Variables #########################*/
    private Context context = null;
    /**
     * Returned by doInBackground, but nothing in this class adds to it.
     */
    private ArrayList<ContactObject> arrContacts = null;

    public AsyncContacts(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        arrContacts = new ArrayList<ContactObject>();
        // The reset happens at construction, not at execute, so merely creating a task clears
        // lists other code may be reading.
        AppConstant.arrContacts = new ArrayList<ContactObject>();
        AppConstant.arContactList = new ArrayList<Map<String, String>>();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!checkPermission() && activity != null) {
            requestPermission();
        }
    }

    @Override
    protected ArrayList<ContactObject> doInBackground(Void... params) {
        try {
            // Permission is requested in onPreExecute without waiting for an answer. Without it
            // no contacts are read.
            if (!checkPermission()) {

                return arrContacts;

            }
            ContentResolver cr = context.getContentResolver();
            // The phone table holds one row per number, so a contact with two numbers yields two
            // entries that share name and email.
            Cursor cur = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, null, null, null);

            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    Map<String, String> arContactList = new HashMap<String, String>();
                    String id = cur.getString(
                            cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String name = cur.getString(cur.getColumnIndex(
                            ContactsContract.Contacts.DISPLAY_NAME));
                    String contactNumber = cur.getString(
                            cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String email = "";
                    // The email lookup runs once per phone row, filtered by that row's contact id.
                    if (Integer.parseInt(cur.getString(
                            cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                        Cursor emailCur = cr.query(
                                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                                new String[]{id}, null);
                        // only the last email address of the contact is kept
                        while (emailCur.moveToNext()) {
                            email = emailCur.getString(
                                    emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                        }
                        emailCur.close();
                    }
                    arContactList.put("name", name);
                    arContactList.put("email", email);
                    arContactList.put("phonenumber", contactNumber);
                    // Both static lists get one entry per row in the same order, so index i in
                    // either refers to the same contact row.
                    AppConstant.arContactList.add(arContactList);
                    ContactObject obj = new ContactObject();
                    obj.setName(name);
                    obj.setEmail(email);
                    obj.setPhoneNumber(contactNumber);
                    AppConstant.arrContacts.add(obj);
                }
            }
            cur.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return arrContacts;
    }


    /**
     * True when either read or write access is granted; for example read granted and write denied
     * still gives true.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(context, READ_CONTACTS);
        int result1 = ContextCompat.checkSelfPermission(context, WRITE_CONTACTS);
        if (result == PackageManager.PERMISSION_GRANTED || result1 == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {

        // Either permission needing a rationale shows the alert instead of the system prompt.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, READ_CONTACTS) || ActivityCompat.shouldShowRequestPermissionRationale(activity, WRITE_CONTACTS)) {
            AppGlobal.showAlert(context, "GPS permission allows us to access location data. Please allow in App Settings for additional functionality.", PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{READ_CONTACTS, WRITE_CONTACTS}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Loads the contacts when granted, otherwise shows an alert.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] is checked, which is READ_CONTACTS given the order used in
        // requestPermission; the new task started on grant resets the static lists again when
        // constructed.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new AsyncContacts(context).execute();

                } else {
                    AppGlobal.showAlert(context, "GPS permission allows us to access location data. Please allow in App Settings for additional functionality.", PERMISSION_REQUEST_CODE);


                }
                break;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<ContactObject> contactObjes) {
        super.onPostExecute(contactObjes);
    }
}
