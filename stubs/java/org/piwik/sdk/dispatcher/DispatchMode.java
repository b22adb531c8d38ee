// Stand-in for the Piwik SDK's DispatchMode (org.piwik.sdk): when hits would be sent.
package org.piwik.sdk.dispatcher;

public enum DispatchMode {
    ALWAYS
}
