/*
 * Drives the app's push code the way the messaging host would, by calling its token service, its
 * message service and the reminder receiver directly, then reading the results through Robolectric
 * shadows. Before each test, setUp runs StandIn.start and binds the application and its
 * SharedPrefrences, which the token tests inspect. The helpers receive, shown, title and opens
 * turn a key/value list into a RemoteMessage and read back the posted notifications with the
 * intents they would open. Token registration and image loading answer asynchronously, so those
 * tests wait with StandIn.idleUntil.
 */
package com.lanlenia.mania.wurfels.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.lanlenia.mania.wurfels.Activity.MainActivity;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.StandIn;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The push token, push messages and the feedback reminder, called as the messaging host calls them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    Application app;
    SharedPrefrences prefs;

    @Before
    public void setUp() throws Exception {
        // StandIn.start resets the badge count to zero and sets up Picasso's provider, but
        // launches the local server on port 8765 only if nothing listens there yet, so one server
        // serves every test.
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        prefs = new SharedPrefrences(app);
    }

    /**
     * Reads the NotificationManager shadow afresh on each call, so a check after a receive sees
     * what that message posted.
     */
    List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static String title(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /**
     * Reads the Intent wrapped by the notification's PendingIntent without firing it, so tests can
     * check its target class, extras, action and data.
     */
    static Intent opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /**
     * Arguments are taken pairwise as key, value. For example, ("ntype", "order", "order_id",
     * "1001") gives {ntype=order, order_id=1001}. An odd count fails on keysAndValues[i + 1].
     */
    void receive(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.setupService(FirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void refreshedTokenIsRegisteredAndSaved() {
        Robolectric.setupService(FirebaseInstanceIDService.class).onTokenRefresh();
        // Registration finishes asynchronously, so the test waits until a token is saved. The
        // saved token must equal FirebaseInstanceId's, a hex string of up to 64 digits, hence the
        // length check.
        StandIn.idleUntil(() -> prefs.getToken() != null);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), prefs.getToken());
        assertTrue(prefs.getFlagTokenRegistered());
        assertTrue(prefs.getToken().length() > 20);
    }

    @Test
    public void failedOrUnreachableRegistrationIsNotRegistered() {
        FirebaseInstanceIDService service = Robolectric.setupService(FirebaseInstanceIDService.class);
        // With an empty token the request still saves a token, which the wait relies on, while the
        // registered flag must stay false.
        service.refreshedToken = "";
        service.volleyStringRequst(app.getString(R.string.url_main) + app.getString(R.string.url_fcm_token_register));
        StandIn.idleUntil(() -> prefs.getToken() != null);
        assertFalse(prefs.getFlagTokenRegistered());

        // Clearing the saved token makes the next wait depend on this second request rather than
        // pass at once on the first one's token.
        prefs.setToken(null);
        service.refreshedToken = "t1";
        service.volleyStringRequst(app.getString(R.string.url_main) + "no_such_path");
        StandIn.idleUntil(() -> prefs.getToken() != null);
        assertFalse(prefs.getFlagTokenRegistered());
    }

    @Test
    public void servicesAreRegisteredForTheHostsActions() {
        // resolveService returns non-null only if the manifest declares a service in this package
        // whose intent filter takes the action.
        assertNotNull(app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0));
        assertNotNull(app.getPackageManager().resolveService(
                new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName()), 0));
    }

    @Test
    public void confirmedOrderShowsItsMessageAndSetsTheFeedbackAlarm() {
        // Taken before the message arrives, so a trigger 90 minutes later falls within the
        // one-minute tolerance. For example, before = 0 expects 5,400,000 ms, give or take 60,000.
        long before = System.currentTimeMillis();
        receive("ntype", "order", "title", "Order Confirmed", "body", "Your order 1001 is confirmed", "order_id", "1001");
        Notification notification = shown().get(0);
        assertEquals("Order Confirmed", title(notification));
        Intent home = opens(notification);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("fromnotification", false));
        assertEquals("Your order 1001 is confirmed", home.getStringExtra("messageOrder"));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(before + 90 * 60 * 1000, alarm.getTriggerAtMs(), 60 * 1000);
        Intent reminder = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("1001", reminder.getStringExtra("order_id"));

        // Delivers the reminder by hand as the alarm would. The receiver must save the order id as
        // the feedback order and post a "Feedback" notification.
        new ShowNotification().onReceive(app, reminder);
        assertEquals("1001", prefs.getFeedbackOrderId());
        assertEquals("Feedback", title(shown().get(0)));
    }

    @Test
    public void otherOrderMessagesSetNoAlarmAndOtherTypesShowNothing() {
        // Only the ntype decides here: "chat" posts nothing. An order message with a title other
        // than "Order Confirmed" is shown but schedules no alarm.
        receive("ntype", "chat", "title", "Hi", "body", "x");
        assertTrue(shown().isEmpty());
        receive("ntype", "order", "title", "Order Delivered", "body", "Enjoy", "order_id", "1002");
        assertEquals("Order Delivered", title(shown().get(0)));
        assertEquals(null, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void promotionsOpenHomeOrTheirUrlAndAnEmptyTitleNamesTheApp() {
        receive("ntype", "promotion", "title", "Pizza Friday", "body", "Two for one", "image", "", "url", "", "type", "offer");
        assertEquals("Pizza Friday", title(shown().get(0)));
        assertEquals(MainActivity.class.getName(), opens(shown().get(0)).getComponent().getClassName());

        // An empty title falls back to "Wurfels Update", and a non-empty url makes the
        // notification open that url with ACTION_VIEW instead of MainActivity.
        receive("ntype", "promotion", "title", "", "body", "New menu", "image", "", "url", "http://localhost:8765/news", "type", "outreach");
        Notification outreach = shown().get(0);
        assertEquals("Wurfels Update", title(outreach));
        assertEquals(Intent.ACTION_VIEW, opens(outreach).getAction());
        assertEquals("http://localhost:8765/news", opens(outreach).getDataString());

        // The image key is absent altogether here, not empty, and the notification must still
        // show.
        receive("ntype", "promotion", "title", "No picture", "body", "Text only", "url", "", "type", "offer");
        assertEquals("No picture", title(shown().get(0)));
    }

    @Test
    public void promotionWithAnImageShowsOnceThePictureIsLoaded() {
        // A local PNG resolved against the wurfels.root system property, which defaults to the
        // working directory.
        String image = new File(System.getProperty("wurfels.root", "."), "src/main/res/drawable/product_placeholder.png").getAbsolutePath();
        receive("ntype", "promotion", "title", "Burger week", "body", "See the new burgers", "image", image, "url", "", "type", "offer");
        // Nothing is posted until the picture has loaded, so the notification only appears after
        // idling the looper.
        assertTrue(shown().isEmpty());
        StandIn.idleUntil(() -> !shown().isEmpty());
        Notification notification = shown().get(0);
        assertEquals("Burger week", title(notification));
        assertEquals(R.layout.notification_big_image_layout, notification.contentView.getLayoutId());
        assertEquals(MainActivity.class.getName(), opens(notification).getComponent().getClassName());

        receive("ntype", "promotion", "title", "Visit us", "body", "Photos", "image", image, "url", "http://localhost:8765/news", "type", "outreach");
        // The second image promotion is posted beside the first, not in its place, so the test
        // waits for two notifications and checks only the one titled "Visit us".
        StandIn.idleUntil(() -> shown().size() == 2);
        for (Notification n : shown()) {
            if (title(n).equals("Visit us")) {
                assertEquals("http://localhost:8765/news", opens(n).getDataString());
                assertEquals(R.layout.notification_big_image_layout, n.contentView.getLayoutId());
            }
        }
    }
}
