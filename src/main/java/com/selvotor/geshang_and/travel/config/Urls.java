/*
 * Collects the server base address and the relative endpoint paths the app requests, covering
 * login, user profile and saved places, nearby cars and pricing, orders and payment, invoices,
 * reviews, cancellation reasons, messages, coupons and recharge. Each path begins with a slash and
 * PATH has no trailing slash, so PATH + LOGIN ends in /rest/api/travel/mobileUser/login.
 */
package com.selvotor.geshang_and.travel.config;

/**
 * 网络接口相关
 */

public class Urls {
    public static final String PATH = "http://203.0.113.20:8888/rest/api";
    /**
     * Same string as PATH, so image requests go to the same server and prefix.
     */
    public static final String IMAGE_PATH = "http://203.0.113.20:8888/rest/api";



    /**
     * Only these two paths sit under mobileUser; every other path here sits under mobile.
     */
    public static final String GET_VCODE = "/travel/mobileUser/getVCode";//获取验证码
    public static final String LOGIN = "/travel/mobileUser/login";//登录
    public static final String LOGOUT = "/travel/mobile/logout";//注销
    public static final String GET_UNFINISHED_ORDER = "/travel/mobile/getUnfinishedOrderCount";//获取未完成订单数
    public static final String UPLOAD = "/travel/mobile/upload";//上传

    /**
     * GET_USERINFO and GET_PASSENGERUSER_INFO hold the identical path, so both names reach one
     * endpoint.
     */
    public static final String GET_USERINFO = "/travel/mobile/getPassengerUserInfo";//获取用户信息
    public static final String SET_USERINFO = "/travel/mobile/setPassengerUserInfo";//修改用户信息
    public static final String GET_PASSENGERUSER_INFO = "/travel/mobile/getPassengerUserInfo";//获取用户信息(家)
    public static final String GET_NEAR_CAR = "/travel/mobile/getNearCar";//获取附近司机


    public static final String SET_PASSENGERUSER_HOME = "/travel/mobile/setPassengerUserHome";//设置家
    public static final String SET_PASSENGERUSER_COMPANY = "/travel/mobile/setPassengerUserCompany";//设置公司
    public static final String GET_PRICE = "/travel/mobile/getCost";//获取计费标准

    public static final String CREATE_ORDER = "/travel/mobile/createOrder";//立即调度
    public static final String CREATE_DISPATCH_ORDER = "/travel/mobile/createDispatchOrder";//预约调度
    /**
     * This path string shares its name with the int AppConstant.CANCEL_ORDER (5); qualify it by
     * class where both classes are in use.
     */
    public static final String CANCEL_ORDER = "/travel/mobile/setCancle";//取消订单
    public static final String GET_ONEUNFINISHEDORDER = "/travel/mobile/getOneUnfinishedOrder";//获取上个未完成的订单
    public static final String GET_ORDER = "/travel/mobile/getOrderInfo";//获取订单信息
    public static final String PAY = "/travel/mobile/payOrder";//支付
    /**
     * PAY_TEST and TEST are separate from PAY; PAY_TEST points at payOrderSucc rather than
     * payOrder.
     */
    public static final String PAY_TEST = "/travel/mobile/payOrderSucc";//测试接口
    public static final String RECHARGE = "/travel/mobile/recharge";//充值接口
    public static final String TEST = "/travel/mobile/test";//测试接口

    public static final String APPLY_RECEIPT = "/travel/mobile/applyInvoice";//申请发票
    public static final String GET_RECEIPT_AMOUNT = "/travel/mobile/getInvoiceAmount";//获取开票金额
    public static final String GET_ALL_ORDER = "/travel/mobile/getAllOrder";//获取全部订单

    /**
     * SET_REVIEW and GET_REVIEW share a comment but point at setUserEvaluation and
     * getUserEvaluation respectively.
     */
    public static final String  SET_REVIEW= "/travel/mobile/setUserEvaluation";//司机评价
    public static final String  GET_REVIEW= "/travel/mobile/getUserEvaluation";//司机评价
    public static final String  GET_ALL_REASON= "/travel/mobile/getAllCancleReason";//取消原因
    public static final String  SET_CANCLE_REASON= "/travel/mobile/setCancleReason";//设置取消原因
    public static final String  GET_ALL_MESSAGE= "/travel/mobile/getAllPassengerMessage";//获取消息
    public static final String  GET_COUPON= "/travel/mobile/getAllCoupon";//获取优惠券

    public static final String GET_ALL_GOODS ="/travel/mobile/getGoodsModel";//获取商品列表
    public static final String GET_RECHARGE_LIST ="/travel/mobile/getRechargeRecord";//获取充值记录
    public static final String GET_RULE = "/travel/mobile/getValuationRule";//获取计费规则
    public static final String GET_ICODE = "/travel/mobile/getInviteCode"; //获取邀请码
    public static final String GET_TODAYCOUPON= "/travel/mobile/getTodayCoupon";//分享抢券
}
