/*
 * Pairs a list index with an AdMob ad unit id. NativeAdsManager loads one ad per instance and keys
 * the result by that index.
 */
package com.helper.nativeads;

/**
 * One native ad row of the ringtone list: the list position the row is inserted at and the AdMob
 * ad unit that fills it.
 */
public class NativeAdInitializer {

    private int positionInList;
    private String adUnitId;

    public NativeAdInitializer(int positionInList, String adUnitId) {
        this.positionInList = positionInList;
        this.adUnitId = adUnitId;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
