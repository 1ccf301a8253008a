package com.selvotor.geshang_and.eventbus;

/**
 * 钱包充值（套餐）支付成功
 */
public class GoodsPaySuccessEvent {
}
