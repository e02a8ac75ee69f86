/*
 * Packs a message name and its JSON arguments into a Runnable so they can be queued and handed to
 * AndroidNDKHelper when it runs.
 */
package org.cocos2dx.cpp;

import com.easyndk.classes.AndroidNDKHelper;

import org.json.JSONObject;

// 在GL线程上把消息发给C++
public class NDKHelperCocosFunc implements Runnable {

    private String name;
    private JSONObject args;

    public NDKHelperCocosFunc(String name, JSONObject args) {
        this.name = name;
        this.args = args;
    }

    @Override
    public void run() {
        AndroidNDKHelper.SendMessageWithParameters(name, args);
    }
}
