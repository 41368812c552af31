/*
 * Keeps the layout square by rewriting both measure specs to one EXACTLY size before
 * RelativeLayout measures itself and its children.
 */
package com.galnonia.philosophy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        // An exact width wins, then an exact height, otherwise the smaller side.
        if (widthMode == View.MeasureSpec.EXACTLY && widthSize > 0) {
            heightSize = widthSize;
        } else if (heightMode == View.MeasureSpec.EXACTLY && heightSize > 0) {
            widthSize = heightSize;
        } else{
            // When both sides are UNSPECIFIED with size 0, this yields 0x0.
            if(widthSize >= heightSize)
                widthSize = heightSize;
            else
                heightSize = widthSize;
        }
        // Both specs become EXACTLY, so children are laid out against the square rather than the
        // parent's original constraints.
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
