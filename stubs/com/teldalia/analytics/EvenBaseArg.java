// Stand-in for the analytics library: one tracked event.
package com.teldalia.analytics;

import java.util.Map;

public class EvenBaseArg {

    private final String eventId;
    private final String eventName;
    private final Map<String, String> props;
    private String pageID;

    public EvenBaseArg(String eventId, String eventName, Map<String, String> props) {
        this.eventId = eventId;
        this.eventName = eventName;
        this.props = props;
    }

    public EvenBaseArg(String eventId, String eventName) {
        this(eventId, eventName, null);
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, String> getProps() {
        return props;
    }

    public String getPageID() {
        return pageID;
    }

    @Override
    public String toString() {
        return "event " + eventId + " (" + eventName + ") page=" + pageID + " props=" + props;
    }
}
