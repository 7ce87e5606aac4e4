/*
 * Shows an in-app ("house") ad for one app, with a title, call-to-action button and icon, and
 * reads all its data from a HouseAdCustomViewInterface. PopulateHouseAd asks that interface for
 * the item when it is called, so the interface must be set first; until then the view stays
 * unfilled. A tap anywhere on the view or on the button goes to the same interface callback.
 */
package com.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.helper.nativeads.HouseAds.HouseAdItem;
import com.dalridex.classes.R;

public class HoseAdCustomView extends RelativeLayout
{
    Context context;
    /**
     * Null until setHouseAdCustomViewInterface is called; the click handlers and PopulateHouseAd
     * each check for null first.
     */
    HouseAdCustomViewInterface houseAdCustomViewInterface = null;
    TextView appTitle;
    Button callToActionBtn;
    ImageView appIcon;

    public HoseAdCustomView(Context context)
    {
        super(context);
        this.context = context;
        init();
    }

    public HoseAdCustomView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init();
    }

    public HoseAdCustomView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }
    public void setHouseAdCustomViewInterface(HouseAdCustomViewInterface houseAdCustomViewInterface)
    {
        this.houseAdCustomViewInterface = houseAdCustomViewInterface;
    }

    private void init()
    {
        // With this as root, inflate returns this view itself, so v is the whole ad and the click
        // listener below covers all of it.
        View v = inflate(context, R.layout.house_ad_custom_view, this);

        appTitle = (TextView) v.findViewById(R.id.appinstall_headline);
        // Selected state lets marquee-style text scroll where the layout asks for it.
        appTitle.setSelected(true);
        callToActionBtn = (Button) v.findViewById(R.id.appinstall_call_to_action);
        callToActionBtn.setSelected(true);

        appIcon = (ImageView) v.findViewById(R.id.appinstall_app_icon);

        v.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (houseAdCustomViewInterface != null)
                {
                    houseAdCustomViewInterface.HouseAdCustomViewClicked();
                }
            }
        });

        // The button gets its own listener, since a clickable child takes the tap before the
        // parent's listener sees it.
        callToActionBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (houseAdCustomViewInterface != null)
                {
                    houseAdCustomViewInterface.HouseAdCustomViewClicked();
                }
            }
        });

    }

    public void PopulateHouseAd()
    {
        // ReturnHouseAdItem is called once to check and again for each field, so it should return
        // the same item each time; if it returns null, nothing is changed.
        if (houseAdCustomViewInterface!= null && houseAdCustomViewInterface.ReturnHouseAdItem() != null)
        {
            appTitle.setText(houseAdCustomViewInterface.ReturnHouseAdItem().getAppTitle());
            callToActionBtn.setText(houseAdCustomViewInterface.ReturnHouseAdItem().getCallToAction());
            // The icon is a drawable resource id given by the item, not a downloaded image.
            appIcon.setImageResource(houseAdCustomViewInterface.ReturnHouseAdItem().getAppIconRID());

        }
    }

    /**
     * The host supplies the item to show and receives taps from both the view and the button.
     */
    public interface HouseAdCustomViewInterface
    {
        public HouseAdItem ReturnHouseAdItem();
        public void HouseAdCustomViewClicked();
    }


}
