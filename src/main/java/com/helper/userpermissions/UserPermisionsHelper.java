/*
 * Checks and requests two runtime permissions, write external storage and read contacts, each
 * identified by an int request code that maps to a platform permission. A request picks one of
 * three paths: the system prompt, an explanatory dialog whose OK button re-runs the system prompt,
 * or a dialog that opens the app's settings page. The path depends on the platform's rationale
 * flag and on a per-code boolean kept in the default shared preferences. That boolean is set the
 * first time the rationale flag comes back true, so it persists across launches. The user's answer
 * to the system prompt reaches the activity's onRequestPermissionsResult under the same request
 * code.
 */
package com.helper.userpermissions;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.dalridex.classes.GlavnaActivity;
import com.dalridex.classes.R;

public class UserPermisionsHelper {

    //region class instance properties

    private Activity activityInstance;
    /**
     * The request code is appended to this prefix to form the preference key, e.g. code 2000 gives
     * "SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX2000". In this class the key is only ever written
     * as true.
     */
    private String SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX = "SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX";
    /**
     * Default shared preferences of the activity, used only for the refused-once flags.
     */
    SharedPreferences sp;
    //endregion

    //region user permisions

    public static final int sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST = 2000;
    /**
     * The codes serve both as selectors for the permission and as the request codes passed to
     * requestPermissions and startActivityForResult, so the activity can tell the results apart.
     */
    public static final int sPERMISSIONS_READ_CONTACTS_REQUEST_CONST = 2001;
    //endregion

    private final String userPermissionNotFound = "USER_PERMISSION_NOT_FOUND";

    /**
     * The activity is kept for the permission checks, for building dialogs and for starting the
     * settings screen.
     */
    public UserPermisionsHelper(Activity activityInstance){
        super();
        this.activityInstance = activityInstance;
        sp = PreferenceManager.getDefaultSharedPreferences(this.activityInstance);
    }

