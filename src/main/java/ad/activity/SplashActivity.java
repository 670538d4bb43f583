/*
 * Shows the launch screen: an optional privacy screen first, then a full-screen image with a chain
 * of ads read from the "splash" config slots splash1 to splash3, and finally the main list
 * activity. onCreate or the privacy result starts showSplashImage and showFirstSplashAd. Closing
 * or failing the first ad leads to showWelcomeActivity. That either starts the welcome pages, or
 * goes on to the second ad, then the third if the second fails to load. When the welcome pages
 * run, this activity stays open and registers in a static map keyed by its hashCode.
 * WelcomeActivity later finds it there through notifyWelcomeActivityFinished, which finishes it
 * and opens the main screen.
 */
package ad.activity;

import ad.Config;
import ad.Util;
import ad.def.AdInfo;
import ad.def.MobAdObserver;
import ad.def.MobRewardedVideoAdObserver;
import ad.impl.MobInterstitialAd;
import ad.impl.MobRewardedVideoAd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;

/**
 * 处理开屏和欢迎
 */
public class SplashActivity extends Activity {

    /**
     * Request code for the privacy screen, so onActivityResult can tell its result apart.
     */
    public static final int REQUEST_FROM_PRIVACY = 1;

    /**
     * Shared by every instance and created lazily in registerInstance; the key is the same
     * hashCode that showWelcomeActivity puts in the "splash" extra.
     */
    private static HashMap<Integer, SplashActivity> instances;

    /**
     * 注册实例，用于欢迎界面结束后关闭
     */
    private void registerInstance() {
        // Double-checked creation: the re-check inside the lock stops a second thread from
        // replacing a map that another thread has just created.
        if (instances == null) {
            synchronized (SplashActivity.class) {
                if (instances == null)
                    instances = new HashMap<>();
            }
        }
        // A second registration of the same instance leaves the existing entry in place.
        if (!instances.containsKey(hashCode()))
            instances.put(hashCode(), this);
    }

    /**
     * Works whether or not this instance was registered, since the null check and removing a
     * missing key change nothing; finish() runs in both cases.
     */
    private void removeInstance() {
        if (instances != null)
            instances.remove(hashCode());
        finish();
    }

    /**
     * 启动第一个开屏广告
     */
    private void showFirstSplashAd() {
        AdInfo adInfo = Config.getModuleAdInfo("splash", "splash1");
        // Types match case-insensitively, as in WelcomeActivity.
        if ("interstitial".equalsIgnoreCase(adInfo.type)) {
            // The ad is shown as soon as it loads; a close and a failed load both lead on to
            // showWelcomeActivity, so the chain goes on whether or not the ad appeared.
            final MobInterstitialAd interstitialAd = new MobInterstitialAd(this, adInfo.platform, adInfo.platformAdName);
            interstitialAd.setObserver(new MobAdObserver() {
                @Override
                public void onLoad() {
                    interstitialAd.show();
                }

                @Override
                public void onClose() {
                    showWelcomeActivity();
                }

                @Override
                public void onFailedLoad(int error) {
                    showWelcomeActivity();
                }
            });
            interstitialAd.load();
        } else if ("reward".equalsIgnoreCase(adInfo.type)) {
            final MobRewardedVideoAd rewardedVideoAd = new MobRewardedVideoAd(this, adInfo.platform, adInfo.platformAdName);
            rewardedVideoAd.setObserver(new MobRewardedVideoAdObserver() {
                @Override
                public void onLoad() {
                    rewardedVideoAd.show();
                }

                @Override
                public void onClose() {
                    showWelcomeActivity();
                }

                @Override
                public void onFailedLoad(int error) {
                    showWelcomeActivity();
                }
            });
            rewardedVideoAd.load();
        } else {
            // An unknown type for the first slot throws out of onCreate or onActivityResult.
            throw new IllegalArgumentException(adInfo.type);
        }
    }

    /**
     * 显示开屏图片
     */
    private void showSplashImage() {
        // The image fills the whole window and FIT_XY stretches it to the screen without keeping
        // its aspect ratio.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout layout = new RelativeLayout(this);
        ImageView imgv = new ImageView(this);
        Util.setImageViewDrawableFromAsset(this, imgv, Config.getSdkFilePath("splash.png"));
        imgv.setScaleType(ImageView.ScaleType.FIT_XY);
        layout.addView(imgv, params);
        setContentView(layout, params);
    }

