package com.welroria;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.welroria.base.BaseTabbarActivity;
import com.welroria.bus.BusSelectionActivity;
import com.welroria.bus.BusStateTransportActivity;
import com.welroria.events.EventsActivity;
import com.welroria.movie.MoviesShowFragment;
import com.welroria.recharge.DTHFragment;
import com.welroria.recharge.PostPaidFragment;
import com.welroria.recharge.PrepaidFragment;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sujav.welroria.R;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

/**
 * Runs on the IntentService worker thread, one intent at a time, so the blocking image download in
 * sendNotification does not hold up the UI thread.
 */
public class GcmIntentService extends IntentService {
	
	public String TAG = "GCMNotificationIntentService";
	
    public GcmIntentService() {
        super("GcmIntentService");
    }

    /**
     * Incremented on every post, so each message gets its own notification id and does not replace
     * an earlier one. Static, so the count is shared by all instances in the process.
     */
    public static int NOTIFICATION_ID = 1;
    
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder,mBuilder;
    /**
     * serviceID and imageUrl are reset before each payload is parsed, so a payload that fails to
     * parse or lacks a key leaves them at their defaults.
     */
    int serviceID = 0;
    String imageUrl = "";

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // When extras are empty, nothing is posted, but the wake lock is still released below.
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type; any other message types
             * are ignored.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                sendNotification("Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification("Deleted messages on server: " +
                        extras.toString());
                
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // This loop represents the service doing some work.
                for (int i=0; i<1; i++) {
                    Log.i(TAG, "Working... " + (i+1)
                            + "/5 @ " + SystemClock.elapsedRealtime());
                    try {
                        // Delays the notification by about five seconds. An interrupt ends the
                        // wait early and is ignored.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                    }
                }
                Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
                
                // Post notification of received message.
                String strMsg = "" +extras.get("message");
                String message = "";
                serviceID = 0;
                imageUrl = "";
					try {
						// Keys are read in order: msg, serviceId, imageUrl. A failure at one key
						// leaves that key and every later one at its default value.
						JSONObject obj = new JSONObject(strMsg);
						message = obj.getString("msg") ;
						serviceID = obj.getInt("serviceId") ;
						imageUrl = obj.getString("imageUrl");
					} catch (Exception e) {
						e.printStackTrace();
					}
                // A payload that gives no text posts no notification.
                if (message.length() > 0) {
                    sendNotification(message);
                }
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    private void sendNotification(String msg) {
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = null;
        
        // Maps serviceId to the screen opened on tap. 0, 4, 7 and any unknown id fall back to
        // BaseTabbarActivity.
        switch (serviceID) {
		case 0:
			intent = new Intent(this, BaseTabbarActivity.class);
			break;
		case 1:
			intent = new Intent(this, PrepaidFragment.class);
			break;
		case 2:
			intent = new Intent(this, PostPaidFragment.class);
			break;
		case 3:
			intent = new Intent(this, DTHFragment.class);
			break;
		case 4:
			intent = new Intent(this, BaseTabbarActivity.class);
			break;
		case 5:
			intent = new Intent(this, MoviesShowFragment.class);
			break;
		case 6:
			intent = new Intent(this, EventsActivity.class);
			break;
		case 7:
			intent = new Intent(this, BaseTabbarActivity.class);
			break;
		case 8:
			intent = new Intent(this, BusStateTransportActivity.class);
			break;
		case 9:
			intent = new Intent(this, BusSelectionActivity.class);
			break;
		default:
			intent = new Intent(this, BaseTabbarActivity.class);
			break;
		}
        
        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.setSummaryText(msg);
        Bitmap remote_picture = null;
        // An empty or bad imageUrl throws here, and so does a failed download. The picture stays
        // null and the text-only layout below is used.
        try{
        	URL url = new URL(imageUrl);
            InputStream in = (InputStream) url.getContent();
            try {
                remote_picture = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        	
        }catch (Exception e) {
			e.printStackTrace();
		}
        notiStyle.bigPicture(remote_picture);
        try {
        	// Request code 0 is used for every notification. Notifications opening the same screen
        	// share one PendingIntent, which FLAG_UPDATE_CURRENT keeps valid for the earlier
        	// notification.
        	PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        	
			if (remote_picture == null) {
				mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ft_launcher)
				.setContentTitle("WelroRia")
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setLargeIcon(remote_picture)
				.setContentText(msg);
			}else{
				// The second setStyle replaces the BigTextStyle, so the message shows as the
				// picture's summary text.
				mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ft_launcher)
				.setContentTitle("WelroRia")
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setLargeIcon(remote_picture)
				.setContentText(msg)
				.setStyle(notiStyle);
			}
			
			  mBuilder.setPriority(Notification.PRIORITY_MAX); 
			  mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE); 
			  mBuilder.setAutoCancel(true); 
			  mBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
			  mBuilder.setContentIntent(contentIntent);
			   
			  mNotificationManager.notify(NOTIFICATION_ID++, mBuilder.build());
			  Log.d(TAG, "Notification sent successfully.");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
