/*
 * Wraps the private config SharedPreferences with typed getters and setters for round progress,
 * consent flags, shortcut and start-time markers, and daily reward limits. Each setter writes
 * through apply, so later reads see the change at once while the disk write happens in the
 * background. Per-version keys append the app's version name, so each version has its own like and
 * reward flags. Daily counters pair a yyyyMMdd date with a count that resets when the day changes.
 */
package net.cybelia.guess.tv.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 本地设置和进度
 */
public class Config {
    /**
     * 看视频、点广告每天最多奖励次数
     */
    private static final int MAX_AWARD_TIMES = 6;

    private Context mContext;
    private SharedPreferences mPreferences;

    public Config(Context context) {
        // Holding the application context keeps this object from holding on to an activity.
        mContext = context.getApplicationContext();
        mPreferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public int getRounds() {
        return mPreferences.getInt("rounds", 0);
    }

    public void setRounds(int rounds) {
        mPreferences.edit().putInt("rounds", rounds).apply();
    }

    public boolean getAgreePrivacyPolicy() {
        return mPreferences.getBoolean("agree_privacy_policy", false);
    }

    public void setAgreePrivacyPolicy(boolean agree) {
        mPreferences.edit().putBoolean("agree_privacy_policy", agree).apply();
    }

    public boolean getAgreeRequestPermission() {
        return mPreferences.getBoolean("agree_request_permission", false);
    }

    public void setAgreeRequestPermission(boolean agree) {
        mPreferences.edit().putBoolean("agree_request_permission", agree).apply();
    }

    public boolean getLikeAppOfVersion() {
        return mPreferences.getBoolean("like_app_" + getVersion(), false);
    }

    public void setLikeAppOfVersion(boolean like) {
        mPreferences.edit().putBoolean("like_app_" + getVersion(), like).apply();
    }

    public long getStartAppTime() {
        return mPreferences.getLong("start_app_time", 0);
    }

    public void setStartAppTime(long time) {
        mPreferences.edit().putLong("start_app_time", time).apply();
    }

    public boolean getCreateShortCut() {
        return mPreferences.getBoolean("create_short_cut", false);
    }

    public void setCreateShortCut(boolean create) {
        mPreferences.edit().putBoolean("create_short_cut", create).apply();
    }

    /**
     * 今天还没有签到
     */
    public boolean getAwardPointsForSignIn() {
        // True when the stored date differs from today. That includes the first run, when nothing
        // is stored. The device's local time zone decides the day.
        return !getToday().equals(mPreferences.getString("sign_in_date", null));
    }

    /**
     * 记录今天已签到
     */
    public void setAwardPointsForSignIn() {
        mPreferences.edit().putString("sign_in_date", getToday()).apply();
    }

    /**
     * 当前版本已经奖励过好评积分
     */
    public boolean getAwardPointsForLikeAppOfVersion() {
        return mPreferences.getBoolean("award_like_app_" + getVersion(), false);
    }

    public void setAwardPointsForLikeAppOfVersion(boolean award) {
        mPreferences.edit().putBoolean("award_like_app_" + getVersion(), award).apply();
    }

    public boolean getAwardPointsForClickAds() {
        // With MAX_AWARD_TIMES at 6, awards are allowed while today's count is 0 through 5.
        return getTimesOfToday("click_ads") < MAX_AWARD_TIMES;
    }

    public void setAwardPointsForClickAds() {
        addTimesOfToday("click_ads");
    }

    public boolean getAwardPointsForWatchVideo() {
        return getTimesOfToday("watch_video") < MAX_AWARD_TIMES;
    }

    public void setAwardPointsForWatchVideo() {
        addTimesOfToday("watch_video");
    }

    private int getTimesOfToday(String key) {
        // A count stored on an earlier day reads as 0, so the limit resets at local midnight
        // without any cleanup.
        if (getToday().equals(mPreferences.getString(key + "_date", null))) {
            return mPreferences.getInt(key + "_times", 0);
        }
        return 0;
    }

    private void addTimesOfToday(String key) {
        // For example, a stored date of today with 5 times writes 6. After that,
        // getAwardPointsForClickAds returns false, since 6 is not below 6.
        int times = getTimesOfToday(key) + 1;
        // Date and count go into one edit, so they are stored together.
        mPreferences.edit().putString(key + "_date", getToday()).putInt(key + "_times", times).apply();
    }

    private String getToday() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private String getVersion() {
        return NormalUtils.getAppVersionName(mContext);
    }
}
