/*
 * Base for ad entries, holding a name, a description and a link that are fixed at construction.
 * Subclasses add their own display data.
 */
package net.cybelia.guess.tv.ad.data;

public abstract class AbstractAdData {
    private String mName;
    private String mDesc;
    private String mUrl;

    public AbstractAdData(String name, String desc, String url) {
        mName = name;
        mDesc = desc;
        mUrl = url;
    }

    public String getName() {
        return mName;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getUrl() {
        return mUrl;
    }
}
