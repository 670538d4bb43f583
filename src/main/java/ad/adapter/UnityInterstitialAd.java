/*
 * Wraps the static UnityAds API. The constructor starts Unity Ads with the game id from config
 * "unity" and looks up a placement id by key. load and show then act on that placement and report
 * to the observer. The rewarded subclass passes a different key, so both kinds share this code.
 */
package ad.adapter;

import ad.Config;
import ad.def.MobAdObserver;
import ad.def.Platform;
import ad.def.PlatformInterstitialAd;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

/**
 * Takes its game id and placement from config "unity", since the builders pass no name.
 */
public class UnityInterstitialAd implements PlatformInterstitialAd {

    /**
     * Kept because UnityAds.show needs an activity.
     */
    private final Activity activity;
    private final String placementId;
    private MobAdObserver observer;

    public UnityInterstitialAd(Activity activity) {
        this(activity, "interstitial_placement");
    }

    /**
     * Protected, so a subclass can choose which placement key of config "unity" to use.
     */
    protected UnityInterstitialAd(Activity activity, String placementKey) {
        this.activity = activity;
        // Runs on every construction, each time with the same game id from config.
        UnityAds.initialize(activity, Config.getPlatformAdInfo(Platform.UNITY, "game_id").platformAdId);
        placementId = Config.getPlatformAdInfo(Platform.UNITY, placementKey).platformAdId;
    }

    public void setObserver(MobAdObserver observer) {
        this.observer = observer;
    }

    @Override
    public void load() {
        UnityAds.load(placementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                observer.onLoad();
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                // The load error enum's ordinal is reported as the int error code, so these codes
                // are not AdMob's.
                observer.onFailedLoad(error.ordinal());
            }
        });
    }

    @Override
    public void show() {
        // When the placement is not ready, nothing is shown and the observer gets no call.
        if (UnityAds.isReady(placementId))
            UnityAds.show(activity, placementId, new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowComplete(String placementId) {
                    // The observer hears onClose when showing completes.
                    observer.onClose();
                }
            });
    }
}
