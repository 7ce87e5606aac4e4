/*
 * Shows a rotating reminder notification each time its broadcast arrives. It first reschedules the
 * two-week notifications. It then reads a counter from default SharedPreferences to pick one of
 * three texts, and advances that counter modulo 3 for the next run. The notification opens
 * GlavnaActivity with the chosen index, and each send is logged as a Flurry event.
 */
package com.dalridex.classes;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.helper.util.Utils;

public class NotifReceiver extends BroadcastReceiver {

    private final String NOTIF_FOR_SCHEDULE_INDEX_KEY = "NOTIF_FOR_SCHEDULE_INDEX_KEY";

    @Override
    public void onReceive(Context context, Intent intent) {

        Utils.UnscheduleTwoWeekNotifications(context);
        Utils.ScheuduleTwoWeekNotif(context);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The index is 0 when nothing is stored. Cases 0, 1 and 2 pick text2, text1 and text3. The
        // default applies only to a stored value outside 0..2, which this code never writes.
        int notif_id = sp.getInt(NOTIF_FOR_SCHEDULE_INDEX_KEY, 0);
        String tekst_notif = "";
        switch (notif_id) {
            case 0:
                tekst_notif = context.getResources().getString(R.string.notif_text2);
                break;
            case 1:
                tekst_notif = context.getResources().getString(R.string.notif_text1);
                break;
            case 2:
                tekst_notif = context.getResources().getString(R.string.notif_text3);
                break;
            default:
                tekst_notif = context.getString(R.string.app_name);
                break;
        }//switch (notif_id)
        // Example: a stored 2 shows notif_text3 and stores (2+1)%3 = 0, so the next delivery shows
        // notif_text2. apply() writes in the background and doesn't block the receiver.
        int nextNotif = (notif_id + 1) % 3;
        sp.edit().putInt(NOTIF_FOR_SCHEDULE_INDEX_KEY, nextNotif).apply();

        Intent notifintent = new Intent(context, GlavnaActivity.class);
        notifintent.putExtra("notifikacija_id", notif_id);
        // notif_id is the request code, so each reminder keeps its own pending intent and extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notif_id,
                notifintent, PendingIntent.FLAG_ONE_SHOT
                | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(
                        context.getResources().getString(R.string.app_name))
                .setContentText(tekst_notif).setContentIntent(pendingIntent);
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Using notif_id as the notification id means a later reminder with the same index
        // replaces an unread one, while different indices can appear side by side.
        notificationManager.notify(notif_id, mBuilder.build());
		// Any Exception from logging is swallowed, because the notification has already been
		// posted by this point.
		try {
			FlurryAgent.logEvent("notif_id_" + Integer.toString(notif_id) + "_sent");
			Log.i("datumlog", "notif_id_" + Integer.toString(notif_id) + "_sent");
		} catch (Exception ignored) {
		}
    }
}
