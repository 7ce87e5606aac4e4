/*
 * Configuration screen shown when a widget is placed: it lists the bundled ringtones through
 * WidgetListAdapter and, on a tap, draws that widget with the ringtone's number, name and
 * duration, wires its tap targets, saves the choice in DatabaseHandler and finishes with
 * RESULT_OK. The widget id is read from the launching intent before the adapter is attached to the
 * ListView, so every row that can be tapped already sees it.
 */
package com.helper.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViews;

import com.meldeto.RingtoneItem;
import com.dalridex.classes.R;

public class WidgetConfigActivity extends AppCompatActivity   {


    private WidgetListAdapter mAdapter;
    /**
     * Stays 0 when the intent has no extras and becomes INVALID_APPWIDGET_ID when the extras lack
     * the key.
     */
    private int mAppWidgetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_config_activity);


        Intent intent = getIntent();
        Bundle extras = intent.getExtras();


        View headerView=findViewById(R.id.headerView_ringtones);
        View shareBtn=headerView.findViewById(R.id.shareBtn);
        // INVISIBLE hides the header's share button while keeping its layout space.
        shareBtn.setVisibility(View.INVISIBLE);






        mAdapter=new WidgetListAdapter(this);
        mAdapter.setWidgetListAdapterInterafce(new WidgetListAdapter.WidgetListAdapterInterafce() {
            @Override
            public void WidgetListItemClicked(RingtoneItem ringtoneItem) {


                        ConfigNewWidgetOnScreen(ringtoneItem);


            }
        });






        if (extras != null) {
            mAppWidgetId = extras.getInt(

                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        ListView listView=(ListView)findViewById(R.id.mainListView);




        listView.setAdapter(mAdapter);

    }



    /**
     * Called from the list callback; builds the widget's views, applies them, records the result
     * and the database row, then closes the screen.
     */
    public void ConfigNewWidgetOnScreen(RingtoneItem ringtoneItem){
        AppWidgetManager appWidgetManager =AppWidgetManager.getInstance(
                getApplicationContext());

        RemoteViews remoteViews = new RemoteViews(getApplicationContext().
                getPackageName(),R.layout.widget1);


        // Positions are zero-based while the shown number is one-based and padded to two digits,
        // e.g. position 4 gives "05. name" and position 11 gives "12. name".
        String formatedSongNumber = Integer.toString(ringtoneItem.getPositionInList() + 1);
        if (formatedSongNumber.length() == 1) {
            formatedSongNumber = "0" + formatedSongNumber;
        }

        formatedSongNumber = formatedSongNumber + ". " + ringtoneItem.getRingtoneName();





        remoteViews.setTextViewText(R.id.ringtone_name_name_tv, formatedSongNumber);
        remoteViews.setTextViewText(R.id.durration_tv, ringtoneItem.getRingtoneDuration());

        Intent intent = new Intent(getApplicationContext(),
                WidgetSoundPlayReceiver.class);
        intent.putExtra(CustomAppWidgetProvider.USE_SOUND_WIDGET_BUNDLE_KEY,ringtoneItem);
        // Using the widget id as request code keeps one play PendingIntent per widget, and
        // FLAG_CANCEL_CURRENT replaces any earlier one for that id so the new ringtone extra is
        // the one delivered.
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(getApplicationContext(), mAppWidgetId, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.play_wrap, pendingIntent);


        // The cast keeps the low 32 bits of the clock; the open-app intent carries no per-widget
        // data.
        int requestIDForGoToApp = (int) System.currentTimeMillis();
        Intent intentGoToApp = new Intent(getApplicationContext(),
                WidgetSoundPlayReceiver.class);
        // Both side areas send this action to WidgetSoundPlayReceiver, which then starts the main
        // activity instead of playing a sound.
        intentGoToApp.setAction(WidgetSoundPlayReceiver.GO_TO_APP_ACTION);
        intentGoToApp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntentGoToApp = PendingIntent
                .getBroadcast(getApplicationContext(), requestIDForGoToApp, intentGoToApp,
                        PendingIntent.FLAG_UPDATE_CURRENT);


        remoteViews.setOnClickPendingIntent(R.id.widget_left_part_wrapper, pendingIntentGoToApp);
        remoteViews.setOnClickPendingIntent(R.id.widget_right_part_wrapper, pendingIntentGoToApp);

        remoteViews.setImageViewResource(R.id.play_stop_iv, R.drawable.bra_widget_ico_play);

        // Tints the play icon with the app color through ImageView.setColorFilter(int).
        remoteViews.setInt(R.id.play_stop_iv, "setColorFilter", ContextCompat.getColor(getApplicationContext(), R.color.officialColor));



        // Applies the drawn views to this widget at once.
        appWidgetManager.updateAppWidget(mAppWidgetId, remoteViews);




        Log.i("UP","Widget id u configuration activit-iju= "+Integer.toString(mAppWidgetId));

        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        // RESULT_OK with the widget id tells the host that configuration succeeded; the row saved
        // next lets getDatabaseElement find this widget's ringtone later.
        setResult(RESULT_OK, resultValue);
        DatabaseHandler db=new DatabaseHandler(this);
        DatabaseElement dbElement=new DatabaseElement(Integer.toString(mAppWidgetId),ringtoneItem);
        db.addDatabaseElement(dbElement);
        db.close();
        Log.i("WidgetAction","Widget created with id: "+Integer.toString(mAppWidgetId));

        finish();
    }

    private boolean checkIfItemIsPremium(int indexForCheck){
        return false;
    }

}
