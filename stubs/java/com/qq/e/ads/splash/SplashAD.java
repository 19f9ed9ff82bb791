/*
 * Stand-in for the Tencent GDT ad SDK, an ad service that is not rebuilt here: every request fills
 * with a plain panel for three seconds, then the splash is dismissed.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fakes a splash that always fills: the next main-thread turn adds a panel to the container and
 * reports load, present and exposure; ticks at 0, 1 and 2 seconds report 3000, 2000 and 1000 ms
 * left; dismissal follows at 3000 ms.
 */
public class SplashAD {
    private static final long SHOW_TIME = 3000L;

    private final Activity mActivity;
    private final String mPosId;
    private final SplashADListener mListener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        mActivity = activity;
        mPosId = posId;
        mListener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
                TextView view = new TextView(mActivity);
                view.setText("AD " + mPosId);
                view.setGravity(Gravity.CENTER);
                view.setTextColor(Color.WHITE);
                view.setBackgroundColor(Color.DKGRAY);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onADClicked();
                    }
                });
                container.addView(view);
                mListener.onADPresent();
                mListener.onADExposure();
            }
        });
        for (long time = 0; time < SHOW_TIME; time += 1000L) {
            final long left = SHOW_TIME - time;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListener.onADTick(left);
                }
            }, time);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListener.onADDismissed();
            }
        }, SHOW_TIME);
    }
}
