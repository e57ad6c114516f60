/*
 * Measures as tall as all of its rows together, so inside a ScrollView every row is laid out and
 * the outer view does the scrolling; the constructors only pass through to ListView.
 */
package cn.edu.gartadex.jwtapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度随内容展开的 ListView，用于放在 ScrollView 中：所有行都显示出来，由外层负责滚动。
 */
public class WrapContentListView extends ListView {

    public WrapContentListView(Context context) {
        super(context);
    }

    public WrapContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Integer.MAX_VALUE >> 2 is 536870911. That fits in the 30 size bits of a MeasureSpec, whose
     * top two bits hold the mode, while the width spec is passed on unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size makes ListView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
