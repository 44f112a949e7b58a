/*
 * Checks the daily hadith path from alarm to screen. MainActivity schedules a repeating alarm for
 * NotificationReceiver, firing it posts one notification, and that notification opens NotifyHadit.
 * NotifyHadit shows a random row in the stored colour and text settings and shares it like the
 * other screens. It bookmarks with the same rule: add at once, remove only after Yes. Because the
 * row is random, the tests find its data by the text shown rather than by a fixed _id.
 */
package com.solvatra.riyadussalihin;

import static com.solvatra.riyadussalihin.AppRule.app;
import static com.solvatra.riyadussalihin.AppRule.clipboardText;
import static com.solvatra.riyadussalihin.AppRule.idle;
import static com.solvatra.riyadussalihin.AppRule.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvatra.riyadussalihin.util.NotificationReceiver;
import com.solvatra.riyadussalihin.util.NotifyHadit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private static NotifyHadit openNotifyHadit() {
        // NotifyHadit is started here without MainActivity, so the data file must be copied first
        // or the screen would have nothing to read.
        AppRule.data();
        NotifyHadit activity = Robolectric.buildActivity(NotifyHadit.class).setup().get();
        idle();
        return activity;
    }

    private static String shown(NotifyHadit activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String fav(NotifyHadit activity) {
        // The row is looked up by its content. If two rows shared one content, the first row found
        // would be read.
        return query("SELECT fav FROM riyadusaliheen WHERE contents = ?", shown(activity, R.id.hcont));
    }

    @Test
    public void dailyAlarmBroadcastPostsANotificationThatOpensNotifyHadit() throws Exception {
        AppRule.startMain();
        // Start-up schedules the alarm that this reads.
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // send fires the broadcast as the alarm manager would at eight, and idle lets the receiver
        // run and post its notification.
        alarm.operation.send();
        idle();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Posting on a channel is what newer Android versions need in order to show a notification
        // at all. This checks the id the receiver uses.
        assertEquals("10001", notification.getChannelId());
        assertEquals(NotifyHadit.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void notifyHaditShowsARandomRowInTheStoredSettingsAndShares() {
        // The colour is stored before the screen opens, which shows NotifyHadit reads it at start.
        // The title takes the green line drawable and imageLay takes the colour itself.
        AppRule.data().setLayoutColor("#008000");
        NotifyHadit activity = openNotifyHadit();
        String title = shown(activity, R.id.HTitle);
        String content = shown(activity, R.id.hcont);
        // Title and content must come from the same row, whichever row was picked.
        assertEquals(title, query("SELECT ctitlename FROM riyadusaliheen WHERE contents = ?", content));
        TextView contentView = activity.findViewById(R.id.hcont);
        assertEquals(14f, contentView.getTextSize(), 0.01f);
        assertEquals(Color.BLACK, contentView.getCurrentTextColor());
        assertEquals(R.drawable.linegreen,
                shadowOf(activity.findViewById(R.id.HTitle).getBackground()).getCreatedFromResId());
        assertEquals(Color.parseColor("#008000"),
                ((ColorDrawable) activity.findViewById(R.id.imageLay).getBackground()).getColor());

        String body = app().getString(R.string.sub) + "\n" + title + "\n\n" + content + "\n\n" + app().getString(R.string.ins);
        // Text from this screen ends with "&hl=en" after the app name, which the chapter and
        // bookmark screens do not add. Its title also follows R.string.sub on a new line.
        String text = body + "\n\n" + app().getString(R.string.appname) + "&hl=en";
        activity.findViewById(R.id.copyButton).performClick();
        assertEquals(text, clipboardText());
        activity.findViewById(R.id.shareButton).performClick();
        assertEquals(text, ((Intent) AppRule.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.whatsImage).performClick();
        assertEquals(text, AppRule.nextStarted().getData().getQueryParameter("text"));
        activity.findViewById(R.id.faceImage).performClick();
        assertEquals(body, clipboardText());
        assertEquals("com.facebook.katana", AppRule.nextStarted().getPackage());

        shadowOf(app()).checkActivities(true);
        activity.findViewById(R.id.faceImage).performClick();
        assertEquals("Facebook Not Installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookmarkIsAddedThenRemovedOnlyAfterYes() {
        NotifyHadit activity = openNotifyHadit();
        ImageButton favButton = activity.findViewById(R.id.favButton);
        // The first tap on an unbookmarked row adds it at once, with no dialog, and turns the
        // button gold.
        favButton.performClick();
        assertEquals("1", fav(activity));
        assertEquals("Added to Bookmark ", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fav_gold, shadowOf(favButton.getDrawable()).getCreatedFromResId());

        favButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No keeps the bookmark.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("1", fav(activity));

        favButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0", fav(activity));
        assertEquals("Removed from Bookmark ", ShadowToast.getTextOfLatestToast());

        // After removal a tap adds again without asking, so the button's action follows the
        // current state in the file.
        favButton.performClick();
        assertEquals("1", fav(activity));
    }
}
