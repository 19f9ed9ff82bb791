/*
 * Shows the ways to earn points, loaded by a background task, and turns each tap into an award.
 * Each option button carries its PointData as its view tag, and onClick dispatches on the type
 * string to the sign-in, like-app, rewarded video, interstitial click, paid purchase or
 * activation-code flow. Every flow ends in awardPoints, which credits PointsManager and posts
 * "event_point_change" on EventBus. This activity is registered on that bus itself, so its coin
 * counter refreshes through onEventMainThread. The paid flow keeps the chosen package in
 * mPointData and the pending order in mOrderForm, which mPListener later marks and saves to Bmob.
 */
package net.cybelia.guess.tv.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.b.BP;
import c.b.PListener;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.cybelia.guess.tv.R;
import net.cybelia.guess.tv.app.AlertDialog;
import net.cybelia.guess.tv.bmob.OrderForm;
import net.cybelia.guess.tv.constant.Constants;
import net.cybelia.guess.tv.data.PayData;
import net.cybelia.guess.tv.data.PointData;
import net.cybelia.guess.tv.util.AbstractAsyncTask;
import net.cybelia.guess.tv.util.LogUtils;
import net.cybelia.guess.tv.util.NormalUtils;
import net.cybelia.guess.tv.util.PointsManager;
import net.cybelia.guess.tv.util.PointsUtils;

