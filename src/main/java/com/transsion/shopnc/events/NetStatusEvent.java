/*
 * Carries one immutable flag, fixed at construction, telling whether a network connection is
 * available.
 */
package com.transsion.shopnc.events;

/**
 * Posted when the connectivity changes.
 */
public class NetStatusEvent {
    private final boolean hasNet;

    public NetStatusEvent(boolean hasNet) {
        this.hasNet = hasNet;
    }

    public boolean isHasNet() {
        return hasNet;
    }
}
