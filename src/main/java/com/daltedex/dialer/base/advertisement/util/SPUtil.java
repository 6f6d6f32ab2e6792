/*
 * Stores strings, numbers, booleans, serializable objects and Gson-encoded lists and maps in the
 * private preferences file "SpUtils_AD". The static sp and editor are created lazily by getSp,
 * which only the Context-taking static methods call. The instance list and map methods read those
 * fields directly, so one of the static methods must have run earlier in the process. Objects go
 * through Java serialization and Base64 into a string, then back the same way.
 */
package com.daltedex.dialer.base.advertisement.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SPUtil {

    /**
     * Shared by every method; created once from the first Context passed and never replaced.
     */
    private static SharedPreferences sp;
    /**
     * Used only by the list and map setters; each static put method opens its own editor.
     */
    private static SharedPreferences.Editor editor;

    private static SharedPreferences getSp(Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences("SpUtils_AD", Context.MODE_PRIVATE);
            editor = sp.edit();
        }
        return sp;
    }

    public static void putString(Context context, String key, String value) {
        getSp(context);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is on disk when putString returns; its boolean
        // result is ignored.
        editor.commit();
    }

    public static String getString(Context context, String key) {
        getSp(context);
        return sp.getString(key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        getSp(context);
        return sp.getString(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        getSp(context);
        return sp.getBoolean(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        getSp(context);

        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        getSp(context);
        return sp.getLong(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context);

        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        getSp(context);
        return sp.getInt(key, defaultValue);
    }
    public static <T extends Serializable> void putObject(Context context, String key, T object) {
        try {
            // Any serialization or storage exception is printed and swallowed.
            put(context, key, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <T extends Serializable> T getObject(Context context, String key) {
        try {
            // The cast is unchecked because T is erased; a stored object of another type is not
            // caught here and fails at the caller's assignment. Missing keys, undecodable data or
            // unknown classes return null.
            return (T) get(context, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存List
     */
    public <T> void setDataList(String tag, List<T> datalist) {
        // A null or empty list returns early, so it cannot clear a previously stored list.
        if (null == datalist || datalist.size() <= 0)
            return;

        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        // Only this tag is replaced; other keys in the "SpUtils_AD" file stay.
        editor.remove(tag);
        editor.putString(tag, strJson);
        editor.commit();

    }

    /**
     * 获取List
     */
    public <T> List<T> getDataList(String tag, Class<T> cls) {
        List<T> datalist = new ArrayList<T>();
        String strJson = sp.getString(tag, null);
        if (null == strJson) {
            // An absent tag gives an empty, modifiable list rather than null.
            return datalist;
        }
        Gson gson = new Gson();
        // T is erased at runtime, so the element class is handed in for Gson to build instances of.
        datalist = gson.fromJson(strJson, TypeToken.getParameterized(List.class, cls).getType());
        // E.g. a stored "[1,2]" read with Integer.class returns [1, 2].
        return datalist;

    }

    /**
     * 保存Map
     *
     * @param tag  key
     * @param datalist value
     */
    public <K, T> void setMap(String tag, Map<K, T> datalist) {
        // Null or empty maps return early and keep any stored value.
        if (null == datalist || datalist.isEmpty() || datalist.size() < 1)
            return;

        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        // Like setDataList, this replaces only this tag and keeps other keys.
        editor.remove(tag);
        editor.putString(tag, strJson);
        editor.commit();

    }

    /**
     * 获取Map
     */
    public <K, T> Map<K, T> getMap(String tag, Class<K> keyClass, Class<T> valueClass) {
        Map<K, T> datalist = new HashMap<K, T>();
        String strJson = sp.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();

        // K and T are erased, so their classes are handed in for Gson to build keys and values of.
        datalist = gson.fromJson(strJson, TypeToken.getParameterized(Map.class, keyClass, valueClass).getType());
        // Gson parses the JSON object's string keys into keyClass, e.g. {"7":true} with Integer
        // and Boolean gives {7=true}.
        return datalist;

    }

    /**
     * 保存对象
     */
    private static void put(Context context, String key, Object obj) throws IOException {
        // Null is ignored, so putObject with a null object cannot erase a stored one.
        if (obj == null) {
            return;
        }
        // 创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 创建对象输出流，并封装字节流
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        // 将对象写入字节流
        oos.writeObject(obj);
        // 将字节流编码成base64的字符串
        String objBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        baos.close();
        oos.close();

        // Stored through putString, so it lands in the same file and is committed synchronously.
        putString(context, key, objBase64);
    }

    private static Object get(Context context, String key) throws IOException, ClassNotFoundException {
        String objBase64 = getString(context, key);
        // Also covers a missing key, since getString defaults to an empty string.
        if (TextUtils.isEmpty(objBase64)) {
            return null;
        }
        // 将base64格式字符串还原成字节数组

        byte[] objBytes = Base64.decode(objBase64.getBytes(), Base64.DEFAULT);
        // 字节数组输入流
        ByteArrayInputStream bais = new ByteArrayInputStream(objBytes);
        // 封装到对象流
        ObjectInputStream ois = new ObjectInputStream(bais);
        // 返回反序列化得到的对象
        Object obj = ois.readObject();
        bais.close();
        // IOException and ClassNotFoundException propagate to getObject, which turns them into
        // null.
        ois.close();
        return obj;
    }

}
