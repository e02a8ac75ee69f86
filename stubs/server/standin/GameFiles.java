// Stand-in for the game's serverlist and the update server (an update JSON and an apk file).
// serverlist.example: GET /serverlist_<channel>_<package>_<versionName>_<versionCode>.txt (DebugThread's notice)
// answers what it read. update.game.example: GET /version?code=N&name=V[&apk=URL] publishes version N and answers
// its update JSON, whose update_url is apk or this server's /apk/game-N.apk; that file (a zip) is served once
// version N is published, else 404.
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

final class GameFiles implements StandInServer.Handler {

    private static final Pattern SERVERLIST = Pattern.compile("/serverlist_([^_]*)_(.*)_([^_]*)_([^_]*)\\.txt");
    private static final Pattern APK = Pattern.compile("/apk/game-(\\d+)\\.apk");
    private static final Set<Integer> PUBLISHED = ConcurrentHashMap.newKeySet();

    @Override
    public StandInServer.Answer answer(StandInServer.Request r) throws Exception {
        Matcher m;
        if (r.host.equals("serverlist.example") && (m = SERVERLIST.matcher(r.path)).matches()) {
            String text = "channel " + m.group(1) + ", package " + m.group(2) + ", version " + m.group(3)
                    + " (" + m.group(4) + ")\n";
            return new StandInServer.Answer(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
        if (!r.host.equals("update.game.example")) {
            return null;
        }
        if (r.path.equals("/version")) {
            int code = Integer.parseInt(r.get("code"));
            PUBLISHED.add(code);
            String url = r.get("apk").isEmpty() ? "http://update.game.example/apk/game-" + code + ".apk" : r.get("apk");
            return StandInServer.Answer.json(new JSONObject().put("update_url", url).put("update_ver_code", code)
                    .put("update_ver_name", r.get("name")).put("update_content", "version " + r.get("name"))
                    .put("ignore_able", false).toString());
        }
        if ((m = APK.matcher(r.path)).matches() && PUBLISHED.contains(Integer.parseInt(m.group(1)))) {
            ByteArrayOutputStream apk = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(apk)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("versionCode=" + m.group(1)).getBytes(StandardCharsets.UTF_8));
            }
            return new StandInServer.Answer(200, "application/vnd.android.package-archive", apk.toByteArray());
        }
        return null;
    }
}
