/*
 * Gson-based helpers for reading and writing JSON that shares one Gson instance. Parse failures in
 * parseObject, parseList and parseType are sent to Sentry as a json_parse_error event carrying the
 * user id, target type, stack and raw JSON, then turn into null or an empty list. fromJson alone
 * lets the exception through.
 */
package com.engine.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bralefen.sentrylibrary.SentryManager;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;

import io.sentry.SentryLevel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JSONUtils<T>{
	private static final String TAG = "JSONUtils";
	public static Gson gson = new Gson();
	/**
	 * Nothing is sent when e is null, and any error while reporting is printed and swallowed, so
	 * reporting never breaks the caller.
	 */
	private static void reportParseError(Exception e, String type,
			String json) {
		try {
			Map<String, String> infos = new HashMap<String, String>();
			infos.put("uid", UserUtilsLite.getUserId());
			infos.put("type", type);
			if(e != null){
				StringBuffer sb = new StringBuffer();  
				sb.append("--"+e.getMessage() + "--");  
				// Each frame becomes a line such as "\npkg.Cls.method:42" after the message.
				for (StackTraceElement element : e.getStackTrace()) {  
					sb.append("\n" + element.getClassName() + "." + element.getMethodName() + ":" + element.getLineNumber());  
				}  
				infos.put("stack", sb.toString());
				infos.put("json", json);
				SentryManager.reportEvent(SentryLevel.ERROR, "json_parse_error", infos);
			}
			
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * Gson gives null for null or empty json without throwing, so null can mean either empty input
	 * or a failure.
	 */
	public static <T> T parseObject(Class<T> clazz, String json) {
		try {
			return gson.fromJson(json, clazz);
		} catch (Exception e) {
			LivingLog.error(TAG, e.toString());
			if (null != clazz) {
				reportParseError(e, clazz.getName(), json);
			}
			return null;
		}
	}

	/**
	 * Empty json gives an empty list without a report. Copying into an ArrayList returns a list
	 * the caller can resize, for example "[1,2]" read with Integer[].class becomes [1, 2].
	 */
	public static <T> List<T> parseList(Class<T[]> clazz, String json) {
		try {
			if (TextUtils.isEmpty(json)) {
				return new ArrayList<T>();
			}
			T[] list = gson.fromJson(json, clazz);
			return new ArrayList<T>(Arrays.asList(list));
		} catch (Exception e) {
			e.printStackTrace();
			if (null != clazz && null != clazz.getClass()) {
				reportParseError(e, clazz.getName(), json);
			}
			return new ArrayList<T>();
		}
	}

	/**
	 * Takes a Type so that generic targets such as a parameterized List can be read. Empty json
	 * returns null without a report.
	 */
	public static final <T> T parseType(String json, Type type) {
		try {
			if (TextUtils.isEmpty(json)) {
				return null;
			}
			T t = gson.fromJson(json, type);
			return t;
		} catch (Exception e) {
			if (null != type && null != type.getClass()) {
				reportParseError(e, type.toString(), json);
			}
			return null;
		}
		
	}
	/**
	 * A null object gives null, not the text "null".
	 */
	public static <T> String toJsonString(T object) {
		if(null != object){
			return gson.toJson(object);
		}
		return null;
	}

	/** The object that the JSON holds; unlike parseObject, JSON that can't be read throws. */
	public static <T> T fromJson(Class<T> clazz, String json) {
		return gson.fromJson(json, clazz);
	}
}
