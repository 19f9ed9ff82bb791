/*
 * Compares the online update_version_code with the installed version code. When the online value
 * is higher, it shows a dialog with the online update_log text. Confirming asks the given
 * PermissionAgent for external-storage write access, then queues update_url in the system
 * DownloadManager, titled with the app name. The caller's activity must route permission results
 * to that same agent for the download to start after a first-time grant.
 */
package net.cybelia.guess.tv.update;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;

import net.cybelia.guess.tv.R;
import net.cybelia.guess.tv.app.AlertDialog;
import net.cybelia.guess.tv.permission.PermissionAgent;
import net.cybelia.guess.tv.util.NormalUtils;
import net.cybelia.guess.tv.util.OnlineConfigAgent;

/**
 * 更新检测：在线参数 update_version_code 高于已安装的版本时提示，确认后用 DownloadManager 下载 update_url
 */
public class AppUpdateAgent {
    private static final int PERMISSION_REQUEST_CODE = 9;
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void update(final Activity activity, final PermissionAgent permissionAgent) {
        OnlineConfigAgent configAgent = OnlineConfigAgent.getInstance();
        // For example, online 12 against installed 11 continues to the dialog, while 11 or less
        // returns without showing anything.
        if (NormalUtils.getConfigParams("update_version_code", 0) <= getVersionCode(activity)) {
            return;
        }

        // The URL is read now, before the dialog shows, so the download uses the value seen at
        // check time.
        final String url = configAgent.getConfigParams("update_url");
        new AlertDialog.Builder(activity).setDialogTitle(R.string.update_title)
                .setDialogMessage(configAgent.getConfigParams("update_log"))
                .setButton1(R.string.cancel, null)
                .setButton2(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionAgent.requestMorePermissions(PERMISSIONS, PERMISSION_REQUEST_CODE).onHasPermission(new PermissionAgent.Action() {
                            @Override
                            public void call() {
                                download(activity, url);
                            }
                        });
                    }
                })
                .show();
    }

    private static void download(Context context, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(context.getString(R.string.app_name));
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request sets no destination, so the file lands in DownloadManager's default
        // location. The returned download id is not kept.
        manager.enqueue(request);
    }

    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package reads as version 0, so any positive online code triggers the
            // prompt.
            return 0;
        }
    }
}
