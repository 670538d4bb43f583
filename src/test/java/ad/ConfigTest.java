/*
 * Checks Config under Robolectric against the app's own nio/config.json. It covers null results
 * for a missing slot or module, the fallback to English for a language without a table, and that
 * local values survive a new init and return the given default when unset.
 */
package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Before
    public void init() {
        // Config is static, so it is loaded again before each test.
        Config.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void missingSlotGivesNull() {
        // The module exists but the slot does not; the next line has no module at all.
        assertNull(Config.getModuleAdInfo("splash", "splash9"));
        assertNull(Config.getModuleAdInfo("nothing", "splash1"));
        assertEquals("interstitial", Config.getModuleAdInfo("splash", "splash1").type);
    }

    @Test
    public void languageFallsBackToEnglish() {
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.CHINESE);
            assertEquals("知道了", Config.lang("welcome_got_it"));
            // French has no table of its own here, so the English text is returned.
            Locale.setDefault(Locale.FRENCH);
            assertEquals("Got it", Config.lang("welcome_got_it"));
        } finally {
            // Restores the default locale so that later tests are not affected.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void localValueSurvivesNewInit() {
        Config.setLocalCfg("wel_times", 3);
        // A new init replaces only the parsed JSON and leaves the preferences alone.
        Config.init(RuntimeEnvironment.getApplication());
        assertEquals(3, Config.getLocalInt("wel_times", 0));
        // A key that was never set returns the given default.
        assertEquals(7, Config.getLocalInt("privacy_unset", 7));
    }
}
