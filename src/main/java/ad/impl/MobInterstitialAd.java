package ad.impl;

import ad.builder.InterstitialAdBuilder;
import ad.def.MobAdObserver;
import ad.def.PlatformInterstitialAd;

import android.content.Context;

/**
 * An interstitial ad of any platform, built from its platform and name when it loads.
 */
public class MobInterstitialAd {

    private final Context context;
    private final String platform;
    private final String platformAdName;
    private MobAdObserver observer;
    private PlatformInterstitialAd platformAd;

    public MobInterstitialAd(Context context, String platform, String platformAdName) {
        this.context = context;
        this.platform = platform;
        this.platformAdName = platformAdName;
    }

    public void setObserver(MobAdObserver observer) {
        this.observer = observer;
    }

    public void load() {
        // A new platform ad is built on every load. The observer is handed over here, so it must
        // be set before load.
        platformAd = InterstitialAdBuilder.build(context, platform, platformAdName, observer);
        platformAd.load();
    }

    /**
     * Does nothing until the ad has loaded.
     */
    public void show() {
        // Null before the first load. After a load, the platform ad decides whether anything
        // shows.
        if (platformAd != null)
            platformAd.show();
    }
}