    /**
     * 显示主界面
     */
    private void startAppListActivity() {
        if (Util.DEBUG) Log.d(SplashActivity.class.getSimpleName(), "启动主界面.===AppListActivity");
        Intent intent = new Intent();
        try {
            // The main screen class is looked up by name at run time; if it is absent, the stack
            // trace is printed and nothing is started.
            Class<?> cls = Class.forName("ad.activity.AppListActivity");
            intent.setClass(getApplicationContext(), cls);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when no welcome pages are shown. Closing the ad ends the splash and opens the main
     * screen, while a failed load falls through to the third slot.
     */
    private void showSecondSplashAd() {
        AdInfo adInfo = Config.getModuleAdInfo("splash", "splash2");
        if ("interstitial".equalsIgnoreCase(adInfo.type)) {
            final MobInterstitialAd interstitialAd = new MobInterstitialAd(this, adInfo.platform, adInfo.platformAdName);
            interstitialAd.setObserver(new MobAdObserver() {
                @Override
                public void onLoad() {
                    interstitialAd.show();
                }

                @Override
                public void onClose() {
                    removeInstance();
                    startAppListActivity();
                }

                @Override
                public void onFailedLoad(int error) {
                    showThirdSplashAd();
                }
            });
            interstitialAd.load();
        } else if ("reward".equalsIgnoreCase(adInfo.type)) {
            final MobRewardedVideoAd rewardedVideoAd = new MobRewardedVideoAd(this, adInfo.platform, adInfo.platformAdName);
            rewardedVideoAd.setObserver(new MobRewardedVideoAdObserver() {
                @Override
                public void onLoad() {
                    rewardedVideoAd.show();
                }

                @Override
                public void onClose() {
                    removeInstance();
                    startAppListActivity();
                }

                @Override
                public void onFailedLoad(int error) {
                    showThirdSplashAd();
                }
            });
            rewardedVideoAd.load();
        }
    }

    /**
     * The last slot in the chain, so a close and a failed load both end the splash and open the
     * main screen.
     */
    private void showThirdSplashAd() {
        AdInfo adInfo = Config.getModuleAdInfo("splash", "splash3");
        if ("interstitial".equalsIgnoreCase(adInfo.type)) {
            final MobInterstitialAd interstitialAd = new MobInterstitialAd(this, adInfo.platform, adInfo.platformAdName);
            interstitialAd.setObserver(new MobAdObserver() {
                @Override
                public void onLoad() {
                    interstitialAd.show();
                }

                @Override
                public void onClose() {
                    removeInstance();
                    startAppListActivity();
                }

                @Override
                public void onFailedLoad(int error) {
                    removeInstance();
                    startAppListActivity();
                }
            });
            interstitialAd.load();
        } else if ("reward".equalsIgnoreCase(adInfo.type)) {
            final MobRewardedVideoAd rewardedVideoAd = new MobRewardedVideoAd(this, adInfo.platform, adInfo.platformAdName);
            rewardedVideoAd.setObserver(new MobRewardedVideoAdObserver() {
                @Override
                public void onLoad() {
                    rewardedVideoAd.show();
                }

                @Override
                public void onClose() {
                    removeInstance();
                    startAppListActivity();
                }

                @Override
                public void onFailedLoad(int error) {
                    removeInstance();
                    startAppListActivity();
                }
            });
            rewardedVideoAd.load();
        }
    }

    /**
     * The welcome class is also looked up by name. A missing class or any error from Config lands
     * in the catch, and a false condition falls through; both cases then go on to the second ad.
     */
    private void showWelcomeActivity() {
        try {
            Class<?> welcomeActivityClass = Class.forName("ad.compat.activity.WelcomeActivity");
            // A "times" of 0, which optInt also returns when the key is absent, means no limit.
            // Otherwise the pages show while the stored counter is below it: with times 3 they
            // show at counts 0, 1 and 2, then are skipped. Debug builds always show them.
            int times = Config.getJSONObject("welcome").optInt("times");
            if (Util.DEBUG || times == 0 || Config.getLocalInt("wel_times", 0) < times) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), welcomeActivityClass);
                // The splash passes its own hashCode and registers itself, so WelcomeActivity can
                // hand control back with only its launch Intent.
                intent.putExtra("splash", hashCode());
                registerInstance();
                startActivity(intent);
                // The counter goes up only when the pages are actually started; return skips the
                // second ad, because this path ends through notifyWelcomeActivityFinished instead.
                Config.setLocalCfg("wel_times", Config.getLocalInt("wel_times", 0) + 1);
                return;
            }
        } catch (Throwable e) {
            if (Util.DEBUG)
                Log.d(SplashActivity.class.getSimpleName(), "无欢迎页.");
        }
        showSecondSplashAd();
    }

    /**
     * WelcomeActivity calls this with its own getIntent(), which carries the "splash" extra set in
     * showWelcomeActivity.
     */
    public static void notifyWelcomeActivityFinished(Intent intent) {
        if (Util.DEBUG) Log.d(SplashActivity.class.getSimpleName(), "Welcome activity finished.");
        // Defaults to 0 when the extra is missing. The registry lacks the splash when the process
        // was recreated; then there is no splash here to tell.
        int hashCode = intent.getIntExtra("splash", 0);
        SplashActivity splashActivity = instances == null ? null : instances.get(hashCode);
        if (splashActivity == null)
            return;
        // Unregistering also finishes the splash, then the main screen opens.
        splashActivity.removeInstance();
        splashActivity.startAppListActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("SplashActivity", "onActivityResult:" + requestCode + "," + resultCode);
        // A result of 1 stores privacy=1, so onCreate skips the privacy screen next time, then
        // starts the same image-and-ads path as onCreate; any other result only finishes the
        // splash.
        if (requestCode == REQUEST_FROM_PRIVACY) {
            if (resultCode == 1) {
                Config.setLocalCfg("privacy", 1);
                showSplashImage();
                showFirstSplashAd();
            } else {
                // Nothing is registered yet at this point, so this only finishes the activity.
                removeInstance();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Config must be initialised before the reads below and those in the ad methods.
        Config.init(this);
        // The privacy screen appears only when the config enables it and the stored flag is still
        // 0.
        if (Config.getBoolean("show_privacy") &&
                Config.getLocalInt("privacy", 0) == 0) {
            Intent intent = new Intent();
            intent.setClass(this, PrivacyActivity.class);
            startActivityForResult(intent, REQUEST_FROM_PRIVACY);
        } else {
            showSplashImage();
            showFirstSplashAd();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed for the whole splash, so the user cannot leave in the middle of the
        // sequence; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
