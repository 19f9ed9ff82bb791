/*
 * Base for the app's screens. onCreate loads state that subclasses read: local settings, the
 * points manager, an inflater, a log tag, and the ad and payment switches taken from online
 * parameters. The class also offers helpers for help, sharing, shortcuts, rating, order ids and
 * two-button dialogs, all built on the app's AlertDialog.Builder. Subclasses must call
 * super.onCreate before touching any protected field, because every field stays null, false or
 * zero until then. Sharing first lists the ShareUtils entries in a picker and then fires an
 * ACTION_SEND chooser.
 */
package net.cybelia.guess.tv.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.cybelia.guess.tv.R;
import net.cybelia.guess.tv.app.AlertDialog;
import net.cybelia.guess.tv.constant.Constants;
import net.cybelia.guess.tv.data.ShareData;
import net.cybelia.guess.tv.data.ShareItem;
import net.cybelia.guess.tv.util.Config;
import net.cybelia.guess.tv.util.NormalUtils;
import net.cybelia.guess.tv.util.PointsManager;
import net.cybelia.guess.tv.util.ShareUtils;

public class BaseActivity extends Activity {
    /**
     * Each screen creates its own Config, but every instance wraps the same config preferences
     * file, so they all see the same values.
     */
    protected Config mConfig;
    protected PointsManager mPointsManager;
    protected LayoutInflater mLayoutInflater;
    /**
     * Simple class name of the running subclass, for example RoundsActivity.
     */
    protected String mTag;
    /**
     * Compile-time switch copied from Constants. It is kept apart from the online value held in
     * mOnlineDisplayAds.
     */
    protected boolean mDisplayAds;
    /**
     * 在线参数 display_ads
     */
    protected boolean mOnlineDisplayAds;
    /**
     * 在线参数 pay_state：第 1 位微信支付，第 2 位支付宝
     */
    protected int mPayState;
    /**
     * 在线参数 pay_plugin_version：支付插件的最低版本号
     */
    protected int mPayPluginVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTag = getClass().getSimpleName();
        mConfig = new Config(this);
        mPointsManager = PointsManager.getInstance();
        mLayoutInflater = LayoutInflater.from(this);
        mDisplayAds = Constants.DISPLAY_ADS;
        // These values are read once per onCreate, so a screen keeps what it saw when it was
        // created even if the server value changes later.
        mOnlineDisplayAds = NormalUtils.getConfigParams("display_ads", false);
        mPayState = NormalUtils.getConfigParams("pay_state", 0);
        mPayPluginVersion = NormalUtils.getConfigParams("pay_plugin_version", 0);
    }

    protected void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Treats null the same as an empty list, so callers need no separate null check.
     */
    protected boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 帮助
     */
    protected void help() {
        new AlertDialog.Builder(this).setDialogTitle(R.string.help)
                .setDialogMessage(getString(R.string.help_message))
                .setButton2(R.string.ok, null)
                .show();
    }

    /**
     * 分享应用
     */
    protected void shareApp() {
        String text = getString(R.string.share_app_text);
        // The same string is passed as both text and content and there is no image path, so share
        // takes its plain-text branch and sends that string.
        share(new ShareData(0, getString(R.string.app_name), text, text, null));
    }

    /**
     * 选择分享目标后用 ACTION_SEND 发出：有图片时发图片，否则发文字
     */
    protected void share(final ShareData data) {
        // Picker rows follow the list order of ShareUtils, so the index which in the click handler
        // maps straight back to shares.
        final ArrayList<ShareItem> shares = ShareUtils.getShares(this);
        String[] items = new String[shares.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = shares.get(i).getName();
        }

        new AlertDialog.Builder(this).setDialogTitle(R.string.share_app)
                .setDialogItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_SUBJECT, data.getTitle());
                        if (data.getImagePath() != null) {
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(data.getImagePath())));
                            intent.putExtra(Intent.EXTRA_TEXT, data.getContent());
                        } else {
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, data.getText());
                        }
                        // The chosen entry's name only titles the system chooser. The intent names
                        // no package, so the user still picks the receiving app there.
                        startActivity(Intent.createChooser(intent, shares.get(which).getName()));
                    }
                })
                .show();
    }

    /**
     * 通知相册有新图片
     */
    protected void updatePhotos(String imagePath) {
        // Scans this one file so the media store indexes it. No MIME type or completion callback
        // is passed.
        MediaScannerConnection.scanFile(this, new String[]{imagePath}, null, null);
    }

    /**
     * 在桌面创建指向 LoadingActivity 的快捷方式
     */
    protected void createShortCut(boolean duplicate) {
        // This is the intent the shortcut fires: it opens LoadingActivity the way a launcher start
        // would.
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setClass(this, LoadingActivity.class);

        // Launcher install broadcast. The duplicate extra tells the launcher whether another icon
        // with the same name may be added.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher));
        shortcut.putExtra("duplicate", duplicate);
        sendBroadcast(shortcut);

        // The flag is stored as soon as the broadcast is sent. Nothing confirms that the launcher
        // actually added the icon.
        mConfig.setCreateShortCut(true);
    }

    /**
     * 评分：encourage 去应用市场，complain 去反馈
     */
    protected void evaluateApp(final Callback encourage, final Callback complain) {
        // complain is wired to button1, the left button, and encourage to button2, so the argument
        // order is the reverse of the button order. Both callbacks must be non-null, because each
        // is called without a check.
        showDialog(R.string.like_app, R.string.evaluate_message, R.string.complain, R.string.encourage,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        complain.callback();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        encourage.callback();
                    }
                });
    }

    /**
     * 新的订单号：时间加随机数
     */
    protected String getOrderId() {
        // Gives a 17-digit timestamp down to milliseconds followed by a number from 1000 to 9999,
        // so the id is always 21 digits. For example, the timestamp plus 4821 yields 17 + 4
        // digits. Locale.US keeps the digits ASCII.
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return time + (1000 + new Random().nextInt(9000));
    }

    /**
     * button1 is the negative, left button and button2 the positive, right one. A null listener
     * just closes the dialog.
     */
    protected void showDialog(int title, int message, int button1, int button2,
                              DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        new AlertDialog.Builder(this).setDialogTitle(title)
                .setDialogMessage(getString(message))
                .setButton1(button1, listener1)
                .setButton2(button2, listener2)
                .show();
    }

    /**
     * Here the title is a ready string and the buttons are fixed to cancel (listener1) and ok
     * (listener2). setTitle returns the platform builder type, so it has to come last in the
     * chain. show still dispatches to the overridden method.
     */
    protected void showDialog(String title, String message,
                              DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        new AlertDialog.Builder(this).setDialogMessage(message)
                .setButton1(R.string.cancel, listener1)
                .setButton2(R.string.ok, listener2)
                .setTitle(title)
                .show();
    }

    /**
     * Used by evaluateApp. It runs from dialog button clicks, so it runs on the main thread.
     */
    public interface Callback {
        void callback();
    }
}
