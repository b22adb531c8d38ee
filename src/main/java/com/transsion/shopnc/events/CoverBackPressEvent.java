/*
 * Holds no fields; receiving an instance is itself the message.
 */
package com.transsion.shopnc.events;

public class CoverBackPressEvent {

    public CoverBackPressEvent() { }

}
