/*
 * Sends every request as an HTTP POST through one shared OkHttpClient, with the stored token as a
 * header. It parses the reply with Gson into the type the callback declares. before() is posted to
 * the main thread and the call is enqueued. On the OkHttp thread the reply is then checked and
 * parsed. deliver() posts success or failed, followed by after(), back to the main thread. Callers
 * get a RequestCall wrapping the OkHttp call; cancelling it stops any result and after() not yet
 * delivered.
 */
package com.vellalix.common.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alvovo.tools.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.commonbusiness.common.tools.Util_V1_V2;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts requests to the API server with the signed-in user's token and hands the parsed reply to
 * the callback on the main thread.
 */
public class ApiUtils {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One client for all calls, so every request shares its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    /**
     * Posts body as JSON.
     */
    public static RequestCall post(Context ctx, String url, Object body, BaseModelCallback<?> cb) {
        // Gson serialises the body object; a null body becomes the JSON text null.
        return postBody(ctx, url, RequestBody.create(JSON, GSON.toJson(body)), cb);
    }

    /**
     * Posts a ready request body (e.g. a multipart upload).
     */
    public static RequestCall postBody(Context ctx, String url, RequestBody body, final BaseModelCallback<?> cb) {
        String token = Util_V1_V2.getToken(ctx);
        // A missing token is sent as an empty value, since OkHttp rejects a null header value.
        final Request request = new Request.Builder().url(url).header("token", token == null ? "" : token)
                .post(body).build();
        // The reply type comes from the callback's generic superclass. cb must therefore be a
        // subclass that fixes the type argument, as in new
        // BaseModelCallback<RSBaseData<SignInDetail>>() {...}. A plain instance fails the cast to
        // ParameterizedType and throws before anything is sent.
        final Type type = ((ParameterizedType) cb.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        final Call call = CLIENT.newCall(request);
        // before() is posted rather than called, so it runs on the main thread, possibly after the
        // request has already started.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.before(request);
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, cb, 1, e, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                RSBase rs = null;
                try {
                    // A non-2xx status takes the same path as a parse error and is reported as
                    // code 2.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The parsed type must extend RSBase. An empty body or the text null parses to
                    // null and is rejected below.
                    rs = (RSBase) GSON.fromJson(response.body().string(), TypeToken.get(type));
                    if (rs == null) {
                        throw new IOException("empty reply");
                    }
                } catch (Exception e) {
                    deliver(call, cb, 2, e, null);
                    return;
                } finally {
                    // Runs after the catch's deliver and before the deliver below, so the response
                    // is closed on every path.
                    response.close();
                }
                // Codes: 0 is success, meaning result 200. 1 is a network failure, 2 a bad HTTP
                // status or an unparsable body, and 3 a parsed reply with any other result. For
                // code 3 the reply is passed along so its desc can be read.
                deliver(call, cb, rs.result == 200 ? 0 : 3, null, rs);
            }
        });
        return new RequestCall(call);
    }

    /**
     * code 0 is success; a cancelled call reports nothing.
     */
    private static void deliver(final Call call, final BaseModelCallback<?> cb, final int code,
                                final Exception e, final RSBase rs) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread at delivery time. A cancel made before this runnable
                // runs therefore drops success, failed and after together.
                if (call.isCanceled()) {
                    return;
                }
                if (code == 0) {
                    cb.success(rs);
                } else {
                    cb.failed(code, e, rs);
                }
                cb.after();
            }
        });
    }
}
