/*
 * Holds one resolved location as seven plain strings: two coordinates and the place names that go
 * with them. Values pass through the setters and getters with no parsing or checks, so coordinates
 * stay text and a missing part stays null. No serialVersionUID is declared, so the runtime derives
 * one from the class shape, and adding or removing a field changes it. toString renders every
 * field in one line.
 */
package com.transsion.shopnc.beans;

import java.io.Serializable;

/**
 * 用户定位信息，以 USERLOCATION 存入 SharedPreferences
 */
public class LocationBean implements Serializable {
    /**
     * Longitude and latitude are kept as text, so any numeric use must parse them first; a null
     * here is never turned into zero.
     */
    private String longitude;
    private String latitude;
    private String admin_area;
    private String country_name;
    private String feature_name;
    private String locality;
    private String sub_admin_area;

    /**
     * Each value is wrapped in single quotes and nulls print literally; with only longitude set to
     * "1.5" the result begins LocationBean{longitude='1.5', latitude='null', and goes on the same
     * way through all seven fields.
     */
    @Override
    public String toString() {
        return "LocationBean{" +
                "longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", admin_area='" + admin_area + '\'' +
                ", country_name='" + country_name + '\'' +
                ", feature_name='" + feature_name + '\'' +
                ", locality='" + locality + '\'' +
                ", sub_admin_area='" + sub_admin_area + '\'' +
                '}';
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAdmin_area() {
        return admin_area;
    }

    public void setAdmin_area(String admin_area) {
        this.admin_area = admin_area;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getFeature_name() {
        return feature_name;
    }

    public void setFeature_name(String feature_name) {
        this.feature_name = feature_name;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getSub_admin_area() {
        return sub_admin_area;
    }

    public void setSub_admin_area(String sub_admin_area) {
        this.sub_admin_area = sub_admin_area;
    }
}
