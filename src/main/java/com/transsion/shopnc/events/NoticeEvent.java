/*
 * Holds five independent counters, each zero until set. Every setter returns the same instance so
 * calls chain: new NoticeEvent().setCartCount(3).setChatCount(1) leaves the other three at 0.
 * allCount is stored exactly as given and is never derived from the other four.
 */
package com.transsion.shopnc.events;

public class NoticeEvent {
    private int allCount;
    private int messageCount;
    private int cartCount;
    private int chatCount;
    private int memberCount;

    public int getAllCount() {
        return allCount;
    }

    public NoticeEvent setAllCount(int allCount) {
        this.allCount = allCount;
        return this;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public NoticeEvent setMessageCount(int messageCount) {
        this.messageCount = messageCount;
        return this;
    }

    public int getCartCount() {
        return cartCount;
    }

    public NoticeEvent setCartCount(int cartCount) {
        this.cartCount = cartCount;
        return this;
    }

    public int getChatCount() {
        return chatCount;
    }

    public NoticeEvent setChatCount(int chatCount) {
        this.chatCount = chatCount;
        return this;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public NoticeEvent setMemberCount(int memberCount) {
        this.memberCount = memberCount;
        return this;
    }
}
