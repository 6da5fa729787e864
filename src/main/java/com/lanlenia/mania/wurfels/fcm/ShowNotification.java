/*
 * Handles the delayed broadcast that FirebaseMessagingService schedules for confirmed orders. It
 * records the order id through setFeedbackOrderId, then posts a fixed "Feedback" reminder that
 * opens MainActivity. The fields are overwritten on each onReceive before showNotification reads
 * context.
 */
package com.lanlenia.mania.wurfels.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lanlenia.mania.wurfels.Activity.MainActivity;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;

public class ShowNotification extends BroadcastReceiver {
    private static final String TAG = "ShowNotification";
    Context context;
    Intent intent;
    SharedPrefrences sharedPref;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        sharedPref = new SharedPrefrences(context);

        // The extra comes from the alarm's PendingIntent. Since at most one reminder is pending,
        // it holds the id of the most recently confirmed order, and a missing extra is passed on
        // as null.
        sharedPref.setFeedbackOrderId(intent.getStringExtra("order_id"));

        showNotification("Please review your last order","Feedback");

        Log.i(TAG, "Notification created");
    }

    private void showNotification(String message,String title) {



        // The only caller passes "Feedback", so the fallback title is never used here.
        title= title==null || title.equals("") ?context.getString(R.string.app_name) +" Update":title;

        Intent i = new Intent(context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context.getApplicationContext(),"notify_001");
        mNotifyBuilder.setAutoCancel(true);

        mNotifyBuilder.setContentTitle(title);
        mNotifyBuilder.setContentText(message);
        mNotifyBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mNotifyBuilder.setSound(defaultSoundUri);
        mNotifyBuilder.setLights(Color.BLUE, 1, 1);
        mNotifyBuilder.setVibrate(new long[]{500, 500, 500, 500, 500});
        mNotifyBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("notify_001","Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Id 0 and request code 0 match the order notification in FirebaseMessagingService. The
        // reminder therefore replaces a still-visible order notification and shares its
        // PendingIntent.
        notificationManager.notify(0, mNotifyBuilder.build());
    }
}
