/*
 * A ViewPager whose height is fixed, computed once at construction from the screen width stored in
 * AppConfig, while its width is still measured from the parent's spec.
 */
package com.mirito.shopmall.user.infopage.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.alvovo.tools.utils.AppConfig;

/**
 *
 * 自定义ViewPager，高度按屏幕宽度比例固定
 *
 */
public class CustomViewPager extends ViewPager {

    private int itemHeight;
    private int screenWidth;

    public CustomViewPager(Context context) {
        super(context);
        initHeight();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeight();
    }

    /**
     * 根据屏幕宽度计算高度
     */
    private void initHeight() {
        this.screenWidth = AppConfig.getInstance().getInt("screen_width");
        // Adds 0.5 before the int cast so the height rounds to nearest. A width of 1080 gives
        // about 430.7, plus 0.5, stored as 431, and a stored width of 0 gives a height of 0.
        this.itemHeight = (int) (screenWidth / 2.5074627f + 0.5);
    }

    /**
     * 重写onMeasure方法，固定高度。
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY replaces whatever height the parent asked for, so a layout_height set in XML
        // does not change the measured height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
