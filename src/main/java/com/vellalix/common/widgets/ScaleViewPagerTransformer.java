package com.vellalix.common.widgets;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shows the centre page at full size and shrinks the side pages to 90%.
 */
public class ScaleViewPagerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
