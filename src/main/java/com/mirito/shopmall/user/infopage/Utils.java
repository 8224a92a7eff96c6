/*
 * Reads the stored settings map and turns a "width*height" setting into a float ratio for the ad
 * in the middle of the page. It falls back to 2.5 when the setting is absent or unusable.
 */
package com.mirito.shopmall.user.infopage;

import android.content.Context;

import com.vellalix.common.tools.SPStorage;
import com.vellalix.main.presenter.GetSettingValuePresenter;
import com.alvovo.tools.utils.StringUtil;

import java.util.Map;

public class Utils {

    /**
     * 获取我的页面中部广告高宽比
     *
     * @return 高宽比，默认为2.5
     */
    public static float getAdAspectRatio(Context ctx) {
        Map<String, String> settings = SPStorage.getValueSettings(ctx);
        // A null settings map leaves info null, so the default is returned.
        String info = settings == null ? null : settings.get(GetSettingValuePresenter.SettingValues.我的页面页中广告尺寸.value);

        // 默认高宽比为2.5
        float aspectRatio = 2.5f;
        // A value without an asterisk, such as "750", skips parsing and keeps the default.
        if (!StringUtil.isEmpty(info) && info.contains("*")) {
            // The split is on a literal asterisk. "750*300*1" yields three parts, but only the
            // first two are used.
            String[] sizes = info.split("\\*");
            int[] wh = new int[sizes.length];
            for (int i = 0; i < wh.length; i++) {
                try {
                    wh[i] = Integer.parseInt(sizes[i]);
                } catch (NumberFormatException e) {
                    wh[i] = 0;
                    e.printStackTrace();
                }
            }

            // The ratio is the first number over the second, e.g. "750*300" gives 750 / 300 = 2.5.
            // A zero, missing or unparsable part keeps the default.
            if (wh.length > 1 && wh[0] != 0 && wh[1] != 0) {
                aspectRatio = (float) wh[0] / wh[1];
            }
        }

        return aspectRatio;
    }
}
