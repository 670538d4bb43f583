/*
 * Holds the library's settings in static state. init must run before any getter: it keeps the
 * application context and parses nio/config.json from assets, replacing any earlier parse. The
 * getters read that JSON with opt calls, so absent keys give null, false or empty values. Values
 * that must outlive the process go into SharedPreferences instead.
 */
package ad;

import ad.def.AdInfo;
import ad.def.PlatformAdInfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置: nio/config.json in the app's assets, plus the local values kept across launches.
 */
public class Config {

    private static final String LOCAL_CFG = "ad_config";

    /**
     * The application context, so it outlives the activity that called init.
     */
    private static Context context;
    private static JSONObject config;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        try {
            // An unreadable asset and malformed JSON both end in the IllegalStateException below.
            config = new JSONObject(Util.readAssetAsString(ctx, getSdkFilePath("config.json"), "utf-8"));
        } catch (JSONException e) {
            throw new IllegalStateException("config.json", e);
        }
    }

    /**
     * For example, "config.json" becomes "nio/config.json".
     */
    public static String getSdkFilePath(String name) {
        return "nio/" + name;
    }

    public static JSONObject getJSONObject(String key) {
        return config.optJSONObject(key);
    }

    public static boolean getBoolean(String key) {
        return config.optBoolean(key);
    }

    public static String getHomeActivity() {
        return config.optString("home_activity");
    }

    /**
     * The ad of a module's slot, config[module][slot]; null when the module or slot is absent.
     */
    public static AdInfo getModuleAdInfo(String module, String slot) {
        JSONObject moduleConfig = config.optJSONObject(module);
        // A missing module and a missing slot both give null.
        JSONObject slotConfig = moduleConfig == null ? null : moduleConfig.optJSONObject(slot);
        if (slotConfig == null)
            return null;
        AdInfo adInfo = new AdInfo();
        // optString gives an empty string for each absent field.
        adInfo.type = slotConfig.optString("type");
        adInfo.platform = slotConfig.optString("platform");
        adInfo.platformAdName = slotConfig.optString("name");
        return adInfo;
    }

    /**
     * The platform's id for an ad name, config[platform][name]; empty when the name is absent.
     */
    public static PlatformAdInfo getPlatformAdInfo(String platform, String name) {
        PlatformAdInfo platformAdInfo = new PlatformAdInfo();
        // Lowercasing lets a platform given in any case match its lowercase key. Locale.ROOT keeps
        // this independent of the device language, for example of Turkish dotless i.
        platformAdInfo.platformAdId = config.optJSONObject(platform.toLowerCase(Locale.ROOT)).optString(name);
        return platformAdInfo;
    }

    /**
     * The text for key in the device's language, falling back to English.
     */
    public static String lang(String key) {
        JSONObject texts = config.optJSONObject("lang");
        // The language code, such as "zh" or "fr". A table without the key falls through to
        // English.
        JSONObject local = texts.optJSONObject(Locale.getDefault().getLanguage());
        if (local != null && local.has(key))
            return local.optString(key);
        return texts.optJSONObject("en").optString(key);
    }

    /**
     * A private preferences file, which init does not touch, so values survive init and new
     * launches.
     */
    private static SharedPreferences localCfg() {
        return context.getSharedPreferences(LOCAL_CFG, Context.MODE_PRIVATE);
    }

    public static int getLocalInt(String key, int defaultValue) {
        return localCfg().getInt(key, defaultValue);
    }

    public static void setLocalCfg(String key, int value) {
        // apply writes to disk in the background, but getLocalInt sees the new value at once.
        localCfg().edit().putInt(key, value).apply();
    }
}
