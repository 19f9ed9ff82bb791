/*
 * Home screen that routes four buttons and a popup menu to the other screens. It creates a
 * PermissionAgent that is used both for the update check and for forwarding permission results. It
 * records the first start time, which later gates a rating prompt. Back uses a two-press exit, and
 * the first press may show that prompt when the user has not liked this version, it has not been
 * shown in this activity instance, online ads are enabled and more than two days have passed since
 * the recorded start.
 */
package net.cybelia.guess.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import net.cybelia.guess.tv.R;
import net.cybelia.guess.tv.app.PopupMenu;
import net.cybelia.guess.tv.permission.PermissionAgent;
import net.cybelia.guess.tv.update.AppUpdateAgent;
import net.cybelia.guess.tv.util.NormalUtils;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Menu item ids passed to addItem; the click listener matches on these ids rather than on list
	 * position.
	 */
	public static final int ID_FEEDBACK = 1;
	public static final int ID_SHARE_APP = 2;
	public static final int ID_LIKE_APP = 3;
	public static final int ID_ABOUT = 4;

	private Button mBtnPlayGame;
	private Button mBtnRounds;
	private Button mBtnGetPoint;
	private Button mBtnHelp;

	private ImageButton mImageMenu;

	private PopupMenu mPopupMenu;
	private PermissionAgent mPermissionAgent;

	/**
	 * Set once the rating prompt has been shown, so it is offered at most once per activity
	 * instance.
	 */
	private boolean mLikeApp = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mBtnPlayGame = findViewById(R.id.btnPlayGame);
		mBtnRounds = findViewById(R.id.btnRounds);
		mBtnGetPoint = findViewById(R.id.btnGetPoint);
		mBtnHelp = findViewById(R.id.btnHelp);
		mImageMenu = findViewById(R.id.imageMenu);

		mBtnPlayGame.setOnClickListener(this);
		mImageMenu.setOnClickListener(this);
		mBtnGetPoint.setOnClickListener(this);
		mBtnRounds.setOnClickListener(this);
		mBtnHelp.setOnClickListener(this);

		// Created before the update check because the same agent is passed to AppUpdateAgent and
		// later receives permission results.
		mPermissionAgent = PermissionAgent.create(this);
		initMenu();
		//更新检测
		AppUpdateAgent.update(this, mPermissionAgent);

		recordStartAppTime();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		mPermissionAgent.onRequestPermissionsResult(requestCode);
	}

	/**
	 * 记录启动APP时间
	 */
	private void recordStartAppTime() {
		// The time is written only while it is still zero and the app is not liked for this
		// version, so displayForceRating measures from the first such start.
		if (!mConfig.getLikeAppOfVersion() && mConfig.getStartAppTime() == 0) {
			long curTime = System.currentTimeMillis();
			mConfig.setStartAppTime(curTime);
		}
	}

	/**
	 * 创建快捷方式
	 */
	private void createShortCut() {
		if (!mConfig.getCreateShortCut()) {
			//创建快捷方式
			createShortCut(false);
		}
	}

	private void initMenu() {
		mPopupMenu = new PopupMenu(this);
		//喜欢App
		mPopupMenu.addItem(ID_LIKE_APP, R.drawable.ic_menu_like_app, R.string.like_app);
		//反馈
		mPopupMenu.addItem(ID_FEEDBACK, R.drawable.ic_menu_feedback, R.string.feedback);
		//分享
		mPopupMenu.addItem(ID_SHARE_APP, R.drawable.ic_menu_share, R.string.share_app);
		//关于
		mPopupMenu.addItem(ID_ABOUT, R.drawable.ic_menu_about, R.string.about);

		mPopupMenu.setOnItemClickListener(mPopupMenuClickListener);
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnPlayGame) {
			//对决
			GameActivity.play(this);
		} else if (v == mImageMenu) {
			//菜单
			if (mPopupMenu != null) {
				mPopupMenu.showAsDropDown(mImageMenu);
			}
		} else if (v == mBtnGetPoint) {
			//积分
			PointsActivity.open(this);
		} else if (v == mBtnRounds) {
			//闯关
			RoundsActivity.open(this);
		} else if (v == mBtnHelp) {
			//帮助
			help();
		}
	}

	/**
	 * 菜单点击事件
	 */
	private AdapterView.OnItemClickListener mPopupMenuClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (ID_FEEDBACK == id) {
				//反馈
				NormalUtils.feedback(MainActivity.this);
			} else if (ID_SHARE_APP == id) {
				//分享
				shareApp();
			} else if (ID_LIKE_APP == id) {
				//喜欢APP
				NormalUtils.installAppOnMarket(MainActivity.this, "net.cybelia.guess.tv");
			} else if (ID_ABOUT == id) {
				//关于
				AboutActivity.open(MainActivity.this);
			}
			// The menu is dismissed after any item, including an id that matches no branch.
			mPopupMenu.dismiss();
		}
	};


	private BaseActivity.Callback mEncourage = new BaseActivity.Callback() {
		@Override
		public void callback() {
			NormalUtils.installAppOnMarket(MainActivity.this, "net.cybelia.guess.tv");
			// Both the encourage and complain callbacks set this flag, so either choice stops
			// future rating prompts.
			mConfig.setLikeAppOfVersion(true);
		}
	};

	private BaseActivity.Callback mComplain = new BaseActivity.Callback() {
		@Override
		public void callback() {
			NormalUtils.feedback(MainActivity.this);
			mConfig.setLikeAppOfVersion(true);
		}
	};

	private long mExitTime = 0;

	@Override
	public void onBackPressed() {

		// Presses more than 2000 ms apart only show the exit toast and rearm the timer. For
		// example, presses at t=0 and t=1500 exit, while presses at t=0 and t=2500 show the toast
		// twice.
		if ((System.currentTimeMillis() - mExitTime) > 2000L) {
			toast(R.string.exit_again);
			mExitTime = System.currentTimeMillis();
			boolean displayForceRating = displayForceRating();
			if (!mConfig.getLikeAppOfVersion() && !mLikeApp && mOnlineDisplayAds && displayForceRating) {
				evaluateApp(mEncourage, mComplain);
				mLikeApp = true;
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 应该显示强制评分（首次启动两天后）
	 */
	private boolean displayForceRating() {
		long startAppTime = mConfig.getStartAppTime();
		// 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms, which is two days since the recorded start
		// time.
		return (System.currentTimeMillis() - startAppTime) > (2L * 24 * 60 * 60 * 1000);
	}

	public static void open(Context context) {
		context.startActivity(new Intent(context, MainActivity.class));
	}
}
