/*
 * Stand-in for the Tencent GDT ad SDK, an ad service that is not rebuilt here: every request fills,
 * and showing the video plays it through at once and rewards.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Collections;
import java.util.UUID;

/**
 * Fakes a reward video: posId is ignored; loadAD succeeds on the main thread with expiry thirty
 * minutes ahead; showAD sets hasShown, then fires show through close with a random transId.
 */
public class RewardVideoAD {
    private final RewardVideoADListener mListener;
    private long mExpireTimestamp;
    private boolean mHasShown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mExpireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000L;
                mListener.onADLoad();
                mListener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return mHasShown;
    }

    public long getExpireTimestamp() {
        return mExpireTimestamp;
    }

    public void showAD() {
        mHasShown = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onADShow();
                mListener.onADExpose();
                mListener.onReward(Collections.<String, Object>singletonMap("transId", UUID.randomUUID().toString()));
                mListener.onVideoComplete();
                mListener.onADClose();
            }
        });
    }
}
