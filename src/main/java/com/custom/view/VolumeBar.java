/*
 * Builds a media volume slider. The constructor inflates the bar's layout and reads the
 * STREAM_MUSIC range and current level from AudioManager. It then listens for drags. Only a user's
 * drag writes back to the stream, so the bar and the stream volume stay in step. The getters hand
 * out the AudioManager and the SeekBar themselves, not copies.
 */
package com.custom.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.dalridex.classes.R;

/**
 * Seek bar over the media (STREAM_MUSIC) volume: it starts at the current volume and a user's
 * move sets the volume.
 */
public class VolumeBar extends RelativeLayout {

    private AudioManager audioManager;
    private SeekBar volumeSeekBar;

    public VolumeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.volume_bar, this);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        volumeSeekBar = (SeekBar) findViewById(R.id.volume_seek_bar);
        // The bar's range becomes 0 to the stream's maximum index, so every progress step is one
        // volume step. For example, with a maximum of 15, dragging to 7 sets volume index 7.
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set from code only follows the volume, so only the user's move sets it.
                if (fromUser) {
                    // Flags 0 means no system volume panel is shown and no feedback sound plays,
                    // so only the bar itself shows the change.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    public SeekBar getVolumeSeekBar() {
        return volumeSeekBar;
    }
}
