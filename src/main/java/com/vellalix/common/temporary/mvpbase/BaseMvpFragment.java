package com.vellalix.common.temporary.mvpbase;

import android.os.Bundle;

import com.vellalix.common.base.BaseFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A fragment with a presenter: P is made from the subclass's type argument and attached to this
 * fragment (as V) and its activity before initDatas runs.
 */
public abstract class BaseMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseFragment {

    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        mPresenter.attach(getActivity(), (V) this);
    }

    @SuppressWarnings("unchecked")
    private P createPresenter() {
        Class<?> type = getClass();
        while (type.getSuperclass() != BaseMvpFragment.class) {
            type = type.getSuperclass();
        }
        Type presenterType = ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[1];
        try {
            return ((Class<P>) presenterType).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create presenter " + presenterType, e);
        }
    }
}
