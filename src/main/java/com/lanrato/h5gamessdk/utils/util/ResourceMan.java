/*
 * Finds resource ids at runtime by name in the app's own package, so SDK views can reach layouts,
 * ids, strings and colors without compiled R references. The four typed getters all go through
 * getId, and Resources.getIdentifier returns 0 when no resource matches. Styleable entries are
 * read by reflection from the package's R$styleable class; an array entry needs getStyleableArray
 * and an index entry needs getStyleableId, or the cast fails.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.content.Context;

/**
 * 按名字取应用包里的资源 id
 */
public class ResourceMan {

    public static int getResourceId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int[] getStyleableArray(Context context, String name) {
        return (int[]) getStyleable(context, name);
    }

    public static int getStyleableId(Context context, String name) {
        return (Integer) getStyleable(context, name);
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static Object getStyleable(Context context, String name) {
        try {
            return Class.forName(context.getPackageName() + ".R$styleable").getField(name).get(null);
        } catch (Exception e) {
            // Any failure, such as a missing class or field, becomes one unchecked exception that
            // names the entry.
            throw new IllegalArgumentException("no styleable " + name, e);
        }
    }
}
