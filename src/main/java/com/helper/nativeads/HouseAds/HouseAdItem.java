/*
 * Holds one promo's data and creates its view the first time the view is asked for. The view
 * reaches back to this item through its interface. A click on the view opens the app's store page,
 * marks the item as clicked and notifies the owner, in that order. Population is tracked, so the
 * view is filled at most once.
 */
package com.helper.nativeads.HouseAds;

import android.content.Context;
import android.content.pm.PackageManager;

import com.custom.view.HoseAdCustomView;
import com.helper.util.Utils;

/**
 * One house ad: the app it promotes, its view, whether it was clicked and the list position it
 * is marked for (-1 = none). A click on its view opens the app's store page.
 */
public class HouseAdItem {

    private Context context;
    private String appPackage;
    private String appTitle;
    private int appIconRID;
    private String callToAction;
    private boolean houseAdClicked = false;
    /**
     * The default of -1 marks no row; FreeRingtonesManager sets the real position.
     */
    private int markedPositionInList = -1;
    private HoseAdCustomView houseAdCustomView = null;
    /**
     * Ensures PopulateHouseAd runs only once per item.
     */
    private boolean customViewPopulated = false;
    private HouseAdItemInterface houseAdItemInterface = null;

    public HouseAdItem(Context context) {
        this.context = context;
    }

    public interface HouseAdItemInterface {
        void HouseAdClicked();
    }

    public void setHouseAdItemInterface(HouseAdItemInterface houseAdItemInterface) {
        this.houseAdItemInterface = houseAdItemInterface;
    }

    /**
     * The view is made on first request, when the setters have already run.
     */
    public HoseAdCustomView getHouseAdCustomView() {
        // The view is created only once, so every call returns the same instance with the same
        // listener.
        if (houseAdCustomView == null) {
            houseAdCustomView = new HoseAdCustomView(context);
            houseAdCustomView.setHouseAdCustomViewInterface(new HoseAdCustomView.HouseAdCustomViewInterface() {
                @Override
                public HouseAdItem ReturnHouseAdItem() {
                    // Lets the view reach the item it belongs to.
                    return HouseAdItem.this;
                }

                @Override
                public void HouseAdCustomViewClicked() {
                    // The clicked flag is set before the owner is notified, so a redraw started
                    // from that notification already sees isHouseAdClicked as true.
                    Utils.OpenHouseAdApp(context, appPackage);
                    houseAdClicked = true;
                    if (houseAdItemInterface != null) {
                        houseAdItemInterface.HouseAdClicked();
                    }
                }
            });
        }
        return houseAdCustomView;
    }

    public void IfNotPopulatedPopulateCustomView() {
        if (!customViewPopulated) {
            // Goes through the getter, so the view is created first if it does not exist yet.
            getHouseAdCustomView().PopulateHouseAd();
            customViewPopulated = true;
        }
    }

    public boolean isInstaled(PackageManager packageManager) {
        return Utils.isPackageInstalled(appPackage, packageManager);
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public int getAppIconRID() {
        return appIconRID;
    }

    public void setAppIconRID(int appIconRID) {
        this.appIconRID = appIconRID;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public boolean isHouseAdClicked() {
        return houseAdClicked;
    }

    public int getMarkedPositionInList() {
        return markedPositionInList;
    }

    public void setMarkedPositionInList(int markedPositionInList) {
        this.markedPositionInList = markedPositionInList;
    }
}
