package com.vellalix.common.base;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.teldalia.analytics.PageBaseArg;
import com.teldalia.analytics.YJPAgent;

/**
 * Base of the app's activities: sets up the page in onSubCreate, shows its title with a back
 * button in the action bar, and reports the page end when it pauses.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    protected Activity mContext;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        onSubCreate(savedInstanceState);
    }

    protected abstract void onSubCreate(Bundle savedInstanceState);

    public abstract void reload();

    @Override
    public void onClick(View v) {
    }

    /**
     * Shows the title in the action bar, with the back button.
     */
    protected void init(String title) {
        setTitle(title);
        setBackBtnVisible(true);
    }

    protected void setBackBtnVisible(boolean visible) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(visible);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setProgersssDialogVisible(boolean visible) {
        if (visible) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("请稍候...");
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected String getPageId() {
        return getClass().getSimpleName();
    }

    protected String setPageName() {
        return "";
    }

    /**
     * False when the page reports its own page end.
     */
    protected boolean isInvokeBasePageEnd() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isInvokeBasePageEnd()) {
            YJPAgent.onPageEnd(new PageBaseArg(getPageId(), setPageName(), null));
        }
    }
}
