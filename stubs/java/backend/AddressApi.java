// Stand-in for the Geshang backend: the address calls (traffic violations, the passenger's home / company address
// and collected addresses, the driver blacklist). Collected, home and company addresses travel as JSON objects
// {name, address, latitude, longitude} wrapped in one quote character on each side, as the app strips them.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selvotor.geshang_and.activity.help.Urls;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AddressApi {

    public static final int ILLEGAL_PAGE = 10;

    /** 违章：status 0 未处理 1 已处理；车辆与取还车地点来自当时的租车订单 */
    public static class Violation {
        public String date;
        public String area;
        public String act;
        public int status;
        public String fen;
        public String money;
        public String carPic;
        public String carPlateNumber;
        public String carBrand;
        public String carModel;
        public String carColor;
        public String startPlace;
        public String endPlace;
    }

    /** 家或公司地址（setPassengerUserHome / Company） */
    public static class Place {
        public String mainAddress;
        public String detailAddress;
        public String latitude;
        public String longitude;
    }

    private static final Map<Backend, AddressApi> APIS = new WeakHashMap<>();

    private final Backend b;
    private final Gson gson = new Gson();
    private final Map<String, List<Violation>> violations = new LinkedHashMap<>();          // uid -> 新的在前
    private final Map<String, Place> homes = new LinkedHashMap<>();                          // uid -> 家
    private final Map<String, Place> companies = new LinkedHashMap<>();                      // uid -> 公司
    private final Map<String, List<String>> collections = new LinkedHashMap<>();             // uid -> 收藏地址（带包裹字符）
    private final Map<String, List<Map<String, Object>>> blackLists = new LinkedHashMap<>(); // uid -> 拉黑的司机

    public AddressApi(Backend b) {
        this.b = b;
        APIS.put(b, this);
        b.on(Backend.API + Urls.GET_ILLEGAL_INFO, this::illegalInfo);
        b.on(Backend.API + "/travel/mobile/getPassengerUserInfo", this::passengerUserInfo);
        b.on(Backend.API + "/travel/mobile/setPassengerUserHome", req -> setPlace(req, homes));
        b.on(Backend.API + "/travel/mobile/setPassengerUserCompany", req -> setPlace(req, companies));
        b.on(Backend.API + "/travel/mobile/getCommonAddress", this::getCommonAddress);
        b.on(Backend.API + "/travel/mobile/setCommonAddress", this::setCommonAddress);
        b.on(Backend.API + "/travel/mobile/deleteCommonAddress", this::deleteCommonAddress);
        b.on(Backend.API + "/travel/mobile/addDriverBlackList", this::addDriverBlackList);
        b.on(Backend.API + "/travel/mobile/removeDriverBlackList", this::removeDriverBlackList);
    }

    /** 该后端的地址区（测试与启动用它做交管方、司机端的动作） */
    public static AddressApi of(Backend b) {
        return APIS.get(b);
    }

    // ---- 交管方 / 司机端的动作 ----

    /** 给用户记一条违章（交管数据到达） */
    public Violation addViolation(String uid, Violation v) {
        synchronized (b) {
            violations.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, v);
        }
        return v;
    }

    /** 用户拉黑一名司机（已在名单里则不重复） */
    public void blacklistDriver(String uid, String driverId, String driverName, String carPlateNumber) {
        synchronized (b) {
            List<Map<String, Object>> list = blackList(uid);
            for (Map<String, Object> d : list) {
                if (driverId.equals(d.get("driverId"))) {
                    return;
                }
            }
            list.add(Backend.map("driverId", driverId, "driverName", driverName, "carPlateNumber", carPlateNumber));
        }
    }

    /** 用户拉黑的司机 */
    public List<Map<String, Object>> blackList(String uid) {
        synchronized (b) {
            return blackLists.computeIfAbsent(uid, k -> new ArrayList<>());
        }
    }

    /** 用户收藏的地址（带包裹字符的原样字符串） */
    public List<String> collections(String uid) {
        synchronized (b) {
            return collections.computeIfAbsent(uid, k -> new ArrayList<>());
        }
    }

    // ---- handlers ----

    /** 违章列表：pageNo 从0起，每页10条 */
    Object illegalInfo(Backend.Req req) {
        Store.User u = b.user(req);
        List<Violation> all = violations.getOrDefault(u.uid, new ArrayList<>());
        int from = Math.max(0, Backend.intParam(req, "pageNo", 0)) * ILLEGAL_PAGE;
        List<Violation> list = new ArrayList<>();
        for (int i = from; i < all.size() && i < from + ILLEGAL_PAGE; i++) {
            list.add(all.get(i));
        }
        return Backend.map("list", list);
    }

    /** 乘客信息：昵称、手机号、头像、家与公司（设置过才有）、拉黑的司机 */
    Object passengerUserInfo(Backend.Req req) {
        Store.User u = b.user(req);
        Map<String, Object> data = Backend.map("uid", u.uid, "username", u.phone, "nikename", u.nickName,
                "user_logo", u.userHeader);
        if (homes.containsKey(u.uid)) {
            data.put("home", homes.get(u.uid));
        }
        if (companies.containsKey(u.uid)) {
            data.put("company", companies.get(u.uid));
        }
        data.put("blackDriverInfoList", blackList(u.uid));
        return data;
    }

    /** 设置家 / 公司：mainAddress 城市区县，detailAddress 完整地址，经纬度 */
    Object setPlace(Backend.Req req, Map<String, Place> places) {
        Store.User u = b.user(req);
        Place p = new Place();
        p.mainAddress = req.p("mainAddress") == null ? "" : req.p("mainAddress");
        p.detailAddress = req.p("detailAddress");
        p.latitude = req.p("latitude");
        p.longitude = req.p("longitude");
        if (p.detailAddress == null || p.detailAddress.isEmpty()) {
            throw new Backend.Fail(Backend.ERROR, "地址不能为空");
        }
        try {
            Double.parseDouble(p.latitude);
            Double.parseDouble(p.longitude);
        } catch (RuntimeException e) {
            throw new Backend.Fail(Backend.ERROR, "经纬度不正确");
        }
        places.put(u.uid, p);
        return Backend.map();
    }

    /** 常用地址：家、公司（名称为去掉城市区县后的部分）与收藏列表，每个都是带包裹字符的 json 串 */
    Object getCommonAddress(Backend.Req req) {
        Store.User u = b.user(req);
        return Backend.map("homeAddr", wrapPlace(homes.get(u.uid)), "companyAddr", wrapPlace(companies.get(u.uid)),
                "collectionAddrList", collections(u.uid));
    }

    /** 收藏地址（type 3）：commonAddr 为 {name,address,latitude,longitude}，同一地址只收藏一次 */
    Object setCommonAddress(Backend.Req req) {
        Store.User u = b.user(req);
        if (!"3".equals(req.p("type"))) {
            throw new Backend.Fail(Backend.ERROR, "地址类型不正确");
        }
        JsonObject addr = parse(req.p("commonAddr"));
        if (addr == null || !addr.has("address") || !addr.has("latitude") || !addr.has("longitude")) {
            throw new Backend.Fail(Backend.ERROR, "地址不完整");
        }
        List<String> list = collections(u.uid);
        for (String s : list) {
            JsonObject old = parse(s.substring(1, s.length() - 1));
            if (old != null && addr.get("address").equals(old.get("address"))) {
                throw new Backend.Fail(Backend.ERROR, "该地址已收藏");
            }
        }
        list.add(wrap(req.p("commonAddr")));
        return Backend.map("collectionAddrList", list);
    }

    /** 取消收藏（type 3）：commonAddr 须是 getCommonAddress 给出的原样字符串 */
    Object deleteCommonAddress(Backend.Req req) {
        Store.User u = b.user(req);
        if (!"3".equals(req.p("type"))) {
            throw new Backend.Fail(Backend.ERROR, "地址类型不正确");
        }
        List<String> list = collections(u.uid);
        if (!list.remove(req.p("commonAddr"))) {
            throw new Backend.Fail(Backend.ERROR, "该地址未收藏");
        }
        return Backend.map("collectionAddrList", list);
    }

    /** 拉黑订单的司机：订单须是该用户的、已有司机 */
    Object addDriverBlackList(Backend.Req req) {
        Store.User u = b.user(req);
        String orderId = req.p("orderId");
        for (Store.Order o : b.store.orders) {
            if (o.orderid.equals(orderId) && o.uid.equals(u.uid)) {
                if (o.driverId == null) {
                    throw new Backend.Fail(Backend.ERROR, "订单还没有司机");
                }
                blacklistDriver(u.uid, o.driverId, o.driverName, o.carPlateNumber);
                o.blackDriverFlag = 1;
                return Backend.map();
            }
        }
        throw new Backend.Fail(Backend.ERROR, "订单不存在");
    }

    /** 把司机移出黑名单 */
    Object removeDriverBlackList(Backend.Req req) {
        Store.User u = b.user(req);
        String driverId = req.p("driverId");
        if (!blackList(u.uid).removeIf(d -> d.get("driverId").equals(driverId))) {
            throw new Backend.Fail(Backend.ERROR, "该司机不在黑名单中");
        }
        return Backend.map("blackDriverInfoList", blackList(u.uid));
    }

    // ---- 地址串 ----

    private String wrapPlace(Place p) {
        if (p == null) {
            return "";
        }
        String name = p.detailAddress.startsWith(p.mainAddress) ? p.detailAddress.substring(p.mainAddress.length())
                : p.detailAddress;
        return wrap(gson.toJson(Backend.map("name", name, "address", p.detailAddress, "latitude", p.latitude,
                "longitude", p.longitude)));
    }

    // 两边各加一个引号
    static String wrap(String json) {
        return "\"" + json + "\"";
    }

    private JsonObject parse(String json) {
        try {
            return gson.fromJson(json, JsonObject.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
