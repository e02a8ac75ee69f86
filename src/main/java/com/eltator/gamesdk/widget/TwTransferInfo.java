package com.eltator.gamesdk.widget;

import java.util.HashMap;
import java.util.Map;

/**
 * What one inner view hands to the next one it opens: the id of that view and named values.
 */
public class TwTransferInfo {

    public final int id;
    private final Map<String, Object> elements = new HashMap<String, Object>();

    public TwTransferInfo(int id) {
        this.id = id;
    }

    public void addElement(String key, Object value) {
        elements.put(key, value);
    }

    public Object getElement(String key) {
        return elements.get(key);
    }
}
