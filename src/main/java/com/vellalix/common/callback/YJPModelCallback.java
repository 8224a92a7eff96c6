package com.vellalix.common.callback;

/**
 * The callback the newer screens use; same contract as BaseModelCallback.
 */
public abstract class YJPModelCallback<T> extends BaseModelCallback<T> {
}
