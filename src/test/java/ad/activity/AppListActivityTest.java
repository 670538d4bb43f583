/*
 * Tests AppListActivity through its view tree under Robolectric. Each test opens the list with the
 * app's config and then checks the grid captions, the order the apps appear in, that an app
 * already installed is left out, what a tap on an app does, and that the first button opens the
 * home activity. The helpers search the views depth-first, parent before children.
 */
package ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.Config;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {

    @Before
    public void init() {
        Config.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Pre-order search, root included; returns the first view of the type, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Collects every TextView's text in pre-order, skipping any that reads "DownLoad", so only the
     * app names remain.
     */
    private static List<String> captions(View view, List<String> out) {
        if (view instanceof TextView && !"DownLoad".equals(((TextView) view).getText().toString()))
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                captions(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    private static AppListActivity open() {
        // setup() runs create, start and resume.
        AppListActivity list = Robolectric.buildActivity(AppListActivity.class).setup().get();
        // Runs whatever the activity posted to the main looper before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static void tap(AppListActivity list, int position) {
        GridView grid = find(list.getWindow().getDecorView(), GridView.class);
        // Uses the position as the child index, which holds while the grid shows its first item at
        // the top.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void gridShowsAppsInOrder() {
        AppListActivity list = open();
        // Expects all seven apps in this order, from first cell to last.
        assertEquals(Arrays.asList("Puzzle Garden", "Star Runner", "Note Keeper", "Photo Frame", "Word Quest",
                        "Sky Weather", "Tiny Chess"),
                captions(find(list.getWindow().getDecorView(), GridView.class), new ArrayList<String>()));
    }

    @Test
    public void installedAppIsLeftOut() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.starrunner";
        // With Star Runner installed, the grid drops to six names, and Note Keeper moves up from
        // position 2 to 1.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        List<String> captions = captions(find(open().getWindow().getDecorView(), GridView.class),
                new ArrayList<String>());
        assertEquals(6, captions.size());
        assertEquals("Note Keeper", captions.get(1));
    }

    @Test
    public void tapOpensMarketLinkElseToast() {
        AppListActivity list = open();
        // Position 1 is Star Runner.
        tap(list, 1);
        // Nothing handles the link yet, so no activity starts and only the toast appears.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals("没浏览器,没市场", ShadowToast.getTextOfLatestToast());

        ComponentName market = new ComponentName("market", "market.Store");
        shadowOf(list.getPackageManager()).addActivityIfNotPresent(market);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        // An activity with a market-scheme view filter lets the same tap resolve to it.
        shadowOf(list.getPackageManager()).addIntentFilterForActivity(market, filter);
        tap(list, 1);
        // The link is the market details URI built from the app's package name.
        assertEquals("market://details?id=com.example.starrunner",
                shadowOf(list).getNextStartedActivity().getDataString());
    }

    @Test
    public void skipOpensHomeActivity() {
        AppListActivity list = open();
        // The first Button in the tree is taken to be the skip button.
        find(list.getWindow().getDecorView(), Button.class).performClick();
        // The started component's class is the one named by config "home_activity".
        assertEquals(Config.getHomeActivity(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The list finishes itself after opening the home screen.
        assertTrue(list.isFinishing());
    }
}
