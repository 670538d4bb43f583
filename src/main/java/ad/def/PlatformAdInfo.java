package ad.def;

/**
 * The id that a platform gives an ad name in the config.
 */
public class PlatformAdInfo {
    /**
     * Empty when the name is missing from the platform's section.
     */
    public String platformAdId;
}
