/*
 * Builds a 60dp label in code and, as a SwipeToLoadLayout refresh trigger, passes each onMove
 * offset and its own current height to an optional listener. Moves reported before a listener is
 * set are dropped.
 */
package com.vellalix.common.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.vellalix.common.tools.DisplayUtil;

/**
 * The pull-to-refresh header of the 我的 page: a 下拉刷新 label; it reports how far it is pulled
 * down, with its own height, to onCurrentHeaderY.
 */
public class YJPRefreshMineHeaderView extends FrameLayout implements SwipeRefreshTrigger {

    private onCurrentHeaderY currentHeaderY;

    public YJPRefreshMineHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView label = new TextView(context);
        label.setText("下拉刷新");
        label.setTextColor(Color.GRAY);
        label.setGravity(Gravity.CENTER);
        // The 60dp label sets the header's measured height, which is later passed on as headerMax.
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, (int) DisplayUtil.dp2px(60)));
    }

    public void setCurrentHeaderY(onCurrentHeaderY listener) {
        this.currentHeaderY = listener;
    }

    @Override
    public void onMove(int y) {
        if (currentHeaderY != null) {
            // getHeight() is the laid-out height, so headerMax is 0 if this runs before the first
            // layout.
            currentHeaderY.onHeaderY(y, getHeight());
        }
    }

    public interface onCurrentHeaderY {
        void onHeaderY(int headerY, int headerMax);
    }
}
