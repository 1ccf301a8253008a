/*
 * Holds one page of a store's car list as Gson decodes it: the cars, the store, the page number, a
 * total, a distance and an isEnd flag. The numeric and boolean fields are primitives, so keys
 * missing from the JSON read as 0 or false, while carList and store stay null.
 */
package com.selvotor.geshang_and.bean.response;

import com.selvotor.geshang_and.bean.CarBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreDataInfoBean {
    @SerializedName("carList")
    private List<CarBean> carList;

    /**
     * The accessors are named isEnd and setEnd, but Gson binds the field through its annotation,
     * so the JSON key stays isEnd.
     */
    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    @SerializedName("isEnd")
    private boolean isEnd;
    @SerializedName("pageNo")
    private int pageNo;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public StoreBean getStore() {
        return store;
    }

    public void setStore(StoreBean store) {
        this.store = store;
    }

    public List<CarBean> getCarList() {
        return carList;
    }

    public void setCarList(List<CarBean> carList) {
        this.carList = carList;
    }

    @SerializedName("result")
    private int result;
    @SerializedName("distance")
    private int distance;
    @SerializedName("store")
    private StoreBean store;
    @SerializedName("total")
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
