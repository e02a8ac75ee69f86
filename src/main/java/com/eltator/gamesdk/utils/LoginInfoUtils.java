package com.eltator.gamesdk.utils;

import android.os.Environment;

import com.eltator.gamesdk.log.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The logins saved on the SD card, the latest first, so that every game on the device offers them.
 */
public class LoginInfoUtils {

    private static File getFile() {
        return new File(Environment.getExternalStorageDirectory(), "eltator/login_info");
    }

    /**
     * The saved logins as {account, password}, the latest first; null when none could be read.
     */
    public static synchronized List<String[]> getLoginInfoFormSDCard() {
        File f = getFile();
        if (!f.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                data.write(buf, 0, n);
            }
            JSONArray arr = new JSONArray(data.toString("UTF-8"));
            List<String[]> list = new ArrayList<String[]>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                list.add(new String[]{o.getString("account"), o.getString("password")});
            }
            return list;
        } catch (Exception e) {
            Log.e("eltator", "read login info: " + e);
            return null;
        }
    }

    /**
     * Saves a login as the latest one, in place of an older login of the same account.
     */
    public static synchronized void saveLoginInfoToSDCard(String account, String password) {
        List<String[]> list = getLoginInfoFormSDCard();
        JSONArray arr = new JSONArray();
        try {
            arr.put(new JSONObject().put("account", account).put("password", password));
            for (int i = 0; list != null && i < list.size(); i++) {
                if (!list.get(i)[0].equals(account)) {
                    arr.put(new JSONObject().put("account", list.get(i)[0]).put("password", list.get(i)[1]));
                }
            }
            File f = getFile();
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(arr.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            Log.e("eltator", "save login info: " + e);
        }
    }
}
