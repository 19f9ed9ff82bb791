/*
 * Span that forwards taps to a View.OnClickListener. updateDrawState skips the base call, so the
 * text keeps its normal color and is underlined only when requested.
 */
package net.cybelia.guess.tv.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字，点击交给 listener；underline 决定是否加下划线
 */
public class Clickable extends ClickableSpan {
    private final View.OnClickListener mListener;
    private final boolean mUnderline;

    public Clickable(View.OnClickListener listener, boolean underline) {
        mListener = listener;
        mUnderline = underline;
    }

    @Override
    public void onClick(View widget) {
        mListener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(mUnderline);
    }
}
