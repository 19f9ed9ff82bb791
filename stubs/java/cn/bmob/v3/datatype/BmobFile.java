/*
 * Stand-in for the Bmob SDK (cn.bmob.v3), which no registry serves: a File column of a row.
 */
package cn.bmob.v3.datatype;

public class BmobFile {
    /**
     * Nothing in this stub sets url, so getUrl always gives null.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
