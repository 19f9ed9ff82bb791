/*
 * Stores the player's point balance as a single int in a private preferences file, reached through
 * a lazily created singleton. Spending and awarding both read the current balance and write the
 * new one back with commit.
 */
package net.cybelia.guess.tv.util;

import android.content.Context;
import android.content.SharedPreferences;

import net.cybelia.guess.tv.GuessApplication;

/**
 * 积分，保存在本地，重启后仍在
 */
public class PointsManager {
    private static final String KEY_POINTS = "points";

    private static PointsManager sInstance;

    public static synchronized PointsManager getInstance() {
        if (sInstance == null) {
            sInstance = new PointsManager();
        }
        return sInstance;
    }

    public int queryPoints() {
        // A balance never written reads as 0.
        return getPreferences().getInt(KEY_POINTS, 0);
    }

    /**
     * 积分不足时返回 false
     */
    public boolean spendPoints(int points) {
        int current = queryPoints();
        // With 7 points, spendPoints(5) leaves 2, while spendPoints(8) returns false and leaves 7.
        if (current < points) {
            return false;
        }
        // commit writes synchronously, and its boolean result is returned as success.
        return getPreferences().edit().putInt(KEY_POINTS, current - points).commit();
    }

    public boolean awardPoints(int points) {
        return getPreferences().edit().putInt(KEY_POINTS, queryPoints() + points).commit();
    }

    private SharedPreferences getPreferences() {
        return GuessApplication.getContext().getSharedPreferences(KEY_POINTS, Context.MODE_PRIVATE);
    }
}
