// Stand-in for the Piwik SDK's Tracker (org.piwik.sdk): accepts the app's settings and hits and sends nothing.
package org.piwik.sdk;

import org.piwik.sdk.dispatcher.DispatchMode;

public class Tracker {

    public Tracker setUserId(String userId) {
        return this;
    }

    public void setDispatchMode(DispatchMode mode) {
    }
}
