/*
 * Reads and writes string values in the private SharedPreferences file "COMMON", one key per call.
 */
package com.app.hs.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {
	
	/***
	 * 数据读取
	 */
	public static String readPreference(Context context,String key){
		SharedPreferences pref = context.getSharedPreferences("COMMON",Context.MODE_PRIVATE);
		String result =pref.getString(key, "");
		// A missing key and a whitespace-only value both come back as "".
		if(result == null || result.trim().length()<=0){
			result = "";
		}	
		return result;
	}
	
	/****
	 * 数据存储
	 */
	public static void writePreference(Context context,String key, String value) {
		SharedPreferences preference = context.getSharedPreferences("COMMON",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = preference.edit();
		prefEditor.putString(key, value);	
		// commit saves synchronously, so a readPreference call made afterwards sees the value.
		prefEditor.commit();
	}
}
