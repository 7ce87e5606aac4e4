/*
 * Handles the widget's broadcasts: the open-app action starts GlavnaActivity, and any other
 * broadcast toggles playback of the RingtoneItem in its extras through one static MediaPlayer
 * shared by all widgets. The sound resource id of the last sound started is kept in default
 * SharedPreferences. While a sound plays, a self-rescheduling Handler calls Utils.UpdateMyWidgets
 * every 500 ms, and completion or StopWidgetMediaPlayer ends that loop. The static context field
 * holds the most recent Context given to onReceive, for use by the loop and the completion
 * listeners.
 */
package com.helper.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.meldeto.RingtoneItem;
import com.helper.util.Utils;
import com.dalridex.classes.GlavnaActivity;

public class WidgetSoundPlayReceiver extends BroadcastReceiver {

    public static String GO_TO_APP_ACTION = "GO_TO_APP_ACTION";
    public static MediaPlayer widgetMediaPlayer = null;
    public static final String LAST_PLAYED_SOUND_R_ID_FROM_WIDGET = "LAST_PLAYED_SOUND_R_ID_FROM_WIDGET";
    SharedPreferences sharedPreferences;
    /**
     * Per-instance copy read from preferences; -1 means no sound has been started from the widget
     * yet.
     */
    int lastPlayedSoundR_id = 0;
    private static Context context;
    private static int timeMSforUpdatingWidget = 500;

    private static Handler handlerForUpdatingWidget = null;
    private static Runnable runnableForUpdatingWidget = null;

    /**
     * Cancels any pending tick first, so one loop is scheduled at a time; the Handler binds to the
     * calling thread's Looper, the main thread when called from onReceive.
     */
    private static void startUpdatingWidget() {
        //obrisi postojeci ako negdje postoji
        stopUpdatingWidget();
        handlerForUpdatingWidget = new Handler();
        runnableForUpdatingWidget = new Runnable() {
            @Override
            public void run() {
                //updata widget i ponovo se zakazuje
                if (context != null) {
                    Utils.UpdateMyWidgets(context);
                    startUpdatingWidget();
                }
            }
        };
        handlerForUpdatingWidget.postDelayed(runnableForUpdatingWidget, timeMSforUpdatingWidget);
    }

    private static void stopUpdatingWidget() {

        if (handlerForUpdatingWidget != null && runnableForUpdatingWidget != null) {
            handlerForUpdatingWidget.removeCallbacks(runnableForUpdatingWidget);
        }
        // Clearing both fields lets the next start build a fresh pair.
        handlerForUpdatingWidget = null;
        runnableForUpdatingWidget = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Saved statically because the update loop and completion listeners outlive this call.
        WidgetSoundPlayReceiver.context = context;

        String intentAction = intent.getAction();


        // A broadcast with no action, such as the play intent built by WidgetConfigActivity, takes
        // the playback branch.
        if (intentAction != null && intent.getAction().equals(GO_TO_APP_ACTION)) {
            GoToApp(context);
        } else {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            Bundle intentBundle = intent.getExtras();
            // The play intent must carry extras holding the RingtoneItem; getExtras returns null
            // when none were added.
            RingtoneItem ringtoneItem = intentBundle.getParcelable(
                    CustomAppWidgetProvider.USE_SOUND_WIDGET_BUNDLE_KEY);

            lastPlayedSoundR_id = sharedPreferences.getInt(LAST_PLAYED_SOUND_R_ID_FROM_WIDGET, -1);

            //ako je -1,na dno je pusti primarni
            if (lastPlayedSoundR_id == -1) {

                //oslobodi mediaplayer ako je ranije bio
                if (widgetMediaPlayer != null) {
                    widgetMediaPlayer.release();
                    widgetMediaPlayer = null;
                }

                //pusti ga
                widgetMediaPlayer = MediaPlayer.create(context, ringtoneItem.getSoundFileR_ID());
                // On completion the widgets are refreshed once more and the loop ends.
                widgetMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        Utils.UpdateMyWidgets(WidgetSoundPlayReceiver.context);
                        stopUpdatingWidget();
                    }
                });


                widgetMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false makes MediaPlayer call the completion listener, so an
                        // error also ends the update loop.
                        return false;
                    }
                });

                widgetMediaPlayer.start();
                // Started after playback begins, so updates run while the sound plays.
                startUpdatingWidget();
                //zapisi u shared preferences
                sharedPreferences.edit().putInt(LAST_PLAYED_SOUND_R_ID_FROM_WIDGET, ringtoneItem.getSoundFileR_ID()).apply();

                Log.i("widgetplayer", "pusti trenutni");

            } else if (widgetMediaPlayer != null && widgetMediaPlayer.isPlaying()) {

                //stop trenutno
                widgetMediaPlayer.release();
                // The player is released before deciding, so a repeated tap leaves no player.
                widgetMediaPlayer = null;

                //provjeri da je da li je stopano upravo pokrenuto(ako je to radi)
                if (ringtoneItem.getSoundFileR_ID() == lastPlayedSoundR_id) {
                    stopUpdatingWidget();
                } else {
                    //pokreni taj trenutni
                    widgetMediaPlayer = MediaPlayer.create(context, ringtoneItem.getSoundFileR_ID());
                    widgetMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            Utils.UpdateMyWidgets(WidgetSoundPlayReceiver.context);
                            stopUpdatingWidget();
                        }
                    });
                    widgetMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            return false;
                        }
                    });

                    widgetMediaPlayer.start();
                    startUpdatingWidget();
                    //spremi u preferences
                    sharedPreferences.edit().putInt(LAST_PLAYED_SOUND_R_ID_FROM_WIDGET,
                            ringtoneItem.getSoundFileR_ID()).apply();
                }

            } else {
                //ponovo kreiraj i pusti taj bivsi glagni

                //oslobodi widget mediaplayer ako je ranije bio
                if (widgetMediaPlayer != null) {
                    // Reached when the stored id exists but nothing is playing, e.g. after
                    // playback completed.
                    widgetMediaPlayer.release();
                    widgetMediaPlayer = null;
                }
                widgetMediaPlayer = MediaPlayer.create(context, ringtoneItem.getSoundFileR_ID());
                widgetMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        Utils.UpdateMyWidgets(WidgetSoundPlayReceiver.context);
                        stopUpdatingWidget();
                    }
                });
                widgetMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return false;
                    }
                });

                widgetMediaPlayer.start();
                startUpdatingWidget();
                // Stored after each start so the next tap can tell a repeat from a new sound.
                sharedPreferences.edit().putInt(LAST_PLAYED_SOUND_R_ID_FROM_WIDGET, ringtoneItem.getSoundFileR_ID()).apply();
            }
            //zovi update widgeta/panela
            Utils.UpdateMyWidgets(context);
        }
    }

    /**
     * Releases the shared player when one exists, then refreshes the widgets and ends the update
     * loop.
     */
    public static void StopWidgetMediaPlayer(Context context) {
        if (widgetMediaPlayer != null) {
            widgetMediaPlayer.release();
            widgetMediaPlayer = null;
        }
        Utils.UpdateMyWidgets(context);
        stopUpdatingWidget();
    }


    private void GoToApp(Context context) {
        Intent actIntent = new Intent(context, GlavnaActivity.class);
        // NEW_TASK is required because the receiver's Context is not an Activity.
        actIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(actIntent);
    }

}
