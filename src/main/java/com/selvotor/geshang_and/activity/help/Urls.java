/*
 * Holds the relative paths of the server endpoints as string constants, grouped by area: user and
 * login, identity and licence checks, wallet and packages, deposit, coupons, stores, cars and
 * orders, invoices, fuel invoices, and messages. Nothing here builds a request; each caller
 * appends one of these paths to a base address and posts form parameters to the result. For
 * example, MainActivity appends MY_MONEY to the API base, and CarStateUploadActivity appends
 * FILE_UPLOAD to the file-service base.
 */
package com.selvotor.geshang_and.activity.help;

/**
 * 网络接口相关（分时租赁）
 * 接口路径，调用处拼在 "http://host:8888/rest/api"（LOGIN 为 /rest/auth，FILE_UPLOAD 为 /rest/file）之后
 */

public class Urls {
    public static final String GET_VCODE = "/user/getVcode";//获取验证码
    public static final String LOGIN = "/user/login";//登录（/rest/auth）
    public static final String GET_USER_INFO = "/user/getUserInfo";//个人中心信息
    public static final String EDIT_USERINFO = "/user/editUserInfo";//修改昵称、头像
    public static final String EDIT_EMAIL = "/user/editEmail";//绑定邮箱
    /**
     * CarStateUploadActivity sends each photo to this path as a multipart part named file, and
     * reads the stored address from data.fileUrl in the reply.
     */
    public static final String FILE_UPLOAD = "/upload";//上传文件（/rest/file）

    public static final String GET_AUTHINFO = "/user/getAuthInfo";//认证信息（身份证、驾照、押金）
    public static final String AUTH_USER = "/user/authUser";//身份证认证
    public static final String AUTH_DRIVER = "/user/authDriver";//驾照认证
    public static final String REAL_FACE_UPLOAD = "/user/realFaceUpload";//人脸识别
    public static final String ENTERPRISE_REG = "/enterprise/register";//企业注册

    /**
     * MainActivity.openDeposit posts only userid to this path and reads data.balance from the
     * reply before it opens the top-up page.
     */
    public static final String MY_MONEY = "/wallet/myMoney";//我的余额
    public static final String GOODS_LIST = "/wallet/goodsList";//套餐列表
    public static final String CONFIRM_GOODS = "/wallet/confirmGoods";//购买套餐
    public static final String BILL_LIST = "/wallet/billList";//账单明细
    public static final String GET_MYWALLET = "/wallet/getMyWallet";//我的钱包
    public static final String GET_CHARGERULE = "/wallet/getChargeRule";//充值规则

    /**
     * The deposit endpoints sit under two prefixes: the first pair is under /deposit and the
     * second pair is under /user, so check which one a caller uses before changing either.
     */
    public static final String MONEY_SERVICE = "/deposit/depositInfo";//押金信息
    public static final String MONEY_DEPOSIT = "/deposit/backDeposit";//申请退押金
    public static final String PAY_DEPOSIT = "/user/paydeposit";//交纳押金
    public static final String REFUND_CASH_PLEDGE = "/user/refundCashPledge";//退押金

    public static final String COUPON_LIST = "/coupon/couponList";//优惠券列表
    public static final String GET_MYCOUPON = "/coupon/getMyCoupon";//我的优惠券

    public static final String GET_MAININIT = "/trade/info/mainInit";//附近网点
    public static final String GET_STOREDETAIL = "/trade/info/getStoreDetail";//网点车辆
    public static final String CAR_CONTROLL = "/car/carControl";//远程控车（锁车、开锁、寻车）
    public static final String ORDER_CANCEL = "/order/cancelInfo";//已取消订单详情
    public static final String CAR_RECORD = "/order/carRecord";//用车记录
    /**
     * InOrderActivity posts uid and orderId to this path and expects data.tshareOrder and
     * data.tshareCar objects in the reply.
     */
    public static final String QUERY_ORDERINFO = "/order/queryOrderInfo";//订单信息
    public static final String CHANGE_END_POINT = "/order/changeEndPoint";//修改还车网点
    public static final String QUERY_ORDERLIST = "/order/queryOrderList";//我的行程

    public static final String INVOICE_LIST = "/invoice/invoiceList";//发票抬头列表
    public static final String INVOICE_DETAIL = "/invoice/invoiceDetail";//发票抬头详情
    public static final String CHECK_INVOICE = "/invoice/checkInvoice";//可添加的抬头类型
    public static final String SAVE_INVOICE = "/invoice/saveInvoice";//新增发票抬头
    public static final String UPDATE_INVOICE = "/invoice/updateInvoice";//修改发票抬头
    public static final String SAVE_OPEN_INVOICE = "/invoice/saveOpenInvoice";//申请开票

    public static final String OIL_LIST = "/oil/oilList";//加油发票列表
    public static final String OIL_ADD = "/oil/addOil";//添加加油发票
    public static final String OIL_DETAIL = "/oil/oilDetail";//加油发票详情

    public static final String USER_MESSAGE = "/message/userMessage";//消息列表
    public static final String MESSAGE_DETAIL = "/message/messageDetail";//消息详情（标记已读）
    public static final String GET_ILLEGAL_INFO = "/illegal/getIllegalInfo";//违章信息
    public static final String MEMBER_AGREEMENT = "/share/memberAgreement";//会员服务协议（H5页面）
}
