// Stand-in for the app's login, which this module does not include: signs a user in at the API
// server stand-in and stores what the login stores, or stores a guest session.
package shopapi;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.common.rsbean.base.RSBaseData;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.commonbusiness.common.bean.resp.BatchSettingVO;
import com.vellalix.commonbusiness.common.tools.Util_V1_V2;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ShopSession {

    /** What the server's login answers. */
    static class Login {
        String token;
        boolean fxUser;
        UserDetailVO detail;
        String defaultAddressId;
        BatchSettingVO appSetting;
        Map<String, String> valueSettings;
    }

    /** Signs the user with this mobile number in, with the password the server's data holds. */
    public static void signIn(Context ctx, ShopApiServer server, String mobile) {
        ApiUrls.setBaseUrl(ctx, server.baseUrl());
        String password = server.passwordOf(mobile);
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mobile);
        body.addProperty("password", password);
        Request request = new Request.Builder().url(server.baseUrl() + "user/login")
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body.toString())).build();
        RSBaseData<Login> rs;
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            rs = new Gson().fromJson(response.body().string(), new TypeToken<RSBaseData<Login>>() {
            }.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (rs.result != 200) {
            throw new IllegalStateException(rs.desc);
        }
        Login login = rs.data;
        SPStorage.setLoginType(ctx, ApiConstants.LoginType.已登录.loginType);
        Util_V1_V2.setToken(ctx, login.token);
        Util_V1_V2.setUserName(ctx, mobile);
        Util_V1_V2.setPwd(ctx, password);
        Util_V1_V2.setFXUser(ctx, login.fxUser);
        SPStorage.setUserDetail(ctx, login.detail);
        SPStorage.setAppSetting(ctx, login.appSetting);
        SPStorage.setValueSettings(ctx, login.valueSettings);
        SPStorage.setDefaultAddressId(ctx, login.defaultAddressId);
    }

    /** A guest session: no token, login type 游客. */
    public static void guest(Context ctx, ShopApiServer server) {
        ApiUrls.setBaseUrl(ctx, server.baseUrl());
        Util_V1_V2.setToken(ctx, null);
        SPStorage.setLoginType(ctx, ApiConstants.LoginType.游客.loginType);
    }
}
