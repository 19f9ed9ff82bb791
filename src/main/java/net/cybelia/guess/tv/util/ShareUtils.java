/*
 * Builds the list of share targets from the bundled shares XML resource by walking the parser
 * event by event and turning each start tag whose name ends in "share" into a ShareItem from its
 * id, name and icon attributes. On a parse or read error the trace is printed and the items
 * gathered so far are returned.
 */
package net.cybelia.guess.tv.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

import net.cybelia.guess.tv.R;
import net.cybelia.guess.tv.data.ShareItem;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShareUtils {
    public static ArrayList<ShareItem> getShares(Context context) {
        Resources resources = context.getResources();
        XmlResourceParser xmlParser = resources.getXml(R.xml.shares);

        ArrayList<ShareItem> shareItems = null;
        try {
            shareItems = new ArrayList<ShareItem>();
            while (xmlParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xmlParser.getEventType() == XmlPullParser.START_TAG &&
                        xmlParser.getName().endsWith("share")) {
                    String strId = xmlParser.getAttributeValue(null, "id");
                    int id = 0;
                    // A non-numeric id such as "a1" leaves the item with id 0.
                    if (TextUtils.isDigitsOnly(strId)) {
                        id = Integer.parseInt(strId);
                    }
                    String name = xmlParser.getAttributeValue(null, "name");
                    // The name attribute is looked up as a string resource name; if no such
                    // resource exists, the raw attribute text is kept as the display name.
                    int resId = resources.getIdentifier(name, "string", context.getPackageName());
                    if (resId != 0)
                        name = resources.getString(resId);
                    String icon = xmlParser.getAttributeValue(null, "icon");
                    shareItems.add(new ShareItem(id, name, icon));
                }
                // Advancing on every event, not just matched tags, is what moves the loop toward
                // END_DOCUMENT.
                xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on both caught errors, so the resource parser is always
            // released.
            xmlParser.close();
        }
        return shareItems;
    }
}
