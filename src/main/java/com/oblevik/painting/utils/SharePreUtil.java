/*
 * Each getter reads one key with its default, and each setter writes it with apply(). The setters
 * for home_del, home_share and policy take no value and only ever store true.
 * setIsUpdateResourceFrequency only ever stores false. So these four act as one-way markers that
 * nothing here can reset.
 */
package com.oblevik.painting.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and one-time flags, all in one preferences file. Flags default to false,
 * except isUpdateResourceFrequency, which is true until cleared.
 */
public class SharePreUtil {
    private static final String FILE_NAME = "painting";

    private static final String SAVE_CAMERA = "save_camera";
    private static final String SAVE_CROP = "save_crop";
    private static final String HOME_DEL = "home_del";
    private static final String HOME_SHARE = "home_share";
    private static final String POLICY = "policy";
    private static final String SELECT_PATH = "select_path";
    private static final String UPDATE_RESOURCE_FREQUENCY = "update_resource_frequency";

    /**
     * The file is looked up on each call; MODE_PRIVATE keeps it to this app.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static boolean get(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    private static void put(Context context, String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isSaveCamera(Context context) {
        return get(context, SAVE_CAMERA, false);
    }

    public static void setSaveCamera(Context context, boolean save) {
        put(context, SAVE_CAMERA, save);
    }

    public static boolean isSaveCrop(Context context) {
        return get(context, SAVE_CROP, false);
    }

    public static void setSaveCrop(Context context, boolean save) {
        put(context, SAVE_CROP, save);
    }

    public static boolean isHomeDel(Context context) {
        return get(context, HOME_DEL, false);
    }

    /**
     * Only ever writes true.
     */
    public static void setHomeDel(Context context) {
        put(context, HOME_DEL, true);
    }

    public static boolean isHomeShare(Context context) {
        return get(context, HOME_SHARE, false);
    }

    public static void setHomeShare(Context context) {
        put(context, HOME_SHARE, true);
    }

    public static boolean getPolicy(Context context) {
        return get(context, POLICY, false);
    }

    public static void setPolicy(Context context) {
        put(context, POLICY, true);
    }

    /**
     * Returns null when no path has been stored.
     */
    public static String getSelectPath(Context context) {
        return sp(context).getString(SELECT_PATH, null);
    }

    public static void setSelectPath(Context context, String path) {
        sp(context).edit().putString(SELECT_PATH, path).apply();
    }

    public static boolean isUpdateResourceFrequency(Context context) {
        return get(context, UPDATE_RESOURCE_FREQUENCY, true);
    }

    /**
     * Stores false. From then on isUpdateResourceFrequency returns false, since nothing here
     * writes true back.
     */
    public static void setIsUpdateResourceFrequency(Context context) {
        put(context, UPDATE_RESOURCE_FREQUENCY, false);
    }
}
