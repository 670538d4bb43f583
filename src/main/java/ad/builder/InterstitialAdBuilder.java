/*
 * Turns a platform name, matched case-insensitively as "admob" or "unity", into that platform's
 * interstitial adapter with the given observer attached. Any other name throws.
 */
package ad.builder;

import ad.Config;
import ad.adapter.AdMobInterstitialAd;
import ad.adapter.UnityInterstitialAd;
import ad.def.MobAdObserver;
import ad.def.PlatformInterstitialAd;

import android.app.Activity;
import android.content.Context;

public class InterstitialAdBuilder {

    public static PlatformInterstitialAd build(Context context, String platform, String slotName, MobAdObserver observer) {
        PlatformInterstitialAd interstitialAd;
        if ("admob".equalsIgnoreCase(platform)) {
            // AdMob needs the unit id configured for this platform and slot, while Unity takes
            // only the context.
            String adUnitId = Config.getPlatformAdInfo(platform, slotName).platformAdId;
            AdMobInterstitialAd adMobAd = new AdMobInterstitialAd(context, adUnitId);
            adMobAd.setObserver(observer);
            interstitialAd = adMobAd;
        } else if ("unity".equalsIgnoreCase(platform)) {
            // The Unity path casts, so it needs an Activity; any other Context throws
            // ClassCastException here.
            UnityInterstitialAd unityAd = new UnityInterstitialAd((Activity) context);
            unityAd.setObserver(observer);
            interstitialAd = unityAd;
        } else {
            throw new UnsupportedOperationException("Unknown platform " + platform);
        }
        return interstitialAd;
    }
}
