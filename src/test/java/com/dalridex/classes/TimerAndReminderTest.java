/*
 * Covers the timer wheel, the widget help dialog and the reminder notifications. Tests set a timer
 * from the use-sound panel and fire its alarm, check how timer request codes advance and wrap, and
 * follow the reminder alarms from scheduling on pause, through firing and cancelling on resume, to
 * opening. Scheduled alarms are read from the shadow AlarmManager and told apart by the receiver
 * class their saved intent targets. The shared static MediaPlayerClass player is released after
 * each test so playback from a fired timer does not carry into the next test.
 */
package com.dalridex.classes;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.widget.TextView;

import com.helper.util.Utils;
import com.meldeto.RingtoneItem;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The timer, the widget help and the reminders, with the timer's and the reminders' rules. */
public class TimerAndReminderTest extends AppTestBase {

    @After
    public void releasePlayer() {
        if (MediaPlayerClass.globalniPlayer != null) MediaPlayerClass.globalniPlayer.release();
        MediaPlayerClass.globalniPlayer = null;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private List<ScheduledAlarm> alarmsFor(Class<?> receiver) {
        List<ScheduledAlarm> out = new ArrayList<>();
        for (ScheduledAlarm a : alarms().getScheduledAlarms()) {
            // Matches on the pending intent's saved component class, so timers and reminders can
            // be counted separately.
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) out.add(a);
        }
        return out;
    }

    /** Opens the use-sound panel of the list's row as a user does, and taps one of its buttons. */
    private GlavnaActivity openPanelAndTap(int row, int buttonId) {
        GlavnaActivity activity = startApp().get();
        layOut(activity.getWindow().getDecorView());
        list(activity).getChildAt(row).findViewById(R.id.play_btn).performClick();
        // The 400 idle lets the panel finish sliding in before its button is clicked; the 600 idle
        // after the click lets the wheel or dialog appear.
        idle(400);
        activity.findViewById(buttonId).findViewById(R.id.button_image).performClick();
        idle(600);
        return activity;
    }

    @Test
    public void timerPlaysTheSoundWhenItsAlarmFires() {
        GlavnaActivity activity = openPanelAndTap(1, R.id.set_as_timer_rl);
        layOut(activity.getWindow().getDecorView());
        WheelView wheel = activity.findViewById(R.id.wheel_view);
        // Every tap lands two pixels above the wheel's bottom edge, and each tap moves the
        // selection by one item.
        float y = wheel.getHeight() - 2;
        for (int tap = 0; tap < 8; tap++) {
            long now = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
            // Each tap's scroll is run by hand as 40 frames of 16 ms with computeScroll, so the
            // wheel settles before the next tap.
            for (int i = 0; i < 40; i++) {
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                wheel.computeScroll();
            }
        }
        assertEquals(8, wheel.getCurrentItem());

        activity.findViewById(R.id.set_timer_button).performClick();
        String name = activity.getResources().getStringArray(R.array.sound_names)[1];
        // Item 8 means 2 minutes: the toast reads "2 min", and the alarm below lands between 115
        // and 120 seconds ahead.
        assertEquals(name + " " + activity.getString(R.string.set_to_play) + " 2 min", ShadowToast.getTextOfLatestToast());
        List<ScheduledAlarm> timers = alarmsFor(AlarmBroadcastReceiver.class);
        assertEquals(1, timers.size());
        // The alarm carries the ringtone item marshalled to bytes under
        // USE_SOUND_ACTIVITY_BUNDLE_KEY; unmarshalled, its number label is 1, for row 1.
        byte[] item = shadowOf(timers.get(0).operation).getSavedIntent().getByteArrayExtra(GlavnaActivity.USE_SOUND_ACTIVITY_BUNDLE_KEY);
        assertEquals(1, Utils.toParcelable(item, RingtoneItem.CREATOR).getRingtoneNumLabel());
        long inMs = timers.get(0).triggerAtTime - System.currentTimeMillis();
        // The trigger time is wall-clock time; the 5 s lower margin allows for the time spent
        // between setting and reading it.
        assertTrue(inMs > 115000 && inMs <= 120000);

        // Firing the alarm plays row 1's sound, soundId(2), through the shared player.
        alarms().fireAlarm(timers.get(0));
        idle(100);
        assertTrue(MediaPlayerClass.globalniPlayer.isPlaying());
        assertEquals(soundId(2), shadowOf(MediaPlayerClass.globalniPlayer).getSourceResId());
    }

