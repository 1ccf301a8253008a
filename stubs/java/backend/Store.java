// Stand-in for the Geshang backend: the in-memory state behind backend.Backend (users, SMS codes, messages).
// Every answer of the server is computed from what is kept here; tests may read it and add to it.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {

    public static class User {
        public String uid;
        public String phone;
        public String nickName;
        public String userHeader = "";
        public String inviteCode;
        // 认证（getAuthInfo）：身份证 idAuth、驾驶证 driverAuth "0" 未认证 "1" 审核中 "2" 已认证；realCheck 1 人脸已提交
        public String idAuth = "0";
        public String driverAuth = "0";
        public String idNo = "", driverNo = "";   // 提交认证的证件号、驾驶证号（AuthApi 记，个人信息的 identity/driving）
        public int realCheck;
        // 押金：已交 myDeposit，应交 depositLimit；钱包余额 balance
        public double myDeposit;
        public double depositLimit = 1500;
        public double balance;
        // 钱包流水（getMyWallet 的 consumeItemList）：id、title（"用车消费"为支出）、useType "1" 租车 其它 约车、
        // consumeMoney、consumeTime 毫秒；动余额的一方同时记一笔
        public final List<Map<String, Object>> walletItems = new ArrayList<>();
        // 企业账户：企业认证通过的用户可用企业账户付款（套餐、租车订单答 company "1"）
        public boolean enterprise;
    }

    public static class Message {
        public String mid;
        public String uid;
        public String type;
        public String title;
        public String content;
        public String releaseTime;
        public String readFlg = "0";
    }

    /** 订单：租车订单先用，各区域按需加字段 */
    public static class Order {
        public String orderid;
        public String uid;
        public String state;
        public double money;     // 应付
        public double payMoney;  // 实付
        public boolean invoiced;
        public String createTime;
        // 专车：接单司机与车牌，乘客拉黑该司机后 blackDriverFlag 为 1（addDriverBlackList）
        public String driverId;
        public String driverName;
        public String carPlateNumber;
        public int blackDriverFlag;
        public String orderType; // "网约" 专车，其余为分时租赁（用车记录、开票）
        // 租车费用（钱包区）：车、起止、里程/时长及其费用（money 为两者之和）；支付时选的优惠券/促销及减免额
        public String carid, startPlace, endPlace, endTime;
        public double mileage, mileageMoney, minutes, timeMoney;
        public String couponid, promotionid;
        public double coupon, sale;
        // 租车（RentalApi）：车型、取车与还车点 [经度, 纬度]
        public String carBrand;
        public List<Double> startLocation, endLocation;
    }

    /** 优惠券（CouponApi 发放与列出，付款一方 confirmPay 核销：state 改 USED、记 usedOrderid） */
    public static class Coupon {
        public static final int VALID = 0, USED = 1, EXPIRED = 2;   // 与 usestatus 1 已使用 2 已过期 同值
        public String id;            // 18 位，前 14 位为发放时间 yyyyMMddHHmmss
        public String uid;
        public String useType = "1"; // "1" 租车 "2" 约车
        public boolean promotion;    // 促销（getAvailableCoupon type 2，以 id 作 promotionid）
        public int type = 1;         // 1 现金/满减（amount 元） 2 折扣（amount 折，如 8 即 8折）
        public double amount;
        public double threshold;     // 满 threshold 元可用，0 无门槛
        public String name;
        public String explain;
        public long start;           // 有效期，毫秒
        public long end;
        public int state = VALID;    // 过期也可由 end 判断
        public String usedOrderid;
    }

    public final List<Coupon> coupons = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final Map<String, User> users = new LinkedHashMap<>();      // uid -> user
    public final Map<String, String> codes = new LinkedHashMap<>();    // phone -> last code sent
    public final List<Message> messages = new ArrayList<>();
    public String lastUid;                                             // user who logged in last
    public final Random random = new Random();
    private int nextUid = 10001;
    private int nextMid = 1;

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** 新用户：默认昵称、邀请码，并收到欢迎消息 */
    public User createUser(String phone) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.phone = phone;
        u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.inviteCode = "GS" + u.uid;
        users.put(u.uid, u);
        addMessage(u.uid, "2", "欢迎加入格上出行", "尊敬的" + u.nickName + "，欢迎使用格上出行，分时租赁和专车随时为您服务。");
        addMessage(u.uid, "2", "请完成用车认证", "租车前请在个人中心完成身份证、驾驶证认证并交纳押金。");
        return u;
    }

    public Message addMessage(String uid, String type, String title, String content) {
        Message m = new Message();
        m.mid = String.valueOf(nextMid++);
        m.uid = uid;
        m.type = type;
        m.title = title;
        m.content = content;
        m.releaseTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        messages.add(m);
        return m;
    }

    public Message message(String mid) {
        for (Message m : messages) {
            if (m.mid.equals(mid)) {
                return m;
            }
        }
        return null;
    }

    /** 用户的消息，新的在前 */
    public List<Message> messagesOf(String uid, String type) {
        List<Message> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.uid.equals(uid) && (type == null || type.equals(m.type))) {
                list.add(m);
            }
        }
        return list;
    }
}
