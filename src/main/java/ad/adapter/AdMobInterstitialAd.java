/*
 * Adapts AdMob's InterstitialAd to PlatformInterstitialAd. The ad unit id is fixed at
 * construction, and a listener forwards the loaded, failed-to-load and closed events to the
 * observer. setObserver must come before the first event, since the listener calls the observer
 * directly.
 */
package ad.adapter;

import ad.def.MobAdObserver;
import ad.def.PlatformInterstitialAd;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitialAd implements PlatformInterstitialAd {

    private final InterstitialAd interstitialAd;
    private MobAdObserver observer;

    public AdMobInterstitialAd(Context context, String adUnitId) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                observer.onLoad();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The AdMob error code is passed through unchanged.
                observer.onFailedLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                observer.onClose();
            }
        });
    }

    public void setObserver(MobAdObserver observer) {
        this.observer = observer;
    }

    @Override
    public void load() {
        // Each load sends a fresh default request.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void show() {
        // Before the ad has loaded, show does nothing and reports nothing.
        if (interstitialAd.isLoaded())
            interstitialAd.show();
    }
}
