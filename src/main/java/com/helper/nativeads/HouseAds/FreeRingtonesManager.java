/*
 * Manages the promo rows for one app package. The constructor makes one HouseAdItem per entry of
 * positionsForFreeRingtonesForAndroidHouseAds and marks each item with its position. The list asks
 * isExtraPositionForFra whether a row is held for the promo, and ReturnFreeRingtonesForAndroidView
 * gives it the promo view. A click on a promo goes through the item to loadedStateChanged. The
 * install check runs on every call and is not cached, so rows switch over as soon as the app is
 * installed.
 */
package com.helper.nativeads.HouseAds;

import android.content.Context;
import android.view.View;

import com.helper.util.Utils;
import com.dalridex.classes.AppClass;
import com.dalridex.classes.R;

import java.util.ArrayList;

/**
 * Promo rows for the free ringtones app, shown with the house ad view. Index 0 of the positions
 * is the list's first native ad row, index 1 the row the list adapter adds for the promo. While
 * the app is not installed each position shows the promo; once it is installed the rows fall
 * through to a native or house ad.
 */
public class FreeRingtonesManager {

    public static final String FREE_RINGTONES_PACKAGE = "com.example.freeringtones";
    /**
     * This array is public and not final. The constructor and isExtraPositionForFra both read it,
     * so a change made before construction changes which rows get a promo.
     */
    public static int[] positionsForFreeRingtonesForAndroidHouseAds = {3, 9};

    private Context context;
    // One item per position, marked with it, since a view can sit in only one row.
    private ArrayList<HouseAdItem> listOfPromoItems = new ArrayList<HouseAdItem>();
    private FreeRingtonesManagerInterface freeRingtonesManagerInterface = null;

    public FreeRingtonesManager(Context context) {
        this.context = context;
        // With positions {3, 9}, this makes two items. Each has its own view, because a view can
        // sit in only one row.
        for (int position : positionsForFreeRingtonesForAndroidHouseAds) {
            HouseAdItem promoItem = new HouseAdItem(context);
            promoItem.setAppPackage(FREE_RINGTONES_PACKAGE);
            promoItem.setAppTitle(context.getString(R.string.free_ringtones_app_name));
            promoItem.setAppIconRID(R.drawable.free_ringtones_icon);
            promoItem.setCallToAction(context.getString(R.string.downloadnow));
            promoItem.setMarkedPositionInList(position);
            // a click opens the store page; the list is redrawn
            promoItem.setHouseAdItemInterface(new HouseAdItem.HouseAdItemInterface() {
                @Override
                public void HouseAdClicked() {
                    // The listener is null after OnDestroy, so clicks made later reach no one.
                    if (freeRingtonesManagerInterface != null) {
                        freeRingtonesManagerInterface.loadedStateChanged();
                    }
                }
            });
            listOfPromoItems.add(promoItem);
        }
    }

    /**
     * This queries the package manager on every call, so the result changes as soon as the user
     * installs the app.
     */
    public static boolean chekIfAppIsInstalled(Context context) {
        return Utils.isPackageInstalled(FREE_RINGTONES_PACKAGE, context.getPackageManager());
    }

    public static void OpenFreeRingtones(Context context) {
        Utils.OpenHouseAdApp(context, FREE_RINGTONES_PACKAGE);
    }

    /**
     * A promo position stays kept for the promo while its app is not installed, so no other ad
     * takes it; once the app is installed the row is free for a native or house ad.
     */
    public static boolean isExtraPositionForFra(int position) {
        for (int promoPosition : positionsForFreeRingtonesForAndroidHouseAds) {
            if (promoPosition == position) {
                return !chekIfAppIsInstalled(AppClass.appContext);
            }
        }
        return false;
    }

    /**
     * The promo view for the given position, or null when the position has none or the app is
     * installed.
     */
    public View ReturnFreeRingtonesForAndroidView(int position) {
        for (HouseAdItem promoItem : listOfPromoItems) {
            // The install check runs on every call, so after an install this returns null and the
            // row shows something else.
            if (promoItem.getMarkedPositionInList() == position && !chekIfAppIsInstalled(context)) {
                // The view is filled only on its first request; later calls reuse it as it is.
                promoItem.IfNotPopulatedPopulateCustomView();
                return promoItem.getHouseAdCustomView();
            }
        }
        return null;
    }

    public void setFreeRingtonesManagerInterface(FreeRingtonesManagerInterface freeRingtonesManagerInterface) {
        this.freeRingtonesManagerInterface = freeRingtonesManagerInterface;
    }

    public interface FreeRingtonesManagerInterface {
        void loadedStateChanged();
    }

    /**
     * With the items cleared, ReturnFreeRingtonesForAndroidView returns null for every position
     * from here on.
     */
    public void OnDestroy() {
        freeRingtonesManagerInterface = null;
        listOfPromoItems.clear();
    }
}
