// Stand-in for the pull-to-refresh layout. Its children with the ids swipe_refresh_header and
// swipe_target are the header (laid out hidden above) and the content (filling the layout). Pulling
// the content down while it is scrolled to its top moves both down by half the drag; let go past the
// header's height, it stays there and calls onRefresh() until setRefreshing(false).
package com.aspsine.swipetoloadlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    private static final int SCROLL_DURATION = 200;

    private final int touchSlop;
    private View header;
    private View target;
    private OnRefreshListener listener;
    private boolean refreshing;
    /** How far (px) the content is moved down. */
    private int offset;
    private float downY;
    private boolean dragging;
    private ValueAnimator scroller;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findViewById(idOf("swipe_refresh_header"));
        // Only the refresh header and the content are looked up here; the library's layout also
        // takes a load-more footer (swipe_load_more_footer) with its own listener and loading
        // state, which this stub does not have.
        target = findViewById(idOf("swipe_target"));
    }

    private int idOf(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            smoothMoveTo(headerHeight());
            if (listener != null) {
                listener.onRefresh();
            }
        } else {
            smoothMoveTo(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (header != null) {
            measureChild(header, widthMeasureSpec, heightMeasureSpec);
        }
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (target != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartDrag() && event.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartDrag() && event.getY() - downY > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    moveTo((int) Math.max(0, (event.getY() - downY) / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && offset >= headerHeight()) {
                        setRefreshing(true);
                    } else {
                        smoothMoveTo(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean canStartDrag() {
        return !refreshing && target != null && !target.canScrollVertically(-1);
    }

    private int headerHeight() {
        return header == null ? 0 : header.getMeasuredHeight();
    }

    /** Moves the content smoothly to {@code y}. */
    private void smoothMoveTo(int y) {
        if (scroller != null) {
            scroller.cancel();
        }
        scroller = ValueAnimator.ofInt(offset, y);
        scroller.setDuration(SCROLL_DURATION);
        scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        scroller.start();
    }

    /** Offsets the children, as laying them out here would drop layouts the content asked for. */
    private void moveTo(int y) {
        header.offsetTopAndBottom(y - offset);
        target.offsetTopAndBottom(y - offset);
        offset = y;
        // The header hears only onMove with the offset; in the library a header also implements
        // SwipeTrigger and is told of prepare, release, complete and reset, with more arguments to
        // onMove, none of which this stub sends.
        if (header instanceof SwipeRefreshTrigger) {
            ((SwipeRefreshTrigger) header).onMove(y);
        }
    }
}
