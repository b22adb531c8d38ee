/*
 * Carries one flag, showRedCircle, fixed at construction but still changeable through the public
 * field or the setter.
 */
package com.transsion.shopnc.events;

public class MemberRedCircleEvent {

    public boolean showRedCircle;

    public MemberRedCircleEvent(boolean showRedCircle) {
        this.showRedCircle = showRedCircle;
    }

    public boolean isShowRedCircle() {
        return showRedCircle;
    }

    public void setShowRedCircle(boolean showRedCircle) {
        this.showRedCircle = showRedCircle;
    }
}
