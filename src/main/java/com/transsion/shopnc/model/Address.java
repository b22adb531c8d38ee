/*
 * Holds one delivery address as plain fields with getters and setters and lets it travel between
 * components as a Parcelable. The parcel constructor reads the values back in exactly the order
 * writeToParcel writes them: nine strings, then three booleans as bytes, then the operate int.
 * Adding, removing or reordering a field means changing both methods together, or every later
 * value is read from the wrong place.
 */
package com.transsion.shopnc.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址；通过 intent 传递，也作为 EventBus 事件（operate 3 为在选择模式下选中）
 */
public class Address implements Parcelable {
    /**
     * Any string field may stay null; writeString and readString carry a null through the parcel
     * as null.
     */
    private String address_id;
    private String receiver;
    private String phone;
    private String address;
    private String area_info;
    private String area_id;
    private String city_id;
    private String pincode;
    private String landmark;
    private boolean isDefault;
    private boolean checked;
    private boolean is_available;
    /**
     * Plain int with no range check here; it is 0 when never set.
     */
    private int operate;

    public Address() {
    }

    /**
     * Must read in the same order and with the same types as writeToParcel; any byte other than 0
     * reads back as true.
     */
    protected Address(Parcel in) {
        address_id = in.readString();
        receiver = in.readString();
        phone = in.readString();
        address = in.readString();
        area_info = in.readString();
        area_id = in.readString();
        city_id = in.readString();
        pincode = in.readString();
        landmark = in.readString();
        isDefault = in.readByte() != 0;
        checked = in.readByte() != 0;
        is_available = in.readByte() != 0;
        operate = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address_id);
        dest.writeString(receiver);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeString(area_info);
        dest.writeString(area_id);
        dest.writeString(city_id);
        dest.writeString(pincode);
        dest.writeString(landmark);
        // Booleans are written as single bytes, 1 for true and 0 for false, because they are read
        // back with readByte.
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (is_available ? 1 : 0));
        dest.writeInt(operate);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Required by the Parcelable contract: the framework uses it to rebuild an Address from a
     * parcel and to create arrays of them.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    /** The region shown in the editor is the area text. */
    public String getRegion() {
        // Returns the same value as getArea_info; there is no separate region field, so setting
        // area_info changes both.
        return area_info;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea_info() {
        return area_info;
    }

    public void setArea_info(String area_info) {
        this.area_info = area_info;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean is_available() {
        return is_available;
    }

    public void setIs_available(boolean is_available) {
        this.is_available = is_available;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }
}
