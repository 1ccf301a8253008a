/*
 * Holds one order as Gson decodes it from a JSON response, with each field bound to the key named
 * in its @SerializedName. Almost every value stays the string the server sent, including money,
 * mileage, times and status. A key missing from the JSON therefore leaves its field null, and any
 * arithmetic needs the caller to parse the text first. The one derived view is getCarBean, which
 * copies the car and pricing fields into a new CarBean. The rest are getter and setter pairs with
 * no checks, and the Serializable marker lets a filled order go through Java serialization
 * provided its nested objects allow it.
 */
package com.selvotor.geshang_and.bean.response;

import com.selvotor.geshang_and.bean.CarBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {
    @SerializedName("payRuleText")
    private String payRuleText;
    @SerializedName("carBrand")
    private String carBrand;
    @SerializedName("carModel")
    private String carModel;
    @SerializedName("carPlateNumber")
    private String carPlateNumber;
    /**
     * The order id is text, so two ids match only by exact string equality, and a leading zero or
     * space makes them differ.
     */
    @SerializedName("orderid")
    private String orderid;
    /**
     * payRuleTime, payRuleMoney and payRuleText are passed unparsed into the CarBean that
     * getCarBean builds.
     */
    @SerializedName("payRuleTime")
    private String payRuleTime;
    @SerializedName("payRuleMoney")
    private String payRuleMoney;
    @SerializedName("storeid")
    private String storeid;
    /**
     * The order type arrives as a string, and nothing in this class interprets or checks its
     * value.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("carPic")
    private String carPic;
    /**
     * maxAvailable is handed to getCarBean as the same string, without any parsing or range check.
     */
    @SerializedName("maxAvailable")
    private String maxAvailable;
    @SerializedName("carid")
    private String carid;
    @SerializedName("carColor")
    private String carColor;
    @SerializedName("storeName")
    private String storeName;
    /**
     * Decoded from a JSON array of numbers. The element count and order are whatever the server
     * sends and nothing here checks them, so readers must guard against a null or short list.
     */
    @SerializedName("location")
    private List<Double> location;
    /**
     * The fields from tripLock to tripTime keep their received strings, and none of them is copied
     * into the CarBean.
     */
    @SerializedName("tripLock")
    private String tripLock;
    @SerializedName("tripMileage")
    private String tripMileage;
    @SerializedName("tripMoney")
    private String tripMoney;
    @SerializedName("tripTime")
    private String tripTime;
    @SerializedName("address")
    private String address;
    @SerializedName("startPlace")
    private String startPlace;
    /**
     * mileageNum and timeNum sit beside mileageMoney and timeMoney, but the class never multiplies
     * or adds them, so any total comes from the server's own strings such as sum or total.
     */
    @SerializedName("mileageNum")
    private String mileageNum;
    @SerializedName("timeNum")
    private String timeNum;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("sum")
    private String sum;
    @SerializedName("endTime")
    private String endTime;
    @SerializedName("mileageMoney")
    private String mileageMoney;
    @SerializedName("timeMoney")
    private String timeMoney;
    @SerializedName("endPlace")
    private String endPlace;
    /**
     * Order status is a raw string with no default, so a missing key leaves it null; comparing it
     * with a constant on the left of equals avoids a NullPointerException.
     */
    @SerializedName("orderStatus")
    private String orderStatus;
    @SerializedName("coupon")
    private String coupon; //优惠券
    @SerializedName("total")
    private String total; //总计
    @SerializedName("sale")
    private String sale; //优惠金额
    /**
     * nowAmount is one of the fields that getCarBean copies into the car bean.
     */
    @SerializedName("nowAmount")
    private String nowAmount;

    @SerializedName("endPointRealName")
    private String endPointRealName; //结束点地址
    @SerializedName("startPointName")
    private String startPointName; //起始点地址

    /**
     * Both point lists are returned and stored by reference through their accessors, so a caller
     * that edits a list is editing this order.
     */
    @SerializedName("startPointLocation")
    private List<Double> startPointLocation;   //起始点位置
    @SerializedName("endPointRealLocation")
    private List<Double> endPointRealLocation; //结束点位置

    public String getPayRuleText() {
        return payRuleText;
    }

    public void setPayRuleText(String payRuleText) {
        this.payRuleText = payRuleText;
    }

    /**
     * Builds a fresh CarBean on each call from the current field values, so a bean already
     * returned does not follow later setter calls on this order. Only the car identity fields,
     * picture, maxAvailable, nowAmount and the three pay-rule fields are copied, while location,
     * store, trip and total fields stay behind. Null fields pass through as null, and because
     * strings are immutable, editing the bean cannot alter this order.
     */
    public CarBean getCarBean(){
        CarBean bean = new CarBean();
        bean.setCarBrand(this.getCarBrand());
        bean.setCarColor(this.getCarColor());
        bean.setCarid(this.getCarid());
        bean.setCarModel(this.getCarModel());
        // The name changes here: the order's carPlateNumber becomes the car's carNumber.
        bean.setCarNumber(this.getCarPlateNumber());
        bean.setCarPic(this.getCarPic());
        bean.setMaxAvailable(this.getMaxAvailable());
        bean.setNowAmount(this.getNowAmount());
        bean.setPayRuleMoney(this.getPayRuleMoney());
        bean.setPayRuleTime(this.getPayRuleTime());
        bean.setPayRuleMoney(this.getPayRuleMoney());
        bean.setPayRuleText(this.getPayRuleText());
        return bean;
    }

    public List<Double> getStartPointLocation() {
        return startPointLocation;
    }

    public void setStartPointLocation(List<Double> startPointLocation) {
        this.startPointLocation = startPointLocation;
    }

    public List<Double> getEndPointRealLocation() {
        return endPointRealLocation;
    }

    public void setEndPointRealLocation(List<Double> endPointRealLocation) {
        this.endPointRealLocation = endPointRealLocation;
    }

    public StoreBean getStore() {
        return store;
    }

    public void setStore(StoreBean store) {
        this.store = store;
    }

    /**
     * Declared below its accessors, which has no effect, because Gson matches the field by its
     * annotation and not by its position in the class.
     */
    @SerializedName("store")
    private StoreBean store;


    public String getStartPointName() {
        return startPointName;
    }

    public void setStartPointName(String startPointName) {
        this.startPointName = startPointName;
    }

    public String getEndPointRealName() {
        return endPointRealName;
    }

    public void setEndPointRealName(String endPointRealName) {
        this.endPointRealName = endPointRealName;
    }

    public String getNowAmount() {
        return nowAmount;
    }

    public void setNowAmount(String nowAmount) {
        this.nowAmount = nowAmount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPayRuleTime() {
        return payRuleTime;
    }

    public void setPayRuleTime(String payRuleTime) {
        this.payRuleTime = payRuleTime;
    }

    public String getPayRuleMoney() {
        return payRuleMoney;
    }

    public void setPayRuleMoney(String payRuleMoney) {
        this.payRuleMoney = payRuleMoney;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCarPic() {
        return carPic;
    }

    public void setCarPic(String carPic) {
        this.carPic = carPic;
    }

    public String getMaxAvailable() {
        return maxAvailable;
    }

    public void setMaxAvailable(String maxAvailable) {
        this.maxAvailable = maxAvailable;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public List<Double> getLocation() {
        return location;
    }

    public void setLocation(List<Double> location) {
        this.location = location;
    }

    public String getCarPlateNumber() {
        return carPlateNumber;
    }

    public void setCarPlateNumber(String carPlateNumber) {
        this.carPlateNumber = carPlateNumber;
    }

    public String getTripLock() {
        return tripLock;
    }

    public void setTripLock(String tripLock) {
        this.tripLock = tripLock;
    }

    public String getTripMileage() {
        return tripMileage;
    }

    public void setTripMileage(String tripMileage) {
        this.tripMileage = tripMileage;
    }

    public String getTripMoney() {
        return tripMoney;
    }

    public void setTripMoney(String tripMoney) {
        this.tripMoney = tripMoney;
    }

    public String getTripTime() {
        return tripTime;
    }

    public void setTripTime(String tripTime) {
        this.tripTime = tripTime;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public void setStartPlace(String startPlace) {
        this.startPlace = startPlace;
    }

    public String getMileageNum() {
        return mileageNum;
    }

    public void setMileageNum(String mileageNum) {
        this.mileageNum = mileageNum;
    }

    public String getTimeNum() {
        return timeNum;
    }

    public void setTimeNum(String timeNum) {
        this.timeNum = timeNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMileageMoney() {
        return mileageMoney;
    }

    public void setMileageMoney(String mileageMoney) {
        this.mileageMoney = mileageMoney;
    }

    public String getTimeMoney() {
        return timeMoney;
    }

    public void setTimeMoney(String timeMoney) {
        this.timeMoney = timeMoney;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public void setEndPlace(String endPlace) {
        this.endPlace = endPlace;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }
}
