/*
 * Drives SplashActivity under Robolectric along four launch paths: consent given, consent refused,
 * consent already stored, and no network. Each test seeds local values through Config, builds the
 * splash, and then follows the activities it starts. answerPrivacy plays the PrivacyActivity that
 * the splash requested for a result and hands its result code back. nextStarted first runs the
 * main looper, so that posted ad callbacks have moved the splash on before the next started intent
 * is read.
 */
package ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.Config;
import ad.compat.activity.WelcomeActivity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Stores local values as earlier launches would have. */
    private static void stored(String key, int value) {
        // Config is bound to this test's application before any write.
        // offlineChainFallsThroughToAppList calls Config.setLocalCfg directly right after this,
        // and relies on this init having run first.
        Config.init(RuntimeEnvironment.getApplication());
        Config.setLocalCfg(key, value);
    }

    /** Opens the privacy screen that the splash asks for, taps a button, and hands the result back. */
    private static void answerPrivacy(SplashActivity splash, String button) {
        // The splash must have asked for the privacy screen with startActivityForResult; a plain
        // start leaves this request null.
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(PrivacyActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(SplashActivity.REQUEST_FROM_PRIVACY, request.requestCode);
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, request.intent).setup().get();
        // Depends on the privacy layout: the content view's first child is its root, and the
        // root's last child is the row of buttons. Reordering that layout breaks this lookup.
        ViewGroup layout = (ViewGroup) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) layout.getChildAt(layout.getChildCount() - 1);
        // Every button whose text equals the label is clicked; a label that matches none clicks
        // nothing.
        for (int i = 0; i < buttons.getChildCount(); i++)
            if (((Button) buttons.getChildAt(i)).getText().toString().equals(button))
                buttons.getChildAt(i).performClick();
        assertTrue(privacy.isFinishing());
        // Hands the splash the privacy screen's result as onActivityResult would, with the code
        // the tapped button set and no data.
        shadowOf(splash).receiveResult(request.intent, shadowOf(privacy).getResultCode(), null);
    }

    private static String nextStarted(SplashActivity splash) {
        // The stub ads answer loads and closes by posting to the main looper, so idling here lets
        // the splash react before its next intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the oldest started intent not yet read, or null once none remain.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void consentLeadsThroughSplashAdsToAppList() {
        // The welcome count is used up, so the chain goes splash1 -> splash2 -> app list.
        stored("wel_times", 2);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answerPrivacy(splash, "Agree");
        // Agreeing stores privacy as 1, the value storedConsentSkipsPrivacyScreen seeds to skip
        // the screen.
        assertEquals(1, Config.getLocalInt("privacy", 0));
        assertEquals(AppListActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedConsentClosesSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answerPrivacy(splash, "Disagree");
        assertTrue(splash.isFinishing());
        // Refusing leaves privacy reading as 0, the default, so the screen would be asked for
        // again on the next launch.
        assertEquals(0, Config.getLocalInt("privacy", 0));
        // Nothing was started after the privacy screen.
        assertEquals(PrivacyActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void storedConsentSkipsPrivacyScreen() {
        stored("privacy", 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Straight to the splash ad and on to the welcome screen, with no privacy screen before.
        assertEquals(WelcomeActivity.class.getName(), nextStarted(splash));
        // With wel_times unset, the welcome screen comes next and nothing follows it here: the
        // splash stays open and leaves the rest of the chain to the welcome screen.
        assertNull(nextStarted(splash));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void offlineChainFallsThroughToAppList() {
        stored("privacy", 1);
        Config.setLocalCfg("wel_times", 2);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the stub ad loads fail, so the chain has to reach the app list
        // without showing any ad.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(AppListActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }
}
