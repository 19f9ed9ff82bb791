/*
 * Stand-in for the Umeng common SDK, which no registry serves: the start is only logged.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init " + context.getPackageName() + " deviceType=" + deviceType);
    }
}
