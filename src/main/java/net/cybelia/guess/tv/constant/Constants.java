/*
 * Compile-time feature switches. Changing one needs a rebuild, unlike the online parameters.
 */
package net.cybelia.guess.tv.constant;

public class Constants {
    /**
     * 记录友盟事件
     */
    public static final boolean RECORD_UMENG_EVENT = true;
    /**
     * 首次启动显示使用说明（服务协议和隐私政策）
     */
    public static final boolean DISPLAY_USE_INSTRUCTIONS = true;
    /**
     * 显示广告
     */
    public static final boolean DISPLAY_ADS = true;
}
