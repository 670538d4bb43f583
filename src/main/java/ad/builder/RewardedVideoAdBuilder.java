/*
 * Builds the rewarded video adapter for "admob" or "unity", matched case-insensitively, and throws
 * for any other platform. Unlike the interstitial builder, it attaches no observer here.
 */
package ad.builder;

import ad.Config;
import ad.adapter.AdMobRewardedVideoAd;
import ad.adapter.UnityRewardedVideoAd;
import ad.def.PlatformRewardedVideoAd;

import android.app.Activity;

public class RewardedVideoAdBuilder {

    public static PlatformRewardedVideoAd build(Activity activity, String platform, String slotName) {
        PlatformRewardedVideoAd rewardedVideoAd;
        if ("admob".equalsIgnoreCase(platform)) {
            String adUnitId = Config.getPlatformAdInfo(platform, slotName).platformAdId;
            rewardedVideoAd = new AdMobRewardedVideoAd(activity, adUnitId);
        } else if ("unity".equalsIgnoreCase(platform)) {
            // Unity needs no configured unit id; only AdMob reads one from Config.
            rewardedVideoAd = new UnityRewardedVideoAd(activity);
        } else {
            throw new UnsupportedOperationException("Unknown platform " + platform);
        }
        return rewardedVideoAd;
    }
}
