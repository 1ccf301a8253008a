package com.selvotor.geshang_and.bean.response;

/**
 * 取消预约（order/gocancel）
 */
public class CancelResponse extends BaseResponse {
}
