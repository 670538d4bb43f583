/*
 * Adapts AdMob's rewarded video ad to PlatformRewardedVideoAd. The ad object comes from MobileAds
 * for the given activity. Its listener forwards the loaded, failed-to-load and closed events to
 * the observer, which must be set before load.
 */
package ad.adapter;

import ad.def.MobRewardedVideoAdObserver;
import ad.def.PlatformRewardedVideoAd;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdMobRewardedVideoAd implements PlatformRewardedVideoAd {

    private final RewardedVideoAd rewardedVideoAd;
    /**
     * Kept because the rewarded ad takes its unit id on each load call instead of at construction.
     */
    private final String adUnitId;
    private MobRewardedVideoAdObserver observer;

    public AdMobRewardedVideoAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                observer.onLoad();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // The AdMob error code is passed through unchanged.
                observer.onFailedLoad(errorCode);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                observer.onClose();
            }
        });
    }

    @Override
    public void setObserver(MobRewardedVideoAdObserver observer) {
        this.observer = observer;
    }

    @Override
    public void load() {
        // Each load sends the stored unit id with a fresh default request.
        rewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
    }

    @Override
    public void show() {
        // Before the ad has loaded, show does nothing and reports nothing.
        if (rewardedVideoAd.isLoaded())
            rewardedVideoAd.show();
    }
}
