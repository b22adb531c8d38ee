/*
 * Holds one cached home-page navigation row: a show type, three tiles (two rectangles and a
 * square), each described by an image, a type and a data string, and a sort number. As a HomeData
 * it reports its position through sortNum() and its layout through getDataType(). PhoneDataDao
 * stores and loads it through the constructor and setters, in the same field order as the table's
 * columns.
 */
package com.transsion.shopnc.model;

/**
 * 首页分类导航（home2 / home4 区块），缓存在 PHONE_DATA 表
 */
public class PhoneData extends HomeData {
    /**
     * Null until the row is inserted, when the DAO writes back the key SQLite assigned.
     */
    private Long id;
    private String showType;
    /**
     * Each tile follows the same three-field pattern, rectangle1_, rectangle2_ and square_; every
     * field is stored and read on its own and may be null.
     */
    private String rectangle1_image;
    private String rectangle1_type;
    private String rectangle1_data;
    private String rectangle2_image;
    private String rectangle2_type;
    private String rectangle2_data;
    private String square_image;
    private String square_type;
    private String square_data;
    /**
     * Primitive, so it defaults to 0 and fits the NOT NULL SORT_NUM column.
     */
    private long sortNum;

    /**
     * Parameter order equals the PhoneDataDao column order, and the DAO calls this constructor
     * positionally from a cursor; swapping two String parameters would still compile but load
     * values into the wrong fields.
     */
    public PhoneData(Long id, String showType, String rectangle1_image, String rectangle1_type, String rectangle1_data, String rectangle2_image, String rectangle2_type, String rectangle2_data, String square_image, String square_type, String square_data, long sortNum) {
        this.id = id;
        this.showType = showType;
        this.rectangle1_image = rectangle1_image;
        this.rectangle1_type = rectangle1_type;
        this.rectangle1_data = rectangle1_data;
        this.rectangle2_image = rectangle2_image;
        this.rectangle2_type = rectangle2_type;
        this.rectangle2_data = rectangle2_data;
        this.square_image = square_image;
        this.square_type = square_type;
        this.square_data = square_data;
        this.sortNum = sortNum;
    }

    public PhoneData() {
    }

    @Override
    public long sortNum() {
        // Returns the same field as getSortNum; this one serves the HomeData contract, the getter
        // serves the DAO.
        return sortNum;
    }

    /**
     * home4 rows use the MODLE_B layout, home2 (and anything else) the PHONE_TYPE one.
     */
    @Override
    int getDataType() {
        // Calling equals on the literal keeps a null showType from throwing and sends it to
        // PHONE_TYPE; the match is case-sensitive, so "Home4" also gets PHONE_TYPE.
        return "home4".equals(showType) ? MODLE_B : PHONE_TYPE;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getShowType() {
        return this.showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getRectangle1_image() {
        return this.rectangle1_image;
    }

    public void setRectangle1_image(String rectangle1_image) {
        this.rectangle1_image = rectangle1_image;
    }

    public String getRectangle1_type() {
        return this.rectangle1_type;
    }

    public void setRectangle1_type(String rectangle1_type) {
        this.rectangle1_type = rectangle1_type;
    }

    public String getRectangle1_data() {
        return this.rectangle1_data;
    }

    public void setRectangle1_data(String rectangle1_data) {
        this.rectangle1_data = rectangle1_data;
    }

    public String getRectangle2_image() {
        return this.rectangle2_image;
    }

    public void setRectangle2_image(String rectangle2_image) {
        this.rectangle2_image = rectangle2_image;
    }

    public String getRectangle2_type() {
        return this.rectangle2_type;
    }

    public void setRectangle2_type(String rectangle2_type) {
        this.rectangle2_type = rectangle2_type;
    }

    public String getRectangle2_data() {
        return this.rectangle2_data;
    }

    public void setRectangle2_data(String rectangle2_data) {
        this.rectangle2_data = rectangle2_data;
    }

    public String getSquare_image() {
        return this.square_image;
    }

    public void setSquare_image(String square_image) {
        this.square_image = square_image;
    }

    public String getSquare_type() {
        return this.square_type;
    }

    public void setSquare_type(String square_type) {
        this.square_type = square_type;
    }

    public String getSquare_data() {
        return this.square_data;
    }

    public void setSquare_data(String square_data) {
        this.square_data = square_data;
    }

    public long getSortNum() {
        return this.sortNum;
    }

    public void setSortNum(long sortNum) {
        this.sortNum = sortNum;
    }
}
