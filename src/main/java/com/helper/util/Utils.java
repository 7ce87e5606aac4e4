/*
 * Static helpers for an Android app: Firebase analytics event logging, media duration formatting,
 * view-tree utilities, connectivity and package checks, local notifications scheduled through
 * AlarmManager, and refreshing home-screen widgets. The class holds no per-instance state. The
 * weekend scheduler keeps its state in the default SharedPreferences, where it records which weeks
 * already have a notification. Scheduling runs from a public schedule method through a date
 * chooser to one shared AlarmManager helper. The notification ID doubles as the PendingIntent
 * request code, so rescheduling and cancelling match the same alarm. Widget refresh reads each
 * widget's bound item from the app database, checks that the matching raw sound exists, and
 * rebuilds the RemoteViews to show whether the widget player is playing that sound.
 */
package com.helper.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.helper.widget.CustomAppWidgetProvider;
import com.helper.widget.DatabaseElement;
import com.helper.widget.DatabaseHandler;
import com.helper.widget.WidgetSoundPlayReceiver;
import com.dalridex.classes.AppClass;
import com.dalridex.classes.NotifReceiver;
import com.dalridex.classes.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class Utils {
    /**
     * Each constant carries a fixed integer code returned by getValue; the analytics helpers
     * compare the constant itself, not the code.
     */
    public enum INTERSTIAL_TYPE {
        STANDARD_INTERSTITIAL(1), NATIVE_FULLSCREEN_INTERSTITIAL(2);

        private int value;

        INTERSTIAL_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static MediaPlayer mp = null;
    private static String UTILS_CLASS_LOG_TAG = "UTILS_CLASS_LOG_TAG";

    /**
     * Builds a per-location click event name; for example location "Main menu" with the native
     * type gives "Interst_Main menu_ntv_Click", which LogEventUsingFirebase later turns into
     * "Interst_Main_menu_ntv_Click".
     */
    private static String FormEventNameForInterstitialClicked(String lastinterstitialCallLocation, INTERSTIAL_TYPE interstial_type) {
        String eventSufix = "";
        if (interstial_type == INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL) {
            eventSufix += "_ntv";
        }
        return "Interst_" + lastinterstitialCallLocation + eventSufix + "_Click";
    }

    /**
     * Each click is logged twice: once under the location-specific name and once under a fixed
     * aggregate name, so totals can be read without summing every location.
     */
    public static void LogInterstitialClicked(Context context, String lastinterstitialCallLocation, INTERSTIAL_TYPE interstial_type) {
        String finalEventName = FormEventNameForInterstitialClicked(lastinterstitialCallLocation, interstial_type);
        LogIntersttialAndNativeEventsOnFirebase(context, finalEventName);
        LogIntersttialAndNativeEventsOnFirebase(context, "Interstitial_all_Click");
    }

    /**
     * Same naming scheme as the click variant, but with the "_Impres" suffix.
     */
    private static String FormEventNameForInterstitialImpression(String lastinterstitialCallLocation, INTERSTIAL_TYPE interstial_type) {
        String eventSufix = "";
        if (interstial_type == INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL) {
            eventSufix += "_ntv";
        }
        return "Interst_" + lastinterstitialCallLocation + eventSufix + "_Impres";
    }

    /**
     * Like clicks, each impression produces one location-specific event and one aggregate event.
     */
    public static void LogInterstitialImpression(Context context, String lastinterstitialCallLocation, INTERSTIAL_TYPE interstial_type) {
        String finalEventName = FormEventNameForInterstitialImpression(lastinterstitialCallLocation, interstial_type);
        LogIntersttialAndNativeEventsOnFirebase(context, finalEventName);
        LogIntersttialAndNativeEventsOnFirebase(context, "Interstitial_all_Impression");
    }

    public static void LogIntersttialAndNativeEventsOnFirebase(Context context, String messageForLog) {
        LogEventUsingFirebase(context, messageForLog);
    }

    public static void LogMoreAppsEvent(Context context, String messageForLog) {
        LogEventUsingFirebase(context, messageForLog);
    }

    /**
     * Spaces and colons become underscores before the text is used as both the event name and the
     * "event_name" parameter; any exception, including a null message, is swallowed so analytics
     * can never break the caller.
     */
    private static void LogEventUsingFirebase(Context context, String rowMessageForFirebase) {
        try {
            String messageForFirebase = rowMessageForFirebase.replace(" ", "_").replace(":", "_");
            Bundle bundle = new Bundle();
            bundle.putString("event_name", messageForFirebase);
            FirebaseAnalytics.getInstance(context).logEvent(messageForFirebase, bundle);
        } catch (Exception e) {

        }
    }

    /**
     * Formats milliseconds as zero-padded mm:ss; for example 125000 ms gives minutes 2 and seconds
     * 125000 % 60000 / 1000 = 5, so "02:05". Minutes are not capped, so 6000000 ms gives "100:00".
     */
    public static String FormatTime(long durrationMS) {
        String seconds = String.valueOf(durrationMS % 60000 / 1000);
        String minutes = String.valueOf(durrationMS / 60000);

        if (minutes.length() == 1) {
            minutes = "0" + minutes;
        }
        if (seconds.length() == 1) {
            seconds = "0" + seconds;
        }
        return minutes + ":" + seconds;
    }

    /**
     * Reads the duration tag of a raw resource through an android.resource URI built from the
     * package name and resource ID; any failure, such as a missing resource or a null or
     * non-numeric tag, leaves the "--:--" placeholder.
     */
    public static String ReturnMp3Durration(Context context, int rawResourceID) {
        String out = "--:--";
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        try {
            metaRetriever.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + rawResourceID));
            String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long dur = Long.parseLong(duration);
            out = FormatTime(dur);
        } catch (Exception ex) {

        } finally {
            // The retriever is released in finally so it is freed on both paths, and a failing
            // release is ignored so it cannot replace the result.
            try {
                metaRetriever.release();
            } catch (Exception ex) {
            }
        }
        return out;
    }

    private static void LogToConsole(String message) {
        Log.i(UTILS_CLASS_LOG_TAG, message);
    }

    /**
     * Maps an adapter position to an on-screen child; for example with first visible position 5
     * and one header, child 0 is position 4, so position 6 is child 2. It returns null when the
     * row is scrolled out of view.
     */
    public static View returnListItemView(ListView listView, int position) {
        /* Get the desired view for work. */
        int firstPosition = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount(); // This is the same as child #0
        int wantedChild = position - firstPosition;

        if (wantedChild < 0 || wantedChild >= listView.getChildCount()) {
            android.util.Log.w("test_list", "Unable to get view for desired position, because it's not being displayed on screen.");
            return null;
        }
        return listView.getChildAt(wantedChild);
    }

    /**
     * Recurses through ViewGroups and only changes leaf views, so containers keep their own
     * visibility; hiding uses INVISIBLE, so the views keep their layout space.
     */
    public static void SetChildViewsVisibility(View v, boolean visibile) {
        if (v instanceof ViewGroup) {
            int childNumber = ((ViewGroup) v).getChildCount();
            for (int i = 0; i < childNumber; i++) {
                SetChildViewsVisibility(((ViewGroup) v).getChildAt(i), visibile);
            }
        } else {
            if (visibile == true) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sums getY up the parent chain until the parent is the root view; the root's own offset is
     * not added. Every parent on the way must be a View for the cast to hold.
     */
    public static float getRelativeYofView(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getY();
        else
            return myView.getY() + getRelativeYofView((View) myView.getParent());
    }

    /**
     * Walks every ViewGroup ancestor and sets both clipping flags, so a child can draw outside its
     * parents when enabled is false. The loop stops at the first parent that is not a ViewGroup.
     */
    public static void setAllParentsClip(View v, boolean enabled) {
        while (v.getParent() != null && v.getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v.getParent();
            viewGroup.setClipChildren(enabled);
            viewGroup.setClipToPadding(enabled);
            v = viewGroup;
        }
    }

    /**
     * Returns true if any network of type WIFI or MOBILE is both connected and available; other
     * network types are ignored, and a missing ConnectivityManager gives false.
     */
    public static boolean isOnline(Context context) {
        boolean res = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            for (NetworkInfo ni : cm.getAllNetworkInfo()) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                    if (ni.isConnected() && ni.isAvailable()) {
                        res = true;
                    }
                }
            }
        }
        return res;
    }

    /**
     * Copies through a 1 MiB buffer until end of stream; neither stream is closed or flushed, so
     * the caller keeps ownership of both.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1048576];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Returns null below KitKat, when the platform reports no default, when the default is the one
     * package name compared here, or on any exception. Callers therefore get a package name only
     * in the remaining cases.
     */
    public static String GetDefaultSmsPackage(Context con) {
        String defaultSmsPackage = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(con);
                if (defaultSmsPackage == null || defaultSmsPackage.equals("com.android.mms")) {
                    defaultSmsPackage = null;
                }
            }
        } catch (Exception exc) {
            defaultSmsPackage = null;
        }

        return defaultSmsPackage;
    }

    /**
     * These IDs are both the "NOTIF_ID" extra and the PendingIntent request code, so each kind of
     * notification has at most one pending alarm.
     */
    public final static int weekendNotifID = 123456;
    public final static int twoWeekNotifID = 234567;

    /**
     * Schedules at most once per calendar week; a null date means the week's preference key
     * already existed.
     */
    public static void ScheuduleWeekendNotif(Context context) {
        LogToConsole(" poziva ScheuduleWeekendNotif");

        Calendar dateForNotif = ReturnDateForWeekendNotif(context);
        if (dateForNotif == null) {
            LogToConsole(" vec je zakazano za ovu nedelju, ne zakazuj ponovo");
            return;
        } else {
            LogToConsole(" nije zakazano za ovaj viken, poziva ScheuduleWeekendNotif");

            SqueduleLocalNotifications(context, dateForNotif, weekendNotifID);
        }
    }

    /**
     * Has no once-per-period guard; each call replaces the pending two-week alarm because the
     * request code is the same.
     */
    public static void ScheuduleTwoWeekNotif(Context context) {
        LogToConsole("Poziva ScheuduleTwoWeekNotif");
        SqueduleLocalNotifications(context, ReturnDateForTwoWeekNotif(context), twoWeekNotifID);
    }

    private static void SqueduleLocalNotifications(Context context, Calendar datum, int notyfID) {
        SimpleDateFormat format = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' h:mm a");
        LogToConsole(" zakazuje SqueduleLocalNotifications za notif id= " + Integer.toString(notyfID) + " za datum " + format.format(datum.getTime()));
        Intent intent = new Intent(context, NotifReceiver.class);
        intent.putExtra("NOTIF_ID", notyfID);

        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this request code, so the new
        // alarm supersedes the old one instead of adding a second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notyfID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP fires at wall-clock time and wakes the device; the time comes straight from
        // the chosen Calendar.
        alarmManager.set(AlarmManager.RTC_WAKEUP, datum.getTimeInMillis(), pendingIntent);
    }

    public static void UnscheduleTwoWeekNotifications(Context context) {
        LogToConsole("Poziva UnscheduleTwoWeekNotifications");

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, NotifReceiver.class);
        // The intent matches the scheduled one apart from extras, which intent matching ignores,
        // and uses the same request code, so cancel removes the pending two-week alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, twoWeekNotifID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        alarmManager.cancel(pendingIntent);
    }


    /**
     * Picks a Friday or Saturday evening in the current week and moves it into the future if
     * needed. It marks that week in preferences, and it returns null if the week was already
     * marked.
     */
    private static Calendar ReturnDateForWeekendNotif(Context context) {
        Calendar notifDate = Calendar.getInstance();
        Random r = new Random();
        int minValue = 1;
        int dayOfWeeek;
        // nextInt(999) + 1 ranges over 1..999, so 499 values pick Friday and 500 pick Saturday.
        if (r.nextInt(999) + minValue > 500) {
            dayOfWeeek = Calendar.FRIDAY;
        } else {
            dayOfWeeek = Calendar.SATURDAY;
        }
        // Setting DAY_OF_WEEK moves within the current week as defined by the Calendar's locale,
        // so the chosen day can lie before today.
        notifDate.set(Calendar.DAY_OF_WEEK, dayOfWeeek);

        int minHour = 19;
        // nextInt(1) always returns 0, so the hour is always 19. nextInt(59) on the next lines
        // gives a minute from 0 to 58.
        int randomHour = new Random().nextInt(1) + minHour;

        int minMin = 0;
        int randomMinute = new Random().nextInt(59) + minMin;

        notifDate.set(Calendar.HOUR_OF_DAY, randomHour);
        notifDate.set(Calendar.MINUTE, randomMinute);
        notifDate.set(Calendar.SECOND, 0);

        // Fall back to late Saturday evening if the chosen time has already passed
        if (notifDate.getTimeInMillis() - Calendar.getInstance().getTimeInMillis() <= 0) {
            notifDate.set(Calendar.HOUR_OF_DAY, 20);
            notifDate.set(Calendar.MINUTE, 59);
            notifDate.set(Calendar.SECOND, 0);
            notifDate.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        }

        // If even Saturday 20:59 has passed, the original day and time are restored and moved one
        // week ahead.
        if (notifDate.getTimeInMillis() - Calendar.getInstance().getTimeInMillis() <= 0) {
            notifDate.set(Calendar.HOUR_OF_DAY, randomHour);
            notifDate.set(Calendar.MINUTE, randomMinute);
            notifDate.set(Calendar.SECOND, 0);
            notifDate.set(Calendar.DAY_OF_WEEK, dayOfWeeek);
            notifDate.add(Calendar.DAY_OF_MONTH, 7);
        }

        // The key is only computed after the final date is fixed, so the week checked is the week
        // the notification will actually fire in.
        int notifWeek = notifDate.get(Calendar.WEEK_OF_YEAR);
        int notifYear = notifDate.get(Calendar.YEAR);
        // The year the week belongs to: late December can be in week 1 of the next year, early
        // January in the last week of the year before.
        if (notifWeek == 1 && notifDate.get(Calendar.MONTH) == Calendar.DECEMBER) notifYear++;
        if (notifWeek > 50 && notifDate.get(Calendar.MONTH) == Calendar.JANUARY) notifYear--;

        // The key is the week-year followed by the week number, both as plain decimal text with no
        // separator.
        String keyForSharedPreferences = Integer.toString(notifYear) + Integer.toString(notifWeek);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The week is marked as soon as a date is chosen, before the alarm is set, so a later call
        // in the same week returns null even if that alarm never fires.
        if (sp.contains(keyForSharedPreferences)) {
            notifDate = null;
        } else {
            sp.edit().putString(keyForSharedPreferences, "squeduled").apply();
        }

        return notifDate;
    }

    /**
     * Uses the same Friday-or-Saturday evening choice as the weekend chooser, then adds 14 days.
     * No past-time check is needed: any day of the current week is within 6 days of today, so the
     * result is at least 8 days ahead.
     */
    private static Calendar ReturnDateForTwoWeekNotif(Context context) {
        Calendar notifDate = Calendar.getInstance();
        Random r = new Random();
        int minValue = 1;
        int dayOfWeeek;
        if (r.nextInt(999) + minValue > 500) {
            dayOfWeeek = Calendar.FRIDAY;
        } else {
            dayOfWeeek = Calendar.SATURDAY;
        }
        notifDate.set(Calendar.DAY_OF_WEEK, dayOfWeeek);

        int minHour = 19;
        int randomHour = new Random().nextInt(1) + minHour;

        int minMin = 0;
        int randomMinute = new Random().nextInt(59) + minMin;

        notifDate.set(Calendar.HOUR_OF_DAY, randomHour);
        notifDate.set(Calendar.MINUTE, randomMinute);
        notifDate.set(Calendar.SECOND, 0);

        notifDate.add(Calendar.DAY_OF_MONTH, 14);

        return notifDate;
    }

    /**
     * Returns the platform status_bar_height in pixels, or 0 if the resource is absent.
     */
    public static int returnStatusBarHeight(AppCompatActivity act) {
        // Any exception also yields 0, so callers must treat 0 as unknown rather than as a real
        // height.
        int result = 0;

        try {

            int resourceId = act.getResources().getIdentifier("status_bar_height", "dimen", "android");

            if (resourceId > 0) {
                result = act.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception ex) {

        }

        return result;
    }

    /**
     * Converts a touch to view-local pixels by subtracting the view's on-screen origin from the
     * raw coordinates; for example raw (300, 500) on a view at (100, 200) gives (200, 300), with
     * fractions truncated toward zero.
     */
    public static Point getRelativePosition(View v, MotionEvent event) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        float screenX = event.getRawX();
        float screenY = event.getRawY();

        float viewX = screenX - location[0];
        float viewY = screenY - location[1];

        return new Point((int) viewX, (int) viewY);
    }

    /**
     * Rebuilds every widget of the provider. Any exception ends the whole loop, so widgets after
     * the failing one keep their old views.
     */
    public static void UpdateMyWidgets(Context context) {
        try {
            AppWidgetManager man = AppWidgetManager.getInstance(context);
            int[] ids = man.getAppWidgetIds(new ComponentName(context, CustomAppWidgetProvider.class));

            int numberOfWidgets = ids.length;
            for (int i = 0; i < numberOfWidgets; i++) {

                // A fresh handler is opened and closed per widget, so no database handle stays
                // open across iterations.
                DatabaseHandler db = new DatabaseHandler(context);
                DatabaseElement ringtoneItemConectedTooWidget = db.getDatabaseElement(ids[i]);
                db.close();

                // The play layout is used only when the widget has an item and the raw resource
                // for its list position exists; otherwise the else branch blanks the texts and
                // removes the play action.
                if (ringtoneItemConectedTooWidget.getRingtoneItem() != null && CheckIfSoundExists(context, ringtoneItemConectedTooWidget.getRingtoneItem().getPositionInList())) {
                    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget1);

                    Intent intent = new Intent(context, WidgetSoundPlayReceiver.class);
                    intent.putExtra(CustomAppWidgetProvider.USE_SOUND_WIDGET_BUNDLE_KEY, ringtoneItemConectedTooWidget.getRingtoneItem());
                    // The widget ID is the request code, so each widget gets its own play
                    // PendingIntent carrying its own item, and FLAG_CANCEL_CURRENT replaces the
                    // previous one for that widget.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ids[i], intent, PendingIntent.FLAG_CANCEL_CURRENT);

                    views.setOnClickPendingIntent(R.id.play_wrap, pendingIntent);
                    views.setViewVisibility(R.id.play_stop_iv, View.VISIBLE);

                    // The request code comes from the clock cast to int, so calls made in
                    // different milliseconds get different request codes.
                    int requestIDForGoToApp = (int) System.currentTimeMillis();

                    Intent intentGoToApp = new Intent(context, WidgetSoundPlayReceiver.class);
                    intentGoToApp.setAction(WidgetSoundPlayReceiver.GO_TO_APP_ACTION);
                    intentGoToApp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    PendingIntent pendingIntentGoToApp = PendingIntent.getBroadcast(context, requestIDForGoToApp, intentGoToApp, PendingIntent.FLAG_UPDATE_CURRENT);

                    views.setOnClickPendingIntent(R.id.widget_left_part_wrapper, pendingIntentGoToApp);
                    views.setOnClickPendingIntent(R.id.widget_right_part_wrapper, pendingIntentGoToApp);

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    int lastPlayedSoundRIDFromWidget = sharedPreferences.getInt(WidgetSoundPlayReceiver.LAST_PLAYED_SOUND_R_ID_FROM_WIDGET, -1);

                    views.setInt(R.id.play_stop_iv, "setColorFilter", ContextCompat.getColor(context, R.color.officialColor));

                    // The stop icon and a "total/elapsed" text are shown only when the shared
                    // widget player is playing and the last sound played from a widget is this
                    // widget's sound resource.
                    if (WidgetSoundPlayReceiver.widgetMediaPlayer != null && WidgetSoundPlayReceiver.widgetMediaPlayer.isPlaying() && lastPlayedSoundRIDFromWidget == ringtoneItemConectedTooWidget.getRingtoneItem().getSoundFileR_ID()) {
                        views.setImageViewResource(R.id.play_stop_iv, R.drawable.bra_widget_ico_stop);

                        int currentDuration = WidgetSoundPlayReceiver.widgetMediaPlayer.getCurrentPosition();

                        String out = FormatTime(currentDuration);
                        out = ringtoneItemConectedTooWidget.getRingtoneItem().getRingtoneDuration() + "/" + out;

                        views.setTextViewText(R.id.durration_tv, out);
                    } else {
                        views.setImageViewResource(R.id.play_stop_iv, R.drawable.bra_widget_ico_play);

                        views.setTextViewText(R.id.durration_tv, ringtoneItemConectedTooWidget.getRingtoneItem().getRingtoneDuration());
                    }

                    //glavni tekst
                    String formatedSongNumber = Integer.toString(ringtoneItemConectedTooWidget.getRingtoneItem().getPositionInList() + 1);
                    // The list position is 0-based; adding 1 and padding gives, for example,
                    // position 4 shown as "05. " followed by the ringtone name.
                    if (formatedSongNumber.length() == 1) {
                        formatedSongNumber = "0" + formatedSongNumber;
                    }
                    formatedSongNumber = formatedSongNumber + ". " + ringtoneItemConectedTooWidget.getRingtoneItem().getRingtoneName();
                    views.setTextViewText(R.id.ringtone_name_name_tv, formatedSongNumber);

                    man.updateAppWidget(ids[i], views);
                } else {
                    // For a widget with no valid sound, the texts are blanked, the play icon is
                    // hidden and its click action removed, but the go-to-app areas stay active.
                    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget1);
                    views.setTextViewText(R.id.ringtone_name_name_tv, "");
                    views.setTextViewText(R.id.durration_tv, "");

                    views.setViewVisibility(R.id.play_stop_iv, View.INVISIBLE);
                    views.setOnClickPendingIntent(R.id.play_wrap, null);

                    int requestIDForGoToApp = (int) System.currentTimeMillis();
                    Intent intentGoToApp = new Intent(context, WidgetSoundPlayReceiver.class);
                    intentGoToApp.setAction(WidgetSoundPlayReceiver.GO_TO_APP_ACTION);
                    intentGoToApp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    PendingIntent pendingIntentGoToApp = PendingIntent.getBroadcast(context, requestIDForGoToApp, intentGoToApp, PendingIntent.FLAG_UPDATE_CURRENT);
                    views.setOnClickPendingIntent(R.id.widget_left_part_wrapper, pendingIntentGoToApp);
                    views.setOnClickPendingIntent(R.id.widget_right_part_wrapper, pendingIntentGoToApp);

                    man.updateAppWidget(ids[i], views);
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Maps a 0-based list position to a raw resource named "sound" plus position + 1, for example
     * position 0 to sound1; getIdentifier returns 0 when no such resource exists.
     */
    private static boolean CheckIfSoundExists(Context context, int positionInList) {
        String soundResourceName = "sound" + (positionInList + 1);
        int soundResID = context.getResources().getIdentifier(soundResourceName, "raw", context.getPackageName());

        if (soundResID != 0) {
            return true;
        }
        return false;
    }

    public static void fixAppNameOccurencies(View textView) {
        // Replaces the placeholder with the app name; null or non-TextView views are ignored. It
        // reads the static AppClass.appContext, so that must be set before this is called.
        if (textView != null && textView instanceof TextView) {
            ((TextView) textView).setText(((TextView) textView).getText().toString().replace("{{APP_NAME}}", AppClass.appContext.getString(R.string.app_name)));
        }
    }

    /**
     * Divides by display density; for example 300 px at density 2.0 gives 150 dp.
     */
    public static float GetDPfromPixels(float px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Flattens the object through a pooled Parcel and returns the raw bytes; the Parcel is
     * recycled after marshall has copied them out.
     */
    public static byte[] toByteArray(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] result = parcel.marshall();
        parcel.recycle();
        return result;
    }

    public static <T> T toParcelable(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data, so without rewinding to 0
        // the creator would read nothing valid.
        parcel.setDataPosition(0); // This is extremely important!
        T result = creator.createFromParcel(parcel);
        parcel.recycle();
        return result;
    }

    /**
     * Tries the store app's market scheme first; if starting it throws, for example because no
     * activity handles the scheme, it opens the store web page instead. If that fails too, nothing
     * happens.
     */
    public static void OpenHouseAdApp(Context context, String packageID) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageID));
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageID));
                context.startActivity(browserIntent);
            } catch (Exception e2) {

            }
        }
    }

    /**
     * getPackageInfo throws when the package is not installed, so reaching the next line means it
     * exists; any other exception also gives false.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        boolean isInalled = false;
        try {
            packageManager.getPackageInfo(packagename, 0);
            isInalled = true;
        } catch (Exception e) {

        }
        return isInalled;
    }
}
