package com.quarivex.android.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A HeaderFooterGridView that takes the height of all its rows, for the tablet featured page
 * that scrolls as a whole.
 */
public class HeaderFooterHeightGridView extends HeaderFooterGridView {

    public HeaderFooterHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
