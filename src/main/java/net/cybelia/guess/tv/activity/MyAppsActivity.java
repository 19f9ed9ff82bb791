/*
 * Screen that lists recommended apps and opens the tapped one's URL in BrowserActivity.
 * LoadDataAsyncTask shows the progress view, fetches the list with MyAppsAdsUtils on a background
 * thread, then builds MyAppAdapter on the UI thread and hides the progress view. The adapter
 * treats a null list as empty and returns null for positions outside the list.
 */
package net.cybelia.guess.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.cybelia.guess.tv.R;
import net.cybelia.guess.tv.ad.data.AbstractAdData;
import net.cybelia.guess.tv.ad.data.MyAppAdData;
import net.cybelia.guess.tv.ad.util.MyAppsAdsUtils;
import net.cybelia.guess.tv.util.AbstractAsyncTask;

public class MyAppsActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton mBtnBack;
	private TextView mTextTitle;
	private ListView mListApps;
	private View mProgress;

	/**
	 * Stays null until the load task finishes; the list has no rows before then, so the item click
	 * listener only runs once the adapter is set.
	 */
	private MyAppAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_apps);

		mProgress = findViewById(R.id.progress);
		mListApps = findViewById(R.id.listApps);
		mTextTitle = findViewById(R.id.textTitle);
		mBtnBack = findViewById(R.id.btnBack);

		mListApps.setOnItemClickListener(mOnItemClickListener);
		mBtnBack.setOnClickListener(this);
		mTextTitle.setText(R.string.recommend);

		loadData();
	}

	private void loadData() {
		new LoadDataAsyncTask().execute();
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnBack) {
			finish();
		}
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// getApp returns null for out-of-range positions, and the tap is then ignored.
			AbstractAdData app = mAdapter.getApp(position);
			if (app != null) {
				String url = app.getUrl();
				if (url != null) {
					BrowserActivity.open(MyAppsActivity.this, url, true);
				} else {
					// An app without a URL gets the open_failure toast instead of a browser.
					toast(R.string.open_failure);
				}
			}
		}
	};

	public static void open(Context context) {
		context.startActivity(new Intent(context, MyAppsActivity.class));
	}

	/**
	 * 异步加载数据
	 */
	private class LoadDataAsyncTask extends AbstractAsyncTask<Void, ArrayList<MyAppAdData>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (mProgress != null) {
				mProgress.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected ArrayList<MyAppAdData> doInBackground(Void... params) {
			// Runs off the UI thread and only returns the list; views are touched in
			// onPostExecute.
			return MyAppsAdsUtils.getMyAppsAds(getBaseContext());
		}

		@Override
		protected void onPostExecute(ArrayList<MyAppAdData> allMyApps) {
			super.onPostExecute(allMyApps);
			// A null result still yields an adapter whose getCount is 0, so the list just shows as
			// empty.
			mAdapter = new MyAppAdapter(allMyApps);
			mListApps.setAdapter(mAdapter);

			if (mProgress != null) {
				mProgress.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 应用适配器
	 */
	private final class MyAppAdapter extends BaseAdapter {

		private ArrayList<MyAppAdData> mAllMyApps;

		public MyAppAdapter(ArrayList<MyAppAdData> allMyApps) {
			mAllMyApps = allMyApps;
		}

		@Override
		public int getCount() {
			if (mAllMyApps != null) {
				return mAllMyApps.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (mAllMyApps != null && position >= 0 && position < mAllMyApps.size()) {
				return mAllMyApps.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		/**
		 * 获得APP信息
		 */
		public MyAppAdData getApp(int position) {
			if (mAllMyApps != null && position >= 0 && position < mAllMyApps.size()) {
				return mAllMyApps.get(position);
			}
			return null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row view is inflated only when none is offered for reuse; its child views are
			// cached in a ViewHolder tag so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.my_apps_item, parent, false);
				holder = new ViewHolder();
				holder.imageIcon = convertView.findViewById(R.id.imageIcon);
				holder.textName = convertView.findViewById(R.id.textName);
				holder.textDesc = convertView.findViewById(R.id.textDesc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The same bounds check as getItem; a row whose position fails it is returned without
			// its icon or text being set.
			if (mAllMyApps != null && position >= 0 && position < mAllMyApps.size()) {
				MyAppAdData app = mAllMyApps.get(position);
				if (app != null) {
					if (app instanceof MyAppAdData) {
						holder.imageIcon.setImageResource(app.getIcon());
					}

					holder.textName.setText(app.getName());
					holder.textDesc.setText(app.getDesc());
				}
			}
			return convertView;
		}

		private class ViewHolder {
			public ImageView imageIcon;
			public TextView textName;
			public TextView textDesc;

			public ViewHolder() {
			}
		}
	}
}
