/*
 * Holds constants read by other classes: the About text and the list positions and ad units that
 * NativeAdsManager loads native ads for.
 */
package com.entrydata;

import com.helper.nativeads.NativeAdInitializer;

/**
 * Fixed data of the app: the credits shown in About and the native ad rows of the ringtone list.
 */
public class EntryData {

    /**
     * The text carries HTML tags (<b>, <br/>), so it needs to be rendered as HTML to show bold and
     * line breaks rather than the raw tags.
     */
    public static final String CREDITS_TEXT = "<b>Credits</b><br/>"
            + "Sounds: short tones made for this app.<br/>"
            + "Images: plain shapes made for this app.<br/>"
            + "Font: a free font, used under its own license.";

    /**
     * Inserted in this order after the six sounds and the more apps row, each at its index in the
     * list as it stands then: rows 3 and 7 end up after every third sound.
     */
    public static final NativeAdInitializer[] ADMOB_NATIVE_INSTALL_ADS = {
            new NativeAdInitializer(3, "YOUR_ADMOB_NATIVE_AD_UNIT_ID"),
            new NativeAdInitializer(7, "YOUR_ADMOB_NATIVE_AD_UNIT_ID")
    };
}
