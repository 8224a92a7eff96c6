// Stand-in for the analytics library: the end of a tracked page.
package com.teldalia.analytics;

import java.util.Map;

public class PageBaseArg {

    private final String pageId;
    private final String pageName;
    private final Map params;

    public PageBaseArg(String pageId, String pageName, Map params) {
        this.pageId = pageId;
        this.pageName = pageName;
        this.params = params;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public Map getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "page end " + pageId + " (" + pageName + ") params=" + params;
    }
}
