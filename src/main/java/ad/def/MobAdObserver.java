/*
 * Callbacks that an ad adapter makes to its observer: the ad has loaded, the ad was closed, or
 * loading failed with a platform error code.
 */
package ad.def;

public interface MobAdObserver {

    void onLoad();

    void onClose();

    void onFailedLoad(int error);
}
