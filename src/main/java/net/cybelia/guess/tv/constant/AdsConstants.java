package net.cybelia.guess.tv.constant;

/**
 * Holds the Tencent GDT ad identifiers as compile-time constants, so changing one requires
 * recompiling every class that reads it.
 */
public class AdsConstants {

    /**
     * 腾讯广点通 APPID
     */
    public static final String GDT_APPID = "YOUR_GDT_APP_ID";
    /**
     * 腾讯广点通 Banner ID
     */
    public static final String GDT_BANNER_ID = "YOUR_GDT_BANNER_ID";
    /**
     * 腾讯广点通 插页式ID
     */
    public static final String GDT_INTERSTITIAL_ID = "YOUR_GDT_INTERSTITIAL_ID";
    /**
     * 腾讯广告通 开屏ID
     */
    public static final String GDT_SPLASH_ID = "YOUR_GDT_SPLASH_ID";
}
