/*
 * Keeps server-side parameters in a private SharedPreferences file named online_config.
 * updateOnlineConfig copies every OnlineParam row into it asynchronously, and getConfigParams
 * reads the last stored value. Reads made before a fetch completes therefore see older data, or
 * null. The preferences come from the application context, so no activity is needed.
 */
package net.cybelia.guess.tv.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

import net.cybelia.guess.tv.GuessApplication;
import net.cybelia.guess.tv.bmob.OnlineParam;

/**
 * 在线参数：从 Bmob 的 OnlineParam 表取回，保存在本地
 */
public class OnlineConfigAgent {
    private static OnlineConfigAgent sInstance;

    /**
     * Lazily created single instance; the object itself holds no state, all of it lives in the
     * preferences.
     */
    public static synchronized OnlineConfigAgent getInstance() {
        if (sInstance == null) {
            sInstance = new OnlineConfigAgent();
        }
        return sInstance;
    }

    /**
     * 更新在线参数
     */
    public void updateOnlineConfig() {
        // The query has no filter, so all rows are fetched.
        BmobQuery<OnlineParam> query = new BmobQuery<>();
        query.findObjects(new FindListener<OnlineParam>() {
            @Override
            public void done(List<OnlineParam> list, BmobException e) {
                if (e == null) {
                    SharedPreferences.Editor editor = getPreferences().edit();
                    for (OnlineParam param : list) {
                        // Rows sharing a key overwrite each other in list order; keys missing from
                        // the result keep their earlier stored values.
                        editor.putString(param.getKey(), param.getValue());
                    }
                    editor.apply();
                } else {
                    // On failure the stored values are left untouched and only the message is
                    // logged.
                    LogUtils.i("OnlineConfigAgent", e.getMessage());
                }
            }
        });
    }

    public String getConfigParams(String key) {
        return getPreferences().getString(key, null);
    }

    private SharedPreferences getPreferences() {
        return GuessApplication.getContext().getSharedPreferences("online_config", Context.MODE_PRIVATE);
    }
}
