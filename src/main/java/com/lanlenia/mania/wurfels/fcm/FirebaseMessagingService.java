/*
 * Receives Firebase data messages and turns them into system notifications, sorting them by the
 * "ntype" field. Promotion messages go through getData, which can fetch an image with Glide on the
 * main thread before handing off to checkNotificationShow. That method picks a text or
 * custom-layout notification from the "type" field and whether a bitmap arrived. Order messages
 * show a plain notification at once. When the title also contains "Confirmed", they set a one-shot
 * alarm that fires ShowNotification 90 minutes later. Every builder here that passes a channel id
 * uses "notify_001", and the three showCustomNotification methods and the two-argument
 * showNotification create that channel on Oreo and later before posting.
 */
package com.lanlenia.mania.wurfels.fcm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.RemoteMessage;
import com.lanlenia.mania.wurfels.Activity.MainActivity;
import com.lanlenia.mania.wurfels.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Only the data payload is read. A message whose "ntype" is neither "promotion" nor
        // "order" produces no notification.
        if(remoteMessage.getData()!=null){

                if(remoteMessage.getData().get("ntype").equals("promotion")){

                    // The raw payload fields are passed straight through, so any of them is null
                    // when its key is absent. getData treats a null or empty image as no image.
                    getData(remoteMessage.getData().get("body"),remoteMessage.getData().get("title"),remoteMessage.getData().get("image"),remoteMessage.getData().get("url"),remoteMessage.getData().get("type"));

                }
                else if(remoteMessage.getData().get("ntype").equals("order")){//order start

                    // The match is case-sensitive and partial: a title of "Order Confirmed"
                    // schedules the reminder, while "order confirmed" does not. The immediate
                    // notification below is posted either way.
                    if(remoteMessage.getData().get("title").contains("Confirmed")){
                        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        Intent intent = new Intent(this, ShowNotification.class);

                        intent.putExtra("order_id", remoteMessage.getData().get("order_id"));

                        // Extras are not part of PendingIntent identity. So while a reminder is
                        // pending, this returns the existing PendingIntent, updated to this
                        // order_id, and set() below replaces that earlier alarm. At most one
                        // reminder is ever pending.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // Schedule the feedback reminder 90 minutes from now
                        Calendar time = Calendar.getInstance();
                        time.setTimeInMillis(System.currentTimeMillis());
                        time.add(Calendar.MINUTE, 90);

                        // From KitKat on, set() is inexact, so the broadcast may arrive somewhat
                        // after the 90 minutes. RTC_WAKEUP wakes the device when the alarm fires,
                        // and alarms set this way do not survive a reboot.
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pendingIntent);

                    }

                    // This uses the two-argument showNotification, which opens MainActivity with
                    // the body and title as extras and ignores any url.
                    showNotification(remoteMessage.getData().get("body"),remoteMessage.getData().get("title"));

                }

        }
    }


    /**
     * An empty or missing image url goes straight to the text or custom-without-image path.
     * Otherwise the bitmap is fetched first, and nothing is shown until it arrives. If the load
     * fails, onResourceReady never runs and no notification appears.
     */
    void getData(final String message, final String title, final String imageUrl, final String url,final String type) {

        if (imageUrl == null || imageUrl.isEmpty()) {

            checkNotificationShow(message,title,null,url,type);
        }
        else {

            // onMessageReceived runs on a worker thread, but Glide's into() must be called on the
            // main thread, so the load is posted to the main looper. The notification is then
            // built from the callback on that same thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {

                    Glide
                            .with(getApplicationContext())
                            .asBitmap()
                            .load(imageUrl)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {

                                    checkNotificationShow(message,title,resource,url,type);
                                }


                            });


                }
            });
        }
    }

    /**
     * The routing, traced: "outreach" without a bitmap gives a text notification that opens the
     * url target. "outreach" with a bitmap gives the custom image layout opening the url target.
     * Any other type with a bitmap gives the custom image layout opening MainActivity. Anything
     * else gives the plain text notification opening MainActivity.
     */
    void checkNotificationShow(String message, String title,Bitmap imageBitmap,String url,String type){

        if(type.equals("outreach")){

            if(imageBitmap==null){

                showCustomNotification(message,title,url);
            }else {

                showCustomNotification(message,title,imageBitmap,url);
            }

        }else {

            if(imageBitmap!=null){

                showCustomNotification(message,title, imageBitmap);

            }
            else {
                showNotification(message,title);
            }
        }
    }


    /**
     * Builds a big-picture notification whose tap opens the url target. No channel is created
     * here, so on Oreo and later it relies on "notify_001" already existing.
     */
    private void showNotification(final String message,final String title,final Bitmap imageBitmap,String url) {

        Context context = getApplicationContext();
        PackageManager pm = context.getPackageManager();
        String apppack = url;
        // The url is first tried as a package name, and if an app with that package is installed,
        // its launcher intent is used. Anything else, such as a web address, gives null and is
        // opened with ACTION_VIEW instead.
        Intent mStartActivity = pm.getLaunchIntentForPackage(apppack);
        if (mStartActivity == null) {
            mStartActivity = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(apppack));

        }

        // A null or empty title falls back to the app name plus " Update", so an app name of X
        // gives "X Update".
        String  s= title==null || title.equals("") ?getApplicationContext().getString(R.string.app_name) +" Update":title;
        // This random int, possibly negative, is both the request code and the notification id.
        // Each call therefore gets its own PendingIntent and its own notification instead of
        // replacing an earlier one. Two calls drawing the same value would share both.
        int NOTIFICATION_ID = new Random().nextInt();

        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, mStartActivity, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), "notify_001")
                        .setAutoCancel(true)
                        .setContentTitle(s)
                        .setContentText(message)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setSound(defaultSoundUri)
                        .setLights(Color.BLUE, 1, 1)
                        .setVibrate(new long[]{500, 500, 500, 500, 500})
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(imageBitmap))
                        .setContentIntent(pendingIntent)
                ;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }



    /**
     * Opens MainActivity rather than a url and keeps the title as given, with no fallback. The
     * builder gets no channel id, and no channel is created here.
     */
    private void showNotification(final String message,final String title,final Bitmap imageBitmap) {

        Intent i = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task instead of
        // stacking a second copy on top.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        int NOTIFICATION_ID = new Random().nextInt();

        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, i, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setSound(defaultSoundUri)
                        .setLights(Color.BLUE, 1, 1)
                        .setVibrate(new long[]{500, 500, 500, 500, 500})
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(imageBitmap))
                        .setContentIntent(pendingIntent)
                ;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }



    /**
     * Used for non-outreach promotions that have an image; the tap opens MainActivity. The
     * collapsed and expanded views both use notification_big_image_layout, filled with the icon,
     * title, message, time and picture. The title gets no fallback here.
     */
    private void showCustomNotification(String message,String title,Bitmap imageBitmap) {


        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int NOTIFICATION_ID = new Random().nextInt();

        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, i, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_big_image_layout);
        contentView.setImageViewResource(R.id.big_icon,R.mipmap.ic_launcher);
        contentView.setTextViewText(R.id.title,title);
        contentView.setTextViewText(R.id.message,message);
        // The time is fixed when the notification is built, using getCurrentTime's 12-hour format.
        contentView.setTextViewText(R.id.time,getCurrentTime());
        contentView.setImageViewBitmap(R.id.big_picture,imageBitmap);


        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), "notify_001")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setLights(Color.BLUE, 1, 1)
                        .setVibrate(new long[]{500, 500, 500, 500, 500})
                        .setContentIntent(pendingIntent)
                ;

        // The custom views are assigned on the built Notification rather than through the builder,
        // so they replace the standard layout. bigContentView exists only from Jelly Bean on,
        // hence the version check.
        Notification notification = notificationBuilder.build();
        //set content view here
        notification.contentView = contentView;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = contentView;
        }


        NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        //notification for oreo

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Oreo and later need the channel to exist before notify(). Recreating "notify_001" on
            // every call does no harm, since creating an existing channel does not reset the
            // importance the user chose.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("notify_001","Channel human readable title", importance);
            nm.createNotificationChannel(mChannel);
        }

        nm.notify(NOTIFICATION_ID,notification);
    }


    /**
     * Outreach path with an image. It uses the same custom layout as the three-argument version,
     * but the tap opens the url target resolved below. A missing title falls back to the app name
     * plus " Update".
     */
    private void showCustomNotification(String message, String title, Bitmap imageBitmap, String url) {

        Context context = getApplicationContext();
        PackageManager pm = context.getPackageManager();
        String apppack = url;
        Intent mStartActivity = pm.getLaunchIntentForPackage(apppack);
        if (mStartActivity == null) {
            mStartActivity = new Intent(Intent.ACTION_VIEW, Uri
                    .parse(apppack));

        }

        title= title==null || title.equals("") ?getApplicationContext().getString(R.string.app_name) +" Update":title;


        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int NOTIFICATION_ID = new Random().nextInt();

        // Built from mStartActivity, so the tap follows the url and does not open MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, mStartActivity, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_big_image_layout);
        contentView.setImageViewResource(R.id.big_icon,R.mipmap.ic_launcher);
        contentView.setTextViewText(R.id.title,title);
        contentView.setTextViewText(R.id.message,message);
        contentView.setTextViewText(R.id.time,getCurrentTime());
        contentView.setImageViewBitmap(R.id.big_picture,imageBitmap);


        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), "notify_001")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setLights(Color.BLUE, 1, 1)
                        .setVibrate(new long[]{500, 500, 500, 500, 500})
                        .setContentIntent(pendingIntent)
                ;

        Notification notification = notificationBuilder.build();
        //set content view here
        notification.contentView = contentView;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = contentView;
        }


        NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        //notification for oreo

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("notify_001","Channel human readable title", importance);
            nm.createNotificationChannel(mChannel);
        }

        nm.notify(NOTIFICATION_ID,notification);
    }

    /**
     * Outreach path without an image: a plain text notification that opens the url target.
     */
    private void showCustomNotification(String message,String title,String url) {


        Context context = getApplicationContext();
        PackageManager pm = context.getPackageManager();
        String apppack = url;
        Intent mStartActivity = pm.getLaunchIntentForPackage(apppack);
        if (mStartActivity == null) {
            mStartActivity = new Intent(Intent.ACTION_VIEW, Uri
                    .parse(apppack));

        }

        title= title==null || title.equals("") ?getApplicationContext().getString(R.string.app_name) +" Update":title;


        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int NOTIFICATION_ID = new Random().nextInt();

        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, mStartActivity, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), "notify_001")
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setSound(defaultSoundUri)
                        .setLights(Color.BLUE, 1, 1)
                        .setVibrate(new long[]{500, 500, 500, 500, 500})
                        .setContentIntent(pendingIntent)
                ;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("notify_001","Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // This uses the fixed id 0, unlike the random request code above. A new outreach text
        // notification therefore replaces whatever is showing under id 0. That includes order
        // notifications and the feedback reminder posted by ShowNotification.
        notificationManager.notify(0, notificationBuilder.build());
    }


    /**
     * Plain text notification for orders and for non-outreach promotions without an image. The tap
     * opens MainActivity carrying the text as extras.
     */
    private void showNotification(String message,String title) {



        title= title==null || title.equals("") ?getApplicationContext().getString(R.string.app_name) +" Update":title;

        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("fromnotification",true);
        // String concatenation turns a null message into the text "null" rather than passing null.
        // The title is already non-empty because of the fallback above.
        i.putExtra("messageOrder", ""+message);
        i.putExtra("titleOrder", ""+title);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with the same MainActivity target makes every call share one
        // PendingIntent, and FLAG_UPDATE_CURRENT swaps in the newest extras. An older notification
        // still showing then opens with the latest message. ShowNotification builds a
        // PendingIntent with the same identity, so whichever is built last sets the extras both
        // deliver.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(getApplicationContext(),"notify_001");
        mNotifyBuilder.setAutoCancel(true);

        mNotifyBuilder.setContentTitle(title);
        mNotifyBuilder.setContentText(message);
        mNotifyBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mNotifyBuilder.setSound(defaultSoundUri);
        mNotifyBuilder.setLights(Color.BLUE, 1, 1);
        mNotifyBuilder.setVibrate(new long[]{500, 500, 500, 500, 500});
        mNotifyBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("notify_001","Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // With id 0, each order notification replaces the previous one rather than stacking beside
        // it.
        notificationManager.notify(0, mNotifyBuilder.build());
    }


    /**
     * Formats the current moment in 12-hour form with a marker, using the device's default time
     * zone and locale. For example, 3:05 in the afternoon gives "03:05 PM", and the marker's text
     * depends on the locale.
     */
    String getCurrentTime(){

        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa");
        Date today = new Date();
        String formattedDate = dateFormat.format(today);
        return formattedDate;
    }
}
