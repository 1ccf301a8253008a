// Stand-in for the Geshang backend: the auth calls (qualification). getAuthInfo answers the user's ID / licence /
// deposit state from Store.User; authUser and authDriver keep the submitted ID or licence and put it under review
// ("1"); the back office's approval is the plain call approve(uid) ("2"). The deposit, face and Sesame calls that
// change Store.User's other fields belong to the qualify area.
package backend;

import com.selvotor.geshang_and.activity.help.Urls;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class AuthApi {

    private static final Map<Backend, AuthApi> APIS = new WeakHashMap<>();

    private final Backend b;
    /** uid -> the last submitted ID document (the form's fields) */
    public final Map<String, Map<String, String>> idCards = new LinkedHashMap<>();
    /** uid -> the last submitted driving licence */
    public final Map<String, Map<String, String>> licences = new LinkedHashMap<>();

    public AuthApi(Backend b) {
        this.b = b;
        b.on(Backend.API + Urls.GET_AUTHINFO, this::getAuthInfo);
        b.on(Backend.API + Urls.AUTH_USER, this::authUser);
        b.on(Backend.API + Urls.AUTH_DRIVER, this::authDriver);
        APIS.put(b, this);
    }

    /** The auth area of a backend (for tests and the start: the back office's approve). */
    public static AuthApi of(Backend b) {
        return APIS.get(b);
    }

    /**
     * 认证信息。参数 userId 的调用方按 Gson 对象读：auth "0" 未认证 "1" 审核中 "2" 已认证，押金 auth "2" 已交 "1" 未交；
     * 参数 uid 的（资格认证页）读 0 未认证 1 审核中 2 未通过 3 已认证，押金 auth 数字 1 已交 0 未交及 minCashPledge/myCashPledge
     */
    Object getAuthInfo(Backend.Req req) {
        Store.User u = b.user(req);
        Map<String, String> licence = licences.getOrDefault(u.uid, new LinkedHashMap<>());
        boolean paid = u.myDeposit >= u.depositLimit;
        if (req.p("uid") != null) {
            return Backend.map(
                    "userAuth", Backend.map("auth", hubScale(u.idAuth), "realCheck", u.realCheck),
                    "userDriverAuth", Backend.map("auth", hubScale(u.driverAuth)),
                    "cashPledgeAuth", Backend.map("auth", paid ? 1 : 0, "minCashPledge", u.depositLimit, "myCashPledge", u.myDeposit));
        }
        return Backend.map(
                "userAuth", Backend.map("auth", u.idAuth, "realCheck", u.realCheck),
                "userDriverAuth", Backend.map("auth", u.driverAuth, "driverNo", u.driverNo,
                        "driverPicFront", licence.getOrDefault("picFront", ""), "driverPicBack", licence.getOrDefault("picBack", "")),
                "cashPledgeAuth", Backend.map("auth", paid ? "2" : "1", "refundFlag", u.myDeposit > 0,
                        "myDeposit", u.myDeposit, "depositLimit", u.depositLimit));
    }

    /** "0" 未认证 "1" 审核中 "2" 已认证 → 资格认证页的 0 / 1 / 3 */
    private static String hubScale(String auth) {
        return "2".equals(auth) ? "3" : auth;
    }

    /** 身份认证：记下证件（姓名、性别、证件号、生日、有效期、类型、正反面照），转为审核中 */
    Object authUser(Backend.Req req) {
        Store.User u = b.user(req);
        Map<String, String> form = submitted(req, "picFront", "picBack", "name", "sex", "idNo", "birthday", "idValidity", "type");
        idCards.put(u.uid, form);
        u.idNo = form.get("idNo");
        u.idAuth = "1";
        return new Backend.Reply("身份认证信息已提交，请等待审核", Backend.map("result", "0"));
    }

    /** 驾驶证认证：记下驾驶证（姓名、证号、有效期、初次领证日期、准驾车型、正副页照），转为审核中 */
    Object authDriver(Backend.Req req) {
        Store.User u = b.user(req);
        Map<String, String> form = submitted(req, "picFront", "picBack", "name", "idNo", "idValidity", "firstDate", "carModel", "type");
        licences.put(u.uid, form);
        u.driverNo = form.get("idNo");
        u.driverAuth = "1";
        return new Backend.Reply("驾驶证信息已提交，请等待审核", Backend.map("result", "0"));
    }

    /** The form's fields; name and idNo must be there. */
    private static Map<String, String> submitted(Backend.Req req, String... keys) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String key : keys) {
            form.put(key, req.p(key) == null ? "" : req.p(key));
        }
        if (form.get("name").isEmpty() || form.get("idNo").isEmpty()) {
            throw new Backend.Fail(Backend.ERROR, "姓名和证件号不能为空");
        }
        return form;
    }

    /** 后台审核通过：审核中的身份证、驾驶证变为已认证 */
    public void approve(String uid) {
        Store.User u = b.store.users.get(uid);
        if ("1".equals(u.idAuth)) {
            u.idAuth = "2";
        }
        if ("1".equals(u.driverAuth)) {
            u.driverAuth = "2";
        }
    }
}
