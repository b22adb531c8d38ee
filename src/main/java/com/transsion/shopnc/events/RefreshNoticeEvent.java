/*
 * Holds no fields; receiving an instance is itself the signal.
 */
package com.transsion.shopnc.events;

public class RefreshNoticeEvent {

    public RefreshNoticeEvent() { }

}
