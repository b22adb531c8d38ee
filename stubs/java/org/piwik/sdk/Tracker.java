// Stand-in for the Piwik SDK's Tracker (org.piwik.sdk): keeps every hit it is given (screens, events,
// orders, cart updates) in memory, as parameter maps, so that tests can read them. Nothing is sent.
package org.piwik.sdk;

import org.piwik.sdk.dispatcher.DispatchMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final TrackerConfig config;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private String userId;
    private DispatchMode dispatchMode = DispatchMode.ALWAYS;

    Tracker(TrackerConfig config) {
        this.config = config;
    }

    public TrackerConfig getConfig() {
        return config;
    }

    public Tracker setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public void setDispatchMode(DispatchMode mode) {
        this.dispatchMode = mode;
    }

    public DispatchMode getDispatchMode() {
        return dispatchMode;
    }

    /** Records one hit; the user id at that moment is kept with it under "uid". */
    public synchronized Tracker track(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<>(params);
        if (userId != null) hit.put("uid", userId);
        hits.add(Collections.unmodifiableMap(hit));
        return this;
    }

    /** The hits recorded so far, oldest first. */
    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }
}
