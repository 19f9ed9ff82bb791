/*
 * Groups app-wide helpers: random numbers and characters for the puzzles, and typed reads of
 * online settings stored by OnlineConfigAgent. It also builds intents for mail, the app market and
 * installing a bundled APK. The mail, market and install paths all end in the private
 * startActivity, which shows a toast instead of throwing when no app handles the intent. Package
 * queries go through PackageManager and turn a missing package into null, false or an empty
 * string.
 */
package net.cybelia.guess.tv.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Random;

import net.cybelia.guess.tv.R;
import net.cybelia.guess.tv.activity.BrowserActivity;

public class NormalUtils {
    private static final String FEEDBACK_EMAIL = "feedback@guessapp.example";

    /**
     * One shared generator serves both randomArray and getRandomChar.
     */
    private static final Random sRandom = new Random();

    /**
     * 1 到 n 的随机排列
     */
    public static int[] randomArray(int n) {
        int[] array = new int[n];
        for (int i = 0; i < n; i++) {
            array[i] = i + 1;
        }
        // Fisher–Yates shuffle from the end: each position i swaps with a random index in 0..i, so
        // every ordering is equally likely. For n = 3 the array starts as [1, 2, 3]; i = 2 swaps
        // with some j in 0..2, then i = 1 swaps with j in 0..1. For n = 0 an empty array is
        // returned.
        for (int i = n - 1; i > 0; i--) {
            int j = sRandom.nextInt(i + 1);
            int temp = array[i];
            array[i] = array[j];
            array[j] = temp;
        }
        return array;
    }

    /**
     * 随机常用汉字（GB2312 一级汉字，区码 0xB0 到 0xD6）
     */
    public static char getRandomChar() {
        // The first byte takes one of 39 values, 0xB0 to 0xD6, and the second one of 94, 0xA1 to
        // 0xFE. The pair is decoded as GB2312, and the first resulting char is returned.
        byte[] bytes = {(byte) (0xB0 + sRandom.nextInt(39)), (byte) (0xA1 + sRandom.nextInt(94))};
        return new String(bytes, Charset.forName("GB2312")).charAt(0);
    }

    public static File getImageRoot(Context context) {
        // Resolves to a folder named after the app inside the shared Pictures directory; the
        // folder is not created here.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(pictures, context.getString(R.string.app_name));
    }

    public static boolean getConfigParams(String key, boolean defaultValue) {
        String value = OnlineConfigAgent.getInstance().getConfigParams(key);
        // A missing or empty value gives the default; any text other than "true" in any letter
        // case parses as false.
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value);
    }

    public static int getConfigParams(String key, int defaultValue) {
        try {
            // A missing key hands null to parseInt, which, like non-numeric text, throws
            // NumberFormatException and falls back to defaultValue.
            return Integer.parseInt(OnlineConfigAgent.getInstance().getConfigParams(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static void openWeb(Activity activity, String title, String url, boolean displayWebTitle) {
        BrowserActivity.open(activity, url, displayWebTitle);
    }

    /**
     * 发邮件反馈
     */
    public static void feedback(Activity activity) {
        // ACTION_SENDTO with a mailto URI is handled only by mail apps; the subject is the app
        // name followed by the version name.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_EMAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " " + getAppVersionName(activity));
        startActivity(activity, intent, R.string.open_failure);
    }

    /**
     * 在应用市场打开
     */
    public static void installAppOnMarket(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        startActivity(activity, intent, R.string.no_market);
    }

    /**
     * Only ActivityNotFoundException is caught; failure is a string resource id shown as a short
     * toast when no app can take the intent.
     */
    private static void startActivity(Activity activity, Intent intent, int failure) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, failure, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 渠道，来自 AndroidManifest 的 UMENG_CHANNEL
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null both when the manifest has no meta-data block and when the key is
            // absent from it.
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 是否已安装，checkEnabled 为 true 时还要求应用未被停用
     */
    public static boolean checkPackageInstalled(Context context, String packageName, boolean checkEnabled) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // With checkEnabled false any installed package counts; with it true a disabled app
            // returns false.
            return !checkEnabled || info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 把 assets 里的安装包复制出来，再打开安装界面
     */
    public static void installApkFromAsset(Activity activity, String assetName) {
        // The APK is written under the app's external cache directory as assetName plus ".apk",
        // replacing any earlier copy with the same name.
        File file = new File(activity.getExternalCacheDir(), assetName + ".apk");
        // Try-with-resources closes both streams before the install intent is built, so the file
        // is complete when the installer reads it. The copy moves 8 KB chunks until read returns
        // -1.
        try (InputStream in = activity.getAssets().open(assetName); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // On any read or write failure the install screen is not opened.
            Toast.makeText(activity, R.string.open_failure, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(activity, intent, R.string.open_failure);
    }

    public static String getAppVersionName(Context context) {
        try {
            // An empty string, not null, comes back when the lookup fails, so feedback can still
            // concatenate it into the subject.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
