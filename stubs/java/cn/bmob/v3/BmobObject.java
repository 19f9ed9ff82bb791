/*
 * Stand-in for the Bmob SDK (cn.bmob.v3), which no registry serves: a row of a table kept by the
 * in-memory BmobServer of this folder.
 */
package cn.bmob.v3;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject {
    String objectId;
    String createdAt;
    String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    /**
     * Adds this object as a new row; the listener gets the new objectId.
     */
    public void save(SaveListener<String> listener) {
        BmobServer.save(this, listener);
    }

    /**
     * Writes the fields of this object that are set (not null) into the row objectId.
     */
    public void update(String objectId, UpdateListener listener) {
        BmobServer.update(this, objectId, listener);
    }
}
