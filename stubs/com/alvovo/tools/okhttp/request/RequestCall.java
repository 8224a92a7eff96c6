// Stand-in for the maker's okhttp wrapper: a request in flight, which its owner can cancel.
package com.alvovo.tools.okhttp.request;

import okhttp3.Call;

public class RequestCall {

    private final Call call;

    public RequestCall(Call call) {
        this.call = call;
    }

    /** Cancels the request. */
    public void cancel() {
        call.cancel();
    }
}
