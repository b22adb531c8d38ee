// Stand-in for the Piwik SDK's TrackerConfig (org.piwik.sdk): accepts a tracker's server address and site id.
package org.piwik.sdk;

public class TrackerConfig {

    public static TrackerConfig createDefault(String apiUrl, int siteId) {
        return new TrackerConfig();
    }
}
