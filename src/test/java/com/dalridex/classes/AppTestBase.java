/*
 * Shared setup for Robolectric tests. Before each test it gives every NetworkInfo a WIFI or MOBILE
 * type name and registers sounds 1 to 6 with both the media player and metadata retriever shadows.
 * Sound N lasts N seconds. The helpers start the main activity, advance the main looper's clock,
 * lay the view tree out at phone size and find the list.
 */
package com.dalridex.classes;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a phone gives the app and Robolectric does not by itself: online networks with their type
 * names, and playable sounds with their durations (sound N lasts N seconds).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Context context;

    @Before
    public void setUpPhone() {
        context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            // The type name is set by reflection on the private mTypeName field: WIFI for Wi-Fi
            // networks and MOBILE for all others.
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        for (int i = 1; i <= 6; i++) {
            // Each sound's duration is registered with both the player shadow and the retriever
            // shadow, so either way of reading it gives the same value. For example, sound 3 gives
            // 3000 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(soundUri(i)), new ShadowMediaPlayer.MediaInfo(i * 1000, 0));
            ShadowMediaMetadataRetriever.addMetadata(soundUri(i), MediaMetadataRetriever.METADATA_KEY_DURATION, Integer.toString(i * 1000));
        }
    }

    protected String soundUri(int number) {
        // Builds an android.resource URI from the package name and the raw resource id, which is
        // the form the shadows are keyed by here.
        return "android.resource://" + context.getPackageName() + "/" + soundId(number);
    }

    protected int soundId(int number) {
        // getIdentifier returns 0 when no raw resource named soundN exists.
        return context.getResources().getIdentifier("sound" + number, "raw", context.getPackageName());
    }

    /** Starts the app as the launcher does, and lets its loader finish spinning. */
    protected ActivityController<GlavnaActivity> startApp() {
        // setup() takes the activity through create, start, resume and visible. The 6000 ms idle
        // then runs the delayed work that was posted during startup.
        ActivityController<GlavnaActivity> controller = Robolectric.buildActivity(GlavnaActivity.class).setup();
        idle(6000);
        return controller;
    }

    protected void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The list rows as a user sees them, laid out on a phone-sized screen. */
    protected static void layOut(View root) {
        // A fixed 480-pixel-wide, 4000-pixel-tall screen gives the ListView room to create a child
        // for every row, so getChildCount covers the whole list.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    protected static ListView list(GlavnaActivity activity) {
        return activity.findViewById(R.id.mainListView);
    }
}
