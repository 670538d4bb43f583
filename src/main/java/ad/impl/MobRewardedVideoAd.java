package ad.impl;

import ad.builder.RewardedVideoAdBuilder;
import ad.def.MobRewardedVideoAdObserver;
import ad.def.PlatformRewardedVideoAd;

import android.app.Activity;

/**
 * A rewarded video ad of any platform, built from its platform and name when it loads.
 */
public class MobRewardedVideoAd {

    private final Activity activity;
    private final String platform;
    private final String platformAdName;
    private MobRewardedVideoAdObserver observer;
    private PlatformRewardedVideoAd platformAd;

    public MobRewardedVideoAd(Activity activity, String platform, String platformAdName) {
        this.activity = activity;
        this.platform = platform;
        this.platformAdName = platformAdName;
    }

    public void setObserver(MobRewardedVideoAdObserver observer) {
        this.observer = observer;
    }

    public void load() {
        // A fresh platform ad on every load, given the current observer here. A setObserver call
        // after load does not reach it.
        platformAd = RewardedVideoAdBuilder.build(activity, platform, platformAdName);
        platformAd.setObserver(observer);
        platformAd.load();
    }

    /**
     * Does nothing until the ad has loaded.
     */
    public void show() {
        // Null before the first load. After a load, the platform ad's own loaded check applies.
        if (platformAd != null)
            platformAd.show();
    }
}
