/*
 * Exercises the use-sound panel's four set-as actions for the list's first sound, each behind
 * permission gates: write settings, storage and, for a contact, contacts. A successful set copies
 * the raw sound into a folder under the package's directory on external storage and inserts one
 * MediaStore row flagged for that use. It then points either the system default or the picked
 * contact at that row and shows a toast. Tests reach the panel through openPanel, press buttons
 * with tap, and answer permission requests with grant, which first checks that the app asked with
 * the expected code. assertCopied and assertSetAsDefault check the outcome against the statements
 * the resolver recorded.
 */
package com.dalridex.classes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The use-sound panel sets the first sound as ringtone, contact ringtone, notification and alarm sound. */
public class SetSoundTest extends AppTestBase {

    /**
     * Storage requests carry request code 2000 in these tests, and contacts requests carry 2001.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The first sound's title; the copy's file name ("Old Phone.mp3"), the MediaStore TITLE and
     * every toast derive from it.
     */
    private static final String NAME = "Old Phone";

    /**
     * Robolectric's FakeMediaProvider treats a delete on the audio collection as a delete of an item
     * named "media" and throws when none is found, where a phone's MediaStore deletes nothing; the
     * plain content resolver records the statements instead.
     */
    @BeforeClass
    public static void withoutFakeMediaProvider() {
        System.setProperty("robolectric.installFakeMediaProvider", "false");
    }

    @AfterClass
    public static void restoreFakeMediaProvider() {
        // Cleared after the class so that later test classes get the fake provider back.
        System.clearProperty("robolectric.installFakeMediaProvider");
    }

    /** Write-settings gate, storage gate, then the copy, MediaStore, default ringtone, toast and the interstitial. */
    @Test
    public void setsRingtoneThroughBothGates() throws IOException {
        // With the write-settings op at MODE_DEFAULT the app treats the permission as missing, so
        // the first tap shows the explanation dialog.
        setWriteSettings(AppOpsManager.MODE_DEFAULT);
        ActivityController<GlavnaActivity> controller = startApp();
        // The interstitial is given only after start, so it is the one shown after the ringtone is
        // set rather than at the loader.
        Chartboost.giveInterstitial("Default");
        GlavnaActivity activity = openPanel(controller);

        tap(activity, R.id.set_as_ringtone_rl);
        AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(explanation).getMessage().toString().startsWith("Ringtones Classic needs permission to modify system settings"));
        // The message comes from a template, and no placeholder may remain once the app name is
        // filled in.
        assertFalse(shadowOf(explanation).getMessage().toString().contains("{{APP_NAME}}"));
        explanation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // The positive button opens the system write-settings screen for this package, started for
        // a result.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + context.getPackageName(), settings.intent.getDataString());
        // The user grants in the system screen: the activity stops while away, the op becomes
        // ALLOWED, and the activity restarts so the next tap sees the new mode.
        controller.pause().stop();
        setWriteSettings(AppOpsManager.MODE_ALLOWED);
        controller.restart().resume();

        tap(activity, R.id.set_as_ringtone_rl);
        // With write settings allowed, the tap stops at the storage gate and asks for storage with
        // 2000; nothing is copied yet.
        assertEquals(2000, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(dir("Ringtone").exists());
        grant(activity, 2000, STORAGE);

        // Only this third tap, with both gates open, performs the set.
        tap(activity, R.id.set_as_ringtone_rl);
        assertSetAsDefault(assertCopied("Ringtone", MediaStore.Audio.Media.IS_RINGTONE), Settings.System.RINGTONE, RingtoneManager.TYPE_RINGTONE);
        assertEquals(NAME + " set as ringtone", ShadowToast.getTextOfLatestToast());
        // The interstitial's impression is logged after a delay: it is absent right after the
        // toast and present after a 700 idle.
        assertFalse(logged("Interst_set_as_rngt_Impres"));
        idle(700);
        assertTrue(logged("Interst_set_as_rngt_Impres"));
    }

