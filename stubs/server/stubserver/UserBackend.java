// Stand-in for the app's user service (sms/getVerCode, user/login, user/getUserInfo) and the learn-words
// service's member info (app/member/userInfo): users, SMS codes and tokens kept in memory.
package stubserver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import static stubserver.StubServer.map;

public final class UserBackend {

    public static final int GUEST = 0, PHONE = 1, WECHAT = 2;
    static final long SMS_LIFETIME_MS = 5 * 60 * 1000L;

    public static final class User {
        public final int id;
        public final int userType;
        public String unionId = "", phone = "", openId = "", nickname = "", headimgurl = "";
        public String coid = "", ncoid = "", channel = "", version = "";
        public boolean member, disabled;

        User(int id, int userType) {
            this.id = id;
            this.userType = userType;
        }
    }

    private static final class SmsCode {
        final String code;
        final long madeAt = System.currentTimeMillis();

        SmsCode(String code) {
            this.code = code;
        }
    }

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    final Map<Integer, User> all = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();

    UserBackend(StubServer server) {
        this.server = server;
        server.route("sms/getVerCode", this::verCode);
        server.route("user/login", this::login);
        server.route("user/getUserInfo", this::userInfo);
        server.route("app/member/userInfo", this::memberInfo);
    }

    void reset() {
        all.clear();
        tokens.clear();
        smsCodes.clear();
    }

    private static Map<String, Object> reply(int errorCode, String errorMsg, Object result) {
        return map("errorCode", errorCode, "errorMsg", errorMsg, "success", errorCode == 0, "result", result);
    }

    private Object verCode(StubServer.Req req) {
        String phone = req.str("phone");
        if (phone.isEmpty()) return reply(1001, "手机号不能为空", null);
        if (!phone.matches("1[3-9]\\d{9}")) return reply(1002, "手机号格式不正确", null);
        if (find(u -> u.disabled && u.phone.equals(phone)) != null) return reply(807, "用户已被禁用", null);
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new SmsCode(code));
        System.out.println("[stub sms] " + phone + " code " + code);
        return reply(0, "验证码已发送", null);
    }

    /** loginType 0 guest by union_id, 1 phone + SMS code, 2 WeChat code; the result is a new token. */
    private Object login(StubServer.Req req) {
        String unionId = req.str("union_id");
        User user;
        switch (req.num("loginType")) {
            case GUEST:
                if (unionId.isEmpty()) return reply(1003, "缺少设备标识", null);
                user = find(u -> u.userType == GUEST && u.unionId.equals(unionId));
                if (user == null) {
                    user = create(GUEST);
                    user.nickname = "游客" + user.id;
                }
                break;
            case PHONE: {
                String phone = req.str("phone");
                SmsCode sent = smsCodes.get(phone);
                if (sent == null || System.currentTimeMillis() - sent.madeAt > SMS_LIFETIME_MS) {
                    return reply(1004, "请先获取验证码", null);
                }
                if (!sent.code.equals(req.str("smsVerCode"))) return reply(1005, "验证码错误", null);
                smsCodes.remove(phone);
                user = find(u -> u.userType == PHONE && u.phone.equals(phone));
                if (user == null) {
                    user = create(PHONE);
                    user.phone = phone;
                    user.nickname = phone;
                    user.headimgurl = server.baseUrl() + "files/img/avatar.png";
                }
                break;
            }
            case WECHAT: {
                String code = req.str("code");
                if (code.isEmpty()) return reply(1006, "微信授权码为空", null);
                // The stand-in's codes are "<account>-<count>-<state>": the account part names the WeChat user.
                String openId = "o" + StubServer.md5("wechat:" + code.split("-")[0]).substring(0, 27);
                user = find(u -> u.userType == WECHAT && u.openId.equals(openId));
                if (user == null) {
                    user = create(WECHAT);
                    user.openId = openId;
                    user.nickname = "微信用户" + openId.substring(openId.length() - 4);
                    user.headimgurl = server.baseUrl() + "files/img/avatar.png";
                }
                break;
            }
            default:
                return reply(1007, "不支持的登录方式", null);
        }
        if (user.disabled) return reply(807, "用户已被禁用", null);
        if (!unionId.isEmpty()) user.unionId = unionId;
        user.coid = req.str("coid");
        user.ncoid = req.str("ncoid");
        user.channel = req.str("channel");
        user.version = req.str("verName");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        return reply(0, "登录成功", token);
    }

    private Object userInfo(StubServer.Req req) {
        User u = byToken(req.header("authToken"));
        if (u == null) return reply(802, "登录已失效", null);
        DeviceBackend.Device d = server.devices.byUnionId(u.unionId);
        return reply(0, "", map("id", u.id, "userType", u.userType, "isMember", u.member,
                "memberType", u.member ? 1 : 0, "unionId", u.unionId, "openId", u.openId,
                "nickname", u.nickname, "headimgurl", u.headimgurl, "sex", 0, "province", "", "city", "",
                "country", "", "phone", u.phone, "coid", u.coid, "ncoid", u.ncoid,
                "oaid", d == null ? "" : d.oaid, "imei", d == null ? "" : d.imei,
                "androidId", d == null ? "" : d.androidId, "ybUnionid", "", "version", u.version,
                "channel", u.channel, "status", 1));
    }

    /** http/Api.kt's member info: the form's token names the user; code 2 when it is unknown. */
    private Object memberInfo(StubServer.Req req) {
        String bad = server.content.checkSign(req);
        if (bad != null) return map("code", 1, "message", bad);
        User u = byToken(req.str("token"));
        if (u == null) return map("code", 2, "message", "token 已失效");
        return map("code", 0, "message", "ok", "data", map("id", u.id, "nickName", u.nickname,
                "head", u.headimgurl, "money", 0, "shareCode", Integer.toString(100000 + u.id, 36).toUpperCase()));
    }

    User byToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : all.get(id);
    }

    /** The user of a pay call: the authToken header's, else the guest of the device's union id. */
    User caller(StubServer.Req req) {
        User u = byToken(req.header("authToken"));
        if (u != null) return u;
        String unionId = req.str("unionId").isEmpty() ? req.str("union_id") : req.str("unionId");
        return unionId.isEmpty() ? null : find(g -> g.userType == GUEST && g.unionId.equals(unionId));
    }

    String smsCode(String phone) {
        SmsCode c = smsCodes.get(phone);
        return c == null ? null : c.code;
    }

    private User create(int type) {
        User u = new User(all.size() + 1, type);
        all.put(u.id, u);
        return u;
    }

    private User find(Predicate<User> p) {
        for (User u : all.values()) {
            if (p.test(u)) return u;
        }
        return null;
    }
}
