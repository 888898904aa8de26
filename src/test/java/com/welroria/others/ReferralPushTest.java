/*
 * Tests two ways the app is entered from outside, under Robolectric. A browsable VIEW Intent with
 * the app's referral scheme must resolve to exactly one activity, the tab bar. Started with that
 * Intent, the tab bar must log the backend's reply accepting the code. A push broadcast, sent as
 * the host sends it, must start GcmIntentService. Running that service must post one notification,
 * and its tap must open the events screen.
 */
package com.welroria.others;

import static com.welroria.others.InfoPagesTest.idle;
import static com.welroria.others.InfoPagesTest.open;
import static com.welroria.others.InfoPagesTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.welroria.GcmIntentService;
import com.welroria.base.BaseTabbarActivity;
import com.welroria.events.EventsActivity;
import com.welroria.testing.AppTestRunner;
import com.welroria.testing.Screens;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The app started from a referral link; a push message delivered as the host delivers it, its notification and its tap. */
@RunWith(AppTestRunner.class)
public class ReferralPushTest {

    @After
    public void callsBack() {
        Screens.awaitCalls();
    }

    /** Whether the app logged a message containing text. */
    static boolean logged(String text) {
        // A message from any tag or level counts; items with a null message are skipped.
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) if (l.msg != null && l.msg.contains(text)) return true;
        return false;
    }

    @Test
    public void referralLinkHandsItsCodeToTheBackend() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("welroria://refer/RAVI20")).addCategory(Intent.CATEGORY_BROWSABLE);
        // The link is resolved through the package manager, so the test checks the manifest's
        // intent filter rather than a class chosen by hand.
        List<ResolveInfo> handlers = app.getPackageManager().queryIntentActivities(link, 0);
        assertEquals(1, handlers.size());
        assertEquals(BaseTabbarActivity.class.getName(), handlers.get(0).activityInfo.name);
        // setClassName makes the Intent explicit for the resolved activity. That activity is then
        // built and set up with the Intent as its launch Intent, as the system would start it.
        link.setClassName(app, handlers.get(0).activityInfo.name);
        Robolectric.buildActivity(BaseTabbarActivity.class, link).setup();
        // Both parts of the backend's JSON reply must appear in the log.
        idle("the backend's answer", () -> logged("\"MESSAGE\":\"Referral code accepted.\"") && logged("\"referrer\":\"Ravi Mehta\""));
    }

    @Test
    public void pushMessageGivesANotificationThatOpensItsService() throws Exception {
        start();
        Application app = RuntimeEnvironment.getApplication();
        // The RECEIVE action, with the package as both category and target package, matches a push
        // delivery. The message extra carries JSON holding the text, the service id and an image
        // URL.
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).setPackage(app.getPackageName())
            .putExtra("message", "{\"msg\":\"New comedy shows this weekend\",\"serviceId\":6,\"imageUrl\":\"http://mobile.example/images/push-events.png\"}");
        app.sendBroadcast(gcm);
        Screens.idleUntil(() -> true);
        // The shadow records the service start without running it, so the test builds the service
        // from the recorded Intent and calls startCommand itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted, and its text must equal the message's msg
        // value.
        idle("notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("WelroRia", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New comedy shows this weekend", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content PendingIntent records its start, and open fails unless that Intent
        // targets EventsActivity.
        n.contentIntent.send();
        open(EventsActivity.class);
    }
}
