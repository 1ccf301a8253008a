package com.selvotor.geshang_and.eventbus;

/**
 * 发票抬头已添加或修改，刷新列表
 */
public class InvoiceListEvent {
}
