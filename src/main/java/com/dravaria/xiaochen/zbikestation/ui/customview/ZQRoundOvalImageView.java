/*
 * A plain ImageView with only the inflation constructor; it adds no drawing or behaviour of its
 * own.
 */
package com.dravaria.xiaochen.zbikestation.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片控件；MainActivity 只把它用作字段类型，没有布局或代码创建它。
 */
public class ZQRoundOvalImageView extends ImageView {

    public ZQRoundOvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
