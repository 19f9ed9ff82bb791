/*
 * Stand-in for the Bmob SDK (cn.bmob.v3), which no registry serves: a query answered by the
 * in-memory BmobServer of this folder. The table is the simple name of the listener's type.
 */
package cn.bmob.v3;

import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class BmobQuery<T> {
    private final Map<String, Object> mWhere = new LinkedHashMap<>();
    private String mOrder;
    private int mLimit;
    private int mSkip;

    /**
     * The column to sort by; a leading '-' sorts descending.
     */
    public void order(String order) {
        mOrder = order;
    }

    public void addWhereEqualTo(String key, Object value) {
        mWhere.put(key, value);
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    public void setSkip(int skip) {
        mSkip = skip;
    }

    public void findObjects(FindListener<T> listener) {
        BmobServer.find(mWhere, mOrder, mSkip, mLimit, listener);
    }

    public void getObject(String objectId, QueryListener<T> listener) {
        BmobServer.get(objectId, listener);
    }
}
