/*
 * Tests the ad flows of GlavnaActivity end to end. These are the native full-screen interstitial
 * shown on Continue; the interstitials after a timer is set, which fall back from Chartboost to
 * AdMob; the native and banner ads in the list and the bar; and the house ads with the
 * free-ringtones promo. Each test queues ads on AdLoader, AdView, InterstitialAd or Chartboost
 * before or after startApp, clicks views and idles the clock. Results are read from the view tree
 * and from the log lines counted by logged. Native requests for NATIVE_UNIT are served in queue
 * order, so the order of queueTestAd calls chooses which view gets which ad.
 */
package com.helper.interstitial;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.custom.view.AdMobNativeContentAdView;
import com.custom.view.AdMobNativeInstallAdView;
import com.dalridex.classes.AppTestBase;
import com.dalridex.classes.GlavnaActivity;
import com.dalridex.classes.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.helper.nativeads.AdMobNativeFullScreenInterstitial;
import com.helper.nativeads.HouseAds.FreeRingtonesManager;
import com.helper.nativeads.HouseAds.HouseAdItem;
import com.helper.nativeads.HouseAds.HouseAdsManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Interstitials, native and banner ads, and house ads with the free-ringtones promo. */
public class AdsTest extends AppTestBase {

    // The full-screen interstitial and both native rows share this unit; onCreate loads them in that order.
    private static final String NATIVE_UNIT = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";

