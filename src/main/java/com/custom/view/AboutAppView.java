/*
 * Builds an "About" panel by inflating its layout into itself, whichever constructor is used. It
 * shows the credits as HTML from EntryData.CREDITS_TEXT, a privacy-policy link built from a
 * localized label, and a widget text that goes through Utils.fixAppNameOccurencies. A
 * LinkMovementMethod on both link views makes their anchors respond to taps.
 */
package com.custom.view;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.entrydata.EntryData;
import com.helper.util.Utils;
import com.dalridex.classes.R;

public class AboutAppView extends RelativeLayout
{

    TextView creditsTextView;
    TextView privacyPolicyTextView;
    TextView widgetTextView;
    Context context;

    public AboutAppView(Context context)
    {
        super(context);
        this.context = context;
        // All three constructors store the context first, because init inflates with it.
        init();
    }

    public AboutAppView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public AboutAppView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init()
    {
        // Inflating with this as root attaches the layout's views, so the findViewById calls below
        // search inside it.
        View.inflate(context, R.layout.about_app_view, this);

        creditsTextView = (TextView) findViewById(R.id.credits_text);
        privacyPolicyTextView = (TextView) findViewById(R.id.privacy_policy_tv);
        widgetTextView = (TextView) findViewById(R.id.widget_text);
        Utils.fixAppNameOccurencies(widgetTextView);

        creditsTextView.setText(Html.fromHtml(EntryData.CREDITS_TEXT));
        // Without a LinkMovementMethod, the anchors from Html.fromHtml would be drawn but would
        // not react to taps.
        creditsTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // The link label comes from resources, so it follows the device language while the target
        // stays fixed.
        privacyPolicyTextView.setText(Html.fromHtml(
                "<a href=\"https://apps.example/privacy-policy\">"+context.getString(R.string.privacy_policy)+"</a>"));
        privacyPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
