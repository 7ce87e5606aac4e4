/*
 * Runs the whole ad hand-off inside onCreate with the controller singleton. It shows the
 * presentation, reports the hide and finishes, in that order.
 */
package com.draratix.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by DraraTixAdMobController to show its ad: the presentation reports the offer to the
 * controller, then the controller reports the hide and the activity closes.
 */
public class HyprMarketplaceAdapterActivity extends Activity
{
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        DraraTixAdMobController controller = DraraTixAdMobController.getInstance ();
        controller.getPresentation ().show (controller);
        // The hide is reported only after show returns, so the controller learns of it before the
        // activity closes.
        controller.onAdHide ();
        finish ();
    }
}
