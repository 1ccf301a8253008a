/*
 * Read-only trip order record: ids, type and status codes, place names, coordinate arrays and time
 * fields, all exposed through getters only.
 */
package com.selvotor.geshang_and.travel.module;

/**
 * 行程订单
 */
public class OrderInfo {
    private String order_id;
    private String driver_id;
    private int order_type;         // 1:立即 2:预约
    private int order_status;       // 1:派单中 2:已接单 3:行程中 4:待支付 5:已取消 6:已完成 7:预约失败 9:待评价
    private long appointment_time;
    private String start_poinit;
    private String end_point;
    /**
     * Each getter returns the array itself, not a copy, so changes made by a caller show up in
     * this object.
     */
    private double[] start_poinit_location;         // [经度, 纬度]
    private double[] end_point_location;
    /**
     * The _real arrays are separate fields from the planned start and end locations and may differ
     * or be null independently.
     */
    private double[] start_poinit_location_real;
    private double[] end_point_location_real;
    /**
     * Times are raw longs; nothing here sets their unit or formats them.
     */
    private long start_time;
    private long end_time;
    private long show_time;
    /**
     * An int with no meaning defined in this class; readers must know the codes.
     */
    private int evaluation;

    public String getOrder_id() {
        return order_id;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public int getOrder_type() {
        return order_type;
    }

    public int getOrder_status() {
        return order_status;
    }

    public long getAppointment_time() {
        return appointment_time;
    }

    public String getStart_poinit() {
        return start_poinit;
    }

    public String getEnd_point() {
        return end_point;
    }

    public double[] getStart_poinit_location() {
        return start_poinit_location;
    }

    public double[] getEnd_point_location() {
        return end_point_location;
    }

    public double[] getStart_poinit_location_real() {
        return start_poinit_location_real;
    }

    public double[] getEnd_point_location_real() {
        return end_point_location_real;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public long getShow_time() {
        return show_time;
    }

    public int getEvaluation() {
        return evaluation;
    }
}
