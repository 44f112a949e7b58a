/*
 * Posts the app's notification each time any broadcast reaches this receiver, whatever the
 * intent's action or extras.
 */
package com.solvatra.riyadussalihin.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new NotificationShower(context).showNotification();

    }

}
