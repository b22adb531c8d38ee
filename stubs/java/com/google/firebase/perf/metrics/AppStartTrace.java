// Stand-in for Firebase Performance's AppStartTrace (com.google.firebase.perf): start-up tracing is an
// outside service not rebuilt here, so the stage marks are accepted and dropped.
package com.google.firebase.perf.metrics;

public class AppStartTrace {

    private AppStartTrace() {
    }

    public static void setLauncherActivityOnCreateTime(String activity) {
    }

    public static void setLauncherActivityOnStartTime(String activity) {
    }

    public static void setLauncherActivityOnResumeTime(String activity) {
    }
}
