/*
 * Startup screen that gets the user through consent and permissions and then hands over to
 * MainActivity. onCreate either shows the privacy dialog or goes straight to agreePrivacyPolicy.
 * Agreeing stores consent and continues. From there the system permission prompt is shown at most
 * once across launches, then loadSplashAD runs. The splash ad's dismiss or no-ad callbacks open
 * the main screen, and with ads off the main screen opens after DELAY_TIME. The online flag read
 * into mForceRequestPermission picks one of two permission modes. In normal mode the app moves on
 * whatever the user answers. In forced mode it keeps prompting through dialogs whose cancel button
 * finishes the activity.
 */
package net.cybelia.guess.tv.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.commonsdk.UMConfigure;

import net.cybelia.guess.tv.R;
import net.cybelia.guess.tv.app.AlertDialog;
import net.cybelia.guess.tv.constant.Constants;
import net.cybelia.guess.tv.util.LogUtils;
import net.cybelia.guess.tv.util.NormalUtils;
import net.cybelia.guess.tv.util.OnlineConfigAgent;
import net.cybelia.guess.tv.util.PermissionUtils;

public class LoadingActivity extends BaseActivity implements SplashADListener {
	/**
	 * Wait in milliseconds before openMain when no splash ad is shown, either because ads are off
	 * or because onNoAD fired.
	 */
	private static final long DELAY_TIME = 1000L;

	/**
	 * onRequestPermissionsResult ignores results carrying any other request code.
	 */
	public static final int PERMISSION_REQUEST_CODE = 8;

