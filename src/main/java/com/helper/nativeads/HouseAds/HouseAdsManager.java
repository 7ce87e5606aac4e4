package com.helper.nativeads.HouseAds;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;

import com.helper.util.Utils;
import com.dalridex.classes.R;

import java.util.ArrayList;

/**
 *
 * This is the class that manages fetching ads for showing in recycler view. Typical setup for class instantiating would be:
 *
 *
 *     HouseAdsManager houseAdsManager = new HouseAdsManager(this.context);
 *     houseAdsManager.setHouseAdsManagerInterface(this);
 *
 */
public class HouseAdsManager {

    private ArrayList<HouseAdItem> listOfHouseAds = new ArrayList<HouseAdItem>();
    private Context context;

    public HouseAdsManager(Context context) {
        super();

        this.context = context;
        packageManager = this.context.getPackageManager();

        String[] packageNamesArray = this.context.getResources().getStringArray(R.array.package_names_for_house_ad_apps);
        String[] appNamesArray = this.context.getResources().getStringArray(R.array.localized_names_for_house_ad_apps);
        TypedArray iconIdsTypedArray = this.context.getResources().obtainTypedArray(R.array.app_icons_ids_for_house_ad_apps);

        // The names and icon arrays are read with the same index as the package array, so each
        // must have at least as many entries. A missing icon entry yields -1 from getResourceId.
        for (int i = 0; i < packageNamesArray.length; i++) {
            HouseAdItem houseAdItem = new HouseAdItem(this.context);
            houseAdItem.setAppPackage(packageNamesArray[i]);
            houseAdItem.setAppTitle(appNamesArray[i]);
            houseAdItem.setAppIconRID(iconIdsTypedArray.getResourceId(i, -1));
            houseAdItem.setCallToAction(this.context.getString(R.string.downloadnow));

            // implementation when house ad has been clicked on
            houseAdItem.setHouseAdItemInterface(new HouseAdItem.HouseAdItemInterface() {
                @Override
                public void HouseAdClicked() {
                    // The list is refreshed before the listener is told, so the clicked ad is
                    // already gone when the adapter asks for ads again.
                    RefreshListOfHouseAds();
                    if (HouseAdsManager.this.houseAdsManagerInterface != null) {
                        HouseAdsManager.this.houseAdsManagerInterface.loadedStateChanged();
                    }
                }
            });

            listOfHouseAds.add(houseAdItem);
        }

        // The TypedArray must be recycled once all icon ids are read, and it is not used after
        // this.
        iconIdsTypedArray.recycle();
    }

    /**
     * This refresh drops ads for apps installed while the screen was away.
     */
    public void OnResume() {
        RefreshListOfHouseAds();
    }
///region update internal value of objects in house ad list (refresh)

    private void RefreshListOfHouseAds() {
        LogToConsole("Zove refresh liste");

        ArrayList<HouseAdItem> tempList = new ArrayList<HouseAdItem>();

        // keep only ads that were neither clicked nor already installed
        for (HouseAdItem houseAdObject : listOfHouseAds) {
            if (!houseAdObject.isHouseAdClicked()) {
                if (!houseAdObject.isInstaled(packageManager)){
                    tempList.add(houseAdObject);
                }
            }
        }
        // The list is replaced by a new instance, not filtered in place. Dropped items keep their
        // marked position but can no longer be found for any position.
        listOfHouseAds = new ArrayList<HouseAdItem>();

        for (HouseAdItem houseAdObject : tempList) {
            listOfHouseAds.add(houseAdObject);
        }
        LogToConsole("Duzina liste je " + Integer.toString(this.listOfHouseAds.size()));
    }
///endregion

    ///region helper classes

    PackageManager packageManager;

    ///endregion

    ///region mark and un-mark ad for given position for RecycyclerView
    /**
     * Remove all links with given house ad object and provded position
     * @param requestedPosition
     */
    public void UnMarkAdForPosition(int requestedPosition){

        // This clears every ad marked with this position, not just the first one, so the position
        // can be given a fresh ad later.
        for(HouseAdItem houseAdTemp : this.listOfHouseAds){
            if(houseAdTemp.getMarkedPositionInList() == requestedPosition){
                houseAdTemp.setMarkedPositionInList(-1);
            }
        }
    }

    /**
     * Find associated HouseAdItem for given position in adapter
     * @param requestedPosition
     */
    public HouseAdItem findMarkedAdForPostion(int requestedPosition){
        for(HouseAdItem houseAdTemp : this.listOfHouseAds){
            if(houseAdTemp.getMarkedPositionInList() == requestedPosition){
                return houseAdTemp;
            }
        }
        return null;
    }

    /**
     * This method should return object associated with instaled ad
     * @param requestedPosition
     */
    public HouseAdItem ReturnHouseAdItemForPosition(int requestedPosition){
        // When offline this returns null even for a position that already has an ad, and existing
        // marks are left as they are.
        if( Utils.isOnline(this.context)){
            HouseAdItem houseAdTemp = findMarkedAdForPostion(requestedPosition);
            if(houseAdTemp==null){
                for(HouseAdItem houseAdTemp2 : this.listOfHouseAds){
                    // -1 means the ad is not bound to any position. The first unbound ad in list
                    // order is bound here. For example, with two ads, positions 3 and 7 take them
                    // and position 11 gets null until one is unmarked.
                    if(houseAdTemp2.getMarkedPositionInList()==-1){
                        LogToConsole("Vraca non marked house ad za konkretnu poziciju " + Integer.toString(requestedPosition));
                        houseAdTemp2.setMarkedPositionInList(requestedPosition);
                        return houseAdTemp2;
                    }
                }
                LogToConsole("nema dostupnoh house ad-a vraca null");
                return null;
            }else{
                LogToConsole("Vraca marked house ad za konkretnu poziciju " + Integer.toString(requestedPosition));
                return houseAdTemp;
            }
        }else{
            LogToConsole("Nije online vraca null za zahtevanu poziciju za oglas " + Integer.toString(requestedPosition));
            return null;
        }
    }
///endregion

    ///region controlling interface
    public HouseAdsManagerInterface houseAdsManagerInterface;

    public void setHouseAdsManagerInterface(HouseAdsManagerInterface houseAdsManagerInterface) {
        this.houseAdsManagerInterface = houseAdsManagerInterface;
    }

    public interface HouseAdsManagerInterface {
        void loadedStateChanged();
    };
///endregion

    ///region helper functions
    private void LogToConsole(String messageForLog) {
    };
///endregion

}
