/*
 * Plays a ringtone when its alarm broadcast arrives: a RingtoneItem is rebuilt from the intent's
 * byte array through its CREATOR, and its sound resource is played on the shared static player in
 * MediaPlayerClass.
 */
package com.dalridex.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.meldeto.RingtoneItem;
import com.helper.util.Utils;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        byte[] byteArray = intent.getExtras().getByteArray(GlavnaActivity.USE_SOUND_ACTIVITY_BUNDLE_KEY);
        RingtoneItem item = Utils.toParcelable(byteArray, RingtoneItem.CREATOR);
        // Releasing and clearing the old player first frees its native resources, so sounds don't
        // overlap and no player is left unreleased.
        if(MediaPlayerClass.globalniPlayer!=null)
        {
            MediaPlayerClass.globalniPlayer.release();
            MediaPlayerClass.globalniPlayer = null;
        }
        MediaPlayerClass.globalniPlayer=MediaPlayer.create(context, item.getSoundFileR_ID());
        MediaPlayerClass.globalniPlayer.start();

    }
}
