/*
 * Stores and reads values in the private SharedPreferences file named team. The typed accessor is
 * chosen from the runtime type of the value on put and of the default on get. Each getInstance
 * call wraps a new object over the same file.
 */
package com.bd.team.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写,按值的类型存取
 */
public class SpUtil {

    private SharedPreferences sp;

    private SpUtil(Context context) {
        sp = context.getSharedPreferences("team", Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance(Context context) {
        return new SpUtil(context);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Anything other than Integer, Boolean, Long or Float is stored through toString. A
            // null value passes a null string, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background; later reads through SharedPreferences already
        // see the new value.
        editor.apply();
    }

    public Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // The default's type picks the accessor, so put and get for one key must use the same
        // type: after put("k", 5), get("k", 0) returns Integer 5. A String or null default reads a
        // string.
        return sp.getString(key, (String) defaultValue);
    }
}
