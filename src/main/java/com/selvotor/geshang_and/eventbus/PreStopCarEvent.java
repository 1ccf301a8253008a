/*
 * Event naming the order and the store chosen for returning the car; with no constructor, every
 * field is null until the sender sets it.
 */
package com.selvotor.geshang_and.eventbus;

import com.selvotor.geshang_and.bean.response.OrderBean;
import com.selvotor.geshang_and.bean.response.StoreBean;

/**
 * 预结束：去这个网点还车
 */
public class PreStopCarEvent {
    public OrderBean orderBean;
    public String orderId;
    public StoreBean storeBean;
}
