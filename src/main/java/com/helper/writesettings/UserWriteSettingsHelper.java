/*
 * Tracks whether the app may change system settings. When it may not, it explains why in a dialog
 * that can send the user to the system screen that grants this access. The state is read once in
 * the constructor and changes only when setWriteSettingsCurrentState runs again. The settings
 * screen is started for a result with sWRITE_SETTINGS_PERMISSION_REQUEST_CODE, so the activity's
 * result callback receives that code when the user returns.
 */
package com.helper.writesettings;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.dalridex.classes.GlavnaActivity;
import com.dalridex.classes.R;

public class UserWriteSettingsHelper
{
    /**
     * This activity is used for the permission check, for reading strings, as the dialog owner and
     * to start the settings screen.
     */
    private Activity activityInstance;

    //constants
    public static final int sWRITE_SETTINGS_PERMISSION_REQUEST_CODE = 50000;

    /**
     * A cached answer. Nothing here re-checks it until setWriteSettingsCurrentState is called.
     */
    private boolean appHasWritePermissions = false;

    public boolean doesAppHasWritePermissions()
    {
        return appHasWritePermissions;
    }

    public UserWriteSettingsHelper(Activity activityInstance)
    {
        this.activityInstance = activityInstance;
        setWriteSettingsCurrentState();
    }

    public void setWriteSettingsCurrentState()
    {
        // Settings.System.canWrite exists only from API 23 (M). On older versions the flag is set
        // true without any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (Settings.System.canWrite(activityInstance))
            {
                appHasWritePermissions = true;
                Log.i("test_za_write_settings", "on activity result ima write settings");
            } else
            {
                appHasWritePermissions = false;
                Log.i("test_za_write_settings", "on activity result nema write settings");
            }
        } else
            {
                appHasWritePermissions = true;
            }
    }

    private void GoToSettings()
    {
        try
        {
            // Opens the system write-settings screen for this app, chosen by the package URI. Any
            // failure to start it, such as no activity handling the action, is only logged.
            Intent intent = new Intent (Settings.ACTION_MANAGE_WRITE_SETTINGS);
            Uri uri = Uri.fromParts ("package", activityInstance.getPackageName(), null);
            intent.setData (uri);
            activityInstance.startActivityForResult (intent, sWRITE_SETTINGS_PERMISSION_REQUEST_CODE);
        } catch (Exception e)
        {
            Log.i ("test_za_write_settings", "greska kod podizanja intenta " + e.toString());
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void ShowExplenationDialogForRequest (String whatWasLastClicked)
    {
        String sMessageToShow = "";
        // Picks the message by comparing the argument with four markers from GlavnaActivity. Any
        // other value returns without showing a dialog. Each message has its {{APP_NAME}}
        // placeholder replaced by the app name and gets a second line from please_tap_settings.
        if (whatWasLastClicked.equals(GlavnaActivity.sRingtoneClikedLast))
        {

            sMessageToShow = activityInstance.getString (R.string.settings_change_allow_permission_ringtone);
            sMessageToShow = sMessageToShow.replace ("{{APP_NAME}}", activityInstance.getString (R.string.app_name));

            sMessageToShow += "\n" + activityInstance.getString (R.string.please_tap_settings);

        } else if (whatWasLastClicked.equals (GlavnaActivity.sContactRingtoneClikedLast))
            {
                sMessageToShow = activityInstance.getString (R.string.settings_change_allow_permission_contact_ringtone);
                sMessageToShow = sMessageToShow.replace ("{{APP_NAME}}", activityInstance.getString (R.string.app_name));

                sMessageToShow += "\n" + activityInstance.getString (R.string.please_tap_settings);
            } else if (whatWasLastClicked.equals (GlavnaActivity.sSmsNotificationClikedLast))
                {
                    sMessageToShow = activityInstance.getString (R.string.settings_change_allow_permission_sms_notif);
                    sMessageToShow = sMessageToShow.replace ("{{APP_NAME}}", activityInstance.getString (R.string.app_name));

                    sMessageToShow += "\n" + activityInstance.getString (R.string.please_tap_settings);
                } else if (whatWasLastClicked.equals (GlavnaActivity.sAlarmToneClikedLast))
            {
                sMessageToShow = activityInstance.getString (R.string.settings_change_allow_permission_alarm);
                sMessageToShow = sMessageToShow.replace ("{{APP_NAME}}", activityInstance.getString (R.string.app_name));

                sMessageToShow += "\n" + activityInstance.getString (R.string.please_tap_settings);
            }
            else return;

        // The negative button only dismisses the dialog. The positive button starts the settings
        // screen and then dismisses it.
        new android.app.AlertDialog.Builder (activityInstance, android.R.style.Theme_Material_Light_Dialog_Alert)
                    .setTitle (activityInstance.getString (R.string.permission_required))
                    .setMessage (sMessageToShow)
                    .setNegativeButton (activityInstance.getString (R.string.not_now), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick (DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton (activityInstance.getString (R.string.open_settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick (DialogInterface dialog, int which) {

                            GoToSettings ();
                            dialog.dismiss();
                        }
                    })
                    .setIcon (R.mipmap.ic_launcher)
                    .show();

    }


}
