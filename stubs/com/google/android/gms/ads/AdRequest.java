// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: a load answers later on
// the main looper, failed without an active network or an ad unit id, else loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    /**
     * The network is read at call time. Unlike the real service, no-fill never happens.
     */
    void answer(Context context, final String adUnitId, final AdListener listener) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!online)
                    listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                else if (adUnitId == null || adUnitId.isEmpty())
                    listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                else
                    listener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
