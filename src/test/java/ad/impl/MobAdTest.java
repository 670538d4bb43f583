/*
 * Runs MobInterstitialAd and MobRewardedVideoAd, the wrappers the activities use, against the
 * stubbed ad libraries, once online and once offline, for each slot in SLOTS. loadAndShow builds
 * the wrapper that the slot's configured type calls for and records its observer callbacks. It
 * idles the main looper after load and again after show, so that the stubs' posted answers arrive
 * in order. A separate test checks that both builders refuse the platform name "mtg".
 */
package ad.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import ad.Config;
import ad.builder.InterstitialAdBuilder;
import ad.builder.RewardedVideoAdBuilder;
import ad.def.AdInfo;
import ad.def.MobRewardedVideoAdObserver;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The wrappers as the activities use them, over every ad slot of the shipped config.
 */
@RunWith(RobolectricTestRunner.class)
public class MobAdTest {

    /**
     * Each pair is (module, slot) in the argument order of Config.getModuleAdInfo; a slot missing
     * from this list is not exercised.
     */
    private static final String[][] SLOTS = {
            {"splash", "splash1"}, {"splash", "splash2"}, {"splash", "splash3"}, {"welcome", "splash"}};

    private Activity activity;
    /**
     * Callbacks from the latest loadAndShow in arrival order; the list is cleared at the start of
     * each call.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Config.init(activity);
    }

    /** Loads the slot's ad, shows it, and returns what its observer was told. */
    private String loadAndShow(AdInfo adInfo) {
        events.clear();
        MobRewardedVideoAdObserver observer = new MobRewardedVideoAdObserver() {
            @Override
            public void onLoad() {
                events.add("load");
            }

            @Override
            public void onClose() {
                events.add("close");
            }

            @Override
            public void onFailedLoad(int error) {
                events.add("failed " + error);
            }
        };
        Runnable show;
        // Any type other than "interstitial", including a misspelt one, is built as a rewarded
        // video.
        if ("interstitial".equals(adInfo.type)) {
            MobInterstitialAd ad = new MobInterstitialAd(activity, adInfo.platform, adInfo.platformAdName);
            ad.setObserver(observer);
            // Showing before loading must add no event, since any event would break the exact
            // "[load, close]" match below.
            ad.show();
            ad.load();
            show = ad::show;
        } else {
            MobRewardedVideoAd ad = new MobRewardedVideoAd(activity, adInfo.platform, adInfo.platformAdName);
            ad.setObserver(observer);
            ad.show();
            ad.load();
            show = ad::show;
        }
        // Delivers the posted load or failure answer before show is run.
        shadowOf(Looper.getMainLooper()).idle();
        // Showing a loaded ad posts its close, which the second idle delivers. Offline, nothing is
        // loaded, so show adds no event.
        show.run();
        shadowOf(Looper.getMainLooper()).idle();
        // For example, a loaded-and-closed interstitial on platform p gives "interstitial p:
        // [load, close]".
        return adInfo.type + " " + adInfo.platform + ": " + events;
    }

    @Test
    public void everyConfiguredAdLoadsAndClosesAfterShow() {
        for (String[] slot : SLOTS) {
            AdInfo adInfo = Config.getModuleAdInfo(slot[0], slot[1]);
            assertEquals(adInfo.type + " " + adInfo.platform + ": [load, close]", loadAndShow(adInfo));
        }
    }

    @Test
    public void offlineAdsFailToLoad() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        for (String[] slot : SLOTS) {
            AdInfo adInfo = Config.getModuleAdInfo(slot[0], slot[1]);
            String result = loadAndShow(adInfo);
            // Each slot must report exactly one failure with a numeric code: "x p: [failed 3]"
            // matches, while "[failed 3, close]" or "[load, close]" does not.
            if (!result.matches(".*: \\[failed \\d+]"))
                fail(result);
        }
    }

    @Test
    public void buildersRejectUnknownPlatform() {
        try {
            // Both builders must throw for "mtg"; reaching fail() means something was built.
            InterstitialAdBuilder.build(activity, "mtg", "splash_interstitial", null);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            RewardedVideoAdBuilder.build(activity, "mtg", "splash_reward");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        // Any case of a known platform is built.
        RewardedVideoAdBuilder.build(activity, "AdMob", "splash_reward");
    }
}
