// Stand-in for the fusion SDK's own server (api.sdk.game.example/sdk/api.php, by field "do"): login, register, phone
// code login, one-key SMS login, forget and reset password, log upload. Texts "sent" to a phone are kept (smsTo) and
// printed; the one-key login takes the key it issued as texted.
package standin;

import java.time.LocalDate;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class TwOwnServer implements StandInServer.Handler {

    private static final class Account {
        final String id, name;
        String pwd, phone, resetCode, codeDay;
        int codes;
        boolean mayReset;

        Account(String id, String name, String pwd, String phone) {
            this.id = id;
            this.name = name;
            this.pwd = pwd;
            this.phone = phone;
        }
    }

    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, Account> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();
    private static final Map<String, String> PHONE_CODES = new ConcurrentHashMap<>();
    private static final Set<String> KEYS = ConcurrentHashMap.newKeySet();
    private static final Random RANDOM = new Random();

    /** {userID, username} of a token this stand-in issued, else null. */
    static String[] userOfToken(String token) {
        Account a = token == null ? null : TOKENS.get(token);
        return a == null ? null : new String[]{a.id, a.name};
    }

    /** The last text sent to this phone, or null. */
    public static String smsTo(String phone) {
        return SMS.get(phone);
    }

    private static void text(String phone, String text) {
        SMS.put(phone, text);
        System.out.println("[stand-in SMS to " + phone + "] " + text);
    }

    private static String code() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    private static synchronized Account create(String name, String pwd, String phone) {
        Account a = new Account(String.valueOf(1000 + ACCOUNTS.size()), name, pwd, phone);
        ACCOUNTS.put(name, a);
        return a;
    }

    private static JSONObject answer(int state, String msg) throws Exception {
        return new JSONObject().put("state", state).put("msg", msg);
    }

    private static JSONObject loggedIn(Account a, String msg) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, a);
        return answer(1, msg).put("token", token).put("uid", a.id).put("uname", a.name);
    }

    @Override
    public StandInServer.Answer answer(StandInServer.Request r) throws Exception {
        if (!r.host.equals("api.sdk.game.example") || !r.path.equals("/sdk/api.php")) {
            return null;
        }
        JSONObject out = reply(r);
        return out == null ? null : StandInServer.Answer.json(out.toString());
    }

    private JSONObject reply(StandInServer.Request r) throws Exception {
        String name = r.get("uname"), phone = r.get("mobile");
        Account a = ACCOUNTS.get(name);
        switch (r.get("do")) {
            case "login":
                if (a == null) {
                    return answer(-1, "账号不存在");
                }
                return a.pwd.equals(r.get("pwd")) && !a.pwd.isEmpty() ? loggedIn(a, "登录成功") : answer(-2, "密码错误");
            case "reg":
                if (name.isEmpty() || r.get("pwd").isEmpty()) {
                    return answer(-4, "账号和密码不能为空");
                }
                return a != null ? answer(-3, "账号已存在") : loggedIn(create(name, r.get("pwd"), null), "注册成功");
            case "phone_code":
                if (!phone.matches("1\\d{10}")) {
                    return answer(-5, "手机号码格式不正确");
                }
                PHONE_CODES.put(phone, code());
                text(phone, "验证码 " + PHONE_CODES.get(phone));
                return answer(1, "验证码已发送");
            case "phone_login":
                if (phone.isEmpty() || !r.get("code").equals(PHONE_CODES.get(phone))) {
                    return answer(-14, "验证码错误");
                }
                PHONE_CODES.remove(phone);
                a = ACCOUNTS.get(phone);
                return loggedIn(a != null ? a : create(phone, "", phone), "登录成功");
            case "onekey_key":
                String key = UUID.randomUUID().toString().substring(0, 8);
                KEYS.add(key);
                return answer(1, "ok").put("key", key).put("mobile", "10690000");
            case "onekey_login":
                if (!KEYS.remove(r.get("key"))) {
                    return answer(-6, "没有收到短信");
                }
                a = create("u" + (1000 + ACCOUNTS.size()), code(), null);
                return loggedIn(a, "登录成功").put("pwd", a.pwd);
            case "getpwd_mobile_code":
                if (a == null) {
                    return answer(-1, "账号不存在");
                }
                if (a.phone == null) {
                    return answer(-16, "账号没有绑定手机号码");
                }
                if (!a.phone.equals(phone)) {
                    return answer(-17, "手机号码与绑定的不一致");
                }
                String today = LocalDate.now().toString();
                if (!today.equals(a.codeDay)) {
                    a.codeDay = today;
                    a.codes = 0;
                }
                if (a.codes >= 3) {
                    return answer(-15, "每天只能发送3次");
                }
                a.codes++;
                a.resetCode = code();
                text(phone, "验证码 " + a.resetCode);
                return answer(1, "验证码已发送");
            case "getpwd_mobile_check":
                if (a == null || a.resetCode == null || !a.resetCode.equals(r.get("code"))) {
                    return answer(-14, "验证码错误");
                }
                a.resetCode = null;
                a.mayReset = true;
                return answer(1, "验证成功");
            case "getpwd_mobile_reset":
                if (a == null || !a.mayReset) {
                    return answer(-18, "请先验证手机");
                }
                if (r.get("newpwd").isEmpty()) {
                    return answer(-4, "密码不能为空");
                }
                a.pwd = r.get("newpwd");
                a.mayReset = false;
                return answer(1, "密码重置成功");
            case "upload_log":
                return r.get("content").isEmpty() ? answer(-1, "没有日志") : answer(1, "上传成功");
            default:
                return null;
        }
    }
}
