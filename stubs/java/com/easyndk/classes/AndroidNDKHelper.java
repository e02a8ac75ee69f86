// Stand-in for the easyndk bridge between the Java side and the game's native (C++) side. The native side's calls
// arrive in receiveCppMessage as {"calling_method_name":...,"calling_method_params":{...}} and run on the UI thread;
// the messages sent to the native side are recorded in SENT (name and JSON) for a run or a test to read.
package com.easyndk.classes;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class AndroidNDKHelper {

    /** What reached the native side, oldest first: "name {json}". */
    public static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());

    private static Object receiver;

    public static void SetNDKReceiver(Object ndkReceiver) {
        receiver = ndkReceiver;
    }

    /** A call from the native side: runs the receiver's public method of that name with its params (or none). */
    public static void receiveCppMessage(String json) throws Exception {
        JSONObject message = new JSONObject(json);
        final String name = message.getString("calling_method_name");
        final JSONObject params = message.optJSONObject("calling_method_params");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    for (Method m : receiver.getClass().getMethods()) {
                        Class<?>[] types = m.getParameterTypes();
                        if (m.getName().equals(name) && types.length == 0) {
                            m.invoke(receiver);
                            return;
                        }
                        if (m.getName().equals(name) && types.length == 1 && types[0] == JSONObject.class) {
                            m.invoke(receiver, params == null ? new JSONObject() : params);
                            return;
                        }
                    }
                    Log.e("AndroidNDKHelper", "no method " + name + " on " + receiver);
                } catch (Exception e) {
                    Log.e("AndroidNDKHelper", "calling " + name, e);
                }
            }
        });
    }

    /** A message to the native side (the engine takes it on its GL thread). */
    public static void SendMessageWithParameters(String methodToCall, JSONObject paramList) {
        SENT.add(methodToCall + " " + paramList);
        Log.d("AndroidNDKHelper", "to native: " + methodToCall + " " + paramList);
    }

    /** The native side's user data (the script state it reports with a crash); none here. */
    public static String GetUserData() {
        return "";
    }
}
