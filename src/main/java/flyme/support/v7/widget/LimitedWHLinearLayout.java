/*
 * Caps the height by rewriting the height measure spec before LinearLayout measures, and
 * setMaxHeight requests a new layout so that a changed limit takes effect.
 */
package flyme.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose measured height never exceeds the height given to setMaxHeight. Zero, the
 * default, sets no limit.
 */
public class LimitedWHLinearLayout extends LinearLayout {
    private int maxHeight;

    public LimitedWHLinearLayout(Context context) {
        super(context);
    }

    public LimitedWHLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            final int mode = MeasureSpec.getMode(heightMeasureSpec);
            final int size = MeasureSpec.getSize(heightMeasureSpec);
            // An unspecified spec, or any spec larger than the limit, even an exact one, becomes
            // at most the limit: with a limit of 500, exactly 800 becomes at most 500, while at
            // most 300 is kept.
            if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
