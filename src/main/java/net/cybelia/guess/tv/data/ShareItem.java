/*
 * One share target entry. Only its name can be read, and it labels a row in the share picker.
 */
package net.cybelia.guess.tv.data;

public class ShareItem {
    private int mId;
    private String mName;
    private String mIcon;

    public ShareItem(int id, String name, String icon) {
        mId = id;
        mName = name;
        mIcon = icon;
    }

    public String getName() {
        return mName;
    }
}
