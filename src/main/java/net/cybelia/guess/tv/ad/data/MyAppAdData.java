/*
 * Ad entry that adds the drawable resource id of its icon, as resolved by MyAppsAdsUtils.
 */
package net.cybelia.guess.tv.ad.data;

public class MyAppAdData extends AbstractAdData {
    private int mIcon;

    public MyAppAdData(String name, String desc, String url, int icon) {
        super(name, desc, url);
        mIcon = icon;
    }

    public int getIcon() {
        return mIcon;
    }
}
