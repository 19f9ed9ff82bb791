/*
 * Stand-in for the Bmob SDK (cn.bmob.v3), which no registry serves: the callback of a request.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {
    public abstract void done(T objectId, BmobException e);
}
