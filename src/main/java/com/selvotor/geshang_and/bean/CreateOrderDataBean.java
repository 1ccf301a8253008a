/*
 * Holds the parameters of an order being created: an order type, start and end place names with
 * their longitude and latitude, expected mileage and time, a placard flag, another phone number, a
 * note, a car group id, a nation name and an account type, plus an appointment time, a second
 * order type, a flight number and a terminal name. Three constructors fill different subsets of
 * these fields, and setters can change any field afterwards. equals, hashCode and toString all
 * read every field through the getters, so a field added here must be added to all three to keep
 * them consistent.
 */
package com.selvotor.geshang_and.bean;

import java.io.Serializable;

/**
 * Serializable, so an instance can be written and read back with Java object serialization; every
 * field is a primitive or a String, and both serialize without extra work.
 */
public class CreateOrderDataBean implements Serializable {

    /**
     * Set by all three constructors, unlike orderType2, which only the 17- and 19-argument
     * constructors or setOrderType2 fill and which otherwise stays 0.
     */
    private int orderType;
    private String startPoinit;
    private String endPoint;
    /**
     * Coordinates are stored as plain doubles with no range check; every constructor takes
     * longitude before latitude for both points, so swapped arguments still compile and are stored
     * as given.
     */
    private double startPoinitLocationLon;
    private double startPoinitLocationLat;
    private double endPointLocationLon;
    private double endPointLocationLat;
    private int expMileage;
    private long expTime;
    private int placardFlag;
    private String otherPhone;
    private String orderNote;
    private String carGroupId;
    private String nationName;
    private int accountType;
    /**
     * Left at 0 by the 15-argument constructor; flightNo and terminalName below are left null by
     * both the 15- and 17-argument constructors.
     */
    private long appointmentTime;
    private int orderType2;
    private String flightNo;
    private String terminalName;

