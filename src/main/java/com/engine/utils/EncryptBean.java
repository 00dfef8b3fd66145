/*
 * Turns a server response envelope into a BaseBean subtype from an encrypted string, a plain
 * string or an already parsed JSONObject. Each variant builds the bean from the "data" object, or
 * creates an empty one, then copies errno, errmsg, time, consume and md5 from the top level. Any
 * failure is printed and gives null.
 */
package com.engine.utils;

import com.bralefen.utils.LivingLog;
import com.lidroid.xutils.BaseBean;

import org.json.JSONObject;

public class EncryptBean<T> {
    /**
     * The method's own T shadows the class's T, so the class parameter plays no part here. If
     * decryption fails, the null it returns makes the JSONObject constructor throw, and the result
     * is null.
     */
    public <T extends BaseBean> T parseString(String result, Class<? extends T> clazz) {
        T t = null;
        try {
            String decryptString = HttpEncryptUtils.decryptWithDefaultKey(result);
            LivingLog.debug("http", "encryptBean: " + decryptString);
            JSONObject json = new JSONObject(decryptString);
            BaseBean object = null;

            // optJSONObject gives null when "data" is absent or not an object, such as an array.
            // The raw text of "data" is kept in the bean's data field.
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                String dataStr = String.valueOf(data);
                object = JSONUtils.parseObject(clazz, dataStr);
                object.data = dataStr;
            }
            // Requires clazz to have an accessible no-argument constructor, otherwise the call
            // throws and the method returns null.
            if (object == null) {
                object = clazz.newInstance();
            }
            // The opt getters supply 0 or "" for missing fields, so {"errno":1} yields errno 1,
            // errmsg "" and time 0.
            object.errno = json.optInt("errno");
            object.errmsg = json.optString("errmsg");
            object.time = json.optLong("time");
            object.consume = json.optInt("consume");
            object.md5 = json.optString("md5");
            t = (T) object;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Same as parseString but reads result as plain JSON.
     */
    public <T extends BaseBean> T parseStringNoDecrypt(String result, Class<? extends T> clazz) {
        T t = null;
        try {
            JSONObject json = new JSONObject(result);
            BaseBean object = null;

            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                String dataStr = String.valueOf(data);
                object = JSONUtils.parseObject(clazz, dataStr);
                object.data = dataStr;
            }
            if (object == null) {
                object = clazz.newInstance();
            }
            object.errno = json.optInt("errno");
            object.errmsg = json.optString("errmsg");
            object.time = json.optLong("time");
            object.consume = json.optInt("consume");
            object.md5 = json.optString("md5");
            t = (T) object;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Same steps for an envelope that is already parsed; a null json throws and gives null.
     */
    public <T extends BaseBean> T parseString(JSONObject json, Class<? extends T> clazz) {
        T t = null;
        try {
            BaseBean object = null;

            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                String dataStr = String.valueOf(data);
                object = JSONUtils.parseObject(clazz, dataStr);
                object.data = dataStr;
            }
            if (object == null) {
                object = clazz.newInstance();
            }
            object.errno = json.optInt("errno");
            object.errmsg = json.optString("errmsg");
            object.time = json.optLong("time");
            object.consume = json.optInt("consume");
            object.md5 = json.optString("md5");
            t = (T) object;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
}
