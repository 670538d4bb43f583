package ad.def;

public interface PlatformInterstitialAd {

    /**
     * Results go to the implementation's observer, which must be set first.
     */
    void load();

    /**
     * Does nothing until the ad has loaded.
     */
    void show();
}
