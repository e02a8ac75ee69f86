// Stand-in for the fusion SDK's verify server (getToken), the pay-order server (retOrder) and what its login task and
// log service send (do=loginlog, do=upinfo). It knows the app's id and key from the config the app ships.
package standin;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

final class FusionServer implements StandInServer.Handler {

    private final Properties app = new Properties();
    /** The fusion user id given to each channel user, in order of first login. */
    private final Map<String, Integer> userIds = new ConcurrentHashMap<>();

    FusionServer() {
        try (InputStream in = new FileInputStream("src/main/assets/eltator_sdk.properties")) {
            app.load(in);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public StandInServer.Answer answer(StandInServer.Request r) throws Exception {
        if (r.host.equals("api.sdk.game.example") && r.path.equals("/user/getToken/")) {
            return StandInServer.Answer.json(getToken(r).toString());
        }
        if (r.host.equals("pay.gamevendor.example") && r.path.endsWith("/retOrder.php")) {
            return StandInServer.Answer.json(retOrder(r).toString());
        }
        if (r.path.equals("/sdk/api.php") && (r.get("do").equals("loginlog") || r.get("do").equals("upinfo"))) {
            boolean known = r.get("appid").equals(app.getProperty("ELTATOR_APPID"));
            return StandInServer.Answer.json(new JSONObject().put("state", known ? 1 : 0)
                    .put("msg", known ? "recorded" : "unknown app").toString());
        }
        return null;
    }

    /** state 1 with the user for a token the H5 or the SDK's own stand-in issued; 2 bad sign, 3 unknown token. */
    private JSONObject getToken(StandInServer.Request r) throws Exception {
        String ext = r.get("extension");
        String sign = StandInServer.md5("appID=" + r.get("appID") + "channelID=" + r.get("channelID") + "extension=" + ext
                + app.getProperty("ELTATOR_APPKEY"));
        if (!r.get("appID").equals(app.getProperty("ELTATOR_APPID")) || !sign.equals(r.get("sign"))) {
            return new JSONObject().put("state", 2).put("msg", "sign error");
        }
        String[] user = ext.startsWith("{") ? H5Accounts.userOfToken(new JSONObject(ext).optString("access_token"))
                : TwOwnServer.userOfToken(ext);
        if (user == null) {
            return new JSONObject().put("state", 3).put("msg", "token invalid");
        }
        int userId = userIds.computeIfAbsent(user[0], k -> 100001 + userIds.size());
        JSONObject data = new JSONObject().put("userID", userId).put("sdkUserID", user[0]).put("username", user[1])
                .put("sdkUserName", user[1]).put("token", StandInServer.md5(userId + ":" + ext)).put("extension", ext);
        return new JSONObject().put("state", 1).put("data", data);
    }

    /** The signed pay data of an order for the H5 pay page, or state 0 without an order number. */
    private JSONObject retOrder(StandInServer.Request r) throws Exception {
        if (!r.get("do").equals("get37paysign") || r.get("order_no").isEmpty() || r.get("uid").isEmpty()) {
            return new JSONObject().put("state", 0).put("msg", "order_no and uid required");
        }
        JSONObject order = new JSONObject();
        for (String k : new String[]{"actor_id", "game_id", "money", "order_no", "sid", "subject", "uid"}) {
            order.put(k, r.get(k));
        }
        order.put("sign", StandInServer.md5(r.get("uid") + r.get("game_id") + r.get("order_no") + r.get("money")
                + app.getProperty("ELTATOR_APPKEY")));
        String paydata = URLEncoder.encode(Base64.getEncoder().encodeToString(order.toString()
                .getBytes(StandardCharsets.UTF_8)), "UTF-8");
        return new JSONObject().put("state", 1).put("msg", "ok").put("paydata", paydata);
    }
}
