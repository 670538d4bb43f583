/*
 * Marks observers of rewarded video ads; it adds no callbacks to MobAdObserver.
 */
package ad.def;

public interface MobRewardedVideoAdObserver extends MobAdObserver {
}
