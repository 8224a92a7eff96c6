package com.vellalix.person.mvp.view;

/**
 * The set-up steps of a view built from parts.
 */
public interface InitBaseView {
    void initView();

    void initDatas();

    void initEvents();

    void initAdapter();
}
