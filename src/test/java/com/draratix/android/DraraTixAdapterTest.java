/*
 * Drives the DraraTix AdMob adapter the way the AdMob host would, and records every host-listener
 * callback as a string in events so each test can compare the whole ordered list. Each test sets
 * or clears the static DraraTixPresentation offer, then calls the adapter's interstitial or
 * rewarded-video entry points. For a shown ad, showStartedAd creates the activity the adapter
 * launched, and that is when the open, reward and close callbacks arrive. The rewarded path needs
 * initialize before loadAd, and a show call before showStartedAd; takeBackTheOffer clears the
 * offer so no later test sees it.
 */
package com.draratix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.draratix.android.sdk.DraraTixPresentation;
import com.draratix.android.sdk.api.data.Offer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** AdMob, the host, drives the DraraTix adapter as the README shows. */
@RunWith(RobolectricTestRunner.class)
public class DraraTixAdapterTest {

    /**
     * Filled by the proxy listeners in call order; each entry is the method name plus any Integer
     * argument and any reward's type and amount, for example "onRewarded gems 7".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * One adapter instance serves both the interstitial calls and the rewarded-video calls within
     * a test.
     */
    private final DraraTixAdMobAdapter adapter = new DraraTixAdMobAdapter();
    private Activity host;
    private Bundle extras;

    @Before
    public void setUpHost() {
        // setup runs the activity through create, start and resume, so it can start the adapter's
        // activity and its shadow can report what was started.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The user id travels in the mediation extras built by the adapter's own builder.
        extras = new DraraTixAdMobAdapter.MediationExtrasBundleBuilder().setUserId("user-1").build();
    }

    @After
    public void takeBackTheOffer() {
        // The offer is held statically across tests, so it is cleared after each one.
        DraraTixPresentation.giveOffer(null);
    }

    @Test
    public void anOfferLoadsShowsThroughTheAdapterActivityRewardsAndCloses() {
        DraraTixPresentation.giveOffer(new Offer("coins", 5));
        // With an offer given, the request reports onAdLoaded straight away, before any show call.
        adapter.requestInterstitialAd(host, listener(CustomEventInterstitialListener.class), "DIST-1", null, extras);
        adapter.showInterstitial();
        // showInterstitial only starts an activity; onAdOpened and onAdClosed come once that
        // activity is created.
        showStartedAd();
        assertEquals(Arrays.asList("onAdLoaded", "onAdOpened", "onAdClosed"), events);

        // Cleared so the next assertion holds only the rewarded sequence.
        events.clear();
        DraraTixPresentation.giveOffer(new Offer("gems", 7));
        // initialize reports onInitializationSucceeded, and only then can loadAd report
        // onAdLoaded; the reward later carries the offer's type and amount, gems 7.
        adapter.initialize(host, null, "user-1", listener(MediationRewardedVideoAdListener.class), server(), extras);
        adapter.loadAd(null, server(), extras);
        adapter.showVideo();
        showStartedAd();
        assertEquals(Arrays.asList("onInitializationSucceeded", "onAdLoaded", "onAdOpened", "onVideoStarted",
                "onRewarded gems 7", "onAdClosed"), events);
    }

    /** The interstitial's host sets no user id. */
    @Test
    public void withNoOfferBothAdTypesReportNoFill() {
        // A builder with no setUserId call gives extras with no user id; the result is still no
        // fill, because no offer is given.
        Bundle noUser = new DraraTixAdMobAdapter.MediationExtrasBundleBuilder().build();
        adapter.requestInterstitialAd(host, listener(CustomEventInterstitialListener.class), "DIST-1", null, noUser);
        adapter.initialize(host, null, "user-1", listener(MediationRewardedVideoAdListener.class), server(), extras);
        adapter.loadAd(null, server(), extras);
        // Both ad types fail with ERROR_CODE_NO_FILL, which the proxy appends after the method
        // name, while initialization itself still succeeds.
        assertEquals(Arrays.asList("onAdFailedToLoad " + AdRequest.ERROR_CODE_NO_FILL, "onInitializationSucceeded",
                "onAdFailedToLoad " + AdRequest.ERROR_CODE_NO_FILL), events);
        // Nothing loaded, so no activity was started.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** A null user id in the extras loads as none; in a new process, a load after a failed initialization reports nothing. */
    @Test
    public void nullUserIdStillLoadsAndALoadWithoutInitializationIsDropped() {
        Bundle nullUser = new Bundle();
        // The key is present with a null value, unlike the noUser bundle, where it is absent.
        nullUser.putString(DraraTixAdMobAdapter.MediationExtrasBundleBuilder.KEY_USER_ID, null);
        adapter.requestInterstitialAd(host, listener(CustomEventInterstitialListener.class), "DIST-1", null, nullUser);
        // The controller singleton keeps the rewarded listener in this field; nulling it gives the
        // state of a fresh process before any initialization.
        ReflectionHelpers.setField(DraraTixAdMobController.getInstance(), "mediationRewardedVideoAdListener", null);
        // Called with the application context rather than the activity, and it reports
        // onInitializationFailed with ERROR_CODE_INVALID_REQUEST.
        adapter.initialize(host.getApplicationContext(), null, "user-1", listener(MediationRewardedVideoAdListener.class), server(), extras);
        adapter.loadAd(null, server(), extras);
        // Only two events appear: the interstitial's no-fill and the failed initialization, so the
        // loadAd call adds nothing.
        assertEquals(Arrays.asList("onAdFailedToLoad " + AdRequest.ERROR_CODE_NO_FILL,
                "onInitializationFailed " + AdRequest.ERROR_CODE_INVALID_REQUEST), events);
    }

    /** Starts the activity the adapter launched, as the system would. */
    private void showStartedAd() {
        // getNextStartedActivity also removes the intent from the shadow's queue, so each call
        // sees the next started activity.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(HyprMarketplaceAdapterActivity.class.getName(), intent.getComponent().getClassName());
        // Creates, starts and resumes the launched activity with the adapter's intent; the
        // asserted open, reward and close callbacks arrive during this.
        Robolectric.buildActivity(HyprMarketplaceAdapterActivity.class, intent).setup();
    }

    private static Bundle server() {
        Bundle server = new Bundle();
        // The rewarded calls take the server parameter from this field; each call gets a fresh
        // bundle.
        server.putString(MediationRewardedVideoAdAdapter.CUSTOM_EVENT_SERVER_PARAMETER_FIELD, "DIST-1");
        return server;
    }

    /** A host listener that records each call with its error code or reward. */
    private <T> T listener(Class<T> type) {
        // A dynamic proxy implements any listener interface; every call is recorded and returns
        // null, as a void method would.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder event = new StringBuilder(method.getName());
            // args is null for no-argument methods such as onAdLoaded, so an empty array is used
            // instead.
            for (Object arg : args == null ? new Object[0] : args) {
                // Only Integer and RewardItem arguments are added, so onAdFailedToLoad with
                // ERROR_CODE_NO_FILL becomes the name, a space and that code.
                if (arg instanceof Integer) event.append(' ').append(arg);
                if (arg instanceof RewardItem) event.append(' ').append(((RewardItem) arg).getType()).append(' ').append(((RewardItem) arg).getAmount());
            }
            events.add(event.toString());
            return null;
        }));
    }
}
