/*
 * Drives the main screen of GlavnaActivity under Robolectric as a user would. Each test starts the
 * app, clicks past the loader, then clicks rows, buttons and keys, and asserts on views, started
 * intents, the shared MediaPlayerClass player and the music stream. The row helpers lay the window
 * out before every lookup so the list has created its child views, and they index rows by child
 * position. Steps within a test share state through MediaPlayerClass's static fields and
 * Robolectric's shadows, so they rely on the order they run in.
 */
package com.dalridex.classes;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the main screen. */
public class MainScreenTest extends AppTestBase {

    /** The list as dealt out by the app: sounds at rows 0-2 and 4-6, "more ringtones" at row 8. */
    private static View row(GlavnaActivity activity, int position) {
        // Layout runs on every call, not just once, so a row fetched after a tap or a mode switch
        // is the list's current child; the child index equals the adapter position only while the
        // list is unscrolled.
        layOut(activity.getWindow().getDecorView());
        return list(activity).getChildAt(position);
    }

    private static void tap(GlavnaActivity activity, int position) {
        // The click goes to the row's content wrapper, which is the view whose clicks start,
        // switch and stop a preview in previewPlaysSwitchesAndStops.
        row(activity, position).findViewById(R.id.ringtone_content_wrap).performClick();
    }

    private boolean highlighted(GlavnaActivity activity, int position) {
        View wrap = row(activity, position).findViewById(R.id.ringtone_content_wrap);
        // The highlight is read as the wrapper's background colour, so the cast throws
        // ClassCastException if that background is not a ColorDrawable.
        return ((ColorDrawable) wrap.getBackground()).getColor() == context.getColor(R.color.songItemActiveColor);
    }

    private static String duration(GlavnaActivity activity, int position) {
        // Gives the label as shown, e.g. "00:02" at rest and "00:02/00:01" (length, then position)
        // while the sound plays.
        return ((TextView) row(activity, position).findViewById(R.id.durration)).getText().toString();
    }

    private GlavnaActivity startPastLoader() {
        GlavnaActivity activity = startApp().get();
        // The loader covers the list until its continue button is clicked; backKeyOrder shows it
        // GONE only after a 600 idle.
        activity.findViewById(R.id.continueButtonBg).performClick();
        idle(600);
        return activity;
    }

    @Test
    public void previewPlaysSwitchesAndStops() {
        GlavnaActivity activity = startPastLoader();
        // Row 1 holds sound 2 because soundId is 1-based and rows are 0-based, as
        // MediaPlayerlastPlayedR_ID confirms below.
        tap(activity, 1);
        // With the shadow player moved to 1000 ms and 100 idled, the row's label shows the
        // position, so 1000 ms reads as 00:01 after the 2 s length.
        shadowOf(MediaPlayerClass.globalniPlayer).setCurrentPosition(1000);
        idle(100);
        assertTrue(MediaPlayerClass.globalniPlayer.isPlaying());
        assertEquals(soundId(2), MediaPlayerClass.MediaPlayerlastPlayedR_ID);
        assertTrue(highlighted(activity, 1));
        assertEquals("00:02/00:01", duration(activity, 1));

        // Tapping another row switches the preview: the highlight moves to row 0, and row 1's
        // label drops its position and falls back to the bare length.
        tap(activity, 0);
        assertEquals(soundId(1), MediaPlayerClass.MediaPlayerlastPlayedR_ID);
        assertTrue(highlighted(activity, 0));
        assertFalse(highlighted(activity, 1));
        assertEquals("00:02", duration(activity, 1));

        // A second tap on the playing row stops it and leaves the shared player null rather than
        // idle.
        tap(activity, 0);
        assertNull(MediaPlayerClass.globalniPlayer);
        assertFalse(highlighted(activity, 0));

        tap(activity, 2);
        assertTrue(highlighted(activity, 2));
        // The playing row's view, recycled for "more ringtones", drops the highlight.
        View recycled = list(activity).getAdapter().getView(8, row(activity, 2), list(activity));
        assertEquals(context.getColor(R.color.songItemNotActiveColor), ((ColorDrawable) recycled.findViewById(R.id.ringtone_content_wrap).getBackground()).getColor());
        // The last preview is left to end by itself; once it has, both the player and the row's
        // highlight are cleared.
        idle(3100);
        assertNull(MediaPlayerClass.globalniPlayer);
        assertFalse(highlighted(activity, 2));
    }

    @Test
    public void useButtonSlidesThePanelInAndBackSlidesItOut() {
        GlavnaActivity activity = startPastLoader();
        View panel = activity.findViewById(R.id.useSoundView);
        TextView title = activity.findViewById(R.id.title);
        View back = activity.findViewById(R.id.backBtn);
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // The play_btn opens the use-sound panel for row 4's sound instead of previewing it; the
        // panel slides in, so its visibility is checked after a 300 idle.
        row(activity, 4).findViewById(R.id.play_btn).performClick();
        idle(300);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Soft Bell", title.getText().toString());
        assertEquals(View.VISIBLE, back.getVisibility());

        // Back undoes all three changes: the panel is hidden, the title returns to app_name and
        // the back button is hidden again.
        back.performClick();
        idle(300);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(context.getString(R.string.app_name), title.getText().toString());
        assertEquals(View.INVISIBLE, back.getVisibility());
    }

