/*
 * Static holder for the shared MediaPlayer and for a repeating Handler task that writes the
 * playback position into one ListView row. StartUpdatingProgressBar records the row, cancels any
 * running task and posts a new one. The task rewrites the row's duration text and reposts itself
 * every 10 ms until StopUpdatingProgressBar removes it.
 */
package com.dalridex.classes;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.helper.util.Utils;

public class MediaPlayerClass {

	private MediaPlayerClass(){

	}

	public static MediaPlayer globalniPlayer=new MediaPlayer();
	public static int MediaPlayerlastPlayedR_ID=-1;
	/**
	 * A Handler built without a Looper binds to the thread that loads this class, so the update
	 * task runs on that thread.
	 */
	private static Handler mHandler = new Handler();
	public static int positionOfElementInListForUpdating = -1;
	public static ListView listViewForUpdating=null;

	public static void StartUpdatingProgressBar(ListView listView, int positionOfItemInList){
		positionOfElementInListForUpdating = positionOfItemInList;
		listViewForUpdating = listView;
		// Stopping before posting means switching rows never leaves two update loops running.
		StopUpdatingProgressBar();
		mHandler.postDelayed(mUpdateTimeTask, 30);
	}
	private static Runnable mUpdateTimeTask = new Runnable() {
		public void run() {

			View lisViewElement = null;
			// A negative position means no row is tracked, so the view stays null and only the
			// text is computed.
			if(positionOfElementInListForUpdating>=0)
			{
				 lisViewElement = Utils.returnListItemView(listViewForUpdating, positionOfElementInListForUpdating);
			}
			SetProgressBarOfView(lisViewElement);

			mHandler.postDelayed(this, 10);
		}
	};

	public static void SetProgressBarOfView(View listItemElement){
		// Displaying time completed playing
		long currentDuration = 0;
		String sToSet = "";
		if (globalniPlayer != null && globalniPlayer.isPlaying()){
			currentDuration = globalniPlayer.getCurrentPosition();
			sToSet=Utils.FormatTime(currentDuration);
		}
		if(listItemElement!=null)
		{
			TextView txt = (TextView) listItemElement.findViewById(R.id.durration);
			if(txt!=null)
			{
				// Any tag is put in front, giving "tag/elapsed"; when nothing is playing, the
				// elapsed part is empty.
				if(txt.getTag()!=null){
					sToSet=txt.getTag().toString() + "/" + sToSet;
				}
				txt.setText(sToSet);
			}
		}
	}

	public static void ResetProgressBar(View listItemElement){
		
	}
	
	public static void UpdateSingleSoundItemView(){
	}

	public static void StopUpdatingProgressBar(){
		mHandler.removeCallbacks(mUpdateTimeTask);
		UpdateSingleSoundItemView();
	}
	
}
