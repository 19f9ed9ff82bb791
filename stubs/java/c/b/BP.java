/*
 * Stand-in for the Bmob pay SDK (c.b), a billing service that can't be had here: no payment can be
 * made, so every pay answers unpaid.
 */
package c.b;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class BP {

    /**
     * Gives the listener a new order id, then fails: the order stays unpaid.
     */
    public static void pay(String title, String description, double price, boolean alipay, final PListener listener) {
        final String orderId = UUID.randomUUID().toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.orderId(orderId);
                listener.fail(-1, "unpaid: no payment can be made in this stand-in");
            }
        });
    }

    /**
     * Whether the package is installed with at least the given version code.
     */
    public static boolean isAppUpToDate(Context context, String packageName, int version) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode >= version;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