    @Test
    public void bottomBarSwitchesToAboutAndBackReturnsToTheList() {
        GlavnaActivity activity = startPastLoader();
        View listContent = activity.findViewById(R.id.ringtone_content);
        View about = activity.findViewById(R.id.about_app_content);

        // The mode buttons swap ringtone_content and about_app_content straight away, with no idle
        // needed.
        activity.findViewById(R.id.about_app_mode_btn).performClick();
        assertEquals(View.VISIBLE, about.getVisibility());
        assertEquals(View.INVISIBLE, listContent.getVisibility());
        assertEquals(context.getString(R.string.about_app_title), ((TextView) about.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.credits_text)).getText().toString().startsWith("Credits"));
        CharSequence privacy = ((TextView) about.findViewById(R.id.privacy_policy_tv)).getText();
        assertEquals(context.getString(R.string.privacy_policy), privacy.toString());
        // The privacy text reads exactly as the plain resource while carrying exactly one URLSpan,
        // so the link is a span, not visible markup.
        assertEquals(1, ((Spanned) privacy).getSpans(0, privacy.length(), URLSpan.class).length);
        String widgetText = ((TextView) about.findViewById(R.id.widget_text)).getText().toString();
        assertTrue(widgetText.contains(context.getString(R.string.app_name) + " widget"));

        activity.findViewById(R.id.ringtones_mode_btn).performClick();
        assertEquals(View.VISIBLE, listContent.getVisibility());
        // About is opened again so that back is tested from About: its own back button returns to
        // the list and does not finish the activity.
        activity.findViewById(R.id.about_app_mode_btn).performClick();
        about.findViewById(R.id.backBtn).performClick();
        assertEquals(View.VISIBLE, listContent.getVisibility());
        assertEquals(View.INVISIBLE, about.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bothHeadersShareTheStoreLink() {
        GlavnaActivity activity = startPastLoader();
        // Each header has its own shareBtn, and both must start a chooser that wraps ACTION_SEND
        // with the same store link text.
        for (int header : new int[]{R.id.headerView_ringtones, R.id.headerView_about_app}) {
            activity.findViewById(header).findViewById(R.id.shareBtn).performClick();
            // getNextStartedActivity consumes the intent, so the second pass sees only the second
            // header's chooser.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.dalridex.classes", send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void moreAppsOpensTheDeveloperPageAndMoreRingtonesThePromoUntilInstalled() {
        GlavnaActivity activity = startPastLoader();
        // The expected developer page is built from the more_apps_developer_id resource, so
        // changing that string changes the expected link.
        String developerPage = "https://play.google.com/store/apps/dev?id=" + context.getString(R.string.more_apps_developer_id);
        activity.findViewById(R.id.more_apps_btn).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(developerPage, store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        // Row 8, the "more ringtones" entry, opens a market link to the promoted package while
        // that package is absent.
        tap(activity, 8);
        assertEquals("market://details?id=com.example.freeringtones", shadowOf(activity).getNextStartedActivity().getDataString());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.freeringtones";
        // Once the package is installed in the shadow package manager, the same tap falls back to
        // the developer page, so the row checks for the package on every tap.
        shadowOf(context.getPackageManager()).installPackage(installed);
        tap(activity, 8);
        assertEquals(developerPage, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void volumeBarShowsSetsAndFollowsMediaVolume() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The volume is set before the activity starts, so the initial progress of 5 shows that
        // the bar reads the stream at start-up.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        GlavnaActivity activity = startPastLoader();
        SeekBar bar = activity.findViewById(R.id.volume_seek_bar);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        assertEquals(5, bar.getProgress());

        // A right key moves the bar up one step, and the stream follows it from 5 to 6, so the bar
        // writes the stream volume.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The system applies a volume key after the activity's onKeyDown, before the key's release.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // The progress was 6 before this key; reading 5 after onKeyUp shows the bar rereads the
        // stream on the volume key's release.
        activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(5, bar.getProgress());
    }

    /** Each back press goes to the first of interstitial, loader, slide, wheel, About, panel. */
    @Test
    public void backKeyOrder() {
        // The interstitial is given before the app starts, so clicking continue shows it, and back
        // must close it first.
        Chartboost.giveInterstitial("Default");
        GlavnaActivity activity = startApp().get();
        View loader = activity.findViewById(R.id.loader_view);
        assertTrue(Chartboost.hasInterstitial("Default"));
        activity.findViewById(R.id.continueButtonBg).performClick();
        activity.onBackPressed();
        // The activity's back press went to the interstitial: afterwards the SDK has nothing left
        // to close, and the loader is still up.
        assertFalse(Chartboost.onBackPressed());
        assertEquals(View.VISIBLE, loader.getVisibility());
        // The next back press dismisses the loader, which is GONE after a 600 idle.
        activity.onBackPressed();
        idle(600);
        assertEquals(View.GONE, loader.getVisibility());

        View panel = activity.findViewById(R.id.useSoundView);
        TextView title = activity.findViewById(R.id.title);
        row(activity, 0).findViewById(R.id.play_btn).performClick();
        // Back is pressed while the panel is still sliding in, and it does not cancel the slide:
        // after a 300 idle the panel shows sound 1's name.
        activity.onBackPressed();
        idle(300);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Old Phone", title.getText().toString());

        View wheel = activity.findViewById(R.id.timer_wheel_wrapper);
        // The timer's button_image opens the wheel; back closes only the wheel and leaves the
        // panel up.
        activity.findViewById(R.id.set_as_timer_rl).findViewById(R.id.button_image).performClick();
        idle(600);
        assertEquals(View.VISIBLE, wheel.getVisibility());
        activity.onBackPressed();
        idle(600);
        assertEquals(View.INVISIBLE, wheel.getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());

        activity.findViewById(R.id.about_app_mode_btn).performClick();
        // With About open over the panel, back returns to the list and the panel beneath stays
        // visible.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ringtone_content).getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Back then closes the panel, and only once nothing is left open does the next back finish
        // the activity.
        activity.onBackPressed();
        idle(300);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
