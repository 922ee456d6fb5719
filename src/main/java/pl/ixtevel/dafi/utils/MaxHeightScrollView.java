/*
 * Limits a ScrollView to a maximum height read from layout attributes, so it shrinks to short
 * content but scrolls once content exceeds the limit.
 */
package pl.ixtevel.dafi.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import pl.ixtevel.dafi.R;

public class MaxHeightScrollView extends ScrollView {
    private int maxHeight;

    public MaxHeightScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Must run before the first measure, since onMeasure uses maxHeight.
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Without attributes maxHeight stays 0, which caps the view at zero height.
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
            // Reads android:maxHeight as the maximum height, in pixels, defaulting to 200 when unset.
            maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightScrollView_android_maxHeight, 200);
            // Returns the TypedArray to the system pool; it must not be used after this.
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The parent's height spec is replaced by AT_MOST maxHeight: with a 200 px limit, 500 px
        // of content yields 200 px and 120 px yields 120 px.
        int newHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }
}
