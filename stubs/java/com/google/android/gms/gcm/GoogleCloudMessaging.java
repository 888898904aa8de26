/*
 * Stand-in for Google Play services' GoogleCloudMessaging (com.google.android.gms.gcm).
 * Not the real library: written for this project from its callers (SplashActivty, GcmIntentService).
 *
 * register(senderId) hands out a registration id made from its input: "gcm-" followed by 32 hex
 * digits derived from the sender id and the app's package name (the same input gives the same id).
 * getMessageType reads the intent's "message_type" extra (MESSAGE_TYPE_MESSAGE when absent).
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String senderId) throws IOException {
        if (senderId == null || senderId.trim().length() == 0) {
            throw new IOException("No sender id");
        }
        String seed = senderId + "|" + context.getPackageName();
        return "gcm-" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
