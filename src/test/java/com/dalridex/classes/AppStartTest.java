/*
 * Starts the app through AppTestBase, then checks that AppClass logged under each SDK tag and that
 * the loader covers the screen. It lays the list out and walks its rows, skipping rows whose
 * ringtone content is hidden. Each visible row is matched against the sound_names array and the
 * durations AppTestBase registered. Finally it taps the loader's continue button and checks that
 * the loader is gone.
 */
package com.dalridex.classes;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.custom.view.LoaderView;
import com.helper.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app starts behind its loader and lists every bundled sound. Also the README's start command. */
public class AppStartTest extends AppTestBase {

    @Test
    public void startsBehindTheLoaderAndListsEverySound() {
        GlavnaActivity activity = startApp().get();
        for (String sdk : new String[]{"Belbelix", "Fabric", "FlurryAgent"}) {
            // A non-empty log for a tag is taken as proof that AppClass started that SDK.
            assertFalse(sdk + " started by AppClass", ShadowLog.getLogsForTag(sdk).isEmpty());
        }
        LoaderView loader = activity.findViewById(R.id.loader_view);
        assertEquals(View.VISIBLE, loader.getVisibility());

        ListView list = list(activity);
        layOut(activity.getWindow().getDecorView());
        String[] names = activity.getResources().getStringArray(R.array.sound_names);
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.content);
            // Rows with a hidden ringtone_content_wrap are skipped, so only content rows are
            // counted.
            if (row.findViewById(R.id.ringtone_content_wrap).getVisibility() != View.VISIBLE) continue;
            TextView duration = row.findViewById(R.id.durration);
            // Prints each counted row so a failing run shows what the list held.
            System.out.println("row " + i + ": " + name.getText() + "  " + (duration.getVisibility() == View.VISIBLE ? duration.getText() : ""));
            if (shown < names.length) {
                assertEquals(names[shown], name.getText().toString());
                // Row N of the sounds lasts N seconds in AppTestBase. For example, the first row
                // (shown 0) must show Utils.FormatTime(1000).
                assertEquals(Utils.FormatTime((shown + 1) * 1000), duration.getText().toString());
            }
            shown++;
        }
        // Expects one visible content row beyond the named sounds.
        assertEquals(names.length + 1, shown);

        View continueButton = loader.findViewById(R.id.continueButtonBg);
        assertTrue(continueButton.isEnabled());
        continueButton.performClick();
        // Gives the loader 600 ms of main-looper time after the tap, so it can finish hiding.
        idle(600);
        assertEquals(View.GONE, loader.getVisibility());
    }
}
