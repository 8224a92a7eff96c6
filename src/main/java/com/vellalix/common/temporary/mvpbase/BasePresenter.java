package com.vellalix.common.temporary.mvpbase;

import android.content.Context;

/**
 * Presenter base: holds the context and the view it reports to.
 */
public class BasePresenter<V> {

    protected Context mContext;
    protected V mView;

    public BasePresenter() {
    }

    public void attach(Context context, V view) {
        this.mContext = context;
        this.mView = view;
    }
}
