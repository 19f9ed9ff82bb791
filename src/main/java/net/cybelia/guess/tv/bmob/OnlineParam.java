/*
 * A key and string value pair as stored in the online parameter table.
 */
package net.cybelia.guess.tv.bmob;

import cn.bmob.v3.BmobObject;

/**
 * 在线参数表的一行
 */
public class OnlineParam extends BmobObject {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
