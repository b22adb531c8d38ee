/*
 * Holds a user's profile strings, per-state order counts and three order message flags, and is the
 * entity that UserInfoBeanDao writes to and reads from the USER_INFO_BEAN table. Objects are
 * either built empty and filled through setters, or built in one step through the full
 * constructor, whose parameter order the DAO relies on when it reads a row.
 */
package com.transsion.shopnc.beans;

public class UserInfoBean {
    /**
     * Leaves every string null, every count 0 and every flag false until setters or direct writes
     * fill them in.
     */
    public UserInfoBean() {
    }

    public String user_name;
    public String avatar;
    /**
     * point is a string while the order counts are ints, so any numeric use of point needs
     * parsing.
     */
    public String point;
    public String level_name;
    public String favorites_store;
    public String favorites_goods;
    /**
     * Counts take any int, and nothing here checks for negatives.
     */
    public int order_unship_count;
    public int order_send_count;
    public int order_complete_count;
    public int order_cancel_count;
    public int order_unpaid_count;
    /**
     * UserInfoBeanDao stores these flags as 1 or 0 and reads any non-zero value back as true.
     */
    public boolean order_unship_message;
    public boolean order_cancel_message;
    public boolean order_send_message;

    /**
     * Parameter order must match the column order that UserInfoBeanDao.readEntity passes, offsets
     * 0 to 13. Several parameters share a type, so swapping two strings or two ints here would
     * still compile and would silently put, say, the avatar value into user_name.
     */
    public UserInfoBean(String user_name, String avatar, String point, String level_name,
            String favorites_store, String favorites_goods, int order_unship_count,
            int order_send_count, int order_complete_count, int order_cancel_count,
            int order_unpaid_count, boolean order_unship_message,
            boolean order_cancel_message, boolean order_send_message) {
        this.user_name = user_name;
        this.avatar = avatar;
        this.point = point;
        this.level_name = level_name;
        this.favorites_store = favorites_store;
        this.favorites_goods = favorites_goods;
        this.order_unship_count = order_unship_count;
        this.order_send_count = order_send_count;
        this.order_complete_count = order_complete_count;
        this.order_cancel_count = order_cancel_count;
        this.order_unpaid_count = order_unpaid_count;
        this.order_unship_message = order_unship_message;
        this.order_cancel_message = order_cancel_message;
        this.order_send_message = order_send_message;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getFavorites_store() {
        return favorites_store;
    }

    public void setFavorites_store(String favorites_store) {
        this.favorites_store = favorites_store;
    }

    public String getFavorites_goods() {
        return favorites_goods;
    }

    public void setFavorites_goods(String favorites_goods) {
        this.favorites_goods = favorites_goods;
    }

    public int getOrder_unship_count() {
        return order_unship_count;
    }

    public void setOrder_unship_count(int order_unship_count) {
        this.order_unship_count = order_unship_count;
    }

    public int getOrder_send_count() {
        return order_send_count;
    }

    public void setOrder_send_count(int order_send_count) {
        this.order_send_count = order_send_count;
    }

    public int getOrder_complete_count() {
        return order_complete_count;
    }

    public void setOrder_complete_count(int order_complete_count) {
        this.order_complete_count = order_complete_count;
    }

    public int getOrder_cancel_count() {
        return order_cancel_count;
    }

    public void setOrder_cancel_count(int order_cancel_count) {
        this.order_cancel_count = order_cancel_count;
    }

    /**
     * Boolean getters use the get prefix, and UserInfoBeanDao calls them by these names when
     * binding values, so renaming them breaks the DAO.
     */
    public boolean getOrder_unship_message() {
        return this.order_unship_message;
    }

    public void setOrder_unship_message(boolean order_unship_message) {
        this.order_unship_message = order_unship_message;
    }

    public boolean getOrder_cancel_message() {
        return this.order_cancel_message;
    }

    public void setOrder_cancel_message(boolean order_cancel_message) {
        this.order_cancel_message = order_cancel_message;
    }

    public boolean getOrder_send_message() {
        return this.order_send_message;
    }

    public void setOrder_send_message(boolean order_send_message) {
        this.order_send_message = order_send_message;
    }

    /**
     * This accessor sits last in the class, but its field is column 10 in UserInfoBeanDao, ahead
     * of the three message flags.
     */
    public int getOrder_unpaid_count() {
        return this.order_unpaid_count;
    }

    public void setOrder_unpaid_count(int order_unpaid_count) {
        this.order_unpaid_count = order_unpaid_count;
    }
}