    /**
     * equals calls this on the other object, so a subclass that overrides it to accept only its
     * own type is unequal to a plain instance in both directions, which keeps equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof CreateOrderDataBean;
    }

    /**
     * Returns true only when all 19 fields match, checked in declaration order and stopping at the
     * first mismatch: ints and longs by ==, Strings by equals, doubles by Double.compare.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CreateOrderDataBean)) return false;
        final CreateOrderDataBean other = (CreateOrderDataBean) o;
        if (!other.canEqual((Object) this)) return false;
        if (this.getOrderType() != other.getOrderType()) return false;
        final Object this$startPoinit = this.getStartPoinit();
        final Object other$startPoinit = other.getStartPoinit();
        // Two nulls match, a null and a non-null do not, and otherwise String.equals decides;
        // every String field below follows the same pattern.
        if (this$startPoinit == null ? other$startPoinit != null : !this$startPoinit.equals(other$startPoinit))
            return false;
        final Object this$endPoint = this.getEndPoint();
        final Object other$endPoint = other.getEndPoint();
        if (this$endPoint == null ? other$endPoint != null : !this$endPoint.equals(other$endPoint)) return false;
        // Double.compare counts two NaN values as equal and treats 0.0 and -0.0 as different, so a
        // start longitude of 0.0 against -0.0 makes the beans unequal even though == would call
        // them equal.
        if (Double.compare(this.getStartPoinitLocationLon(), other.getStartPoinitLocationLon()) != 0) return false;
        if (Double.compare(this.getStartPoinitLocationLat(), other.getStartPoinitLocationLat()) != 0) return false;
        if (Double.compare(this.getEndPointLocationLon(), other.getEndPointLocationLon()) != 0) return false;
        if (Double.compare(this.getEndPointLocationLat(), other.getEndPointLocationLat()) != 0) return false;
        if (this.getExpMileage() != other.getExpMileage()) return false;
        if (this.getExpTime() != other.getExpTime()) return false;
        if (this.getPlacardFlag() != other.getPlacardFlag()) return false;
        final Object this$otherPhone = this.getOtherPhone();
        final Object other$otherPhone = other.getOtherPhone();
        if (this$otherPhone == null ? other$otherPhone != null : !this$otherPhone.equals(other$otherPhone))
            return false;
        final Object this$orderNote = this.getOrderNote();
        final Object other$orderNote = other.getOrderNote();
        if (this$orderNote == null ? other$orderNote != null : !this$orderNote.equals(other$orderNote)) return false;
        final Object this$carGroupId = this.getCarGroupId();
        final Object other$carGroupId = other.getCarGroupId();
        if (this$carGroupId == null ? other$carGroupId != null : !this$carGroupId.equals(other$carGroupId))
            return false;
        final Object this$nationName = this.getNationName();
        final Object other$nationName = other.getNationName();
        if (this$nationName == null ? other$nationName != null : !this$nationName.equals(other$nationName))
            return false;
        if (this.getAccountType() != other.getAccountType()) return false;
        if (this.getAppointmentTime() != other.getAppointmentTime()) return false;
        if (this.getOrderType2() != other.getOrderType2()) return false;
        final Object this$flightNo = this.getFlightNo();
        final Object other$flightNo = other.getFlightNo();
        if (this$flightNo == null ? other$flightNo != null : !this$flightNo.equals(other$flightNo)) return false;
        final Object this$terminalName = this.getTerminalName();
        final Object other$terminalName = other.getTerminalName();
        if (this$terminalName == null ? other$terminalName != null : !this$terminalName.equals(other$terminalName))
            return false;
        return true;
    }

    /**
     * Equal beans always produce equal hashes, because each field is hashed in a way that agrees
     * with how equals compares it. A null String contributes the constant 43, and int overflow in
     * the running total wraps around silently.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // With orderType 2 this first step gives 1 * 59 + 2 = 61; each later field multiplies the
        // running total by 59 before adding its own hash.
        result = result * PRIME + this.getOrderType();
        final Object $startPoinit = this.getStartPoinit();
        result = result * PRIME + ($startPoinit == null ? 43 : $startPoinit.hashCode());
        final Object $endPoint = this.getEndPoint();
        result = result * PRIME + ($endPoint == null ? 43 : $endPoint.hashCode());
        final long $startPoinitLocationLon = Double.doubleToLongBits(this.getStartPoinitLocationLon());
        // A double is hashed through its raw bits, which agrees with Double.compare: 0.0 has bits
        // 0 and adds 0, while -0.0 has bits 0x8000000000000000, whose high half XOR low half gives
        // Integer.MIN_VALUE, so the two zeros hash differently just as they compare unequal.
        result = result * PRIME + (int) ($startPoinitLocationLon >>> 32 ^ $startPoinitLocationLon);
        final long $startPoinitLocationLat = Double.doubleToLongBits(this.getStartPoinitLocationLat());
        result = result * PRIME + (int) ($startPoinitLocationLat >>> 32 ^ $startPoinitLocationLat);
        final long $endPointLocationLon = Double.doubleToLongBits(this.getEndPointLocationLon());
        result = result * PRIME + (int) ($endPointLocationLon >>> 32 ^ $endPointLocationLon);
        final long $endPointLocationLat = Double.doubleToLongBits(this.getEndPointLocationLat());
        result = result * PRIME + (int) ($endPointLocationLat >>> 32 ^ $endPointLocationLat);
        result = result * PRIME + this.getExpMileage();
        final long $expTime = this.getExpTime();
        // A long is folded to an int by XOR-ing its upper 32 bits into its lower 32: for expTime =
        // 4294967296 (2^32) this is 1 ^ 4294967296 = 4294967297, and the cast keeps only the low
        // 32 bits, giving 1.
        result = result * PRIME + (int) ($expTime >>> 32 ^ $expTime);
        result = result * PRIME + this.getPlacardFlag();
        final Object $otherPhone = this.getOtherPhone();
        result = result * PRIME + ($otherPhone == null ? 43 : $otherPhone.hashCode());
        final Object $orderNote = this.getOrderNote();
        result = result * PRIME + ($orderNote == null ? 43 : $orderNote.hashCode());
        final Object $carGroupId = this.getCarGroupId();
        result = result * PRIME + ($carGroupId == null ? 43 : $carGroupId.hashCode());
        final Object $nationName = this.getNationName();
        result = result * PRIME + ($nationName == null ? 43 : $nationName.hashCode());
        result = result * PRIME + this.getAccountType();
        final long $appointmentTime = this.getAppointmentTime();
        result = result * PRIME + (int) ($appointmentTime >>> 32 ^ $appointmentTime);
        result = result * PRIME + this.getOrderType2();
        final Object $flightNo = this.getFlightNo();
        result = result * PRIME + ($flightNo == null ? 43 : $flightNo.hashCode());
        final Object $terminalName = this.getTerminalName();
        result = result * PRIME + ($terminalName == null ? 43 : $terminalName.hashCode());
        return result;
    }

    /**
     * Each setter stores its value as given, with no validation. Because hashCode reads every
     * field, changing any of them while the bean is a HashMap key or a HashSet element leaves it
     * unreachable there.
     */
    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setAppointmentTime(long appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public void setCarGroupId(String carGroupId) {
        this.carGroupId = carGroupId;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setEndPointLocationLat(double endPointLocationLat) {
        this.endPointLocationLat = endPointLocationLat;
    }

    public void setEndPointLocationLon(double endPointLocationLon) {
        this.endPointLocationLon = endPointLocationLon;
    }

    public void setExpMileage(int expMileage) {
        this.expMileage = expMileage;
    }

    public void setExpTime(long expTime) {
        this.expTime = expTime;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setNationName(String nationName) {
        this.nationName = nationName;
    }

    public void setOrderNote(String orderNote) {
        this.orderNote = orderNote;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setOrderType2(int orderType2) {
        this.orderType2 = orderType2;
    }

    public void setOtherPhone(String otherPhone) {
        this.otherPhone = otherPhone;
    }

    public void setPlacardFlag(int placardFlag) {
        this.placardFlag = placardFlag;
    }

    public void setStartPoinit(String startPoinit) {
        this.startPoinit = startPoinit;
    }

    public void setStartPoinitLocationLat(double startPoinitLocationLat) {
        this.startPoinitLocationLat = startPoinitLocationLat;
    }

    public void setStartPoinitLocationLon(double startPoinitLocationLon) {
        this.startPoinitLocationLon = startPoinitLocationLon;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    /**
     * Lists all 19 fields in declaration order as name=value pairs; null Strings print as the text
     * null and doubles in Java's default decimal form.
     */
    @Override
    public String toString() {
        return "CreateOrderDataBean(orderType=" + this.getOrderType() + ", startPoinit=" + this.getStartPoinit() + ", endPoint=" + this.getEndPoint() + ", startPoinitLocationLon=" + this.getStartPoinitLocationLon() + ", startPoinitLocationLat=" + this.getStartPoinitLocationLat() + ", endPointLocationLon=" + this.getEndPointLocationLon() + ", endPointLocationLat=" + this.getEndPointLocationLat() + ", expMileage=" + this.getExpMileage() + ", expTime=" + this.getExpTime() + ", placardFlag=" + this.getPlacardFlag() + ", otherPhone=" + this.getOtherPhone() + ", orderNote=" + this.getOrderNote() + ", carGroupId=" + this.getCarGroupId() + ", nationName=" + this.getNationName() + ", accountType=" + this.getAccountType() + ", appointmentTime=" + this.getAppointmentTime() + ", orderType2=" + this.getOrderType2() + ", flightNo=" + this.getFlightNo() + ", terminalName=" + this.getTerminalName() + ")";
    }

    /**
     * Getters return the fields directly, and equals, hashCode and toString read through them, so
     * a subclass that overrides a getter changes those results too.
     */
    public int getOrderType() {
        return orderType;
    }

    public String getStartPoinit() {
        return startPoinit;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public double getStartPoinitLocationLon() {
        return startPoinitLocationLon;
    }

    public double getStartPoinitLocationLat() {
        return startPoinitLocationLat;
    }

    public double getEndPointLocationLon() {
        return endPointLocationLon;
    }

    public double getEndPointLocationLat() {
        return endPointLocationLat;
    }

    public int getExpMileage() {
        return expMileage;
    }

    public long getExpTime() {
        return expTime;
    }

    public int getPlacardFlag() {
        return placardFlag;
    }

    public String getOtherPhone() {
        return otherPhone;
    }

    public String getOrderNote() {
        return orderNote;
    }

    public String getCarGroupId() {
        return carGroupId;
    }

    public String getNationName() {
        return nationName;
    }

    public int getAccountType() {
        return accountType;
    }

    public long getAppointmentTime() {
        return appointmentTime;
    }

    public int getOrderType2() {
        return orderType2;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getTerminalName() {
        return terminalName;
    }

    /**
     * Fills the first 15 fields; appointmentTime and orderType2 stay 0, and flightNo and
     * terminalName stay null. No no-argument constructor is declared, so every instance starts
     * from one of the three constructors.
     */
    public CreateOrderDataBean(int orderType, String startPoinit, String endPoint, double startPoinitLocationLon, double startPoinitLocationLat,
                               double endPointLocationLon, double endPointLocationLat, int expMileage, long expTime, int placardFlag, String otherPhone,
                               String orderNote, String carGroupId, String nationName, int accountType) {
        this.orderType = orderType;
        this.startPoinit = startPoinit;
        this.endPoint = endPoint;
        this.startPoinitLocationLon = startPoinitLocationLon;
        this.startPoinitLocationLat = startPoinitLocationLat;
        this.endPointLocationLon = endPointLocationLon;
        this.endPointLocationLat = endPointLocationLat;
        this.expMileage = expMileage;
        this.expTime = expTime;
        this.placardFlag = placardFlag;
        this.otherPhone = otherPhone;
        this.orderNote = orderNote;
        this.carGroupId = carGroupId;
        this.nationName = nationName;
        this.accountType = accountType;
    }

    /**
     * Fills all 19 fields, including flightNo and terminalName, which no other constructor sets.
     */
    public CreateOrderDataBean(int orderType, String startPoinit, String endPoint, double startPoinitLocationLon, double startPoinitLocationLat, double endPointLocationLon, double endPointLocationLat, int expMileage, long expTime, int placardFlag, String otherPhone, String orderNote, String carGroupId, String nationName, int accountType, long appointmentTime, int orderType2, String flightNo, String terminalName) {
        this.orderType = orderType;
        this.startPoinit = startPoinit;
        this.endPoint = endPoint;
        this.startPoinitLocationLon = startPoinitLocationLon;
        this.startPoinitLocationLat = startPoinitLocationLat;
        this.endPointLocationLon = endPointLocationLon;
        this.endPointLocationLat = endPointLocationLat;
        this.expMileage = expMileage;
        this.expTime = expTime;
        this.placardFlag = placardFlag;
        this.otherPhone = otherPhone;
        this.orderNote = orderNote;
        this.carGroupId = carGroupId;
        this.nationName = nationName;
        this.accountType = accountType;
        this.appointmentTime = appointmentTime;
        this.orderType2 = orderType2;
        this.flightNo = flightNo;
        this.terminalName = terminalName;
    }

    /**
     * 创建预约单 构造函数
     */
    public CreateOrderDataBean(int orderType,
                               String startPoinit, String endPoint, double startPoinitLocationLon,
                               double startPoinitLocationLat, double endPointLocationLon, double endPointLocationLat,
                               int expMileage, long expTime, int placardFlag, String otherPhone, String orderNote,
                               String carGroupId, String nationName, int accountType, long appointmentTime,
                               int orderType2) {
        // Takes the same parameters in the same order as the 19-argument constructor without the
        // last two, so flightNo and terminalName stay null.
        this.orderType = orderType;
        this.startPoinit = startPoinit;
        this.endPoint = endPoint;
        this.startPoinitLocationLon = startPoinitLocationLon;
        this.startPoinitLocationLat = startPoinitLocationLat;
        this.endPointLocationLon = endPointLocationLon;
        this.endPointLocationLat = endPointLocationLat;
        this.expMileage = expMileage;
        this.expTime = expTime;
        this.placardFlag = placardFlag;
        this.otherPhone = otherPhone;
        this.orderNote = orderNote;
        this.carGroupId = carGroupId;
        this.nationName = nationName;
        this.accountType = accountType;
        this.appointmentTime = appointmentTime;
        this.orderType2 = orderType2;
    }
}
