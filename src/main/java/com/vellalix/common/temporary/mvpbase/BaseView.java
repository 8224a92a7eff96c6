package com.vellalix.common.temporary.mvpbase;

/**
 * The view side of a presenter.
 */
public interface BaseView {
}
