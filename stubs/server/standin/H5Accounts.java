// Stand-in for the H5 games SDK's account server (register, login, guest, check_pst, SMS and image codes), its report and first-launch servers and its web pages.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public final class H5Accounts implements StandInServer.Handler {

    /** The keys the SDK signs its reports and guest device tokens with. */
    private static final String REPORT_KEY = "REPORT_SIGN_KEY_PLACEHOLDER";
    private static final String DEVICE_KEY = "YOUR_DEVICE_TOKEN_SECRET";
    /** Wrong passwords after which a login needs the image code. */
    private static final int FAILURES_BEFORE_IMAGE_CODE = 3;

    private static final class User {
        final String uid, account, pwd;
        int failures;

        User(String account, String pwd) {
            this.uid = String.valueOf(NEXT_UID.getAndIncrement());
            this.account = account;
            this.pwd = pwd;
        }
    }

    private static final AtomicInteger NEXT_UID = new AtomicInteger(100001);
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, User> USERS = new ConcurrentHashMap<>();
    private static final Map<String, User> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();
    private static volatile String imageCode = "";

    /** {uid, login_account} of the user an app_pst this server issued belongs to, else null. */
    public static String[] userOfToken(String appPst) {
        User u = appPst == null ? null : TOKENS.get(appPst);
        return u == null ? null : new String[]{u.uid, u.account};
    }

    /** The last SMS code sent to phone, as its owner reads it, or null. */
    public static String smsTo(String phone) {
        return SMS.get(phone);
    }

    /** The code the last image drawn shows. */
    public static String imageCode() {
        return imageCode;
    }

    @Override
    public StandInServer.Answer answer(StandInServer.Request r) throws Exception {
        String call = r.get("c") + "/" + r.get("a");
        switch (r.host) {
            case "mysdk.h5vendor.example":
                switch (call) {
                    case "api-register/act_register": return register(r);
                    case "api-login/act_login": return login(r);
                    case "api-login/check_pst": return checkPst(r);
                    case "api-youke/act_try": return guest(r);
                    default: return null;
                }
            case "account.sdk.example":
                switch (call) {
                    case "api-register/act_send_phone_code": return sendSms(r);
                    case "common-code/get_code": return drawImageCode();
                    default: return null;
                }
            case "report.sdk.example":
                return report(r);
            case "clickdata.gamesdk.example":
                return r.path.equals("/controller/pt.php")
                        ? result(r.get("device_id").isEmpty() || r.get("appid").isEmpty() ? 0 : 1, "ok") : null;
            case "h5.platform.example": case "h5.gamesdk.example": case "h5.sdk.example": case "www.163.com":
                return new StandInServer.Answer(200, "text/html; charset=utf-8",
                        ("<html><body><p>" + r.host + r.path + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            default:
                return null;
        }
    }

    private static StandInServer.Answer register(StandInServer.Request r) throws Exception {
        String account = r.get("login_account"), phone = r.get("phone_account");
        if (account.isEmpty()) {
            return result(0, "账号不能为空");
        }
        if (!r.get("password").matches("[0-9a-f]{32}")) {
            return result(0, "密码格式错误");
        }
        if (!phone.isEmpty() && !r.get("phone_code").equals(SMS.get(phone))) {
            return result(0, "短信验证码错误");
        }
        User u = new User(account, r.get("password"));
        if (USERS.putIfAbsent(account, u) != null) {
            return result(0, "该账号已被注册");
        }
        SMS.remove(phone);
        return loggedIn(u, "注册成功");
    }

    private static StandInServer.Answer login(StandInServer.Request r) throws Exception {
        User u = USERS.get(r.get("login_account"));
        if (u == null) {
            return result(0, "账号不存在");
        }
        synchronized (u) {
            if (u.failures >= FAILURES_BEFORE_IMAGE_CODE) {
                if (imageCode.isEmpty() || !imageCode.equals(r.get("img_code"))) {
                    return json(new JSONObject().put("code", 0).put("msg", "请输入图片验证码")
                            .put("data", new JSONObject().put("safe_true", 1)));
                }
                imageCode = "";
            }
            if (!u.pwd.equals(r.get("password"))) {
                u.failures++;
                return result(0, "密码错误");
            }
            u.failures = 0;
        }
        return loggedIn(u, "登录成功");
    }

    private static StandInServer.Answer checkPst(StandInServer.Request r) throws Exception {
        User u = TOKENS.get(r.get("app_pst"));
        return u == null ? result(0, "登录已失效，请重新登录") : answer(u, r.get("app_pst"), "登录成功");
    }

    private static StandInServer.Answer guest(StandInServer.Request r) throws Exception {
        String device = r.get("device_id");
        if (device.isEmpty() || !StandInServer.md5(r.get("device_time") + device + DEVICE_KEY).equals(r.get("device_token"))) {
            return result(0, "设备校验失败");
        }
        String account = "guest_" + StandInServer.md5(device).substring(0, 8);
        return loggedIn(USERS.computeIfAbsent(account, a -> new User(a, "")), "登录成功");
    }

    private static StandInServer.Answer sendSms(StandInServer.Request r) throws Exception {
        String phone = r.get("phone");
        if (!phone.matches("1\\d{10}")) {
            return result(0, "手机号码格式错误");
        }
        SMS.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return result(1, "验证码已发送");
    }

    private static StandInServer.Answer report(StandInServer.Request r) throws Exception {
        String signed;
        if (r.get("c").equals("h5-push") && (r.get("a").equals("enter_game_server") || r.get("a").equals("create_role"))) {
            signed = r.get("guid") + r.get("gid") + r.get("sid") + r.get("time");
        } else if (r.get("c").equals("h5-entergame")) {
            signed = r.get("uid") + r.get("login_account") + r.get("device_info") + r.get("gid") + r.get("time");
        } else {
            return null;
        }
        return StandInServer.md5(signed + REPORT_KEY).equals(r.get("sign")) ? result(1, "ok") : result(0, "sign error");
    }

    /** A PNG showing a new four-digit code in seven-segment digits. */
    private static StandInServer.Answer drawImageCode() throws Exception {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] rects = {{2, 2, 8, 2}, {10, 4, 2, 8}, {10, 14, 2, 8}, {2, 22, 8, 2}, {0, 14, 2, 8}, {0, 4, 2, 8}, {2, 12, 8, 2}};
        BufferedImage img = new BufferedImage(64, 26, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 64, 26);
        g.setColor(Color.BLACK);
        for (int i = 0; i < 4; i++) {
            int on = segments[code.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((on >> s & 1) != 0) {
                    g.fillRect(4 + i * 15 + rects[s][0], rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        imageCode = code;
        return new StandInServer.Answer(200, "image/png", png.toByteArray());
    }

    private static StandInServer.Answer loggedIn(User u, String msg) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, u);
        return answer(u, token, msg);
    }

    private static StandInServer.Answer answer(User u, String token, String msg) throws Exception {
        JSONObject userinfo = new JSONObject().put("uid", u.uid).put("login_account", u.account);
        return json(new JSONObject().put("code", 1).put("msg", msg)
                .put("expire_time", String.valueOf(System.currentTimeMillis() / 1000 + 7 * 24 * 3600))
                .put("data", new JSONObject().put("app_pst", token).put("userinfo", userinfo)));
    }

    private static StandInServer.Answer result(int code, String msg) throws Exception {
        return json(new JSONObject().put("code", code).put("msg", msg));
    }

    private static StandInServer.Answer json(JSONObject o) throws Exception {
        return StandInServer.Answer.json(o.toString());
    }
}
