package com.transsion.shopnc.events;

/**
 * Posted when the order list is searched; the lists reload with this word.
 */
public class OrderListSearchEvent {
    private String searchName;

    public OrderListSearchEvent() {
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }
}