    @Test
    public void timerRequestCodesDifferAndWrapAfter100000() {
        GlavnaActivity activity = openPanelAndTap(0, R.id.set_as_timer_rl);
        // The counter starts at 99999, the last value before the wrap.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("timerIntentId", 99999).commit();
        activity.SetTimer(5, "5 sec");
        activity.SetTimer(10, "10 sec");
        List<ScheduledAlarm> timers = alarmsFor(AlarmBroadcastReceiver.class);
        assertEquals(2, timers.size());
        // Summing the two codes makes the check independent of the order the shadow lists the
        // alarms in; the stored counter ends at 0, so it wrapped.
        assertEquals(100000 + 0, shadowOf(timers.get(0).operation).getRequestCode() + shadowOf(timers.get(1).operation).getRequestCode());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("timerIntentId", -1));
    }

    @Test
    public void widgetButtonExplainsTheWidgetWithTheAppName() {
        GlavnaActivity activity = openPanelAndTap(0, R.id.set_as_widget_rl);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        assertNotNull(dialog);
        String guide = ((TextView) dialog.getView().findViewById(R.id.widgetGuide)).getText().toString();
        // The guide must contain the app name with no template placeholder left.
        assertTrue(guide, guide.contains(activity.getString(R.string.app_name)));
        assertFalse(guide, guide.contains("{{APP_NAME}}"));
    }

    @Test
    public void remindersFromPauseToOpening() {
        ActivityController<GlavnaActivity> app = startApp();
        // Pausing schedules exactly one reminder, with request code weekendNotifID.
        app.pause();
        List<ScheduledAlarm> weekend = alarmsFor(NotifReceiver.class);
        assertEquals(1, weekend.size());
        assertEquals(Utils.weekendNotifID, shadowOf(weekend.get(0).operation).getRequestCode());
        // A resume and pause cycle ends with an equal alarm list, so the reminder is never
        // doubled.
        app.resume().pause();
        assertEquals(weekend, alarmsFor(NotifReceiver.class));

        // Firing it posts notification 0 with notif_text2 and schedules the next reminder under
        // twoWeekNotifID.
        alarms().fireAlarm(weekend.get(0));
        idle(100);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(0);
        assertEquals(context.getString(R.string.notif_text2), shadowOf(notification).getContentText().toString());
        weekend = alarmsFor(NotifReceiver.class);
        assertEquals(1, weekend.size());
        assertEquals(Utils.twoWeekNotifID, shadowOf(weekend.get(0).operation).getRequestCode());

        // Resuming cancels every pending reminder.
        app.resume();
        assertEquals(0, alarmsFor(NotifReceiver.class).size());

        // The notification's saved intent reaches the activity as a new intent and logs an opened
        // event with the notification's id, 0.
        app.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.equals("logEvent notif_id_0_opened")));
    }

    @Test
    public void remindersRotateThroughThreeTexts() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int[] texts = {R.string.notif_text2, R.string.notif_text1, R.string.notif_text3, R.string.notif_text2};
        // Starts the reminder chain directly, without the activity.
        Utils.ScheuduleTwoWeekNotif(context);
        for (int i = 0; i < texts.length; i++) {
            List<ScheduledAlarm> next = alarmsFor(NotifReceiver.class);
            assertEquals(1, next.size());
            alarms().fireAlarm(next.get(0));
            idle(100);
            // Ids cycle 0, 1, 2, 0 while the texts go 2, 1, 3, 2, so the fourth firing replaces
            // notification 0.
            Notification n = shadowOf(nm).getNotification(i % 3);
            assertEquals(context.getString(texts[i]), shadowOf(n).getContentText().toString());
        }
        // Only three notifications remain, one per id, and each one's content intent carries its
        // id as notifikacija_id.
        assertEquals(3, shadowOf(nm).size());
        for (int id = 0; id < 3; id++) {
            assertEquals(id, shadowOf(shadowOf(nm).getNotification(id).contentIntent).getSavedIntent().getIntExtra("notifikacija_id", -1));
        }
    }
}
