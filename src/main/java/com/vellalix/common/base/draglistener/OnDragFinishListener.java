package com.vellalix.common.base.draglistener;

/**
 * Told when the user has dragged a page far enough to the right to close it.
 */
public interface OnDragFinishListener {
    void onPageFinish();
}
