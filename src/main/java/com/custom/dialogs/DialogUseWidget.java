/*
 * Shows a full-screen translucent dialog with a guide about the widget, and both the
 * colider_dialog button and the cancel text close it. Before the view is returned,
 * Utils.fixAppNameOccurencies receives the guide view.
 */
package com.custom.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.helper.util.Utils;
import com.dalridex.classes.R;

public class DialogUseWidget extends DialogFragment
{
    Button coliderDialog;
    TextView widgetDialogCancelButton;

    /**
     * The translucent, frameless style lets the inflated layout fill the screen itself.
     */
    public DialogUseWidget()
    {
        // No-arg constructor required for DialogFragment
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /**
     * The title is put only into the arguments bundle; onCreateView does not read it.
     */
    public static DialogUseWidget newInstance(String title)
    {
        DialogUseWidget frag = new DialogUseWidget();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.custom_widget_dialog, container);

        // Get field from view

        coliderDialog = (Button) view.findViewById(R.id.colider_dialog);
        coliderDialog.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CloseDialog();
            }
        });

        widgetDialogCancelButton = (TextView) view.findViewById(R.id.widget_dialog_cancel_button);
        widgetDialogCancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CloseDialog();
            }
        });

        View widgetText = view.findViewById(R.id.widgetGuide);
        // The guide is passed as a plain View, so Utils.fixAppNameOccurencies is left to handle
        // its type.
        Utils.fixAppNameOccurencies(widgetText);
        return view;
    }

    public void CloseDialog()
    {
        // Used by both close controls, so dismissing after the host's state is saved does not
        // throw.
        dismissAllowingStateLoss();
    }
}
