/*
 * An ImageView whose measured height is always derived from the width it is given, ignoring the
 * height spec.
 */
package net.cybelia.guess.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 高度按固定比例跟随宽度的 ImageView（剧照 16:9）
 */
public class RatioImageView extends ImageView {
    private static final float RATIO = 9f / 16f;

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A width of 320 gives 320 × 9 / 16 = 180; any fraction is cut off by the int cast.
        setMeasuredDimension(width, (int) (width * RATIO));
    }
}
