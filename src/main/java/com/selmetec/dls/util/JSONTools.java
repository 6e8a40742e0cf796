package com.selmetec.dls.util;

import android.util.Log;

import com.selmetec.dls.data.Timestamp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Various JSON functions.
 */
public final class JSONTools {

    /**
     * None of the getters throw. A missing key or a JSON null gives the default silently. A value
     * of the wrong type gives the default and logs the error.
     */
    private static final String TAG = JSONTools.class.getSimpleName();

    /**
     * Default value for boolean is {@code false}.
     */

    public static boolean getBoolean(final JSONObject json, final String key) {
        return getBoolean(json, key, false);
    }

    /**
     * Default value for double is {@code 0.0}.
     */

    public static double getDouble(final JSONObject json, final String key) {
        return getDouble(json, key, 0.0);
    }

    /**
     * Default value for int is {@code -1}.
     */
    public static int getInt(final JSONObject json, final String key) {
        // With -1 as the default, a stored -1 cannot be told apart from a missing key.
        return getInt(json, key, -1);
    }

    /**
     * Default value for long is {@code -1L}.
     */
    public static long getLong(final JSONObject json, final String key) {
        return getLong(json, key, -1);
    }

    /**
     * Default value for String is {@code ""}.
     */
    public static String getString(final JSONObject json, final String key) {
        return getString(json, key, "");
    }

    /**
     * @param defaultValue Default value for case if value is not present.
     */
    public static boolean getBoolean(final JSONObject json, final String key, final boolean defaultValue) {
        boolean result = defaultValue;

        try {
            // isNull is true both for an absent key and for an explicit JSON null.
            if (!json.isNull(key)) {
                result = json.getBoolean(key);
            }
        } catch (final JSONException e) {
            Log.e(TAG, "getBoolean: ", e);
        }

        return result;
    }

    /**
     * @param defaultValue Default value for case if value is not present.
     */

    public static double getDouble(final JSONObject json, final String key, final double defaultValue) {
        double result = defaultValue;

        try {
            if (!json.isNull(key)) {
                result = json.getDouble(key);
            }
        } catch (final JSONException e) {
            Log.e(TAG, "getDouble: ", e);
        }

        return result;
    }

    /**
     * @param defaultValue Default value for case if value is not present.
     */
    public static int getInt(final JSONObject json, final String key, final int defaultValue) {
        int result = defaultValue;

        try {
            if (!json.isNull(key)) {
                // org.json coerces values, so "12" reads as 12 and 3.9 as 3.
                result = json.getInt(key);
            }
        } catch (final JSONException e) {
            Log.e(TAG, "getInt: ", e);
        }

        return result;
    }

    /**
     * @param defaultValue Default value for case if value is not present.
     */
    public static long getLong(final JSONObject json, final String key, final long defaultValue) {
        long result = defaultValue;

        try {
            if (!json.isNull(key)) {
                result = json.getLong(key);
            }
        } catch (final JSONException e) {
            Log.e(TAG, "getLong: ", e);
        }

        return result;
    }

    /**
     * @param defaultValue Default value for case if value is not present.
     */
    public static String getString(final JSONObject json, final String key, final String defaultValue) {
        String result = defaultValue;

        try {
            if (!json.isNull(key)) {
                result = json.getString(key);
            }
        } catch (final JSONException e) {
            Log.e(TAG, "getString: ", e);
        }

        return result;
    }

    private JSONTools() {
    }

    public static Timestamp getTimestamp(final JSONObject json, final String key) {
        Timestamp result;

        try {
            if (json.isNull(key)) {
                result = new Timestamp();
            } else {
                // A missing key, a JSON null and a value that is not a number all fall back to new
                // Timestamp().
                result = new Timestamp(json.getLong(key));
            }
        } catch (final JSONException e) {
            Log.e(TAG, "getTimestamp: ", e);
            result = new Timestamp();
        }

        return result;
    }
}
