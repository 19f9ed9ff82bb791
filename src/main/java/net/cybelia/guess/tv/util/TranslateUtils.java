/*
 * Converts a single character to traditional Chinese when the locale is zh with country TW, HK or
 * MO, and returns it unchanged otherwise.
 */
package net.cybelia.guess.tv.util;

import android.content.Context;

import com.github.stuxuhai.jpinyin.ChineseHelper;

import java.util.Locale;

public class TranslateUtils {

    /**
     * 台湾、香港、澳门地区显示繁体字
     */
    public static char translate(Context context, char ch) {
        // Only the first configured locale counts; en-TW or zh-CN keep the character as is.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String country = locale.getCountry();
        if ("zh".equals(locale.getLanguage()) && ("TW".equals(country) || "HK".equals(country) || "MO".equals(country))) {
            return ChineseHelper.convertToTraditionalChinese(ch);
        }
        return ch;
    }
}
