/*
 * Home-screen widget provider that hands each system update to Utils.UpdateMyWidgets and, when
 * widgets are removed, deletes every stored ringtone row for their ids through DatabaseHandler.
 */
package com.helper.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.util.Log;

import com.helper.util.Utils;

public class CustomAppWidgetProvider extends AppWidgetProvider {

    /**
     * Extras key shared by WidgetConfigActivity, which stores the parcelable RingtoneItem under
     * it, and WidgetSoundPlayReceiver, which reads it back.
     */
    public static String USE_SOUND_WIDGET_BUNDLE_KEY = "USE_SOUND_WIDGET_BUNDLE_KEY";


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        Log.i("widget_test", "prolazi kroz sistemski update");

        Utils.UpdateMyWidgets(context);


    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        DatabaseHandler db = new DatabaseHandler(context);

        for (int i = 0; i < appWidgetIds.length; i++) {

            Log.i("widget_test", "prolazi kroz sistemski ondeleted i brise appwidgetsIds sa id-jem: " + appWidgetIds[i]);
//obrisi u bazi
            db.deleteDatabaseElement(appWidgetIds[i]);
        }
        // One handler serves the whole batch of ids and is closed once after the loop.
        db.close();


        super.onDeleted(context, appWidgetIds);
    }





}
