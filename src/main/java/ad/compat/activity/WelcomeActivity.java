/*
 * Shows swipeable welcome pages built from the "welcome" config, while one optional ad for the
 * "splash" slot loads in the background. When the user finishes the last page, the activity
 * finishes and either shows that ad or hands control straight back to SplashActivity. The ad
 * fields and adShowRequested are shared between the page flow and the ad callbacks. Whichever of
 * "ad loaded" and "pages finished" comes second triggers the show, and a null field marks an ad
 * that is missing or failed. The handback always passes this activity's launch Intent, which
 * carries the splash's hashCode.
 */
package ad.compat.activity;

import ad.Config;
import ad.Util;
import ad.activity.SplashActivity;
import ad.compat.view.WelcomeViewFragment;
import ad.def.AdInfo;
import ad.def.MobAdObserver;
import ad.def.MobRewardedVideoAdObserver;
import ad.impl.MobInterstitialAd;
import ad.impl.MobRewardedVideoAd;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomeActivity extends FragmentActivity {

    public static final String NAME = "welcome";

    /**
     * Read by the back handler and the page click listeners to find the current page.
     */
    private ViewPager viewPager;
    private MobInterstitialAd interstitialAd;
    private MobRewardedVideoAd rewardedVideoAd;
    /**
     * Set once the pages are finished; after that, a load shows the ad at once and a failure tells
     * the splash.
     */
    private boolean adShowRequested;

    private View createContentView() {
        RelativeLayout layout = new RelativeLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager = new ViewPager(this);
        // FragmentPagerAdapter needs its container view to have an id.
        viewPager.setId(getPagerId());
        ViewGroup.LayoutParams pagerLayoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The adapter reads the page config in its constructor, so Config must already be
        // initialised.
        viewPager.setAdapter(new WelcomePagerAdapter(getSupportFragmentManager()));
        layout.addView(viewPager, pagerLayoutParam);
        return layout;
    }

    private int getPagerId() {
        return 1;
    }

    /**
     * 加载支持的闪屏
     */
    private void loadSplashAd() {
        // A null result means no ad is configured; only a log line is written, and the end of the
        // pages then tells the splash directly.
        final AdInfo adInfo = Config.getModuleAdInfo(NAME, "splash");
        if (adInfo != null) {
            if ("interstitial".equalsIgnoreCase(adInfo.type)) {
                interstitialAd = new MobInterstitialAd(this, adInfo.platform, adInfo.platformAdName);
                interstitialAd.setObserver(new MobAdObserver() {
                    @Override
                    public void onLoad() {
                        // If the pages are not finished yet, the ad waits, and onWelcomeFinished
                        // shows it later.
                        if (adShowRequested)
                            interstitialAd.show();
                    }

                    @Override
                    public void onClose() {
                        // Closing the ad hands control back to the splash, which opens the main
                        // screen.
                        SplashActivity.notifyWelcomeActivityFinished(getIntent());
                    }

                    @Override
                    public void onFailedLoad(int error) {
                        // A failed ad is dropped; the splash is told now only if the pages are
                        // already finished, else onWelcomeFinished tells it.
                        interstitialAd = null;
                        if (adShowRequested)
                            SplashActivity.notifyWelcomeActivityFinished(getIntent());
                    }
                });
                interstitialAd.load();
            } else if ("reward".equalsIgnoreCase(adInfo.type)) {
                rewardedVideoAd = new MobRewardedVideoAd(this, adInfo.platform, adInfo.platformAdName);
                rewardedVideoAd.setObserver(new MobRewardedVideoAdObserver() {
                    @Override
                    public void onLoad() {
                        // Same deferral as for the interstitial: the ad is shown here only once
                        // the pages are finished.
                        if (adShowRequested)
                            rewardedVideoAd.show();
                    }

                    @Override
                    public void onClose() {
                        SplashActivity.notifyWelcomeActivityFinished(getIntent());
                    }

                    @Override
                    public void onFailedLoad(int error) {
                        // Clearing the field lets onWelcomeFinished see that there is no ad to
                        // wait for.
                        rewardedVideoAd = null;
                        if (adShowRequested)
                            SplashActivity.notifyWelcomeActivityFinished(getIntent());
                    }
                });
                rewardedVideoAd.load();
            } else {
                // Types match case-insensitively, as in SplashActivity; any other type throws.
                throw new IllegalArgumentException("未知类型:" + adInfo.type);
            }
        } else {
            Log.d(WelcomeActivity.class.getName(), "无splash广告.");
        }
    }

    /**
     * Called from the last page's button or from back on the last page; the activity finishes
     * first, and the ad objects are still used after that.
     */
    private void onWelcomeFinished() {
        if (Util.DEBUG) Log.d(getClass().getName(), "欢迎页结束.");
        finish();
        Log.d("TEST", (rewardedVideoAd==null && interstitialAd == null) + "");
        // Both fields are null when no ad was configured or its load failed, so the splash is told
        // right away.
        if (rewardedVideoAd == null && interstitialAd == null) {
            SplashActivity.notifyWelcomeActivityFinished(getIntent());
        } else {
            if (Util.DEBUG) Log.d(getClass().getName(), "Try show interstitial ad.");
            // The flag is set before the show calls, so an onLoad that arrives afterwards shows
            // the ad.
            adShowRequested = true;
            if (rewardedVideoAd != null)
                rewardedVideoAd.show();
            if (interstitialAd != null) {
                interstitialAd.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Config.init(this);
        setContentView(createContentView());

        loadSplashAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back ends the welcome only on the last page: with 3 pages, item 2 equals 3 - 1 and
            // finishes, while items 0 and 1 do nothing.
            if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                onWelcomeFinished();
            }
            // BACK时若没有到最后一页，本事件不往上传递，代码给与短路
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds one prebuilt fragment for each entry in the "pagers" array, created in the order of
     * that array.
     */
    private class WelcomePagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments;

        public WelcomePagerAdapter(FragmentManager fm) {
            super(fm);
            populateFragments();
        }

        private void populateFragments() {
            JSONObject config = Config.getJSONObject(NAME);
            JSONArray pagers = config.optJSONArray("pagers");
            final int pageCount = pagers.length();

            fragments = new ArrayList<Fragment>(pageCount);
            for (int i = 0; i < pageCount; i++) {
                WelcomeViewFragment frag = new WelcomeViewFragment();
                JSONObject page = pagers.optJSONObject(i);
                // The last page's button shows the localized "welcome_got_it" text and the others
                // show ">>"; with 3 pages, the buttons read ">>", ">>" and the got-it text.
                String text3 = i == pageCount - 1 ? Config.lang("welcome_got_it") : ">>";
                frag.setResource(Config.getSdkFilePath(page.optString("icon")),
                        page.optString("text1"),
                        page.optString("text2"),
                        text3,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // pageCount is captured as final, so the test matches the page
                                // total fixed at build time: the last page ends the welcome, and
                                // any other page advances by one.
                                if (viewPager.getCurrentItem() == pageCount - 1) {
                                    onWelcomeFinished();
                                } else {
                                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                                }
                            }
                        });
                fragments.add(frag);
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment, so the fragments are created once rather than on each
            // call.
            return fragments.get(position);
        }
    }
}
