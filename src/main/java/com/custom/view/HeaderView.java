/*
 * Inflates the header layout into this view and keeps its title TextView, so a screen can change
 * the title text through SetTitle.
 */
package com.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalridex.classes.R;

/**
 * Screen header: back button (backBtn), title and share button (shareBtn). The screens set the
 * buttons' clicks and visibility themselves.
 */
public class HeaderView extends RelativeLayout {

    private TextView title;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.header_view, this);
        // The layout was inflated with this view as its root, so its views are already children
        // here and this lookup finds the title.
        title = (TextView) findViewById(R.id.title);
    }

    public void SetTitle(String titleText) {
        title.setText(titleText);
    }
}
