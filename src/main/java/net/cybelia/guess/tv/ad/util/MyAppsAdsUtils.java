/*
 * Reads the bundled my_apps XML resource into a list of app ad entries by walking the pull
 * parser's events. Each start tag whose name ends in app becomes one entry built from its name,
 * desc, url and icon attributes. On a parse or read error the stack trace is printed and the
 * entries read so far are returned.
 */
package net.cybelia.guess.tv.ad.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;

import net.cybelia.guess.tv.R;
import net.cybelia.guess.tv.ad.data.MyAppAdData;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MyAppsAdsUtils {
    public static ArrayList<MyAppAdData> getMyAppsAds(Context context) {
        Resources resources = context.getResources();
        XmlResourceParser xmlParser = resources.getXml(R.xml.my_apps);

        ArrayList<MyAppAdData> apps = new ArrayList<MyAppAdData>();
        try {
            while (xmlParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xmlParser.getEventType() == XmlPullParser.START_TAG &&
                        xmlParser.getName().endsWith("app")) {
                    String name = xmlParser.getAttributeValue(null, "name");
                    String desc = xmlParser.getAttributeValue(null, "desc");
                    String url = xmlParser.getAttributeValue(null, "url");
                    // icon 是 drawable 的名字
                    String icon = xmlParser.getAttributeValue(null, "icon");
                    // getIdentifier returns 0 when no drawable has that name, so such an entry
                    // carries icon 0.
                    int iconId = resources.getIdentifier(icon, "drawable", context.getPackageName());
                    apps.add(new MyAppAdData(name, desc, url, iconId));
                }
                xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The parser is closed on every path, including after an exception.
            xmlParser.close();
        }
        return apps;
    }
}
