/*
 * Bundles what is known about one place shown on the map: its type, id, name, address and
 * distance, plus an optional amount, a StoreBean and a list of CarBean objects. The constructors
 * set only the basic fields. storeBean and list are filled later through their setters and stay
 * null until then. Lombok's Data adds equals, hashCode and toString on top of the accessors
 * written here.
 */
package com.selvotor.geshang_and.bean;

import com.selvotor.geshang_and.bean.response.StoreBean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MarkerInfo implements Serializable {
    private int type;

    private String m_id;

    private String storeName;

    private String distance;

    private StoreBean storeBean;

    private String address;

    /**
     * Boxed Double, so an instance made by the five-argument constructor keeps it null. Unboxing
     * getBackMoney's result into a double then throws a NullPointerException.
     */
    private Double backMoney;

    private List<CarBean> list;

    /**
     * Takes address before storeName, unlike the field order, so arguments must follow this
     * parameter list.
     */
    public MarkerInfo(int type, String m_id, String address, String storeName, String distance) {
        this.type = type;
        this.m_id = m_id;
        this.address=address;
        this.storeName = storeName;
        this.distance = distance;
    }

    public MarkerInfo(int type, String m_id, String address, Double backMoney, String storeName, String distance) {
        this.type = type;
        this.m_id = m_id;
        this.address=address;
        this.backMoney = backMoney;
        this.storeName = storeName;
        this.distance = distance;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getM_id() {
        return m_id;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public StoreBean getStoreBean() {
        return storeBean;
    }

    public void setStoreBean(StoreBean storeBean) {
        this.storeBean = storeBean;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getBackMoney() {
        return backMoney;
    }

    public void setBackMoney(Double backMoney) {
        this.backMoney = backMoney;
    }

    public List<CarBean> getList() {
        return list;
    }

    public void setList(List<CarBean> list) {
        this.list = list;
    }
}
