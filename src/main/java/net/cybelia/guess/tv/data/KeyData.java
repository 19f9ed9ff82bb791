/*
 * Holds one answer character with its index. The TextView is attached later through setTextView
 * and stays null until then.
 */
package net.cybelia.guess.tv.data;

import android.widget.TextView;

/**
 * 选项格子：答案中的位置、文字和显示它的 TextView
 */
public class KeyData {
    private int mIndex;
    private char mKey;
    private TextView mTextView;

    public KeyData(int index, char key) {
        mIndex = index;
        mKey = key;
    }

    public char getKey() {
        return mKey;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
    }
}
