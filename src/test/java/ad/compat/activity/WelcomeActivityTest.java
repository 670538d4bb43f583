/*
 * Follows the welcome screen that SplashActivity opens when consent is stored and wel_times is
 * unset, paging through it by its navigation text, the back key and a failing ad. launch seeds
 * consent, builds the splash, idles the looper, and opens WelcomeActivity from the intent the
 * splash started. The tests then check that finishing the welcome also finishes the splash, and
 * that the splash, not the welcome, starts AppListActivity. A welcome opened with a bare intent
 * has no link to that splash, and the last test expects the splash to be left running.
 */
package ad.compat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.Config;
import ad.activity.AppListActivity;
import ad.activity.SplashActivity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A used-up welcome count is SplashActivityTest's first case.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private SplashActivity splash;
    private WelcomeActivity welcome;
    private ViewPager pager;
    /**
     * Holds the intent the splash started, so that failedAdWaitsForTheLastPage can open a second
     * welcome with it after going offline.
     */
    private Intent intent;

    /** Launches with consent stored, and opens the welcome screen that the splash starts. */
    @Before
    public void launch() {
        Config.init(RuntimeEnvironment.getApplication());
        Config.setLocalCfg("privacy", 1);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        // The count already reads 1 before the welcome runs, so the splash raised it from unset
        // when it started the welcome.
        assertEquals(1, Config.getLocalInt("wel_times", 0));
        open(intent);
    }

    private void open(Intent intent) {
        welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        // The pager is found by the literal id 1, so these tests depend on the welcome giving it
        // that id.
        pager = (ViewPager) welcome.findViewById(1);
        // Lets the welcome's posted work, such as its ad load answer, run before any tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the current page's navigation text and returns its text. */
    private String tapNavigation() {
        // The label is found by id 7 in the view of the current page's fragment. This works only
        // if the adapter's getItem returns the attached fragment; a new fragment's getView would
        // be null.
        TextView navigation = (TextView) ((FragmentPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem()).getView().findViewById(7);
        navigation.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The text is read after the click, from the page that was current when it was tapped.
        return navigation.getText().toString();
    }

    private void pressBack() {
        // Sends a full press, down then up, as a hardware back key does.
        welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesThenGotItThenAdLeadToAppList() {
        // There are three pages. Two taps on ">>" move from index 0 to 2, the last page, whose
        // label is "Got it".
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(">>", tapNavigation());
        assertEquals(">>", tapNavigation());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Got it", tapNavigation());
        // "Got it" ends both screens, and the app-list start is recorded on the splash.
        assertTrue(welcome.isFinishing());
        assertTrue(splash.isFinishing());
        assertEquals(AppListActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backEndsOnlyTheLastPage() {
        // One tap moves to page 1, where back does not finish (still page 1, welcome open). A
        // second tap reaches page 2, where back finishes the welcome and the splash with it.
        tapNavigation();
        pressBack();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(welcome.isFinishing());
        tapNavigation();
        pressBack();
        assertTrue(welcome.isFinishing());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedAdWaitsForTheLastPage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // The welcome is reopened after the network is cut, so that this welcome's ad load is the
        // one that fails.
        open(intent);
        // A failed ad does not end the chain early. The splash stays open until the third tap, the
        // "Got it" on page 2.
        assertFalse(splash.isFinishing());
        tapNavigation();
        tapNavigation();
        tapNavigation();
        assertTrue(splash.isFinishing());
        assertEquals(AppListActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** After the process is recreated, the registry holds no splash for the welcome's extra. */
    @Test
    public void finishingWithNoSplashRegisteredEndsQuietly() {
        open(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        // Three taps go from page 0 to 1 to 2 and then hit "Got it". The welcome ends, but the
        // splash built in launch is left untouched.
        tapNavigation();
        tapNavigation();
        tapNavigation();
        assertTrue(welcome.isFinishing());
        assertFalse(splash.isFinishing());
    }
}
