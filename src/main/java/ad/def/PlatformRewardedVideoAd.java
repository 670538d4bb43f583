package ad.def;

public interface PlatformRewardedVideoAd {

    /**
     * Both shown implementations use it unchecked, so call it before load.
     */
    void setObserver(MobRewardedVideoAdObserver observer);

    void load();

    /**
     * Does nothing until the ad has loaded.
     */
    void show();
}
