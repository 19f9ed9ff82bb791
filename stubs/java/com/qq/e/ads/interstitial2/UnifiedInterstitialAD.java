/*
 * Stand-in for the Tencent GDT ad SDK, an ad service that is not rebuilt here: every request fills,
 * and the ad is a plain dialog whose tap reports a click.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Fakes an interstitial: loadAD reports receive, cached and render success on the next main-thread
 * turn, never onNoAD or onRenderFail; show opens a dialog, reports opened and exposure, and
 * reports a click on tap and close on dismissal.
 */
public class UnifiedInterstitialAD {
    private final Activity mActivity;
    private final String mPosId;
    private final UnifiedInterstitialADListener mListener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        mActivity = activity;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onADReceive();
                mListener.onVideoCached();
                mListener.onRenderSuccess();
            }
        });
    }

    public void show() {
        TextView view = new TextView(mActivity);
        view.setText("AD " + mPosId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setMinHeight(400);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onADClicked();
            }
        });
        new AlertDialog.Builder(mActivity).setView(view)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mListener.onADClosed();
                    }
                })
                .show();
        mListener.onADOpened();
        mListener.onADExposure();
    }
}
