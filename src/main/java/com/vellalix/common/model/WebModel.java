/*
 * Carries a web page's URL and title, plus id, source, pageId and pageName, which have setters but
 * no getters. It is Serializable, so it can be put into an Intent as an extra.
 */
package com.vellalix.common.model;

import java.io.Serializable;

/**
 * What a web page shows: passed to BaseRedirectWebViewActivity under "web_data".
 */
public class WebModel implements Serializable {

    private String url;
    private String title;
    private String id;
    private String source;
    private String pageId;
    private String pageName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