public class PointsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Ids carried by PayData entries, so the chooser can map a picked row back to a method
     * whatever its position in the list.
     */
    private static final int ID_PAY_WEIXIN = 0;
    private static final int ID_PAY_ALIPAY = 1;

    /**
     * Delay between opening the market page and granting the like-app reward: 20 * 1000 ms, that
     * is 20 seconds.
     */
    private static final long DELAY_LIKE_APP = 20 * 1000;

    private View mProgress;
    private ImageButton mBtnBack;
    private TextView mTextTitle;
    private Button mBtnRight;
    private LinearLayout mGroupOptions;

    /**
     * Package picked by the last pay tap. bmobPay reads it to build the order, and
     * mPListener.succeed reads it to know how many points to award.
     */
    private PointData mPointData;

    /**
     * Created with the thread that builds the activity, so delayed runnables posted here run on
     * the main thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Pending order for the current purchase, built in bmobPay before payment starts. It is null
     * until the first attempt, so every listener callback checks it.
     */
    private OrderForm mOrderForm;
    /**
     * Kept as fields because the ad listeners reach back to them to show the ad once it has
     * loaded; each new tap replaces the previous instance.
     */
    private UnifiedInterstitialAD mInterstitialAD;
    private RewardVideoAD mRewardVideoAD;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_points);

        mProgress = findViewById(R.id.progress);
        mBtnBack = findViewById(R.id.btnBack);
        mTextTitle = findViewById(R.id.textTitle);
        mGroupOptions = findViewById(R.id.groupOptions);
        mBtnRight = findViewById(R.id.btnRight);

        mTextTitle.setText(R.string.get_point);

        mBtnBack.setOnClickListener(this);

        // The right-hand title button serves as a coin counter: icon on the left, point total as
        // text, and disabled so taps do nothing.
        mBtnRight.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_coin, 0, 0, 0);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setEnabled(false);

        // Registration must come before any award so the event posted by awardPoints reaches
        // onEventMainThread; onDestroy undoes it.
        EventBus.getDefault().register(this);

        // Shows the current total at once, before the option list finishes loading.
        displayPoints();

        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each String event posted. Only
     * "event_point_change" is handled, including the one this activity posts itself.
     */
    public void onEventMainThread(String event) {
        if ("event_point_change".equals(event)) {
            displayPoints();
        }
    }

    private void displayPoints() {
        int point = mPointsManager.queryPoints();
        mBtnRight.setText(String.valueOf(point));
    }

    private void loadData() {
        new LoadDataAsyncTask().execute();
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnBack) {
            finish();
        } else {
            // Option buttons built in LoadDataAsyncTask carry their PointData as tag; any other
            // view, or one with no tag, is ignored.
            Object tag = view.getTag();
            if (tag == null || !(tag instanceof PointData)) {
                return;
            }

            PointData data = (PointData) tag;
            String type = data.getType();
            int point = data.getPoint();

            // Dispatch on the type string; an unknown type matches no branch and the tap does
            // nothing. Pay and code do not use the point value here: pay takes it from mPointData
            // and code from the stored order.
            if ("sign_in".equals(type)) {
                awardPointsForSignIn(point);
            } else if ("like_app".equals(type)) {
                awardPointsForLikeApp(point);
            } else if ("watch_video".equals(type)) {
                awardPointsForWatchVideo(point);
            } else if ("click_ad".equals(type)) {
                awardPointsForClickAds(point);
            } else if ("pay".equals(type)) {
                // Must be set before pay(), since bmobPay reads the package from this field.
                mPointData = data;
                pay();
            } else if ("code".equals(type)) {
                activate();
            }
        }
    }

    /**
     * Callbacks handed to BP.pay in bmobPay. The order is saved only from succeed and fail, so
     * nothing is stored when unknow fires.
     */
    private PListener mPListener = new PListener() {
        @Override
        public void orderId(String orderId) {
            LogUtils.i(mTag, "orderId:" + orderId);

            // Copies the reported order id onto the pending order before either save below.
            if (mOrderForm != null) {
                mOrderForm.setOrderId(orderId);
            }
        }

        @Override
        public void succeed() {
            LogUtils.i(mTag, "succeed");

            toast(R.string.pay_success);

            if (mOrderForm != null) {
                mOrderForm.setIsPay(true);

                // 支付成功后订单默认设置为已失效
                mOrderForm.setAvailability(true);

                mOrderForm.save(new SaveListener<String>() {

                    @Override
                    public void done(String objectId, BmobException e) {
                        if (e == null) {
                            LogUtils.i(mTag, "save succeed order success");
                        } else {
                            LogUtils.i(mTag, "save succeed order failure");
                        }
                    }

                });
            }

            // The award equals the tapped package's point value; for example, a package with
            // getPoint() 100 awards 100.
            if (mPointData != null) {
                int point = mPointData.getPoint();
                awardPoints(point);
            }
        }

        @Override
        public void fail(int code, String reason) {
            LogUtils.i(mTag, "code:" + code + ",reason:" + reason);

            // Saves the order with the unpaid state it was built with, so failed attempts are
            // recorded too.
            if (mOrderForm != null) {
                mOrderForm.save(new SaveListener<String>() {

                    @Override
                    public void done(String objectId, BmobException e) {
                        if (e == null) {
                            LogUtils.i(mTag, "save fail order success");
                        } else {
                            LogUtils.i(mTag, "save fail order failure");
                        }
                    }

                });
            }

            // 当code为-2,意味着用户中断了操作
            // code为-3意味着没有安装BmobPlugin插件
            if (code == -2 || code == 6001) {
                // Code 6001 is treated like -2 as a user cancel; any code other than -2, 6001 and
                // -3 gets the generic failure toast.
                toast(R.string.user_cancel_pay);
            } else if (code == -3) {
                displayInstallPayPluginDialog(R.string.not_installed_plugin);
            } else {
                toast(R.string.pay_failure);
            }
        }

        @Override
        public void unknow() {
            // Unlike succeed and fail, this callback saves no order and awards nothing.
            toast(R.string.pay_unknown_failure);
        }
    };

    /**
     * mPayState is a bit mask: bit 1 enables ID_PAY_WEIXIN and bit 2 enables ID_PAY_ALIPAY. For
     * example, 3 lists both methods, 2 lists only the ID_PAY_ALIPAY row, and 0 lists none and
     * falls through to the failure toast.
     */
    private void pay() {
        boolean wxPay = (mPayState & 1) == 1;
        boolean aliPay = (mPayState & 2) == 2;

        final List<PayData> allPay = new ArrayList<PayData>();
        if (wxPay) {
            allPay.add(new PayData(ID_PAY_WEIXIN, getString(R.string.weixin_pay_label)));
        }
        if (aliPay) {
            allPay.add(new PayData(ID_PAY_ALIPAY, getString(R.string.alipay_pay_label)));
        }

        if (allPay.size() > 0) {
            String[] items = new String[allPay.size()];
            for (int i = 0; i < allPay.size(); i++) {
                items[i] = allPay.get(i).getName();
            }

            new AlertDialog.Builder(this)
                    .setDialogItems(items, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The row index is mapped through allPay and then by id, not by
                            // position, because with mPayState 2 the single row at index 0 is
                            // ID_PAY_ALIPAY.
                            PayData data = allPay.get(which);
                            int id = data.getId();

                            if (id == ID_PAY_ALIPAY) {
                                bmobPay(true);
                            } else if (id == ID_PAY_WEIXIN) {
                                bmobPay(false);
                            }
                        }

                    }).show();
        } else {
            toast(R.string.pay_unknown_failure);
        }
    }

    /**
     * The dialog stays open after the activate button is pressed because setAutoDismiss is false,
     * so a wrong code can be corrected. doneActivationCode dismisses it only once points are
     * awarded.
     */
    private void activate() {
        // mGroupOptions is passed only for layout params; attachToRoot false keeps the input out
        // of the option list.
        View view = mLayoutInflater.inflate(R.layout.input_layout,
                mGroupOptions, false);
        final EditText editText1 = view.findViewById(R.id.editText1);
        editText1.setHint(R.string.input_activation_code);

        new AlertDialog.Builder(this)
                .setAutoDismiss(false)
                .setDialogTitle(R.string.activation_code_get_point)
                .setDialogView(view)
                .setButton1(R.string.cancel_label, null)
                .setButton2(R.string.activate_label,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String code = editText1.getText().toString();
                                doneActivationCode(dialog, code);
                            }

                        }).show();

        // The help link sits inside the inflated input layout, so it is wired on that same view
        // after the dialog is shown.
        TextView textHelp = view.findViewById(
                R.id.textHelp);
        textHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                help();
            }

        });
    }

    /**
     * The code is used directly as the Bmob object id of an OrderForm row. A row can be redeemed
     * only when it is paid and not yet marked available, for example isPay true and availability
     * false. Availability true gives the overdue toast and isPay false gives the invalid one. An
     * empty code never reaches the server.
     */
    private void doneActivationCode(final DialogInterface dialog, String code) {
        if (!TextUtils.isEmpty(code)) {
            BmobQuery<OrderForm> query = new BmobQuery<>();

            // 查询code激活码所在的那一行数据
            query.getObject(code, new QueryListener<OrderForm>() {

                @Override
                public void done(final OrderForm object, BmobException e) {
                    if (e == null && object != null) {
                        if (!object.getAvailability() && object.getIsPay()) {
                            // Read from the fetched row, because the update below writes only
                            // isPay, availability and channel.
                            final Integer point = object.getPoint();

                            String channel = NormalUtils.getChannel(getBaseContext());
                            if (TextUtils.isEmpty(channel)) {
                                channel = "unknown";
                            }

                            // The fresh OrderForm holds only the fields to change, and update
                            // targets the fetched row by its object id. Once this succeeds,
                            // availability is true, so redeeming the same code again takes the
                            // overdue branch.
                            OrderForm orderForm = new OrderForm();
                            orderForm.setIsPay(true);
                            orderForm.setAvailability(true);
                            orderForm.setChannel(channel);

                            orderForm.update(object.getObjectId(), new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    if (e == null) {
                                        LogUtils.i(mTag, "update succeed order success");

                                        // The dialog is dismissed only when points are awarded; on
                                        // every other outcome it stays open for another try.
                                        if (point != null) {
                                            awardPoints(point);
                                            dialog.dismiss();
                                        } else {
                                            // point字段为空意味激活失败
                                            toast(R.string.activation_code_invalid);
                                        }
                                    } else {
                                        LogUtils.i(mTag, "update succeed order failure");
                                        toast(R.string.activate_failure);
                                    }
                                }
                            });
                        } else if (object.getAvailability()) {
                            toast(R.string.activation_code_overdue);
                        } else if (!object.getIsPay()) {
                            toast(R.string.activation_code_invalid);
                        }
                    } else {
                        toast(R.string.no_activation_code);
                    }
                }

            });
        } else {
            toast(R.string.activation_code_empty);
        }
    }

    /**
     * Checks that the chosen method's app is installed, then builds the pending order and calls
     * BP.pay. The ID_PAY_WEIXIN path also runs BP.isAppUpToDate for cn.bmob.knowledge against
     * mPayPluginVersion. When that check fails, the dialog asks for an upgrade if the package is
     * installed and an install otherwise, and no payment is made.
     */
    protected void bmobPay(boolean alipay) {
        // 支付时根据支付方式判断是否安装相应的app然后走相应的支付接口
        if (alipay) {
            if (!NormalUtils.checkPackageInstalled(this,
                    "com.eg.android.AlipayGphone", true)) {
                toast(R.string.please_install_alipay);
                return;
            }
        } else {
            if (!NormalUtils.checkPackageInstalled(this, "com.tencent.mm", true)) {
                toast(R.string.please_install_weixin);
                return;
            }

            if (!BP.isAppUpToDate(getBaseContext(), "cn.bmob.knowledge", mPayPluginVersion)) {
                if (NormalUtils.checkPackageInstalled(this, "cn.bmob.knowledge", false)) {
                    // 支付插件需要升级最新版
                    displayInstallPayPluginDialog(R.string.not_new_version_plugin);
                } else {
                    displayInstallPayPluginDialog(R.string.not_installed_plugin);
                }

                return;
            }
        }

        // mPointData is null only if no pay option has been tapped yet.
        if (mPointData != null) {
            String orderId = getOrderId();
            int point = mPointData.getPoint();
            double money = mPointData.getMoney();
            String name = getString(R.string.pay_order, String.valueOf(point));
            String payType = getString(alipay ? R.string.alipay_pay_label : R.string.weixin_pay_label);

            // An empty channel is stored as "unknown", so the order always carries a value.
            String channel = NormalUtils.getChannel(getBaseContext());
            if (TextUtils.isEmpty(channel)) {
                channel = "unknown";
            }

            // Built before payment so mPListener can add the order id and save it from its
            // callbacks.
            mOrderForm = new OrderForm(orderId, name, name, point,
                    false, payType, channel, false, money);

            // startBmobPay comes first and swallows its own launch failures, so BP.pay is still
            // called when it cannot start anything.
            startBmobPay();

            BP.pay(name, name, money, alipay, mPListener);
        } else {
            toast(R.string.please_select_package);
        }
    }

    /**
     * The missing-plugin and outdated-plugin cases share this dialog; only the message differs,
     * and OK installs from the bundled asset.
     */
    private void displayInstallPayPluginDialog(int message) {
        showDialog(R.string.friend_hint, message, R.string.cancel,
                R.string.ok, null, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        installBmobPayPlugin();
                    }

                });
    }

    /**
     * Hands the asset name bp.db to NormalUtils.installApkFromAsset.
     */
    private void installBmobPayPlugin() {
        NormalUtils.installApkFromAsset(this, "bp.db");
    }

    /**
     * Launches an explicit component in com.bmob.app.sport. If that activity is absent,
     * startActivity throws, the exception is only printed, and the caller carries on.
     */
    private void startBmobPay() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName("com.bmob.app.sport",
                    "com.bmob.app.sport.wxapi.BmobActivity");
            intent.setComponent(cn);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mConfig decides whether sign-in is still open. The flag is set right after awarding, so a
     * second tap takes the already-signed-in toast branch.
     */
    protected void awardPointsForSignIn(int point) {
        if (mConfig.getAwardPointsForSignIn()) {
            awardPoints(point);

            mConfig.setAwardPointsForSignIn();

            if (Constants.RECORD_UMENG_EVENT) {
                MobclickAgent.onEvent(getBaseContext(), "sign_in");
            }
        } else {
            toast(R.string.today_already_sign_in);
        }
    }

    /**
     * Opens the market page on every tap but schedules the reward only while
     * getAwardPointsForLikeAppOfVersion is false. The flag is set at once, not when the reward
     * fires, so repeat taps within the 20 second window schedule nothing more.
     */
    protected void awardPointsForLikeApp(final int finalPoint) {
        boolean awardPointsForLikeAppOfVersion = mConfig.getAwardPointsForLikeAppOfVersion();

        NormalUtils.installAppOnMarket(this, "net.cybelia.guess.tv");

        if (!awardPointsForLikeAppOfVersion) {
            mConfig.setAwardPointsForLikeAppOfVersion(true);

            // Runs on mHandler after DELAY_LIKE_APP, 20 seconds later, on the main thread.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    awardPoints(finalPoint);

                    if (Constants.RECORD_UMENG_EVENT) {
                        String versionName = NormalUtils.getAppVersionName(getBaseContext());
                        MobclickAgent.onEvent(getBaseContext(), "like_app", versionName);
                    }
                }

            }, DELAY_LIKE_APP);
        }
    }

    /**
     * Each tap loads a new interstitial, replaces mInterstitialAD and shows the ad when it
     * arrives. Points come only from a click on that ad, and only while mConfig still allows click
     * rewards.
     */
    protected void awardPointsForClickAds(final int finalPoint) {
        toast(R.string.waiting_label);

        UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {

            // Per-listener guard, so several clicks on the same ad award once.
            private boolean mAward = false;

            @Override
            public void onADReceive() {
                LogUtils.i(mTag, "onADReceive");
                // Shows whichever ad mInterstitialAD holds when the callback fires.
                if (mInterstitialAD != null) {
                    mInterstitialAD.show();

                    if (Constants.RECORD_UMENG_EVENT) {
                        MobclickAgent.onEvent(getBaseContext(), "interstitial_ad_display");
                    }
                }
            }

            @Override
            public void onVideoCached() {
                LogUtils.i(mTag, "onVideoCached");
            }

            @Override
            public void onNoAD(AdError e) {
                // With no ad there is no click and no reward; the user saw only the waiting toast.
                LogUtils.i(mTag, "onNoAD，eCode=" + e.getErrorCode());
            }

            @Override
            public void onADOpened() {
                LogUtils.i(mTag, "onADOpened");
            }

            @Override
            public void onADExposure() {
                LogUtils.i(mTag, "onADExposure");
            }

            @Override
            public void onADClicked() {
                LogUtils.i(mTag, "onADClicked");
                // Both guards must pass: mConfig limits rewards across ads and mAward limits them
                // within this one; both are set after awarding.
                if (mConfig.getAwardPointsForClickAds() && !mAward) {
                    awardPoints(finalPoint);

                    mConfig.setAwardPointsForClickAds();

                    mAward = true;
                }

                // The click event is logged on every click, rewarded or not.
                if (Constants.RECORD_UMENG_EVENT) {
                    MobclickAgent.onEvent(getBaseContext(), "interstitial_ad_click");
                }
            }

            @Override
            public void onADLeftApplication() {
                LogUtils.i(mTag, "onADLeftApplication");
            }

            @Override
            public void onADClosed() {
                LogUtils.i(mTag, "onADClosed");
            }

            @Override
            public void onRenderSuccess() {
                LogUtils.i(mTag, "onRenderSuccess");
            }

            @Override
            public void onRenderFail() {
                LogUtils.i(mTag, "onRenderFail");

            }
        };

        mInterstitialAD = new UnifiedInterstitialAD(this, "YOUR_INTERSTITIAL_POS_ID",
                adListener);
        mInterstitialAD.loadAD();
    }

    /**
     * Loads a rewarded video and shows it from onADLoad. Points come only from onReward, gated by
     * mConfig, and setAwardPointsForWatchVideo then closes the gate.
     */
    protected void awardPointsForWatchVideo(final int finalPoint) {
        toast(R.string.waiting_label);

        RewardVideoADListener adListener = new RewardVideoADListener() {

            @Override
            public void onADShow() {
                LogUtils.i(mTag, "onADShow");
            }

            @Override
            public void onADExpose() {
                LogUtils.i(mTag, "onADExpose");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtils.i(mTag, "onReward");

                if (mConfig.getAwardPointsForWatchVideo()) {
                    awardPoints(finalPoint);

                    mConfig.setAwardPointsForWatchVideo();
                }
            }

            @Override
            public void onADClick() {
                LogUtils.i(mTag, "onADClick");
            }

            @Override
            public void onVideoComplete() {
                LogUtils.i(mTag, "onVideoComplete");
            }

            @Override
            public void onADClose() {
                LogUtils.i(mTag, "onADClose");
            }

            @Override
            public void onError(AdError e) {
                LogUtils.i(mTag, "onError:" + e.getErrorCode() + "," + e.getErrorMsg());
            }

            @Override
            public void onADLoad() {
                LogUtils.i(mTag, "onADLoad");
                // 视频素材加载完成，可以在Activity的onResume回调或者展示的时机调用showAD
                showRewardVideoAD();
            }

            @Override
            public void onVideoCached() {
                LogUtils.i(mTag, "onVideoCached");
            }
        };
        // Assigned before loadAD, so mRewardVideoAD is set by the time onADLoad calls
        // showRewardVideoAD.
        mRewardVideoAD = new RewardVideoAD(this, "YOUR_REWARD_VIDEO_POS_ID",
                adListener);
        mRewardVideoAD.loadAD();
    }

    /**
     * Skips an ad already shown, and shows one only while more than a second remains before
     * getExpireTimestamp. For example, with expiry 50,000 and elapsedRealtime 49,500 the limit is
     * 49,000, so the ad counts as expired and is only logged.
     */
    protected void showRewardVideoAD() {
        if (mRewardVideoAD.hasShown()) {
            LogUtils.i(mTag, "The ad has been shown!");
            return;
        }
        if (SystemClock.elapsedRealtime() < mRewardVideoAD.getExpireTimestamp() - 1000) {
            mRewardVideoAD.showAD();
        } else {
            LogUtils.i(mTag, "Reward video ad expired!");
        }
    }

    /**
     * PointsManager decides whether the award succeeds; on failure nothing is posted or shown. On
     * success the event refreshes every registered counter, this one included. The dialog appears
     * only if the window has focus, so an award that lands while an ad or another app is in front
     * is credited silently.
     */
    protected void awardPoints(int point) {
        boolean success = PointsManager.getInstance().awardPoints(point);

        if (success) {
            EventBus.getDefault().post("event_point_change");

            String title = getString(R.string.friend_hint);
            String message = getString(R.string.award_success, String.valueOf(point));

            if (hasWindowFocus()) {
                showDialog(title, message, null, null);
            }
        }
    }

    public static void open(Context context) {
        context.startActivity(new Intent(context, PointsActivity.class));
    }

    /**
     * Builds the option buttons from PointsUtils.getPoints. onPreExecute clears mGroupOptions
     * first, so a reload never leaves duplicate buttons.
     */
    public class LoadDataAsyncTask extends AbstractAsyncTask<Void, ArrayList<PointData>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (mProgress != null) {
                mProgress.setVisibility(View.VISIBLE);
            }

            mGroupOptions.removeAllViews();
        }

        @Override
        protected ArrayList<PointData> doInBackground(Void... params) {
            return PointsUtils.getPoints(getBaseContext());
        }

        @Override
        protected void onPostExecute(ArrayList<PointData> result) {
            super.onPostExecute(result);

            if (mProgress != null) {
                mProgress.setVisibility(View.GONE);
            }

            // Null entries are skipped. When mOnlineDisplayAds is false, every option except
            // sign_in is dropped. An entry with an unrecognised type gets no background or text
            // but is still tagged and added.
            for (PointData data : result) {
                if (data != null) {
                    String type = data.getType();
                    int point = data.getPoint();
                    double money = data.getMoney();

                    Button view = (Button) mLayoutInflater.inflate(
                            R.layout.points_item, mGroupOptions, false);

                    if ("sign_in".equals(type)) {
                        view.setBackgroundResource(R.drawable.button_selector3);
                        view.setText(getString(R.string.sign_in_get_point,
                                String.valueOf(point)));
                    } else if ("like_app".equals(type)) {
                        view.setBackgroundResource(R.drawable.button_selector3);
                        view.setText(getString(R.string.like_app_get_point,
                                String.valueOf(point)));

                        if (!mOnlineDisplayAds) {
                            continue;
                        }
                    } else if ("watch_video".equals(type)) {
                        view.setBackgroundResource(R.drawable.button_selector3);
                        // The label shows six times the point value; for example, point 5 reads
                        // 30.
                        view.setText(getString(R.string.watch_video_get_point,
                                String.valueOf(point * 6)));

                        if (!mOnlineDisplayAds) {
                            continue;
                        }
                    } else if ("click_ad".equals(type)) {
                        view.setBackgroundResource(R.drawable.button_selector3);
                        // Same six-fold label as watch_video; for example, point 2 reads 12.
                        view.setText(getString(R.string.click_ad_get_point,
                                String.valueOf(point * 6)));

                        if (!mOnlineDisplayAds) {
                            continue;
                        }
                    } else if ("pay".equals(type)) {
                        view.setBackgroundResource(R.drawable.button_selector4);
                        // The format gets the price first and then the points, both as strings.
                        view.setText(getString(R.string.pay_get_point,
                                String.valueOf(money), String.valueOf(point)));

                        if (!mOnlineDisplayAds) {
                            continue;
                        }
                    } else if ("code".equals(type)) {
                        view.setBackgroundResource(R.drawable.button_selector1);
                        view.setText(R.string.activation_code_get_point);

                        if (!mOnlineDisplayAds) {
                            continue;
                        }
                    }

                    // onClick reads this tag back to find the type and point value.
                    view.setTag(data);
                    view.setOnClickListener(PointsActivity.this);

                    mGroupOptions.addView(view);
                }
            }
        }
    }

}
