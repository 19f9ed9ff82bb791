/*
 * Reads the bundled points XML resource with a pull parser. Each element whose name ends in
 * "point" becomes a PointData, kept in document order.
 */
package net.cybelia.guess.tv.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

import net.cybelia.guess.tv.R;
import net.cybelia.guess.tv.data.PointData;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PointsUtils {
    public static ArrayList<PointData> getPoints(Context context) {
        XmlResourceParser xmlParser = context.getResources().getXml(R.xml.points);

        ArrayList<PointData> points = new ArrayList<PointData>();
        try {
            // A manual event loop: next() advances one event per pass until END_DOCUMENT, and
            // attributes are read only on start tags.
            while (xmlParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xmlParser.getEventType() == XmlPullParser.START_TAG &&
                        xmlParser.getName().endsWith("point")) {
                    String type = xmlParser.getAttributeValue(null, "type");
                    String strPoint = xmlParser.getAttributeValue(null, "point");
                    int point = 0;
                    // A point value containing any non-digit, such as "-5" or "1.5", stays 0; "50"
                    // becomes 50.
                    if (TextUtils.isDigitsOnly(strPoint)) {
                        point = Integer.parseInt(strPoint);
                    }
                    double money = Double.parseDouble(xmlParser.getAttributeValue(null, "money"));
                    points.add(new PointData(type, point, money));
                }
                xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The parser is closed on every path.
            xmlParser.close();
        }
        return points;
    }
}
