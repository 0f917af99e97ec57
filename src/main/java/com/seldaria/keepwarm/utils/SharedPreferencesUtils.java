/*
 * Reads and writes app settings in the single private SharedPreferences file named by
 * Constants.APP_SEETINGS, with one static getter and setter per value type. Getters fall back to a
 * fixed default when the key is missing (empty string, 0, 0L, false, 0F), so a missing key looks
 * the same as a stored default. Setters save with commit(), which writes synchronously on the
 * calling thread and returns a success flag that is dropped here. A key must be read with the type
 * it was written with, or SharedPreferences throws ClassCastException.
 */
package com.seldaria.keepwarm.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    /**
     *  得到配置字符串
     * @param context
     * @param strKey
     * @return
     */
    public static String getSettingsValue(Context context, String strKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.APP_SEETINGS,
                Context.MODE_PRIVATE);
        // A missing key returns the empty string, never null.
        return sharedPreferences.getString(strKey, "");
    }


    /**
     * 获取配置整型数值
     * @param context
     * @param strKey
     * @return
     */
    public static int getSettingsIntValue(Context context, String strKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.APP_SEETINGS,
                Context.MODE_PRIVATE);
        // A missing key returns 0; for KEY_TEMP_UNIT that means Celsius.
        return sharedPreferences.getInt(strKey, 0);
    }

    public static long getSettingsLongValue(Context context, String strKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.APP_SEETINGS,
                Context.MODE_PRIVATE);
        return sharedPreferences.getLong(strKey, 0L);
    }


    public static boolean getSettingsBooleanValue(Context context, String strKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.APP_SEETINGS,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(strKey, false);
    }

    /**
     * 设置配置值
     * @param context
     * @param strKey
     * @param strValue
     */
    public static void setSettingsValue(Context context, String strKey, String strValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.APP_SEETINGS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(strKey, strValue);
        // The edit is lost without this call. commit blocks until the write finishes, so callers
        // on the main thread wait for storage.
        editor.commit();
    }

    /**
     * 设置配置Float值
     * @param context
     * @param strKey
     * @param fltValue
     */
    public static void setSettingsFloatValue(Context context, String strKey, Float fltValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.APP_SEETINGS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // fltValue is a boxed Float, so passing null throws NullPointerException when it is
        // unboxed.
        editor.putFloat(strKey, fltValue);
        editor.commit();
    }


    /**
     * 获取配置Float值
     * @param context
     * @param strKey
     * @return
     */
    public static Float getSettingsFloatValue(Context context, String strKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.APP_SEETINGS,
                Context.MODE_PRIVATE);
        // The primitive result is boxed, so this never returns null; a missing key gives 0.0.
        return sharedPreferences.getFloat(strKey, 0F);
    }

    /**
     * 设置配置值
     * @param context
     * @param strKey
     * @param intValue
     */
    public static void setSettingsIntValue(Context context, String strKey, int intValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.APP_SEETINGS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(strKey, intValue);
        // Replaces any earlier value stored under strKey.
        editor.commit();
    }

    /**
     * 设置配置值
     * @param context
     * @param strKey
     * @param longValue
     */
    public static void setSettingsLongValue(Context context, String strKey, long longValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.APP_SEETINGS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(strKey, longValue);
        editor.commit();
    }
    /**
     * 设置配置值
     * @param context
     * @param strKey
     * @param boolValue
     */
    public static void setSettingsBooleanValue(Context context, String strKey, boolean boolValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.APP_SEETINGS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(strKey, boolValue);
        editor.commit();
    }

    /**
     * 移除配置值
     * @param context
     * @param strKey
     */
    public static void removeValue(Context context, String strKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.APP_SEETINGS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // After removal, every getter returns its default for this key.
        editor.remove(strKey);
        editor.commit();
    }

}
