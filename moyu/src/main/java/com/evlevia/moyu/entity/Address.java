/*
 * Holds a delivery address that data binding can observe, and builds display strings from its
 * parts. getSelectAddress joins the region parts, getDetailAddress adds the street line, and
 * getFullAddress puts name and phone in front. notifyData copies every field from another Address
 * and then raises one change for all properties.
 */
package com.evlevia.moyu.entity;

import android.databinding.BaseObservable;

import java.io.Serializable;

/**
 * A delivery address. isDefault is 1 for the user's default one.
 */
public class Address extends BaseObservable implements Serializable {
    /**
     * Set only through notifyData; there is no setter.
     */
    private String id;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String address;
    private int isDefault;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsDefault() {
        return isDefault;
    }

    /** Province, city and district, as the picker shows them. */
    public String getSelectAddress() {
        // Without a province the whole region part is null, even if city or district is set.
        if (province == null) {
            return null;
        }
        // A missing city or district becomes an empty string, but its spaces stay: province A, no
        // city and district C give "A  C".
        return province + " " + (city == null ? "" : city) + " " + (district == null ? "" : district);
    }

    public String getDetailAddress() {
        String select = getSelectAddress();
        // A null region drops its trailing space too; with both parts null the result is an empty
        // string.
        return (select == null ? "" : select + " ") + (address == null ? "" : address);
    }

    public String getFullAddress() {
        return (name == null ? "" : name + " ") + (phone == null ? "" : phone + " ") + getDetailAddress();
    }

    /** Takes over another address's values and tells the bindings. */
    public void notifyData(Address other) {
        id = other.id;
        name = other.name;
        phone = other.phone;
        province = other.province;
        city = other.city;
        district = other.district;
        address = other.address;
        isDefault = other.isDefault;
        notifyChange();
    }
}