    @Test
    public void entryShowsTheNativeFullScreenAdLogsItUnderUlazAndBackClosesIt() {
        // The only native ad queued, so the first request, the full-screen interstitial, receives
        // it.
        AdLoader.queueTestAd(NATIVE_UNIT, new NativeAppInstallAd("Entry Ad", "Body", "Install", new ColorDrawable(Color.RED)));
        GlavnaActivity activity = startApp().get();
        AdMobNativeFullScreenInterstitial interstitial = activity.findViewById(R.id.native_fullscreen_interstitial);

        activity.findViewById(R.id.continueButtonBg).performClick();
        // Idles past the delay between the Continue tap and the interstitial appearing.
        idle(600);
        assertTrue(interstitial.isVisible());
        TextView headline = interstitial.findViewById(R.id.appinstall_headline);
        assertEquals("Entry Ad", headline.getText().toString());
        // Each impression logs both its own event and the shared Interstitial_all_Impression
        // event.
        assertEquals(1, logged("Interst_ulaz_ntv_Impres"));
        assertEquals(1, logged("Interstitial_all_Impression"));
        // A tap on the headline counts as an ad click.
        headline.performClick();
        assertEquals(1, logged("Interst_ulaz_ntv_Click"));

        // Back closes only the interstitial; the activity stays open.
        activity.onBackPressed();
        assertFalse(interstitial.isVisible());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withNoAdReadyEntryShowsNothingAndEachSetFallsBackToChartboostThenAdMob() {
        // No ads are queued before start, so the app's first requests find nothing.
        GlavnaActivity activity = startApp().get();
        // Ads that arrive after the app's first requests failed: Continue asks both networks again.
        Chartboost.giveInterstitial("Default");
        InterstitialAd.queueTestAd();
        activity.findViewById(R.id.continueButtonBg).performClick();
        idle(600);
        // The loader is hidden again, nothing is shown and no impression is logged.
        assertEquals(View.GONE, activity.findViewById(R.id.loader_view).getVisibility());
        assertFalse(((AdMobNativeFullScreenInterstitial) activity.findViewById(R.id.native_fullscreen_interstitial)).isVisible());
        assertEquals(0, logged("Interstitial_all_Impression"));
        // Continue leaves Chartboost's interstitial unused, so it is still there for the timer
        // path.
        assertTrue(Chartboost.hasInterstitial("Default"));

        // Laid out first, because ListView.getChildAt only returns rows that have been laid out.
        layOut(activity.getWindow().getDecorView());
        // Row 0's play button opens that sound's panel, which setTimer then uses.
        list(activity).getChildAt(0).findViewById(R.id.play_btn).performClick();
        idle(300);
        setTimer(activity);
        // Chartboost is tried first, and its interstitial is used up by being shown.
        assertFalse(Chartboost.hasInterstitial("Default"));
        assertEquals(1, logged("Interst_set_as_rngt_Impres"));
        // A Chartboost click is logged under the same set_as_rngt name as its impression.
        Chartboost.clickInterstitial();
        assertEquals(1, logged("Interst_set_as_rngt_Click"));

        // Within 30 s of that ad's close a set shows none; after that, Chartboost has nothing, so
        // the AdMob interstitial loaded on Continue shows.
        setTimer(activity);
        // The count stays at 1, because this set came within 30 s of the last ad closing.
        assertEquals(1, logged("Interst_set_as_rngt_Impres"));
        // The app reads the wall clock: the ad's close is put 30 s back, as if that time had passed.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD", System.currentTimeMillis() - 30100).commit();
        // The last ad now closed 30100 ms ago, just past the 30 s gap; Chartboost is empty, so the
        // AdMob interstitial shows and the count becomes 2.
        setTimer(activity);
        assertEquals(2, logged("Interst_set_as_rngt_Impres"));
        // Closes the AdMob interstitial that the last set showed.
        InterstitialAd.closeShownAd();
    }

    @Test
    public void nativeRowsShowTheirAdsAndTheBannerSitsInItsBar() {
        // With the promoted app installed, the promo no longer holds rows 3 and 9 (see the promo
        // test), so native ads can fill them.
        shadowOf(context.getPackageManager()).installPackage(packageInfo(FreeRingtonesManager.FREE_RINGTONES_PACKAGE));
        ColorDrawable banner = new ColorDrawable(Color.BLUE);
        // The banner's drawable is later checked by identity.
        AdView.queueTestAd(banner);
        // Served in this order: the full-screen interstitial, then row 3, then row 7.
        AdLoader.queueTestAd(NATIVE_UNIT, new NativeContentAd("Full Screen", "Body", "Open", new ColorDrawable(Color.RED)));
        AdLoader.queueTestAd(NATIVE_UNIT, new NativeAppInstallAd("Row Three", "Body", "Install", new ColorDrawable(Color.RED)));
        AdLoader.queueTestAd(NATIVE_UNIT, new NativeContentAd("Row Seven", "Body", "Open", new ColorDrawable(Color.GREEN)));
        GlavnaActivity activity = startApp().get();
        ListView list = list(activity);
        layOut(activity.getWindow().getDecorView());

        ViewGroup row3 = list.getChildAt(3).findViewById(R.id.native_ad_wrapper);
        ViewGroup row7 = list.getChildAt(7).findViewById(R.id.native_ad_wrapper);
        // An app-install ad gets the install view and a content ad gets the content view.
        assertTrue(row3.getChildAt(0) instanceof AdMobNativeInstallAdView);
        assertEquals("Row Three", adTitle(list, 3));
        assertTrue(row7.getChildAt(0) instanceof AdMobNativeContentAdView);
        assertEquals("Row Seven", adTitle(list, 7));
        // A click in a list row is logged under the Ntv_rngt_main_list event.
        row7.findViewById(R.id.appinstall_headline).performClick();
        assertEquals(1, logged("Ntv_rngt_main_list_Click"));

        // The banner is the first child of ad_parrent, and its first child is an ImageView showing
        // the queued drawable.
        View adView = ((ViewGroup) activity.findViewById(R.id.ad_parrent)).getChildAt(0);
        assertTrue(adView instanceof AdView);
        assertSame(banner, ((ImageView) ((ViewGroup) adView).getChildAt(0)).getDrawable());
    }

    @Test
    public void houseAdsSkipInstalledAppsAClickOpensTheStoreAndDropsItAndOfflineShowsNone() {
        // With sleepsounds installed, its house ad is skipped, so the next free ad, Funny Sounds,
        // reaches row 7.
        shadowOf(context.getPackageManager()).installPackage(packageInfo("com.example.sleepsounds"));
        ActivityController<GlavnaActivity> controller = startApp();
        GlavnaActivity activity = controller.get();
        ListView list = list(activity);
        layOut(activity.getWindow().getDecorView());
        // Rows 3 and 9 hold the promo, so row 7 is the free ad row.
        assertEquals("Funny Sounds", adTitle(list, 7));

        // The call to action opens the store listing through a market URI built from the ad's
        // package.
        list.getChildAt(7).findViewById(R.id.appinstall_call_to_action).performClick();
        assertEquals("market://details?id=com.example.funnysounds", shadowOf(activity).getNextStartedActivity().getDataString());
        // Laid out again: the clicked ad is dropped, so the next free ad, Simple Alarm Clock,
        // takes row 7.
        layOut(activity.getWindow().getDecorView());
        assertEquals("Simple Alarm Clock", adTitle(list, 7));

        // All networks are disconnected; after pause and resume, row 7 shows no house ad.
        goOffline();
        controller.pause().resume();
        layOut(activity.getWindow().getDecorView());
        // adTitle returns null when the ad wrapper is not visible.
        assertNull(adTitle(list, 7));
    }

    @Test
    public void freeRingtonesPromoHoldsItsRowsUntilInstalledThenHouseAdsTakeThem() {
        ActivityController<GlavnaActivity> controller = startApp();
        GlavnaActivity activity = controller.get();
        ListView list = list(activity);
        layOut(activity.getWindow().getDecorView());
        String promo = activity.getString(R.string.free_ringtones_app_name);
        // Without the promoted app installed, the promo fills both rows 3 and 9, and row 8 reads
        // more_ringtones.
        assertEquals(promo, adTitle(list, 3));
        assertEquals(promo, adTitle(list, 9));
        assertEquals(activity.getString(R.string.more_ringtones), rowName(list, 8));

        shadowOf(context.getPackageManager()).installPackage(packageInfo(FreeRingtonesManager.FREE_RINGTONES_PACKAGE));
        // Resume is what makes the list pick up the newly installed package.
        controller.pause().resume();
        layOut(activity.getWindow().getDecorView());
        String row3 = adTitle(list, 3), row9 = adTitle(list, 9);
        assertNotNull(row3);
        assertNotNull(row9);
        assertNotEquals(promo, row3);
        assertNotEquals(promo, row9);
        // Each freed row gets its own house ad.
        assertNotEquals(row3, row9);
        // Once the promoted app is installed, row 8's label changes to moreapps.
        assertEquals(activity.getString(R.string.moreapps), rowName(list, 8));
    }

    @Test
    public void houseAdMarksBindTheFirstFreeAdKeepItForItsPositionAndFreeItOnUnmark() {
        // Used directly with nothing installed, so the first free ad, Sleep Sounds, goes to the
        // first position asked for.
        HouseAdsManager manager = new HouseAdsManager(context);
        HouseAdItem first = manager.ReturnHouseAdItemForPosition(3);
        assertEquals("Sleep Sounds", first.getAppTitle());
        // Asking again for a marked position returns the same item, not the next free one.
        assertSame(first, manager.ReturnHouseAdItemForPosition(3));
        HouseAdItem second = manager.ReturnHouseAdItemForPosition(7);
        assertEquals("Funny Sounds", second.getAppTitle());
        assertEquals("Simple Alarm Clock", manager.ReturnHouseAdItemForPosition(9).getAppTitle());
        // With 3, 7 and 9 bound, no free ad is left for 11.
        assertNull(manager.ReturnHouseAdItemForPosition(11));

        // Unmarking 7 frees Funny Sounds, and the same object then goes to 11.
        manager.UnMarkAdForPosition(7);
        assertSame(second, manager.ReturnHouseAdItemForPosition(11));
        // Offline, even the already bound position 3 returns null.
        goOffline();
        assertNull(manager.ReturnHouseAdItemForPosition(3));
    }

    /** From a sound's panel the user opens the timer and taps Set; the interstitial follows the toast. */
    private void setTimer(GlavnaActivity activity) {
        // Opens the timer panel, waits for it, taps Set, then idles 1000 ms so the toast and the
        // interstitial after it can appear.
        activity.findViewById(R.id.set_as_timer_rl).findViewById(R.id.button_image).performClick();
        idle(300);
        activity.findViewById(R.id.set_timer_button).performClick();
        idle(1000);
    }

    private static String adTitle(ListView list, int position) {
        View wrapper = list.getChildAt(position).findViewById(R.id.native_ad_wrapper);
        // A hidden wrapper means the row holds no ad.
        if (wrapper.getVisibility() != View.VISIBLE) return null;
        return ((TextView) wrapper.findViewById(R.id.appinstall_headline)).getText().toString();
    }

    private static String rowName(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.content)).getText().toString();
    }

    private static PackageInfo packageInfo(String packageName) {
        PackageInfo info = new PackageInfo();
        // Only the package name is set, which is all the shadow package manager needs to report
        // the app as installed.
        info.packageName = packageName;
        return info;
    }

    private void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network is marked disconnected, so the app's connectivity checks report offline.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    /**
     * Counts log lines starting with "logEvent", the name and a space; the trailing space keeps a
     * longer event name that shares the prefix from being counted.
     */
    private static int logged(String event) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // A log item may have a null message, so that is checked before startsWith.
            if (item.msg != null && item.msg.startsWith("logEvent " + event + " ")) count++;
        }
        return count;
    }
}
