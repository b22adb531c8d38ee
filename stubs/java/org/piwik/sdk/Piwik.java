// Stand-in for the Piwik (Matomo) Android SDK entry point (org.piwik.sdk): makes trackers. Analytics
// is an outside service; nothing is sent anywhere.
package org.piwik.sdk;

import android.content.Context;

public class Piwik {

    private static final Piwik INSTANCE = new Piwik();

    public static Piwik getInstance(Context context) {
        return INSTANCE;
    }

    public Tracker newTracker(TrackerConfig config) {
        return new Tracker();
    }
}
