/*
 * Base for the app's fragments, whose subclasses supply a layout id, initDatas and initEvents. The
 * view is inflated in onCreateView and kept in mView. The two init hooks run only after the
 * activity is created, so they can find views through mView. It also offers a shared wait dialog,
 * an activity starter, and an optional page-end report on pause.
 */
package com.vellalix.common.base;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldalia.analytics.PageBaseArg;
import com.teldalia.analytics.YJPAgent;

/**
 * Base of the app's fragments: inflates initLayoutId() and, once the view is inside the
 * activity, runs initDatas() then initEvents().
 */
public abstract class BaseFragment extends Fragment {

    protected View mView;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false leaves the view unattached; with true, inflate would return container instead of
        // the new view.
        mView = inflater.inflate(initLayoutId(), container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDatas();
        initEvents();
    }

    protected abstract int initLayoutId();

    protected abstract void initDatas();

    protected abstract void initEvents();

    protected String getBundleName() {
        return "";
    }

    protected String setPageName() {
        return "";
    }

    protected String getPageId() {
        return getClass().getSimpleName();
    }

    /**
     * True when the base reports this page's end as the fragment pauses.
     */
    protected boolean isNeedPageAgent() {
        // Off unless a subclass overrides it, so pages report their end only when they opt in.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isNeedPageAgent()) {
            YJPAgent.onPageEnd(new PageBaseArg(getPageId(), setPageName(), null));
        }
    }

    protected void IStartActivity(Bundle extras, Class<?> target) {
        Intent intent = new Intent(getActivity(), target);
        // When extras is null the activity starts with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void setProgersssDialogVisible(boolean visible) {
        if (visible) {
            // The dialog is built on its first show and reused afterwards; hiding it before any
            // show does nothing.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("请稍候...");
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
