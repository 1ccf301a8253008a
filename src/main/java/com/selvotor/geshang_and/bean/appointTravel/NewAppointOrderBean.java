/*
 * Carries the data of one appointment order as a plain mutable holder: every field is private and
 * is reached only through the accessors that Lombok generates. Being Serializable, instances can
 * be written and read whole through Java serialization.
 */
package com.selvotor.geshang_and.bean.appointTravel;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, plus a
 * no-argument constructor because no field is final.
 */
@Data
public class NewAppointOrderBean implements Serializable{
    private int orderType;
    /**
     * 司机等待时间
     */
    private String driverWaitTime;
    /**
     * The generated getter returns this same array reference, so changing its elements changes the
     * bean's state.
     */
    private double[] startPoinitLocation;
    private long calTime;
    private double payAmount;
    private String id;
    private String calReasonNote;
    private double totalDistance;
    private String virtualNumbermappingId;
    private String calReason;
    private int accountType;
    private long countdown;  //剩余支付时间
    private double expAmount;
    private String orderStatusText;
    private String flightNo;
    private String driverId;
    private String cancelPeople;
    private String planeStartTime;
    private double[] startPoinitLocationReal;
    private String payId;
    private double[] endPointLocation;
    private String airFrom;
    private String orderNote;
    /**
     * The field starts as null until it is set, so callers must check it before iterating.
     */
    private List<String> evaluationTagList;
    private String orderNum;
    private int orderStatus;
    private String startPoinit;
    private String orderTypeText;
    private int gotoPickUp;
    private String terminalName;
    private double[] endPointLocationReal;
    private double orderAmount;
    private long appointmentTime;
    private String carAuthid;
    private String carGroupId;
    private String expTime2;
    private long startTime;
    private long timestamp;
    private String carEvaluation;
    private String nationName;
    private double[] driverArriveLocation;
    private String expTime;
    private String orderIdentification;
    private String driverArriveTime;
    private String virtualNumber;
    private String airTo;
    private String charterTime;
    private long travelMile;
    private String endPoint;
    private String expMileage;
    private int placardFlag;                    //是否放标牌司机
    private String otherPhone;                  //其它人电话
    private int orderType2;
    private int invoiceApplyFlg;
    private String passengerId;

    private String delayTime; //延迟时间

    private String invoiceId;
    private String sendStatus;
    private long endTime;
    private String driverEvaluation;              //司机评价
    private String  planeEndTime;
    private String refundId;
    private int blackDriverFlag;
}
