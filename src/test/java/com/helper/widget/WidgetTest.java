/*
 * Tests the home-screen widget end to end. The widget is placed through WidgetConfigActivity,
 * plays and stops its sound through WidgetSoundPlayReceiver, and opens the app. It redraws from
 * DatabaseHandler rows on an update broadcast and drops its row on delete; the stored rows are
 * tested on their own too. Views are read with ShadowAppWidgetManager.getViewFor, which holds the
 * views last applied for each widget id. WidgetSoundPlayReceiver.widgetMediaPlayer is static and
 * shared, so stopWidgetSound stops it after every test.
 */
package com.helper.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dalridex.classes.AppTestBase;
import com.dalridex.classes.GlavnaActivity;
import com.dalridex.classes.R;
import com.meldeto.RingtoneItem;
import com.meldeto.RingtoneItemBuilder;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget, and the rows it keeps. */
public class WidgetTest extends AppTestBase {

    @After
    public void stopWidgetSound() {
        // Stops the static player so a sound started in one test cannot carry into the next.
        WidgetSoundPlayReceiver.StopWidgetMediaPlayer(context);
    }

    private ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(context));
    }

    /** The home screen places a widget and starts its set-up, where the user taps a sound. */
    private int placeWidget(int soundRow) {
        // createWidget returns a new widget id and inflates widget1 for it.
        int id = widgets().createWidget(CustomAppWidgetProvider.class, R.layout.widget1);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // The configure intent carries the id, as the home screen sends it.
        ActivityController<WidgetConfigActivity> setUp = Robolectric.buildActivity(WidgetConfigActivity.class, configure).setup();
        layOut(setUp.get().getWindow().getDecorView());
        assertEquals(View.INVISIBLE, setUp.get().findViewById(R.id.backBtn).getVisibility());
        ListView list = setUp.get().findViewById(R.id.mainListView);
        // Every sound in sound_names is a row, which requires the layout pass just done.
        assertEquals(context.getResources().getStringArray(R.array.sound_names).length, list.getChildCount());
        // Tapping a sound finishes set-up with RESULT_OK and returns the same widget id.
        list.getChildAt(soundRow).performClick();
        assertTrue(setUp.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setUp.get()).getResultCode());
        assertEquals(id, shadowOf(setUp.get()).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        return id;
    }

    private String text(int widgetId, int viewId) {
        return ((TextView) widgets().getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    private int icon(int widgetId) {
        ImageView icon = widgets().getViewFor(widgetId).findViewById(R.id.play_stop_iv);
        // The resource id the drawable was created from tells the play icon from the stop icon.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private void tap(int widgetId, int viewId) {
        widgets().getViewFor(widgetId).findViewById(viewId).performClick();
        // A short idle runs the broadcast and any posted redraw.
        idle(10);
    }

    @Test
    public void widgetPlaysItsSoundAndRedrawsFromStorage() {
        String[] names = context.getResources().getStringArray(R.array.sound_names);
        // five and three are widget ids for rows 4 and 2; the labels count from 1, so row 4 shows
        // "05.".
        int five = placeWidget(4);
        int three = placeWidget(2);
        assertEquals("05. " + names[4], text(five, R.id.ringtone_name_name_tv));

        tap(five, R.id.play_wrap);
        assertTrue(WidgetSoundPlayReceiver.widgetMediaPlayer.isPlaying());
        // soundId counts from 1, so row 4 is soundId(5).
        assertEquals(soundId(5), shadowOf(WidgetSoundPlayReceiver.widgetMediaPlayer).getSourceResId());
        idle(1000);
        // After idling 1000 ms of playback, the duration text reads "00:05/00:01".
        assertEquals("00:05/00:01", text(five, R.id.durration_tv));
        assertEquals(R.drawable.bra_widget_ico_stop, icon(five));
        // A second tap stops the sound, clears the static player and shows the play icon again.
        tap(five, R.id.play_wrap);
        assertNull(WidgetSoundPlayReceiver.widgetMediaPlayer);
        assertEquals(R.drawable.bra_widget_ico_play, icon(five));

        // The left part starts GlavnaActivity from the application context.
        tap(three, R.id.widget_left_part_wrapper);
        Intent opened = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals(GlavnaActivity.class.getName(), opened.getComponent().getClassName());

        // After a restart the host shows bare widgets, one of them for a sound this version no longer has.
        int gone = widgets().createWidget(CustomAppWidgetProvider.class, R.layout.widget1);
        // A stored row for position 99 with resource id 0, which matches no sound in the list.
        new DatabaseHandler(context).addDatabaseElement(new DatabaseElement(Integer.toString(gone), sound(99, 0, "Gone")));
        // Views are rebuilt from scratch on each update, so the bare layouts pushed next erase the
        // old text and only the provider's redraw can bring it back.
        widgets().setAlwaysRecreateViewsDuringUpdate(true);
        AppWidgetManager.getInstance(context).updateAppWidget(new int[]{five, three, gone}, new RemoteViews(context.getPackageName(), R.layout.widget1));
        ComponentName provider = new ComponentName(context, CustomAppWidgetProvider.class);
        // The update broadcast with all three ids makes the provider redraw each one from its
        // stored row.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{five, three, gone}));
        idle(10);
        assertEquals("05. " + names[4], text(five, R.id.ringtone_name_name_tv));
        assertEquals("03. " + names[2], text(three, R.id.ringtone_name_name_tv));
        // The unknown sound gets an empty name and a hidden play icon.
        assertEquals("", text(gone, R.id.ringtone_name_name_tv));
        assertEquals(View.INVISIBLE, widgets().getViewFor(gone).findViewById(R.id.play_stop_iv).getVisibility());

        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, three));
        idle(10);
        // After a delete, getDatabaseElement still returns an element, but its item is null.
        assertNull(new DatabaseHandler(context).getDatabaseElement(three).getRingtoneItem());
    }

    @Test
    public void appStopsWidgetSoundWhenItResumes() {
        int widget = placeWidget(0);
        tap(widget, R.id.play_wrap);
        assertTrue(WidgetSoundPlayReceiver.widgetMediaPlayer.isPlaying());
        // Resuming the app stops the widget's sound and resets its icon to play.
        startApp();
        assertNull(WidgetSoundPlayReceiver.widgetMediaPlayer);
        assertEquals(R.drawable.bra_widget_ico_play, icon(widget));
    }

    @Test
    public void storedRowsLastAddWinsAndDeleteDropsAll() {
        DatabaseHandler db = new DatabaseHandler(context);
        db.addDatabaseElement(new DatabaseElement("7", sound(0, soundId(1), "First")));
        // The same id "7" is stored twice, and the later row wins.
        db.addDatabaseElement(new DatabaseElement("7", sound(3, soundId(4), "Second")));
        db.addDatabaseElement(new DatabaseElement("8", sound(1, soundId(2), "Other")));
        // Rows are stored under a string id and read back by int id.
        RingtoneItem seven = db.getDatabaseElement(7).getRingtoneItem();
        assertEquals("Second", seven.getRingtoneName());
        assertEquals(soundId(4), seven.getSoundFileR_ID());
        assertEquals(3, seven.getPositionInList());
        // sound() derives the duration from the position: position 3 gives "00:04".
        assertEquals("00:04", seven.getRingtoneDuration());
        // Deleting 7 leaves row 8 in place.
        db.deleteDatabaseElement(7);
        assertNull(db.getDatabaseElement(7).getRingtoneItem());
        assertEquals("Other", db.getDatabaseElement(8).getRingtoneItem().getRingtoneName());
    }

    private static RingtoneItem sound(int position, int resId, String name) {
        // Builds a FreeRingtone item whose duration is "00:0" followed by position + 1, so
        // position 0 gives "00:01" and position 3 gives "00:04".
        return new RingtoneItemBuilder().setItemType(RingtoneItem.ItemType.FreeRingtone).setRingtoneName(name)
                .setSoundFileR_ID(resId).setRingtonePositionInList(position)
                .setRingtoneDuration("00:0" + (position + 1)).createRingtoneItem();
    }
}
