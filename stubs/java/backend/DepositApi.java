// Stand-in for the Geshang backend: the qualification calls of the deposit, Sesame credit and face pages. Paying the
// deposit (/user/paydeposit) records a trade for what is due; Store.User.myDeposit rises by it only when the payment
// provider reports the trade paid (WalletApi.payNotify). Sesame credit hands out the Alipay auth info string
// and records the Alipay account the app reports back; the face upload sets Store.User.realCheck.
package backend;

import com.selvotor.geshang_and.activity.help.Urls;

import java.util.LinkedHashMap;
import java.util.Map;

public class DepositApi {

    public static final String ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID";
    public static final String ALIPAY_PID = "YOUR_ALIPAY_PID";

    private final Backend b;
    /** uid -> Alipay user id of an authorised Sesame credit account */
    public final Map<String, String> aliUsers = new LinkedHashMap<>();
    /** uid -> the face photo path the app reported */
    public final Map<String, String> facePics = new LinkedHashMap<>();
    private int nextTarget = 1;

    public DepositApi(Backend b) {
        this.b = b;
        b.on(Backend.API + Urls.PAY_DEPOSIT, this::payDeposit);
        b.on(Backend.API + "/user/getAliAuth", this::getAliAuth);
        b.on(Backend.API + "/user/aliAuth", this::aliAuth);
        b.on(Backend.API + Urls.REAL_FACE_UPLOAD, this::realFaceUpload);
    }

    /**
     * 交押金：payType 1 微信 2 支付宝 3 信用卡 4 银联。下一笔补足应交押金的订单，支付方通知（WalletApi.payNotify）后到账；
     * 续交（turePay 1）走微信 / 支付宝时答支付信息
     */
    Object payDeposit(Backend.Req req) {
        Store.User u = b.user(req);
        int payType = Backend.intParam(req, "payType", 0);
        if (payType < 1 || payType > 4) {
            throw new Backend.Fail(Backend.ERROR, "请选择支付方式");
        }
        double due = u.depositLimit - u.myDeposit;
        if (due <= 0) {
            throw new Backend.Fail(Backend.ERROR, "无需重复交纳押金");
        }
        String tradeNo = WalletApi.of(b).pending("YJ", u, String.valueOf(payType),
                () -> u.myDeposit = WalletApi.round(u.myDeposit + due));
        if ("1".equals(req.p("turePay")) && payType <= 2) {
            return payType == 2
                    ? Backend.map("charge", "app_id=geshang&method=alipay.trade.app.pay&out_trade_no=" + tradeNo + "&total_amount=" + due)
                    : Backend.map("wxcharge", Backend.map("appid", "geshang", "partnerid", "geshang", "prepayid", tradeNo,
                    "package", "Sign=WXPay", "noncestr", tradeNo, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", ""));
        }
        return new Backend.Reply("请完成支付", Backend.map("result", "1", "tradeNo", tradeNo, "money", due));
    }

    /** 芝麻信用授权串：给 AuthTask.authV2 的 auth info，target_id 每次不同 */
    Object getAliAuth(Backend.Req req) {
        Store.User u = b.user(req);
        String targetId = u.uid + "_" + nextTarget++;
        String aliAuth = "apiname=com.alipay.account.auth&app_id=" + ALIPAY_APP_ID + "&app_name=mc&auth_type=AUTHACCOUNT"
                + "&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=" + ALIPAY_PID
                + "&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id=" + targetId;
        return Backend.map("aliAuth", aliAuth);
    }

    /** 授权结果：记下用户的支付宝用户 */
    Object aliAuth(Backend.Req req) {
        Store.User u = b.user(req);
        String aliUid = req.p("aliUid");
        String authCode = req.p("authCode");
        if (aliUid == null || aliUid.isEmpty() || authCode == null || authCode.isEmpty()) {
            throw new Backend.Fail(Backend.ERROR, "授权信息不完整");
        }
        aliUsers.put(u.uid, aliUid);
        return new Backend.Reply("授权成功", Backend.map("aliUid", aliUid));
    }

    /** 人脸照片：记下照片，realCheck 置为所报的值（1 已提交） */
    Object realFaceUpload(Backend.Req req) {
        Store.User u = b.user(req);
        String pic = req.p("realCheckPic");
        if (pic == null || pic.isEmpty()) {
            throw new Backend.Fail(Backend.ERROR, "请上传人像照片");
        }
        facePics.put(u.uid, pic);
        u.realCheck = Backend.intParam(req, "realCheck", 1);
        return Backend.map("realCheck", u.realCheck);
    }
}