    /** Contacts and storage gates, the picker (a cancelled pick changes nothing), the copy and the contact's ringtone. */
    @Test
    public void setsContactRingtoneForThePickedContact() throws IOException {
        ActivityController<GlavnaActivity> controller = startApp();
        GlavnaActivity activity = openPanel(controller);
        // The contact path asks for contacts first (2001), then for storage (2000), one gate per
        // tap.
        tap(activity, R.id.set_as_contact_rl);
        grant(activity, 2001, Manifest.permission.READ_CONTACTS);
        tap(activity, R.id.set_as_contact_rl);
        grant(activity, 2000, STORAGE);

        tap(activity, R.id.set_as_contact_rl);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        // A cancelled pick creates no folder and inserts nothing, so the copy happens only after a
        // contact is returned.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertFalse(dir("RingtoneContact").exists());
        assertTrue(resolver().getInsertStatements().isEmpty());

        tap(activity, R.id.set_as_contact_rl);
        pick = shadowOf(activity).getNextStartedActivityForResult();
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "42");
        // The resolver answers the query on the picked contact with a cursor holding its id and
        // display name; the toast below shows that the name is read from it.
        resolver().setCursor(contact, contactCursor("42", "Ana"));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));

        // The contact's sound is flagged as a ringtone, like the default ringtone, but it is
        // stored in its own folder.
        Uri inserted = assertCopied("RingtoneContact", MediaStore.Audio.Media.IS_RINGTONE);
        ContentValues values = resolver().getInsertStatements().get(0).getContentValues();
        // SIZE is the copied file's length in bytes, and ARTIST is the app's name.
        assertEquals(new File(dir("RingtoneContact"), NAME + ".mp3").length(), (long) values.getAsLong(MediaStore.MediaColumns.SIZE));
        assertEquals("Ringtones Classic", values.getAsString(MediaStore.Audio.Media.ARTIST));
        List<ShadowContentResolver.UpdateStatement> updates = resolver().getUpdateStatements();
        // Exactly one update is made: the contact's CUSTOM_RINGTONE is set to the inserted entry's
        // uri.
        assertEquals(1, updates.size());
        assertEquals(contact, updates.get(0).getUri());
        assertEquals(inserted.toString(), updates.get(0).getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals(NAME + " set as ringtone for Ana", ShadowToast.getTextOfLatestToast());
    }

    /** The notification sound, then the default SMS app's warning: its name, "take me there", back, "don't show again". */
    @Test
    public void setsNotificationSoundAndPointsToTheSmsApp() throws IOException {
        // A messaging app with a label and a launcher activity is installed and made the default
        // SMS package, so the app can name it and open it.
        String sms = "org.example.texting";
        PackageInfo smsApp = new PackageInfo();
        smsApp.packageName = sms;
        smsApp.applicationInfo = new ApplicationInfo();
        smsApp.applicationInfo.packageName = sms;
        smsApp.applicationInfo.nonLocalizedLabel = "Texting";
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        packages.installPackage(smsApp);
        ComponentName smsMain = new ComponentName(sms, sms + ".Main");
        packages.addActivityIfNotPresent(smsMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(smsMain, launcher);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(sms);
        // Storage is granted up front and the write-settings op is left at its shadow default, so
        // the first tap goes straight to the set.
        shadowOf(app()).grantPermissions(STORAGE);

        GlavnaActivity activity = openPanel(startApp());
        tap(activity, R.id.set_as_notif_rl);
        // The idle gives the warning fragment time to be added after the set.
        idle(100);
        assertSetAsDefault(assertCopied("SMSNOTIF", MediaStore.Audio.Media.IS_NOTIFICATION), Settings.System.NOTIFICATION_SOUND, RingtoneManager.TYPE_NOTIFICATION);
        assertEquals(NAME + " set as notification sound", ShadowToast.getTextOfLatestToast());

        Fragment warning = activity.getSupportFragmentManager().findFragmentByTag("fragment_sms_warning");
        assertNotNull(warning);
        // The warning names the default SMS app by its label, not by its package.
        assertEquals("Texting", ((TextView) warning.getView().findViewById(R.id.imeAplikacije)).getText().toString());
        assertTrue(((TextView) warning.getView().findViewById(R.id.widgetGuide)).getText().toString().startsWith("Your messaging app Texting may"));
        // "Take me" starts the SMS app's launcher activity.
        warning.getView().findViewById(R.id.notif_dijalog_take_me).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(smsMain, opened.getComponent());
        ((DialogFragment) warning).getDialog().onBackPressed();
        // Back on the dialog dismisses it, and after idling the fragment is gone.
        idle(100);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_sms_warning"));

        tap(activity, R.id.set_as_notif_rl);
        idle(100);
        warning = activity.getSupportFragmentManager().findFragmentByTag("fragment_sms_warning");
        // Ticking the check box before OK makes the choice stick for later sets.
        warning.getView().findViewById(R.id.notif_check_box).performClick();
        warning.getView().findViewById(R.id.notif_dijalog_ok_button).performClick();
        idle(1000);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_sms_warning"));

        tap(activity, R.id.set_as_notif_rl);
        idle(100);
        // The third set still inserts (three inserts in all), but the warning no longer appears.
        assertEquals(3, resolver().getInsertStatements().size());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_sms_warning"));
    }

    /** The alarm sound. */
    @Test
    public void setsAlarmSound() throws IOException {
        // Storage is granted before start and write settings are not gated, so one tap sets the
        // alarm sound.
        shadowOf(app()).grantPermissions(STORAGE);
        GlavnaActivity activity = openPanel(startApp());
        tap(activity, R.id.set_as_alarm_rl);
        assertSetAsDefault(assertCopied("Alarm", MediaStore.Audio.Media.IS_ALARM), Settings.System.ALARM_ALERT, RingtoneManager.TYPE_ALARM);
        assertEquals(NAME + " set as alarm sound", ShadowToast.getTextOfLatestToast());
    }

    /** Storage refused: the rationale asks again; refused for good: the settings dialog opens the app's details. Nothing is written. */
    @Test
    public void refusedStorageShowsItsDialogsAndWritesNothing() {
        GlavnaActivity activity = openPanel(startApp());
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        tap(activity, R.id.set_as_alarm_rl);
        // The denial is delivered as the result for request 2000 with PERMISSION_DENIED.
        activity.onRequestPermissionsResult(2000, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});

        // When a rationale should be shown, the next tap shows the app's own rationale dialog,
        // whose Allow button asks for storage again with 2000.
        packages.setShouldShowRequestPermissionRationale(STORAGE, true);
        tap(activity, R.id.set_as_alarm_rl);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ringtones Classic needs access to storage to save the sound and set it as your alarm sound.\nPlease tap Allow.",
                shadowOf(rationale).getMessage().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(2000, shadowOf(activity).getLastRequestedPermission().requestCode);

        // A denial without a rationale is handled as final: the denied dialog's positive button
        // opens the app's details settings for a result.
        packages.setShouldShowRequestPermissionRationale(STORAGE, false);
        tap(activity, R.id.set_as_alarm_rl);
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(denied).getMessage().toString().startsWith("You denied Ringtones Classic access to storage."));
        // Earlier intents are cleared so the next started-for-result intent comes from the denied
        // dialog.
        shadowOf(activity).clearNextStartedActivities();
        denied.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent details = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // No dialog along the way lets the set run, so no folder exists and nothing is inserted.
        assertFalse(dir("Alarm").exists());
        assertTrue(resolver().getInsertStatements().isEmpty());
    }

    private Application app() {
        // The cast throws unless the test context is the Application, which shadowOf needs in
        // order to grant permissions app-wide.
        return (Application) context;
    }

    /** Past the loader (nothing given for the entry interstitial), then the first sound's use button. */
    private GlavnaActivity openPanel(ActivityController<GlavnaActivity> controller) {
        GlavnaActivity activity = controller.get();
        // Clicks continue on the loader, then idles 600 so the loader is gone before the list is
        // laid out.
        activity.findViewById(R.id.loader_view).findViewById(R.id.continueButtonBg).performClick();
        idle(600);
        layOut(activity.getWindow().getDecorView());
        // Row 0 holds the first sound; its play_btn opens the panel, which the 300 idle lets slide
        // in.
        list(activity).getChildAt(0).findViewById(R.id.play_btn).performClick();
        idle(300);
        return activity;
    }

    private static void tap(GlavnaActivity activity, int useSoundButton) {
        // Each set-as row wraps a button_image, and the click goes to that inner view.
        activity.findViewById(useSoundButton).findViewById(R.id.button_image).performClick();
    }

    /** The user allows the permission in the system dialog the app asked for. */
    private void grant(GlavnaActivity activity, int requestCode, String permission) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Fails if the app asked with a different code or permission, so these calls also check
        // the order of the gates.
        assertEquals(requestCode, request.requestCode);
        assertEquals(permission, request.requestedPermissions[0]);
        // The permission is granted in the shadow app first so the app's own check sees it, then
        // the result callback is delivered as the system would deliver it.
        shadowOf(app()).grantPermissions(permission);
        activity.onRequestPermissionsResult(requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Intents started so far are dropped, so later getNext calls see only new ones.
        shadowOf(activity).clearNextStartedActivities();
    }

    private void setWriteSettings(int mode) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Sets the WRITE_SETTINGS app op for this uid and package; the tests use MODE_DEFAULT and
        // MODE_ALLOWED.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), context.getPackageName(), mode);
    }

    private File dir(String folder) {
        // A folder named after the package under external storage, e.g.
        // <storage>/com.dalridex.classes/Ringtone.
        return new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/" + folder);
    }

    private ShadowContentResolver resolver() {
        return shadowOf(context.getContentResolver());
    }

    /** The sound's bytes in the folder, and its one MediaStore entry flagged for that use only; gives the entry's uri. */
    private Uri assertCopied(String folder, String flag) throws IOException {
        File copy = new File(dir(folder), NAME + ".mp3");
        assertTrue(copy.exists());
        // The copy must match the first sound's raw resource byte for byte.
        try (InputStream sound = context.getResources().openRawResource(soundId(1))) {
            assertArrayEquals(sound.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        List<ShadowContentResolver.InsertStatement> inserts = resolver().getInsertStatements();
        // Exactly one insert in total, so this holds only once per test, before any further set.
        assertEquals(1, inserts.size());
        // The expected insert uri is the audio collection MediaStore picks for the copy's path.
        Uri audio = MediaStore.Audio.Media.getContentUriForPath(copy.getAbsolutePath());
        assertEquals(audio, inserts.get(0).getUri());
        ContentValues values = inserts.get(0).getContentValues();
        assertEquals(copy.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(NAME, values.getAsString(MediaStore.MediaColumns.TITLE));
        // Only the requested flag is true and the other two are false; the assertion message names
        // the flag that failed.
        for (String use : new String[]{MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM}) {
            assertEquals(use, use.equals(flag), values.getAsBoolean(use));
        }
        // The expected entry is the collection uri with id 1 appended, which the callers compare
        // with the setting and the contact update.
        return Uri.withAppendedPath(audio, "1");
    }

    private void assertSetAsDefault(Uri entry, String setting, int type) {
        // Checks both the raw string in Settings.System and the uri RingtoneManager parses for the
        // same type.
        assertEquals(entry.toString(), Settings.System.getString(context.getContentResolver(), setting));
        assertEquals(entry, RingtoneManager.getActualDefaultRingtoneUri(context, type));
    }

    private static boolean logged(String event) {
        // Scans the analytics log tag for "logEvent <event> "; the trailing space keeps an event
        // whose name is a prefix of another from matching.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("logEvent " + event + " ")) return true;
        }
        return false;
    }

    private static BaseCursor contactCursor(String id, String name) {
        // A one-row cursor: moveToFirst always succeeds, _ID maps to index 0 and any other column
        // to 1, so getString returns either the id or the name; close and deactivate do nothing.
        return new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndexOrThrow(String column) { return ContactsContract.Contacts._ID.equals(column) ? 0 : 1; }
            @Override public String getString(int column) { return column == 0 ? id : name; }
            @Override public void deactivate() { }
            @Override public void close() { }
        };
    }
}
