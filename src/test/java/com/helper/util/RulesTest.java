/*
 * Checks rules in Utils that the timer, reminders and list rely on: how FormatTime renders
 * milliseconds, a RingtoneItem surviving a byte-array parcel round trip, and the single alarm and
 * preference key written by ScheuduleWeekendNotif. The weekend test reads the real clock, so it
 * asserts ranges and allowed values rather than exact times.
 */
package com.helper.util;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.meldeto.RingtoneItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules under the timer, the reminders and the list: time format, parcelled sounds, the weekend reminder's date and key. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void formatTimeIsMinutesAndSecondsWithMinutesUncapped() {
        // Milliseconds are cut to whole seconds: 59999 ms gives 59 s, so "00:59"; 125000 ms gives
        // 2 min 5 s, so "02:05".
        assertEquals("00:00", Utils.FormatTime(0));
        assertEquals("00:59", Utils.FormatTime(59999));
        assertEquals("02:05", Utils.FormatTime(125000));
        assertEquals("10:00", Utils.FormatTime(600000));
        // Minutes do not roll over into hours: 6000000 ms is 100 minutes, so "100:00".
        assertEquals("100:00", Utils.FormatTime(6000000));
    }

    @Test
    public void soundSurvivesTheParcelRoundTripForEveryType() {
        // Looped over every ItemType, so each type's encoding is checked.
        for (RingtoneItem.ItemType type : RingtoneItem.ItemType.values()) {
            // The final argument is not compared after the round trip.
            RingtoneItem in = new RingtoneItem(type, "Bell", 11, 22, 33, "00:04", 3, 0);
            RingtoneItem out = Utils.toParcelable(Utils.toByteArray(in), RingtoneItem.CREATOR);
            assertEquals(type, out.getItemType());
            assertEquals("Bell", out.getRingtoneName());
            assertEquals(11, out.getSoundFileR_ID());
            assertEquals(22, out.getRingtoneNotActiveFileR_ID());
            assertEquals(33, out.getRingtoneActiveFileR_ID());
            assertEquals("00:04", out.getRingtoneDuration());
            assertEquals(3, out.getPositionInList());
        }
    }

    @Test
    public void weekendReminderIsAComingFridayOrSaturdayEveningKeyedByItsWeek() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Taken before scheduling, so the trigger time must be later than it.
        long now = System.currentTimeMillis();
        Utils.ScheuduleWeekendNotif(context);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // getNextScheduledAlarm removes the alarm it returns, so null here proves exactly one
        // alarm was set.
        assertNull(alarms.getNextScheduledAlarm());

        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        int day = at.get(Calendar.DAY_OF_WEEK);
        assertTrue(at.getTime().toString(), day == Calendar.FRIDAY || day == Calendar.SATURDAY);
        assertTrue(at.getTime().toString(), at.get(Calendar.HOUR_OF_DAY) == 19 || at.get(Calendar.HOUR_OF_DAY) == 20);
        // The bound is 8 days in milliseconds; the 1000L factor makes the product a long.
        assertTrue(at.getTime().toString(), alarm.triggerAtTime > now && alarm.triggerAtTime < now + 8 * 24 * 3600 * 1000L);
        // The key is the year's digits followed by the week number's digits, with no separator.
        String key = "" + at.get(Calendar.YEAR) + at.get(Calendar.WEEK_OF_YEAR);
        // The key is the only preference written.
        assertEquals(1, sp.getAll().size());
        assertTrue(sp.contains(key));

        sp.edit().remove(key).commit();
        // With the key removed, scheduling runs again and adds one alarm; the first alarm was
        // already removed by getNextScheduledAlarm.
        Utils.ScheuduleWeekendNotif(context);
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
