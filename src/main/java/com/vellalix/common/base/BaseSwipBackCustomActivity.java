/*
 * Lets a page be closed by dragging it to the right. setContentView wraps the layout in DragFrame,
 * which watches touches. Once a move goes right past the touch slop, and farther than it goes
 * vertically, the frame takes over the gesture and shifts its children with the finger. On release
 * it either tells the listener or slides the children back. downX and downY are set on each press
 * and shared by the intercept and touch handlers.
 */
package com.vellalix.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.vellalix.common.base.draglistener.OnDragFinishListener;

/**
 * An activity whose page the user can drag to the right to close.
 */
public abstract class BaseSwipBackCustomActivity extends BaseActivity {

    @Override
    protected void onSubCreate(Bundle savedInstanceState) {
    }

    /**
     * Sets the layout inside a frame that follows a horizontal drag to the right; let go past a
     * third of the width, it calls listener.onPageFinish(), else the page slides back.
     */
    public void setContentView(int layoutResId, OnDragFinishListener listener) {
        DragFrame frame = new DragFrame(this, listener);
        // With attachToRoot true the layout goes inside the frame, so the frame, not the layout,
        // becomes the content view.
        LayoutInflater.from(this).inflate(layoutResId, frame, true);
        setContentView(frame);
    }

    private static class DragFrame extends FrameLayout {

        private final OnDragFinishListener listener;
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean dragging;

        DragFrame(Context context, OnDragFinishListener listener) {
            super(context);
            this.listener = listener;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // Returning dragging lets child views get the events until a rightward drag begins;
            // from then on the frame's onTouchEvent receives them.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    checkDragStart(event);
                    break;
                default:
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Clamped at zero so a finger that moves left of where it pressed never shifts the
            // page left.
            float dx = Math.max(0, event.getX() - downX);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    // Claiming the press keeps the move and up events coming when no child took
                    // them.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    checkDragStart(event);
                    if (dragging) {
                        moveContent(dx);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // For example, on a view 1080 pixels wide the release must be more than 360
                    // pixels right of the press to finish; otherwise the content returns to 0.
                    if (dragging && dx > getWidth() / 3f) {
                        listener.onPageFinish();
                    } else {
                        moveContent(0);
                    }
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    moveContent(0);
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        private void checkDragStart(MotionEvent event) {
            float dx = event.getX() - downX;
            // A drag starts only when the move is rightward and mostly horizontal: with a slop of
            // 24, dx 30 and dy 10 starts it, but dx 30 and dy 40 does not. Once set, dragging
            // stays true until the next press, release or cancel.
            if (!dragging && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                dragging = true;
            }
        }

        private void moveContent(float x) {
            for (int i = 0; i < getChildCount(); i++) {
                // Every child moves by the same amount, so the whole page shifts together.
                getChildAt(i).setTranslationX(x);
            }
        }
    }
}
