/*
 * Builds and posts a notification that opens the NotifyHadit activity when tapped and is then
 * dismissed. On Build.VERSION_CODES.O and later, it first registers a high-importance channel with
 * lights and a vibration pattern, then ties the notification to that channel. The constructor is
 * package-private, so instances come only from code in this package, such as the receiver.
 */
package com.solvatra.riyadussalihin.util;

import android.support.v4.app.NotificationCompat;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import com.solvatra.riyadussalihin.R;

public class NotificationShower {

    private Context context;

    NotificationShower(Context context) {

        this.context = context;
    }

    @SuppressLint("NewApi")
    void showNotification() {

        Intent notificationIntent = new Intent(context, NotifyHadit.class);
        // Lets the activity start from a context that is not an activity, such as the one the
        // receiver passes in.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across calls and
        // refreshes it rather than creating another.
        PendingIntent contentIntent = PendingIntent
                .getActivity(context, 0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle("***||\u0d39\u0d26\u0d40\u0d38\u0d4d \u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02||***");
        builder.setContentText("...|||\u0d07\u0d28\u0d4d\u0d28\u0d24\u0d4d\u0d24\u0d46 \u0d39\u0d26\u0d40\u0d38\u0d4d|||...");
        builder.setTicker("***||\u0d39\u0d26\u0d40\u0d38\u0d4d \u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02||***");
        builder.setAutoCancel(true);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launcher));

        // Overrides the small icon set earlier; this later call is the one the notification uses.
        builder.setSmallIcon(R.mipmap.ic_stat_ic_launcher);
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        builder.setContentIntent(contentIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("10001", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);

            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // Values alternate wait and vibrate times in milliseconds: wait 100, vibrate 200, wait
            // 300, vibrate 400, wait 500, vibrate 400, wait 300, vibrate 200, then a final 400 ms
            // wait.
            channel.setVibrationPattern(new long[]{100,
                    200,
                    300,
                    400,
                    500,
                    400,
                    300,
                    200,
                    400});


            // Must match the id of the channel created just below. On O and later, a notification
            // bound to a channel that does not exist is not shown.
            builder.setChannelId("10001");

            notificationManager.createNotificationChannel(channel);
        }


        // The fixed id 0 makes each new post replace the previous notification rather than stack
        // beside it.
        notificationManager.notify(0, builder.build());

    }

}
