/*
 * Clips whatever the image view draws to a circle inside its bounds; the path is rebuilt on each
 * size change and applied before the normal drawing.
 */
package com.dravaria.xiaochen.zbikestation.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片只画在控件内切的圆里。
 */
public class CircleImg extends ImageView {

    private Path clipPath = new Path();

    public CircleImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // The radius is half the shorter side, so a 200 by 100 view gets a circle centred at 100,
        // 50 with radius 50.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // View.draw paints the background before onDraw, so only the drawable is clipped.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
