package ad.def;

/**
 * An ad slot of a module in the config: its type ("interstitial" or "reward"), platform and the
 * ad's name on that platform.
 */
public class AdInfo {
    public String type;
    public String platform;
    /**
     * Key under config[platform] that getPlatformAdInfo maps to the platform's id.
     */
    public String platformAdName;
}
