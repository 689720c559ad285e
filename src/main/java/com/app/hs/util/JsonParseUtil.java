/*
 * Turns JSON text into an object of the given class and returns null when parsing fails.
 */
package com.app.hs.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON文本转对象
 */
public class JsonParseUtil {

	/** 解析失败返回null */
	public static <T> T getObject(String json, Class<T> cls) {
		try {
			// A new Gson is built on every call. Malformed text and text whose shape does not fit
			// the class both raise JsonParseException and end up as null.
			return new Gson().fromJson(json, cls);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