    /**
     * This method should be called each time at least this this 2 condition occurs:
     * 1. user clicked on something on UI that has been touched that require aplication to have some Permison
     * 2. application launched and app require user permision (from some reason) that has been not previous allowed by user.
     * @return true if user permison allready granted!, false if user permison has not granted
     */
    public boolean CheckIfUserPermmisionGranted(int requresPermissionRIDConsttant){

        // Stays at the sentinel for any code other than the two constants; e.g. 2001 becomes
        // READ_CONTACTS and 1999 stays unmatched.
        String userPermission = userPermissionNotFound;
        if(requresPermissionRIDConsttant == UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST){
            userPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }else if(requresPermissionRIDConsttant == UserPermisionsHelper.sPERMISSIONS_READ_CONTACTS_REQUEST_CONST){
            userPermission = Manifest.permission.READ_CONTACTS;
        }

        // Unknown codes log a warning and report "not granted" instead of throwing.
        if(userPermission.equals(userPermissionNotFound)){
            Log.w(this.getClass().getSimpleName(), "this user permison is not defined in userPermission helper");
            return false;
        }

        // checkSelfPermission returns PERMISSION_GRANTED or PERMISSION_DENIED, so anything but
        // granted yields false.
        int permissionCheck = ContextCompat.checkSelfPermission(this.activityInstance,
                userPermission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Request permission from user, and chencking if need to show dialog, and eventually notify user to go to the settings to eanble permison.
     * @param requresPermissionRIDConsttant
     */
    public void RequestUserPermission(int requresPermissionRIDConsttant,String whatWasLastClicked){

        // Same code-to-permission mapping as the check method, so both must be extended together
        // when a code is added.
        String userPermission = userPermissionNotFound;
        if(requresPermissionRIDConsttant == UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST){
            userPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }else if(requresPermissionRIDConsttant == UserPermisionsHelper.sPERMISSIONS_READ_CONTACTS_REQUEST_CONST){
            userPermission = Manifest.permission.READ_CONTACTS;
        }

        if(userPermission.equals(userPermissionNotFound)){
            Log.w(this.getClass().getSimpleName(), "this user permison is not defined in userPermission helper");
            return;
        }

        // daje samo bool "true" da li treba notifikovati korisnika, a nema info koje je to ID
        if (ActivityCompat.shouldShowRequestPermissionRationale(this.activityInstance,
                userPermission)) {
            // The rationale flag is true after a plain denial; recording it lets a later false
            // result be told apart from a first-ever request, where the flag is also false.
            sp.edit().putBoolean(SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX + Integer.toString(requresPermissionRIDConsttant), true).apply();

            // Example flow: the first request has no stored flag and shows the system prompt;
            // after a denial the next request sees rationale true, stores the flag and shows this
            // explanation; after "don't ask again" rationale is false with the flag set, so the
            // settings dialog is used.
            ShowBackupDialogIfUserRefused(userPermission, requresPermissionRIDConsttant, whatWasLastClicked);
        } else {
            // the system dialog is shown only if the user has not refused this permission before
            if(sp.getBoolean(SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX + Integer.toString(requresPermissionRIDConsttant),false) == false){
                ShowSystemDialogForPermission(userPermission, requresPermissionRIDConsttant);
                /** after that user resoponse onRequestPermissionsResult() will be called
                 */
            }else{
                // Rationale false with the flag stored means the system prompt would not show, so
                // only the app's settings page can grant the permission.
                ShowBackupDialogIfNotShownAgainChoosen(requresPermissionRIDConsttant);
            }
        }
    }

    private void ShowSystemDialogForPermission(String userPermission,int requestUserPermissionRID) {
        // Asynchronous: the call returns at once and the answer arrives later in the activity
        // callback with this request code.
        ActivityCompat.requestPermissions(this.activityInstance, new String[]{userPermission}, requestUserPermissionRID);
    }
    /**
     * TargetApi only silences lint; it adds no runtime version check.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void ShowBackupDialogIfUserRefused(final String userPermission, final int requestUserPermissionRID, String whatWasLastClicked) {
        String messageForDialog = "";


        // For the storage code the text depends on which item was tapped last, so
        // whatWasLastClicked must be non-null here; each text gets the app name in place of
        // {{APP_NAME}} plus a line asking the user to tap allow.
        if(requestUserPermissionRID == UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST){
            if(whatWasLastClicked.equals(GlavnaActivity.sRingtoneClikedLast)) {
                messageForDialog = this.activityInstance.getString(R.string.write_external_storage_permission_ringtone);
                messageForDialog = messageForDialog.replace("{{APP_NAME}}", this.activityInstance.getString(R.string.app_name));
                messageForDialog = messageForDialog + "\n" + this.activityInstance.getString(R.string.please_tap_allow);
            }else if(whatWasLastClicked.equals(GlavnaActivity.sContactRingtoneClikedLast)){
                messageForDialog = this.activityInstance.getString(R.string.write_external_storage_permission_contact_ringtone);
                messageForDialog = messageForDialog.replace("{{APP_NAME}}", this.activityInstance.getString(R.string.app_name));
                messageForDialog = messageForDialog + "\n" + this.activityInstance.getString(R.string.please_tap_allow);
            }else if(whatWasLastClicked.equals(GlavnaActivity.sSmsNotificationClikedLast)){
                messageForDialog = this.activityInstance.getString(R.string.write_external_storage_permission_sms_notif);
                messageForDialog = messageForDialog.replace("{{APP_NAME}}", this.activityInstance.getString(R.string.app_name));
                messageForDialog = messageForDialog + "\n" + this.activityInstance.getString(R.string.please_tap_allow);
            }else if(whatWasLastClicked.equals(GlavnaActivity.sAlarmToneClikedLast)) {
                messageForDialog = this.activityInstance.getString(R.string.write_external_storage_permission_alarm);
                messageForDialog = messageForDialog.replace("{{APP_NAME}}", this.activityInstance.getString(R.string.app_name));
                messageForDialog = messageForDialog + "\n" + this.activityInstance.getString(R.string.please_tap_allow);
            } else{
                // An unrecognised last-clicked value shows no dialog at all, so that request ends
                // silently.
                return;
            }
        }else if(requestUserPermissionRID == UserPermisionsHelper.sPERMISSIONS_READ_CONTACTS_REQUEST_CONST){
            // The contacts text ignores whatWasLastClicked.
            messageForDialog = this.activityInstance.getString(R.string.read_contacts_permission_contact_ringtone);
            messageForDialog = messageForDialog.replace("{{APP_NAME}}", this.activityInstance.getString(R.string.app_name));
            messageForDialog = messageForDialog + "\n" + this.activityInstance.getString(R.string.please_tap_allow);
        }

        // "Not now" just closes the dialog; OK goes straight to the system prompt, which can still
        // appear because "don't ask again" was not chosen.
        new AlertDialog.Builder(
                this.activityInstance,
                android.R.style.Theme_Material_Light_Dialog_Alert
        )
                .setTitle(this.activityInstance.getString(R.string.permission_required))
                .setMessage(messageForDialog)
                .setNegativeButton(this.activityInstance.getString(R.string.not_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }})
                .setPositiveButton(this.activityInstance.getString(R.string.ok_label), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-prompts under the same request code, so the result lands in the same
                        // callback as a direct request.
                        ShowSystemDialogForPermission(userPermission, requestUserPermissionRID);
                        dialog.dismiss();
                    }})
                .setIcon(R.mipmap.ic_launcher).show();
    }
    @TargetApi(Build.VERSION_CODES.M)
    private void ShowBackupDialogIfNotShownAgainChoosen(final int requestUserPermissionRID) {
        String messageForDialog = "";

        // These texts explain that the permission was denied; they get the app name but no
        // tap-allow line, since the user must change it in settings.
        if(requestUserPermissionRID == UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST){
            messageForDialog = this.activityInstance.getString(R.string.permission_denial_of_write_external_storage_message);
            messageForDialog = messageForDialog.replace("{{APP_NAME}}", this.activityInstance.getString(R.string.app_name));
        }else if(requestUserPermissionRID == UserPermisionsHelper.sPERMISSIONS_READ_CONTACTS_REQUEST_CONST){
            messageForDialog = this.activityInstance.getString(R.string.permission_denial_of_read_contacts_message);
            messageForDialog = messageForDialog.replace("{{APP_NAME}}", this.activityInstance.getString(R.string.app_name));
        }

        new AlertDialog.Builder(
                this.activityInstance,
                android.R.style.Theme_Material_Light_Dialog_Alert
        )
                .setTitle(this.activityInstance.getString(R.string.permission_required))
                .setMessage(messageForDialog)
                .setNegativeButton(this.activityInstance.getString(R.string.not_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }})
                .setPositiveButton(this.activityInstance.getString(R.string.open_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's App Info page through a package: URI; any exception is
                        // ignored and the dialog is still dismissed.
                        try {
                            //Open the specific App Info page:
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + activityInstance.getPackageName()));
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The request code is reused so that onActivityResult can tell which
                            // permission the user went to change and check it again on return.
                            activityInstance.startActivityForResult(intent, requestUserPermissionRID);
                        } catch ( Exception e ) {
                        }
                        dialog.dismiss();
                    }})
                .setIcon(R.mipmap.ic_launcher).show();
    }
}