	public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
	                                            Manifest.permission.READ_EXTERNAL_STORAGE,
	                                            Manifest.permission.WRITE_EXTERNAL_STORAGE};

	private Handler mHandler = new Handler();

	private FrameLayout mContainer;

	private SplashAD mSplashAD;

	/**
	 * Read once in onCreate from the config parameter "force_request_permission", defaulting to
	 * false; it chooses between the forced and normal permission flows.
	 */
	private boolean mForceRequestPermission = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		mContainer = findViewById(R.id.splashContainer);
		mForceRequestPermission = NormalUtils.getConfigParams("force_request_permission", false);

		// The privacy dialog appears only while consent has not been stored and
		// Constants.DISPLAY_USE_INSTRUCTIONS is on; otherwise the consent step is skipped
		// entirely.
		if (!mConfig.getAgreePrivacyPolicy() && Constants.DISPLAY_USE_INSTRUCTIONS) {
			//显示隐私政策
			showUseInstructions();
		} else {
			//申请权限
			agreePrivacyPolicy();
		}
	}

	/**
	 * 显示隐私政策
	 */
	private void showUseInstructions() {
		View view = mLayoutInflater.inflate(R.layout.use_instructions, null, false);
		TextView textUseInstructions = view.findViewById(R.id.textUseInstructions);
		final String servicesAgreement = getString(R.string.services_agreement);
		final String privacyPolicy = getString(R.string.privacy_policy);
		// The use_instructions format must contain both titles word for word, because each span is
		// placed where indexOf finds the title's first occurrence.
		String text = getString(R.string.use_instructions, getString(R.string.app_name), servicesAgreement, privacyPolicy);
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		View.OnClickListener servicesClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NormalUtils.openWeb(LoadingActivity.this, servicesAgreement, "http://www.guessapp.example/services_agreement.html", true);
			}
		};

		View.OnClickListener privacyClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NormalUtils.openWeb(LoadingActivity.this, privacyPolicy, "http://www.guessapp.example/privacy_policy.html", true);
			}
		};

		//服务协议
		int start = text.indexOf(servicesAgreement);
		int end = start + servicesAgreement.length();
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		Clickable clickable = new Clickable(servicesClickListener, false);
		style.setSpan(clickable, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		//隐私政策
		start = text.indexOf(privacyPolicy);
		end = start + privacyPolicy.length();
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		clickable = new Clickable(privacyClickListener, false);
		style.setSpan(clickable, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		textUseInstructions.setText(style);
		// LinkMovementMethod is what lets the Clickable spans receive taps inside the TextView.
		textUseInstructions.setMovementMethod(LinkMovementMethod.getInstance());

		// The dialog cannot be cancelled, so only its two buttons close it: disagree finishes the
		// activity and agree continues the flow.
		new AlertDialog.Builder(this).setDialogTitle(R.string.friend_hint)
				.setDialogView(view)
				.setButton1(R.string.disagree, mDisagreeListener)
				.setButton2(R.string.agree, mAgreeListener)
				.setDialogCancelable(false)
				.show();
	}

	/**
	 * 同意隐私政策
	 */
	private void agreePrivacyPolicy() {
		//申请权限
		if (PermissionUtils.canMakeSmores()) {
			// When PermissionUtils.canMakeSmores() is true the permission step runs; otherwise the
			// ad step starts directly.
			showRequestPermissions();
		} else {
			loadSplashAD();
		}

		//初始化友盟
		UMConfigure.init(this, 1, null);
		//更新在线参数
		OnlineConfigAgent.getInstance().updateOnlineConfig();
	}

	/**
	 * 显示获取权限
	 */
	private void showRequestPermissions() {
		if (!mConfig.getAgreeRequestPermission()) {
			//显示获取权限
			requestPermissions();
			// The flag is stored as soon as the request is issued, not when the result arrives, so
			// later launches go straight to loadSplashAD even if the user denied.
			mConfig.setAgreeRequestPermission(true);
		} else {
			loadSplashAD();
		}
	}

	/**
	 * 申请权限
	 */
	private void requestPermissions() {
		// In forced mode checkMorePermissions reports the current state to
		// mCheckPermissionCheckCallBack. In normal mode the system request's result comes back
		// through onRequestPermissionsResult.
		if (mForceRequestPermission) {
			//强制申请
			PermissionUtils.checkMorePermissions(this, PERMISSIONS, mCheckPermissionCheckCallBack);
		} else {
			//正常申请
			PermissionUtils.requestMorePermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == LoadingActivity.PERMISSION_REQUEST_CODE) {
			// In normal mode grantResults are not inspected and the ad step runs anyway; in forced
			// mode the state is checked again through mRequestPermissionCheckCallBack.
			if (mForceRequestPermission) {
				//强制申请
				PermissionUtils.onRequestMorePermissionsResult(this, PERMISSIONS, mRequestPermissionCheckCallBack);
			} else {
				loadSplashAD();
			}
		}
	}

	/**
	 * 检查权限回调
	 */
	private PermissionUtils.PermissionCheckCallBack mCheckPermissionCheckCallBack =
			new PermissionUtils.PermissionCheckCallBack() {
				@Override
				public void onHasPermission() {
					loadSplashAD();
				}

				@Override
				public void onUserHasAlreadyTurnedDown(String... permission) {
					String permissionText = PermissionUtils.getAllowAppPermissionMessage(getBaseContext(), permission);
					// A dialog is shown only when the helper returns message text for the denied
					// permissions.
					if (permissionText != null) {
						showPermissionsDialog(permissionText, R.string.allow_permission, mAllowListener);
					}
				}

				@Override
				public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
					// Before any request has been made, the "don't ask" state still leads to a
					// plain system request, and its outcome is handled by
					// mRequestPermissionCheckCallBack.
					PermissionUtils.requestMorePermissions(LoadingActivity.this, PERMISSIONS, PERMISSION_REQUEST_CODE);
				}
			};

	/**
	 * 申请权限结果回调
	 */
	private PermissionUtils.PermissionCheckCallBack mRequestPermissionCheckCallBack =
			new PermissionUtils.PermissionCheckCallBack() {
				@Override
				public void onHasPermission() {
					loadSplashAD();
				}

				@Override
				public void onUserHasAlreadyTurnedDown(String... permission) {
					String permissionText = PermissionUtils.getAllowAppPermissionMessage(getBaseContext(), permission);
					if (permissionText != null) {
						showPermissionsDialog(permissionText, R.string.allow_permission, mAllowListener);
					}
				}

				@Override
				public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
					// After a request, permissions that were permanently denied lead to a dialog
					// pointing to the app settings screen instead of asking again.
					String permissionText = PermissionUtils.getOpenAppPermissionMessage(getBaseContext(), permission);
					if (permissionText != null) {
						showPermissionsDialog(permissionText, R.string.open_permission, mOpenListener);
					}
				}
			};

	/**
	 * 允许
	 */
	private DialogInterface.OnClickListener mAllowListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			PermissionUtils.requestMorePermissions(LoadingActivity.this, PERMISSIONS, PERMISSION_REQUEST_CODE);
		}
	};

	/**
	 * 打开权限设置界面
	 */
	private DialogInterface.OnClickListener mOpenListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			PermissionUtils.openAppSetting(LoadingActivity.this);
			// The activity finishes instead of waiting for the user to return, so the checks run
			// again on the next launch.
			finish();
		}
	};
	/**
	 * 取消授权
	 */
	private DialogInterface.OnClickListener mCancelListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}
	};

	/**
	 * 同意隐私政策
	 */
	private DialogInterface.OnClickListener mAgreeListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Consent is stored before continuing, so the next launch skips the privacy dialog.
			mConfig.setAgreePrivacyPolicy(true);
			agreePrivacyPolicy();
		}
	};

	/**
	 * 不同意隐私政策
	 */
	private DialogInterface.OnClickListener mDisagreeListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}
	};

	/**
	 * 显示授权提示框
	 */
	private void showPermissionsDialog(String message, int positiveText, DialogInterface.OnClickListener listener) {
		// Button1 always cancels and finishes the activity; button2 runs whichever action the
		// caller passed in, either asking again or opening settings.
		new AlertDialog.Builder(this).setDialogTitle(R.string.request_permission_title)
				.setDialogMessage(message)
				.setButton1(R.string.cancel_permission, mCancelListener)
				.setButton2(positiveText, listener)
				.setDialogCancelable(false)
				.show();
	}

	private void loadSplashAD() {
		// mDisplayAds and mOnlineDisplayAds must both be true for a splash ad to be requested.
		if (mDisplayAds && mOnlineDisplayAds) {
			// 参数依次为：Activity、广告位ID、广告事件监听器
			mSplashAD = new SplashAD(this, "YOUR_SPLASH_POS_ID", LoadingActivity.this);
			if (mSplashAD != null) {
				// 拉取并展示开屏广告
				mSplashAD.fetchAndShowIn(mContainer);
				LogUtils.i(mTag, mSplashAD.toString());
			}
		} else {
			openMainForDelayed();
		}
	}

	@Override
	public void onADClicked() {
		LogUtils.i(mTag, "onADClicked");
	}

	@Override
	public void onADDismissed() {
		LogUtils.i(mTag, "onADDismissed");
		// A dismissed ad moves on at once, while onNoAD waits DELAY_TIME first.
		openMain();
	}

	@Override
	public void onADPresent() {
		LogUtils.i(mTag, "onADPresent");
	}

	@Override
	public void onNoAD(AdError error) {
		LogUtils.i(mTag, "onNoAD，eCode=" + error.getErrorCode());
		openMainForDelayed();
	}

	@Override
	public void onADTick(long tickMillis) {
		LogUtils.i(mTag, "onADTick:" + tickMillis);
	}

	@Override
	public void onADExposure() {
		LogUtils.i(mTag, "onADExposure");
	}

	@Override
	public void onADLoaded(long expireTimestamp) {
		LogUtils.i(mTag, "onADLoaded:" + expireTimestamp);
	}

	private void openMainForDelayed() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				openMain();
			}
		}, DELAY_TIME);
	}

	private void openMain() {
		MainActivity.open(this);
		// Finishing here removes the loading screen, so Back from the main screen does not return
		// to it.
		finish();
	}

	/**
	 * Back is swallowed so the user cannot leave during the consent, permission or ad steps.
	 */
	@Override
	public void onBackPressed() {
	}
}
