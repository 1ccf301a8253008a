// Stand-in for the Geshang backend: the coupon calls (the wallet's coupon list and history, the coupons and
// promotions a rental order can use, the rental and ride coupons of the coupon page). Coupons live in
// Store.coupons; a user is given the new-user coupons the first time a coupon call sees them.
package backend;

import com.selvotor.geshang_and.activity.help.Urls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class CouponApi {

    public static final int PAGE = 10;
    public static final long DAY = 24L * 3600 * 1000;

    private static final Map<Backend, CouponApi> APIS = new WeakHashMap<>();

    private final Backend b;
    private final Set<String> seeded = new HashSet<>();   // 已发过新人券的 uid
    private int nextId = 1;

    public CouponApi(Backend b) {
        this.b = b;
        APIS.put(b, this);
        b.on(Backend.API + Urls.COUPON_LIST, this::couponList);
        b.on(Backend.API + "/order/getAvailableCoupon", this::availableCoupon);
        b.on(Backend.API + Urls.GET_MYCOUPON, this::myCoupon);
        b.on(Backend.API + "/travel/mobile/getAllCoupon", this::allCoupon);
    }

    /** 该后端的优惠券区（测试与启动用它做运营方发券） */
    public static CouponApi of(Backend b) {
        return APIS.get(b);
    }

    // ---- 运营方的动作 ----

    /**
     * 发一张券：useType "1" 租车 "2" 约车；type 1 现金 amount 元、2 折扣 amount 折；满 threshold 元可用（0 无门槛）；
     * 从 startDays 天后起（负数为已开始）有效 days 天（已结束的即已过期）
     */
    public Store.Coupon give(String uid, String useType, boolean promotion, int type, double amount, double threshold,
                             String name, String explain, int startDays, int days) {
        synchronized (b) {
            Store.Coupon c = new Store.Coupon();
            long now = System.currentTimeMillis();
            c.id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + String.format("%04d", nextId++);
            c.uid = uid;
            c.useType = useType;
            c.promotion = promotion;
            c.type = type;
            c.amount = amount;
            c.threshold = threshold;
            c.name = name;
            c.explain = explain;
            c.start = now + startDays * DAY;
            c.end = c.start + days * DAY;
            b.store.coupons.add(c);
            return c;
        }
    }

    /** 用户的券（先发新人券） */
    public List<Store.Coupon> coupons(String uid) {
        synchronized (b) {
            if (seeded.add(uid)) {
                give(uid, "1", false, 1, 10, 0, "新人租车券", "分时租赁订单可用", 0, 30);
                give(uid, "1", false, 1, 20, 100, "租车满减券", "分时租赁订单满100元可用", 0, 30);
                give(uid, "2", false, 2, 8, 0, "专车折扣券", "专车订单可用", 0, 30);
                give(uid, "1", true, 1, 5, 0, "限时促销", "分时租赁订单立减", 0, 7);
            }
            List<Store.Coupon> list = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Store.Coupon c : b.store.coupons) {
                if (c.uid.equals(uid)) {
                    if (c.state == Store.Coupon.VALID && c.end < now) {
                        c.state = Store.Coupon.EXPIRED;
                    }
                    list.add(c);
                }
            }
            return list;
        }
    }

    /** 这张券给 money 元的订单减多少：现金券减面值（不超过订单额），折扣券减去打折后少付的部分；不够门槛为0 */
    public static double discount(Store.Coupon c, double money) {
        if (money < c.threshold) {
            return 0;
        }
        double d = c.type == 2 ? money * (10 - c.amount) / 10 : Math.min(c.amount, money);
        return Math.round(d * 100) / 100.0;
    }

    // ---- helpers ----

    static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    static String term(Store.Coupon c) {
        return "有效期至" + day(c.end);
    }

    static <T> List<T> page(List<T> all, Backend.Req req) {
        int from = Math.max(0, Backend.intParam(req, "pageNo", 0)) * PAGE;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size())));
    }

    /** CouponListBean：min 面值/折数，max 门槛（整数串） */
    static Map<String, Object> listJson(Store.Coupon c, double discountMoney) {
        return Backend.map("couponid", c.promotion ? null : c.id, "promotionid", c.promotion ? c.id : null,
                "type", c.type, "min", num(c.amount), "max", String.valueOf((long) Math.ceil(c.threshold)),
                "name", c.name, "term", term(c), "explain", c.explain, "discountMoney", discountMoney,
                "state", c.state, "usestatus", c.state == Store.Coupon.VALID ? 0 : c.state);
    }

    // ---- handlers ----

    /** 我的优惠券：type 1 可用的，2 已使用或已过期的（历史的 type 为 1 有门槛 2 无门槛）；列表在 data.data，每页10条 */
    Object couponList(Backend.Req req) {
        Store.User u = b.user(req);
        boolean history = "2".equals(req.p("type"));
        List<Object> all = new ArrayList<>();
        for (Store.Coupon c : coupons(u.uid)) {
            if (c.promotion || (c.state != Store.Coupon.VALID) != history) {
                continue;
            }
            if (history) {
                all.add(Backend.map("type", c.threshold > 0 ? 1 : 2, "min", num(c.amount),
                        "max", String.valueOf((long) Math.ceil(c.threshold)), "name", c.name, "term", term(c),
                        "explain", c.explain, "usestatus", c.state));
            } else {
                all.add(listJson(c, 0));
            }
        }
        return Backend.map("data", page(all, req));
    }

    /** 租车订单可用的券（type 1）或促销（type 2）：可用、租车的、够门槛的，带可减金额 */
    Object availableCoupon(Backend.Req req) {
        String uid = null;
        for (Store.Order o : b.store.orders) {
            if (o.orderid.equals(req.p("orderid"))) {
                uid = o.uid;
            }
        }
        if (uid == null) {
            uid = b.user(req).uid;
        }
        double money;
        try {
            money = Double.parseDouble(req.p("money"));
        } catch (RuntimeException e) {
            money = 0;
        }
        boolean promotion = "2".equals(req.p("type"));
        List<Object> all = new ArrayList<>();
        for (Store.Coupon c : coupons(uid)) {
            if (c.state == Store.Coupon.VALID && c.promotion == promotion && "1".equals(c.useType)
                    && c.start <= System.currentTimeMillis() && money >= c.threshold) {
                all.add(listJson(c, discount(c, money)));
            }
        }
        return Backend.map("list", page(all, req));
    }

    /** 我的租车优惠券（TshareCoupon）：type "1" 满减（data 元）否则打折（data 为折数×10），rule1 门槛 */
    Object myCoupon(Backend.Req req) {
        Store.User u = b.user(req);
        List<Object> list = new ArrayList<>();
        for (Store.Coupon c : coupons(u.uid)) {
            if (!c.promotion && "1".equals(c.useType) && c.state == Store.Coupon.VALID) {
                list.add(Backend.map("id", c.id, "uid", c.uid, "status", String.valueOf(c.state), "start", c.start,
                        "end", c.end, "type", c.type == 1 ? "1" : "2", "data", c.type == 1 ? c.amount : c.amount * 10,
                        "rule1", c.threshold, "examine1", c.name, "examine2", c.explain));
            }
        }
        return Backend.map("tshareCoupons", list);
    }

    /** 我的专车优惠券：coupon_type "0" 打折（discount 折）"1" 现金（free_voucher 元），起止毫秒 */
    Object allCoupon(Backend.Req req) {
        Store.User u = b.user(req);
        List<Object> list = new ArrayList<>();
        for (Store.Coupon c : coupons(u.uid)) {
            if (!c.promotion && "2".equals(c.useType) && c.state == Store.Coupon.VALID) {
                list.add(Backend.map("id", c.id, "coupon_type", c.type == 2 ? "0" : "1",
                        "discount", c.type == 2 ? c.amount : 0.0, "free_voucher", c.type == 1 ? c.amount : 0.0,
                        "start_time", c.start, "end_time", c.end));
            }
        }
        return Backend.map("tabCouponList", list);
    }
}
