/*
 * Shows a full-screen translucent dialog about SMS notifications for one chosen app, with that
 * app's icon, its label and a guide text that names it. The app comes from the static appInfo
 * field, which newInstance sets and SetUpDialog reads from onCreateView, so newInstance must run
 * before the view is built, and the latest call applies to every instance. The checkbox keeps its
 * state in default shared preferences under "notif_disabled", and a button opens the default SMS
 * app. Each close control calls dismissAllowingStateLoss, and onDismiss then tells the optional
 * callback.
 */
package com.custom.dialogs;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.helper.util.Utils;
import com.dalridex.classes.AppClass;
import com.dalridex.classes.R;

public class DialogSetSmsNotifWarning extends DialogFragment
{

    ImageView ikonaA;
    TextView imeA;
    /**
     * Static, so it is shared by all instances and not kept in the fragment's arguments.
     */
    public static ApplicationInfo appInfo;
    TextView guideTextView;
    Button coliderDialog;

    private DialogCallback dialogCallback = null;

    public void SetUpDialog()
    {
        // With no app info there is nothing to show, so the dialog dismisses itself at once.
        if (appInfo != null)
        {
            Drawable ikona = AppClass.appContext.getPackageManager().getApplicationIcon(appInfo);
            this.ikonaA.setImageDrawable(ikona);

            String ime = (String) AppClass.appContext.getPackageManager().getApplicationLabel(appInfo);
            this.imeA.setText(ime);
            String guideText = getResources().getString(R.string.set_sms_guide);

            // Replaces every "(APP NAME)" marker with the label; for example, "Open (APP NAME)"
            // with label "Messages" becomes "Open Messages".
            String fixedGuide = guideText.replace("(APP NAME)", ime);
            this.guideTextView.setText(fixedGuide);
        } else
        {
            CloseDialog();
        }

    }


    public DialogSetSmsNotifWarning()
    {
        // No-arg constructor required for DialogFragment
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public void SetCallback(DialogCallback dialogCallback)
    {
        this.dialogCallback = dialogCallback;
    }

    public static DialogSetSmsNotifWarning newInstance(ApplicationInfo ai)
    {
        DialogSetSmsNotifWarning frag = new DialogSetSmsNotifWarning();
        // The app info goes through the static field, while the bundle holds only a fixed title
        // entry.
        appInfo = ai;
        Bundle args = new Bundle();
        args.putString("title", "whatever");

        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // The callback is optional and is set through SetCallback; it runs after any dismissal,
        // including the one from SetUpDialog.
        if (dialogCallback != null)
        {
            dialogCallback.DialogDissmised();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.set_sms_notif_warning_dialog, container);

        // Get field from view
        ikonaA = (ImageView) view.findViewById(R.id.ikonaAplikacije);

        imeA = (TextView) view.findViewById(R.id.imeAplikacije);

        guideTextView = (TextView) view.findViewById(R.id.widgetGuide);

        coliderDialog = (Button) view.findViewById(R.id.colider_dialog);
        coliderDialog.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                CloseDialog();

            }
        });

        CheckBox NotifDisableCheckBox = (CheckBox) view.findViewById(R.id.notif_check_box);
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppClass.appContext);
        NotifDisableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {

                // Each change writes the current checked state, and apply() saves it
                // asynchronously.
                if (isChecked)
                {
                    sp.edit().putBoolean("notif_disabled", true).apply();
                } else
                {
                    sp.edit().putBoolean("notif_disabled", false).apply();
                }
            }
        });

        Button OkButton = (Button) view.findViewById(R.id.notif_dijalog_ok_button);
        OkButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                CloseDialog();

            }
        });
        // The label is uppercased at runtime, so the layout text can stay in normal case.
        OkButton.setText(OkButton.getText().toString().toUpperCase());

        Button TakeMeThereButton = (Button) view.findViewById(R.id.notif_dijalog_take_me);
        TakeMeThereButton.setText(TakeMeThereButton.getText().toString().toUpperCase());
        TakeMeThereButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                startDefaultSmsAppIntent();

            }
        });

        // This must come after the findViewById calls above, since SetUpDialog writes into ikonaA,
        // imeA and guideTextView.
        SetUpDialog();
        return view;
    }

    public void CloseDialog()
    {
        // Allowing state loss lets the dialog close even after the host has saved its state, where
        // a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    public interface DialogCallback
    {
        public void DialogDissmised();
    }

    public void startDefaultSmsAppIntent()
    {
        // Every exception is swallowed, so a failed lookup or launch leaves the dialog open with
        // no feedback.
        try
        {   String defaultSMSPackage = Utils.GetDefaultSmsPackage(AppClass.appContext);
            // With no default SMS package found, nothing is launched.
            if (defaultSMSPackage!= null)
                startActivity(AppClass.appContext.getPackageManager().getLaunchIntentForPackage(defaultSMSPackage));
        }catch (Exception x){}
    }

}
