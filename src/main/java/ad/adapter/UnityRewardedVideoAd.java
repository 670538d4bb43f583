package ad.adapter;

import ad.def.MobRewardedVideoAdObserver;
import ad.def.PlatformRewardedVideoAd;

import android.app.Activity;

/**
 * The Unity interstitial with the rewarded placement of config "unity".
 */
public class UnityRewardedVideoAd extends UnityInterstitialAd implements PlatformRewardedVideoAd {

    public UnityRewardedVideoAd(Activity activity) {
        // Same as the interstitial, but the placement comes from "reward_placement".
        super(activity, "reward_placement");
    }

    @Override
    public void setObserver(MobRewardedVideoAdObserver observer) {
        super.setObserver(observer);
    }
}
