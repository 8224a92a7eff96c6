package com.vellalix.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.alvovo.tools.utils.AppConfig;
import com.mirito.shopmall.user.infopage.InfoService;
import com.mirito.shopmall.user.infopage.bundle.Register;
import com.vellalix.common.base.BaseFragment;
import com.zenderix.router.RouterCallback;
import com.zenderix.router.ZenderixRouter;

/**
 * The shell's part of the app at launch: stores the screen width, registers the 我的 bundle with
 * the router, asks it for InfoService.getInfoFragment and shows the fragment it hands out.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.init(this);
        AppConfig.getInstance().saveInt("screen_width", getResources().getDisplayMetrics().widthPixels);

        final FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);

        new Register("com.mirito.shopmall.user.infopage");
        ZenderixRouter.getClient(this).build(ZenderixRouter.serviceRoute(InfoService.class, "getInfoFragment"))
                .navigate(new RouterCallback<BaseFragment>() {
                    @Override
                    public void callback(Result<BaseFragment> result) {
                        getFragmentManager().beginTransaction().add(container.getId(), result.getData()).commit();
                    }
                });
    }
}
