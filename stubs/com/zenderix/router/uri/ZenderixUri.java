// Stand-in for the component router's route with parameters: the route plus "?k=v&k2=v2".
package com.zenderix.router.uri;

public class ZenderixUri {

    private final String route;
    private Param[] mParam;

    public ZenderixUri(String route) {
        this.route = route;
    }

    public void setmParam(Param[] params) {
        this.mParam = params;
    }

    public String getUrl() {
        if (mParam == null || mParam.length == 0) {
            return route;
        }
        StringBuilder url = new StringBuilder(route);
        for (int i = 0; i < mParam.length; i++) {
            url.append(i == 0 ? '?' : '&').append(mParam[i].key).append('=').append(mParam[i].value);
        }
        return url.toString();
    }

    @Override
    public String toString() {
        return getUrl();
    }

    public static class Param {
        public final String key;
        public final String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
