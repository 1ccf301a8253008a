// Stand-in for the Geshang backend: the enterprise calls (企业注册) and the old wallet's calls (我的钱包 getMyWallet,
// 充值规则 getChargeRule, 钱包充值下单 /wallet/recharge). The balance is Store.User.balance and the wallet items
// Store.User.walletItems; a recharge makes the Alipay order string and records the trade, which credits the wallet when
// Alipay reports it paid (WalletApi.payNotify).
package backend;

import com.selvotor.geshang_and.activity.help.Urls;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EnterpriseApi {

    public static final String RECHARGE = "/wallet/recharge";

    /** 企业注册资料，待后台审核 */
    public static class Enterprise {
        public String uid;
        public String name;
        public String address;
        public String type;
        public String number;
        public String liaison;
        public String email;
        public String phone;
        public String rephone;
        public String license;
        public String state = "0";      // "0" 审核中
    }

    private final Backend b;
    public final Map<String, Enterprise> enterprises = new LinkedHashMap<>();   // uid -> 该用户注册的企业
    public final List<Map<String, Object>> rechargeRules = new ArrayList<>();  // 充值优惠：实付 payMoney 到账 rechargeMoney

    public EnterpriseApi(Backend b) {
        this.b = b;
        rule("1", 50, 50, "1");
        rule("2", 100, 110, "1");
        rule("3", 200, 230, "1");
        rule("4", 500, 600, "1");
        rule("5", 1000, 1300, "2");
        b.on(Backend.API + Urls.ENTERPRISE_REG, this::enterpriseReg);
        b.on(Backend.API + Urls.GET_MYWALLET, this::getMyWallet);
        b.on(Backend.API + Urls.GET_CHARGERULE, this::getChargeRule);
        b.on(Backend.API + RECHARGE, this::recharge);
    }

    private void rule(String id, double payMoney, double rechargeMoney, String status) {
        rechargeRules.add(Backend.map("id", id, "payMoney", payMoney, "rechargeMoney", rechargeMoney, "status", status));
    }

    /** 企业注册：一个用户只能注册一家（errorCode 2），企业名不可重复（errorCode 1） */
    Object enterpriseReg(Backend.Req req) {
        Store.User u = b.user(req);
        String name = req.p("enterprisename") == null ? "" : req.p("enterprisename").trim();
        if (name.isEmpty()) {
            throw new Backend.Fail(Backend.ERROR, "请输入公司名称");
        }
        if (enterprises.containsKey(u.uid)) {
            throw new Backend.Fail(2, "该用户已注册过企业");
        }
        for (Enterprise e : enterprises.values()) {
            if (e.name.equals(name)) {
                throw new Backend.Fail(1, "企业名重复");
            }
        }
        Enterprise e = new Enterprise();
        e.uid = u.uid;
        e.name = name;
        e.address = req.p("address");
        e.type = req.p("enterprisetype");
        e.number = req.p("enterprisenum");
        e.liaison = req.p("liaisonname");
        e.email = req.p("email");
        e.phone = req.p("phone");
        e.rephone = req.p("rephone");
        e.license = req.p("license");
        enterprises.put(u.uid, e);
        return new Backend.Reply("提交成功，等待审核", null);
    }

    /** 我的钱包：余额和钱包流水，新的在前 */
    Object getMyWallet(Backend.Req req) {
        Store.User u = b.user(req);
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = u.walletItems.size() - 1; i >= 0; i--) {
            items.add(u.walletItems.get(i));
        }
        return Backend.map("remainder", u.balance, "consumeItemList", items);
    }

    /** 充值规则：有效（status "1"）的充值优惠 */
    Object getChargeRule(Backend.Req req) {
        List<Map<String, Object>> valid = new ArrayList<>();
        for (Map<String, Object> r : rechargeRules) {
            if ("1".equals(r.get("status"))) {
                valid.add(r);
            }
        }
        return Backend.map("tshareRechargeRules", valid);
    }

    /**
     * 钱包充值下单：到账 money 元；有对应的充值优惠时按其实付金额收款。只收支付宝（payType 2），答支付宝订单串 data.charge；
     * 支付宝通知（WalletApi.payNotify）后到账
     */
    Object recharge(Backend.Req req) {
        Store.User u = b.user(req);
        double money;
        try {
            money = Double.parseDouble(req.p("money"));
        } catch (RuntimeException e) {
            money = 0;
        }
        if (!(money > 0)) {
            throw new Backend.Fail(Backend.ERROR, "请选择充值金额");
        }
        if (!"2".equals(req.p("payType"))) {
            throw new Backend.Fail(Backend.ERROR, "暂不支持该支付方式");
        }
        double pay = money;
        for (Map<String, Object> r : rechargeRules) {
            if ("1".equals(r.get("status")) && (Double) r.get("rechargeMoney") == money) {
                pay = (Double) r.get("payMoney");
            }
        }
        double credit = money;
        String tradeNo = WalletApi.of(b).pending("CZ", u, "2", () -> WalletApi.of(b).post(u, "钱包充值", "支付宝支付", credit));
        // The order string has no sign, and it carries out_trade_no, total_amount and subject as
        // top-level fields. Alipay's alipay.trade.app.pay request puts those fields inside a
        // signed biz_content.
        String charge = "app_id=geshang&method=alipay.trade.app.pay&out_trade_no=" + tradeNo
                + "&total_amount=" + String.format("%.2f", pay) + "&subject=钱包充值" + String.format("%.2f", money) + "元";
        return Backend.map("payType", "2", "charge", charge);
    }
}
