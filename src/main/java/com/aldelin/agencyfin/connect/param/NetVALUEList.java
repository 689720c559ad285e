/*
 * Collects strings, nested lists and value objects in insertion order and converts them
 * recursively into a JSONArray. Nested lists become inner arrays and value objects become JSON
 * objects.
 */
package com.aldelin.agencyfin.connect.param;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 请求内容<类型为VALUE>List
 */
public class NetVALUEList{

	/**
	 * 存放具体的值
	 */
	private ArrayList valueList=new ArrayList(); 

	/**
	 * The public overloads limit what enters the untyped list to the three kinds that toJSONArray
	 * handles.
	 */
	private void addItem0(Object obj){
		this.valueList.add(obj);
	}

	/**
	 * 追加具体值（Item）
	 * @param obj NetVALUEList对象
	 */
	public void addItem(NetVALUEList obj){
		this.addItem0(obj);
	}

	/**
	 * 追加具体值（Item）
	 * @param obj NetValueObject对象
	 */
	public void addItem(NetValueObject obj){
		this.addItem0(obj);
	}

	/**
	 * 追加具体值（Item）
	 * @param obj 字符串
	 */
	public void addString(String obj){
		this.addItem0(obj);
	}

	/**
	 * 拼装成JSONArray（用于服务器通讯）
	 * @return
	 * @throws JSONException
	 */
	public JSONArray toJSONArray() throws JSONException {
		JSONArray array=new JSONArray();
		// Items keep the order they were added, so "a" followed by a nested list holding "b"
		// becomes ["a",["b"]].
		for(int i=0;i<valueList.size();i++){
			Object obj=valueList.get(i);
			if(obj instanceof String) {
				array.put((String)valueList.get(i));
			}
			if(obj instanceof NetVALUEList) {
				array.put(((NetVALUEList)valueList.get(i)).toJSONArray());
			}else if(obj instanceof NetValueObject){
				array.put(((NetValueObject)valueList.get(i)).toJSONObject());
			}
		}
		return array;
	}
}
