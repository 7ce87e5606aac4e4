/*
 * Holds all state for the rewarded and interstitial ad paths as one process-wide instance. It
 * wraps DraraTixHelper for SDK setup and a lazily created DraraTixPresentation for availability
 * checks. The rewarded path needs the initialize overload that takes the adapter, then loadAd,
 * then showVideo. The interstitial path starts with requestInterstitialAd, which sets up the SDK
 * itself, and then calls showInterstitial. Loads and shows both ask canShowAd and report the
 * answer to the mediation listener; a show then starts HyprMarketplaceAdapterActivity. The
 * isRewarded flag, set by whichever show ran last, decides which listener hears hide and
 * completion callbacks. The user id is kept in private shared preferences.
 */
package com.draratix.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.OnContextChangedListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.draratix.android.sdk.DraraTixHelper;
import com.draratix.android.sdk.DraraTixOfferHolder;
import com.draratix.android.sdk.DraraTixPresentation;
import com.draratix.android.sdk.api.data.Offer;

import java.lang.ref.WeakReference;
import java.util.UUID;

@Keep
final class DraraTixAdMobController implements
        CustomEventInterstitial,
        MediationRewardedVideoAdAdapter,
        OnContextChangedListener,
        DraraTixHelper.DraraTixListener
{
    private static final String TAG = DraraTixAdMobController.class.getSimpleName ();
    private static final String OFFER_CANCELLED_MESSAGE = "HyprMarketplace reported an incomplete viewing.";

    /**
     * Passed to DraraTixHelper as the property id each time the SDK is set up.
     */
    private static final String PROPERTY_ID = "DraraTixAdMobAdapter";
    /**
     * The preference file and key under which the user id is saved, so the same id is reused on
     * later launches.
     */
    private static final String USER_ID = "DRARATIX_USER_ID";
    private static final String PREFS = "DRARATIX_PREFS";

    /**
     * Allows one pending load across both ad types. It is set before canShowAd and cleared in its
     * callback. An interstitial request made meanwhile is reported as failed; a rewarded load is
     * dropped without any callback.
     */
    private boolean isLoading = false;
    /**
     * showVideo sets this true and showInterstitial sets it false before the ad opens. onAdHide
     * and onOfferCompleted read it to route their callbacks, so it follows the most recent show,
     * not the most recent load.
     */
    private boolean isRewarded = false;

    /**
     * This adapter is handed back in every rewarded listener call. It is stored before the context
     * check, so the initialization-failure callback receives it too.
     */
    private DraraTixAdMobAdapter rewardedAdapter;
    private MediationRewardedVideoAdListener mediationRewardedVideoAdListener;
    /**
     * Replaced by each interstitial request that passes its checks. Load, open and close events
     * for interstitials all go to this listener.
     */
    private CustomEventInterstitialListener mediationInterstitialListener;

    /**
     * Weak, so the activity can be collected once it is destroyed. Both show methods treat a
     * cleared reference as unable to present.
     */
    private WeakReference<Activity> activityWeakReference;
    private DraraTixPresentation presentation;

    /**
     * Created eagerly and shared by every adapter object, so both ad types see the same flags and
     * activity.
     */
    private static final DraraTixAdMobController INSTANCE = new DraraTixAdMobController ();

    public static DraraTixAdMobController getInstance () {
        return INSTANCE;
    }

    private DraraTixAdMobController () { }

    //
    // MediationRewardedVideoAdAdapter
    //

    public void initialize (DraraTixAdMobAdapter draraTixAdMobAdapter, Context context, MediationAdRequest mediationAdRequest,
                            String userId, MediationRewardedVideoAdListener mediationRewardedVideoAdListener,
                            Bundle serverParameters, Bundle mediationExtras) {

        this.rewardedAdapter = draraTixAdMobAdapter;

        // On an invalid context, this call's listener is never stored, so it cannot make
        // isInitialized true, and a later loadAd is dropped unless an earlier initialize stored
        // one.
        if (!isValidContext (context)) {
            mediationRewardedVideoAdListener.onInitializationFailed (rewardedAdapter, AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        this.mediationRewardedVideoAdListener = mediationRewardedVideoAdListener;
        this.activityWeakReference = new WeakReference<> ((Activity) context);

        // Without a distributor id, initialization is reported as failed.
        String distId = getDistIdFromBundle (serverParameters);
        if (distId != null) {
            // The user id from extras is applied before SDK setup. The getUserID call inside
            // initialize therefore reads the new id from preferences.
            if (mediationExtras != null) {
                if (mediationExtras.containsKey (DraraTixAdMobAdapter.MediationExtrasBundleBuilder.KEY_USER_ID)) {
                    setUserID (mediationExtras.getString (DraraTixAdMobAdapter.MediationExtrasBundleBuilder.KEY_USER_ID));
                }
            }
            initialize (context, distId);
            // Success needs DraraTixHelper to report itself initialized right after setup.
            // Otherwise the request fails with an invalid-request code.
            if (isInitialized ()) {
                mediationRewardedVideoAdListener.onInitializationSucceeded (rewardedAdapter);
            } else {
                mediationRewardedVideoAdListener.onInitializationFailed(rewardedAdapter, AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        } else {
            mediationRewardedVideoAdListener.onInitializationFailed (rewardedAdapter, AdRequest.ERROR_CODE_INVALID_REQUEST);
        }
    }

    @Override
    public void initialize (Context context, MediationAdRequest mediationAdRequest, String userId,
                            MediationRewardedVideoAdListener mediationRewardedVideoAdListener,
                            Bundle serverParameters, Bundle mediationExtras)
    {
        // This overload stores neither listener nor activity, so calling it leaves the rewarded
        // path uninitialized.
        Log.e(TAG, "Please call initialize with adapter parameter.  This one is stubbed out.");
    }

    @Override
    public void loadAd (MediationAdRequest mediationAdRequest, Bundle serverParameters, Bundle mediationExtras) {
        // While a load of either type is pending, the call returns and the listener gets no
        // callback at all.
        if (!isLoading) {
            // With no listener stored there is no one to report to, so the load is dropped.
            if (mediationRewardedVideoAdListener == null) {
                Log.e (TAG, "Rewarded Adapter not initialized");
                return;
            }

            isLoading = true;
            if (mediationExtras != null) {
                if (mediationExtras.containsKey (DraraTixAdMobAdapter.MediationExtrasBundleBuilder.KEY_USER_ID)) {
                    setUserID (mediationExtras.getString (DraraTixAdMobAdapter.MediationExtrasBundleBuilder.KEY_USER_ID));
                }
            }

            getPresentation ().canShowAd (new DraraTixOfferHolder.OnCanShowAdListener () {
                @Override
                public void onCanShowAd (boolean canAdBeShown) {
                    if (canAdBeShown) {
                        mediationRewardedVideoAdListener.onAdLoaded (rewardedAdapter);
                    } else {
                        mediationRewardedVideoAdListener.onAdFailedToLoad (rewardedAdapter, AdRequest.ERROR_CODE_NO_FILL);
                    }
                    isLoading = false;
                }
            });
        }
    }

    @Override
    public void showVideo () {
        // With no live activity, the show ends at once with a close report and no open report.
        final Activity activity = activityWeakReference.get ();
        if (activity == null) {
            Log.w (TAG, "An activity is required to show DraraTix, please call RewardedVideoAd#resume(Context) in your Activity's onResume.");
            mediationRewardedVideoAdListener.onAdClosed (rewardedAdapter);
            return;
        }

        // the ad about to be shown is a rewarded one
        isRewarded = true;

        // Availability is checked again at show time. On a false answer nothing is reported and no
        // activity starts.
        getPresentation ().canShowAd (new DraraTixOfferHolder.OnCanShowAdListener () {
            @Override
            public void onCanShowAd (boolean canAdBeShown) {
                if (canAdBeShown) {
                    mediationRewardedVideoAdListener.onAdOpened (rewardedAdapter);
                    // Opened and video-started are reported before the activity launches. The
                    // matching close arrives later through onAdHide.
                    mediationRewardedVideoAdListener.onVideoStarted (rewardedAdapter);
                    final Intent intent = new Intent (activity, HyprMarketplaceAdapterActivity.class);
                    activity.startActivity (intent);
                }
            }
        });
    }

    @Override
    public boolean isInitialized () {
        // All three must hold: the helper exists, it reports itself initialized, and a rewarded
        // listener has been stored. An interstitial-only setup therefore reads as not initialized.
        return ((DraraTixHelper.getInstance () != null) &&
                (DraraTixHelper.getInstance ().isInitialized ()) &&
                (mediationRewardedVideoAdListener != null));
    }

    @Override
    public void onContextChanged (Context context) {
        if (isValidContext (context)) activityWeakReference = new WeakReference<> ((Activity) context);
    }

    //
    // DraraTixListener
    //

    public void onAdHide () {
        // Routes the close by the type of the last show. If the matching listener was never
        // stored, nothing is reported.
        if (isRewarded && mediationRewardedVideoAdListener != null) {
            mediationRewardedVideoAdListener.onAdClosed (rewardedAdapter);
            return;
        } else if (!isRewarded && mediationInterstitialListener != null) {
            mediationInterstitialListener.onAdClosed ();
            return;
        }
    }

    protected DraraTixPresentation getPresentation () {
        // Created on first use and reused for every later availability check and show.
        if (presentation == null) presentation = new DraraTixPresentation ();

        return presentation;
    }

    @Override
    public void onOfferCompleted (final Offer offer) {
        // Only a rewarded show grants a reward. The reward item reads its type and amount from the
        // offer each time it is asked.
        if (isRewarded) {
            mediationRewardedVideoAdListener.onRewarded (rewardedAdapter, new RewardItem () {
                @Override
                public String getType () {
                    return offer.getRewardText ();
                }

                @Override
                public int getAmount () {
                    return offer.getRewardQuantity ();
                }
            });
        }
    }

    @Override
    public void onOfferCancelled (Offer offer) {
        // A cancelled offer is only logged at debug level. Neither listener is called from here.
        Log.d (TAG, OFFER_CANCELLED_MESSAGE);
    }

    @Override
    @Deprecated
    public void onNoContentAvailable () {
        // NO-OP
    }

    @Override
    @Deprecated
    public void onUserOptedOut () {
        // NO-OP
    }

    //
    // Helper methods
    //

    private String getUserID () {
        // Returns the saved id, creating and saving a random UUID the first time. With no live
        // activity it returns a fresh UUID that is not saved, so each such call gives a different
        // id.
        String userID;

        // end user has not provided the context yet, return random UUID for now.
        if (activityWeakReference.get () == null) return UUID.randomUUID ().toString ();

        SharedPreferences prefs = activityWeakReference.get ().getSharedPreferences (PREFS, Context.MODE_PRIVATE);

        userID = prefs.getString (USER_ID, null);
        if (userID == null) {
            userID = UUID.randomUUID ().toString ();

            SharedPreferences.Editor editor = prefs.edit ();
            editor.putString (USER_ID, userID);
            // apply writes to disk in the background. Later reads through the same preferences
            // already see the new id.
            editor.apply ();
        }

        return userID;
    }

    /**
     * A null id is ignored. Preferences are read through the activity; with none alive they are
     * left as they are. The second block pushes the id to the SDK even when preferences already
     * held it.
     */
    private void setUserID (String id) {
        if (id == null) return;
        Activity activity = activityWeakReference == null ? null : activityWeakReference.get ();
        SharedPreferences prefs = activity == null ? null : activity.getSharedPreferences (PREFS, Context.MODE_PRIVATE);

        // With no activity, userId is set to id itself, so the comparison below is equal and
        // nothing is written. Example: saved "a" and new "b" means "b" is written and pushed to
        // the helper; saved "b" and new "b" skips this block.
        String userId = prefs == null ? id : prefs.getString (USER_ID, null);
        if (!id.equals (userId)) {
            SharedPreferences.Editor editor = prefs.edit ();
            editor.putString (USER_ID, id);
            editor.apply ();
            if (DraraTixHelper.getInstance () != null) {
                DraraTixHelper.getInstance ().setUserId (id);
            }
        }
        if (DraraTixHelper.getInstance () != null) {
            String s = DraraTixHelper.getInstance ().getUserId ();
            if (!s.equals (id)) {
                DraraTixHelper.getInstance ().setUserId (id);
            }
        }
    }

    /**
     * DraraTix needs an Activity context. A null or non-Activity context is logged and rejected.
     */
    private static boolean isValidContext (Context context) {
        if (context == null) {
            Log.w (TAG, "Context cannot be null.");
            return false;
        } else if (!(context instanceof Activity)) {
            Log.w (TAG,  "Context is not an Activity. DraraTix requires an Activity context to load ads.");
            return false;
        }

        return true;
    }

    //
    // CustomEventInterstitial
    //

    @Override
    public void requestInterstitialAd (Context context, CustomEventInterstitialListener customEventInterstitialListener,
                                       String serverParameters, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        // When busy, given no server parameter, or given an invalid context, the request is
        // reported as failed.
        if (isLoading || serverParameters == null) {
            // The server parameter string is used later as the distributor id, so a null one fails
            // here before any state changes.
            customEventInterstitialListener.onAdFailedToLoad (AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        if (!isValidContext (context)) {
            customEventInterstitialListener.onAdFailedToLoad (AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        // The request is marked busy only after every check passes, so a rejected request never
        // blocks later loads.
        isLoading = true;
        // The request's context replaces the stored activity, which both showInterstitial and
        // showVideo then use.
        activityWeakReference = new WeakReference<> ((Activity) context);

        if (customEventExtras != null) {
            if (customEventExtras.containsKey (DraraTixAdMobAdapter.MediationExtrasBundleBuilder.KEY_USER_ID)) {
                setUserID (customEventExtras.getString (DraraTixAdMobAdapter.MediationExtrasBundleBuilder.KEY_USER_ID));
            }
        }

        // Uses serverParameters as the distributor id. SDK setup is skipped when the helper
        // already reports initialized, so a different id given later has no effect.
        initialize (context, serverParameters);
        // Stored before the availability check, so the load result and the later open and close
        // calls all reach this listener.
        this.mediationInterstitialListener = customEventInterstitialListener;

        getPresentation ().canShowAd (new DraraTixOfferHolder.OnCanShowAdListener () {
            @Override
            public void onCanShowAd (boolean canAdBeShown) {
                if (canAdBeShown) {
                    mediationInterstitialListener.onAdLoaded ();
                } else {
                    mediationInterstitialListener.onAdFailedToLoad (AdRequest.ERROR_CODE_NO_FILL);
                }

                isLoading = false;
            }
        });
    }

    @Override
    public void showInterstitial () {
        // Uses the activity stored by the last accepted request or context change. Without one,
        // the ad is reported closed right away.
        final Activity activity = activityWeakReference.get ();
        if (activity == null) {
            Log.w (TAG, "An activity is required to show DraraTix, please call RewardedVideoAd#resume(Context) in your Activity's onResume.");
            mediationInterstitialListener.onAdClosed ();
            return;
        }

        // The next hide is routed to the interstitial listener, and onOfferCompleted grants no
        // reward.
        isRewarded = false;

        getPresentation ().canShowAd (new DraraTixOfferHolder.OnCanShowAdListener () {
            @Override
            public void onCanShowAd (boolean canAdBeShown) {
                // Only onAdOpened is reported here, since interstitials have no video or reward
                // events.
                if (canAdBeShown) {
                    mediationInterstitialListener.onAdOpened ();
                    Intent intent = new Intent (activity, HyprMarketplaceAdapterActivity.class);
                    activity.startActivity (intent);
                }
            }
        });
    }

    //
    // Controller
    //

    private void initialize (@NonNull Context context, @NonNull String mediationId) {
        // Setup runs only when no helper exists or it is not initialized yet. Otherwise the call
        // does nothing.
        if (DraraTixHelper.getInstance() == null || !DraraTixHelper.getInstance().isInitialized())
        {
            String userId = getUserID ();
            Log.d(TAG, "HyprMarketplace " +
                    "initializing with " +
                    "propertyID=" + PROPERTY_ID + ", " +
                    "distributorId=" + mediationId + " " +
                    "userId=" + userId);

            // The helper is created from the context, the distributor id, the fixed property id
            // and the saved user id.
            DraraTixHelper.getInstance (context, mediationId, PROPERTY_ID, getUserID (), false);
        }
    }

    @Nullable
    private String getDistIdFromBundle (@NonNull Bundle serverParameters) {
        // Reads the distributor id from the standard custom-event server parameter key. A missing
        // entry is logged and yields null, which makes initialization fail.
        String distributorId = serverParameters.getString (MediationRewardedVideoAdAdapter.CUSTOM_EVENT_SERVER_PARAMETER_FIELD);
        if (distributorId == null) {
            Log.w (TAG, "HyprMarketplace requires the custom event in the AdMob setup to be your distributor id.");
            return null;
        }
        return distributorId;
    }

    @Override
    public void onPause () {
    }

    @Override
    public void onResume () {
    }

    @Override
    public void onDestroy () {
    }
}
