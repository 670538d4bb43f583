// Stand-in for Unity Ads, an ad service that is not rebuilt here: a load answers later on the main
// looper, failed without an active network, a game id or a placement, else loaded; show() of a
// loaded placement shows nothing and reports it complete.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {

    public enum UnityAdsLoadError { INITIALIZE_FAILED, INVALID_ARGUMENT }

    private static final Set<String> ready = new HashSet<>();
    private static Context context;
    private static String gameId;

    private UnityAds() {
    }

    public static void initialize(Context ctx, String id) {
        context = ctx.getApplicationContext();
        gameId = id;
    }

    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!online)
                    listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "no network");
                else if (gameId.isEmpty() || placementId.isEmpty())
                    listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "no game id or placement");
                else {
                    ready.add(placementId);
                    listener.onUnityAdsAdLoaded(placementId);
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        // A placement that was not loaded is ignored with no callback. The real show reports a
        // failure to its listener.
        if (!ready.remove(placementId))
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsShowComplete(placementId);
            }
        });
    }
}
