// Stand-in for Unity Ads (see UnityAds).
package com.unity3d.ads;

public interface IUnityAdsShowListener {

    /**
     * The real callback also passes a completion state.
     */
    void onUnityAdsShowComplete(String placementId);
}
