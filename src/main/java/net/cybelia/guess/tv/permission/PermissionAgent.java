/*
 * Runs an action once a set of runtime permissions is granted. requestMorePermissions must be
 * called before onHasPermission, which either runs the action at once or stores it and asks the
 * system. The owning activity must forward its permission result to onRequestPermissionsResult,
 * which runs the stored action only if the request code matches and every permission is now
 * granted.
 */
package net.cybelia.guess.tv.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 申请权限，授权后执行 Action
 */
public class PermissionAgent {
    private Activity mActivity;
    private String[] mPermissions;
    private int mRequestCode;
    private Action mAction;

    private PermissionAgent(Activity activity) {
        mActivity = activity;
    }

    public static PermissionAgent create(Activity activity) {
        return new PermissionAgent(activity);
    }

    public PermissionAgent requestMorePermissions(String[] permissions, int requestCode) {
        mPermissions = permissions;
        mRequestCode = requestCode;
        return this;
    }

    /**
     * 已授权时马上执行，否则申请，授权后再执行
     */
    public void onHasPermission(Action action) {
        if (hasPermissions()) {
            action.call();
        } else {
            mAction = action;
            mActivity.requestPermissions(mPermissions, mRequestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode) {
        if (requestCode == mRequestCode && mAction != null && hasPermissions()) {
            Action action = mAction;
            // Cleared before the call, so the action runs only once even if a matching result
            // arrives again.
            mAction = null;
            action.call();
        }
    }

    private boolean hasPermissions() {
        for (String permission : mPermissions) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public interface Action {
        void call();
    }
}
