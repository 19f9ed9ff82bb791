/*
 * Wraps Android runtime permissions. checkMorePermissions sorts the current state of a permission
 * set into one of three PermissionCheckCallBack outcomes, and requestMorePermissions asks the
 * system. onRequestMorePermissionsResult reruns the same check once the answer comes back. The
 * message helpers turn permissions into display names for dialogs, and openAppSetting leads to the
 * system page where a permanently refused permission can be switched on.
 */
package net.cybelia.guess.tv.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.cybelia.guess.tv.R;

public class PermissionUtils {

    /**
     * Android 6.0 起运行时申请权限
     */
    public static boolean canMakeSmores() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 检查权限：全部已授权、被拒绝（还可以再问）、被拒绝且不再询问（或还没问过）
     */
    public static void checkMorePermissions(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        // Only the permissions not yet granted are collected and passed to the callback.
        List<String> denied = new ArrayList<>();
        boolean rationale = false;
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
                // rationale turns true if any single denied permission may still be asked about
                // with an explanation, and that one case picks onUserHasAlreadyTurnedDown for the
                // whole denied set.
                rationale |= activity.shouldShowRequestPermissionRationale(permission);
            }
        }
        String[] deniedPermissions = denied.toArray(new String[0]);
        // An empty permissions array counts as all granted.
        if (denied.isEmpty()) {
            callBack.onHasPermission();
        } else if (rationale) {
            callBack.onUserHasAlreadyTurnedDown(deniedPermissions);
        } else {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(deniedPermissions);
        }
    }

    public static void requestMorePermissions(Activity activity, String[] permissions, int requestCode) {
        // The system's answer comes back through the activity's onRequestPermissionsResult with
        // the same requestCode.
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * 申请结果：此时不能再询问的权限只能去设置里打开
     */
    public static void onRequestMorePermissionsResult(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        // The grant results are not read; the live state is checked again, so a refusal with no
        // rationale to show lands in onUserHasAlreadyTurnedDownAndDontAsk.
        checkMorePermissions(activity, permissions, callBack);
    }

    public static String getAllowAppPermissionMessage(Context context, String... permissions) {
        String names = getPermissionNames(context, permissions);
        // With no permissions given the result is null rather than a message with an empty list.
        return names == null ? null : context.getString(R.string.allow_permission_message, names);
    }

    public static String getOpenAppPermissionMessage(Context context, String... permissions) {
        String names = getPermissionNames(context, permissions);
        return names == null ? null : context.getString(R.string.open_permission_message, names);
    }

    private static String getPermissionNames(Context context, String... permissions) {
        Set<String> names = new LinkedHashSet<>();
        for (String permission : permissions) {
            boolean phone = Manifest.permission.READ_PHONE_STATE.equals(permission);
            // READ_PHONE_STATE maps to the phone label and every other permission to the storage
            // label. The LinkedHashSet keeps first-seen order and drops repeats, so READ and
            // WRITE_EXTERNAL_STORAGE together yield one storage name.
            names.add(context.getString(phone ? R.string.permission_phone : R.string.permission_storage));
        }
        // Labels are joined with the Chinese enumeration comma, so phone plus storage gives two
        // labels separated by 、.
        return names.isEmpty() ? null : String.join("、", names);
    }

    /**
     * 打开应用的设置界面
     */
    public static void openAppSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Each check calls exactly one of these methods.
     */
    public interface PermissionCheckCallBack {
        void onHasPermission();

        void onUserHasAlreadyTurnedDown(String... permission);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }
}
