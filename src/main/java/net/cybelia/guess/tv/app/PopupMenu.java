/*
 * Drop-down list of icon-and-title rows, shown in a modal ListPopupWindow anchored to a view. Rows
 * are stored as int triples, and the inner adapter reads the list live, so items added after
 * construction appear on the next show. The click listener receives the first int of each triple
 * as the row id.
 */
package net.cybelia.guess.tv.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.cybelia.guess.tv.R;

/**
 * 下拉菜单；点击回调的 id 是 addItem 时给的 id
 */
public class PopupMenu {
    private Activity mActivity;
    private ListPopupWindow mPopupWindow;
    /**
     * 每项：id、图标、标题
     */
    private List<int[]> mItems = new ArrayList<>();

    public PopupMenu(Activity activity) {
        mActivity = activity;
        mPopupWindow = new ListPopupWindow(activity);
        // Field initialisers run before the constructor body whatever their textual order, so
        // mAdapter is already set here.
        mPopupWindow.setAdapter(mAdapter);
        // 160 dp converted to pixels, for example 320 px at density 2.0. The cast drops any
        // fraction.
        mPopupWindow.setWidth((int) (160 * activity.getResources().getDisplayMetrics().density));
        // Modal, so the popup takes all touch and key input while it is shown.
        mPopupWindow.setModal(true);
    }

    public void addItem(int id, int icon, int title) {
        mItems.add(new int[]{id, icon, title});
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mPopupWindow.setOnItemClickListener(listener);
    }

    public void showAsDropDown(View anchor) {
        mPopupWindow.setAnchorView(anchor);
        mPopupWindow.show();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mItems.get(position)[0];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one. Only the icon and text are reset.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = (TextView) mActivity.getLayoutInflater().inflate(R.layout.popup_menu_item, parent, false);
            }
            int[] item = mItems.get(position);
            textView.setCompoundDrawablesWithIntrinsicBounds(item[1], 0, 0, 0);
            textView.setText(item[2]);
            return textView;
        }
    };
}
