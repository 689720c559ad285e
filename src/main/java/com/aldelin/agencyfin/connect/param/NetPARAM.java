/*
 * Holds one keyed request parameter and converts its value into the form sent to the server. A
 * String is returned as it is. A List of strings, a NetVALUEList or a NetValueObject is wrapped as
 * the "value" entry of a new JSONObject.
 */
package com.aldelin.agencyfin.connect.param;

import android.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求内容
 */
public class NetPARAM {

	//参数标识
	public String key=null;
	//参数值，String、List、NetVALUEList或NetValueObject
	public Object value=null;

	public NetPARAM(String key,Object value){
		this.key=key;
		this.value=value;
	}

	/**
	 * Strings skip JSON wrapping; every other value, null included, goes through getJSON.
	 */
	public Object getRetObject(){
		if(value instanceof String){
			return value;
		}
		return this.getJSON();
	}

	public JSONObject getJSON() {
		try {
			JSONObject chiled = new JSONObject();
			if(value instanceof String){
				chiled.put("value", value);
			}else if(value instanceof List){
				try {
					if(value==null){
						chiled.put("value", null);
					}else{
						JSONArray array=new JSONArray();
						for(String s:(List<String>)value){
							array.put(s);
						}
						chiled.put("value", array);
					}
				} catch (JSONException e) {
				}
			}else if(value instanceof NetVALUEList){
				chiled.put("value", ((NetVALUEList) value).toJSONArray());
			}else if(value instanceof NetValueObject){
				try {
					chiled.put("value", ((NetValueObject) value).toJSONObject());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// A null value or a type not listed above yields an empty object with no "value"
			// entry.
			return chiled;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("ERROR", e.getMessage());
			return null;
		}
	}
}
