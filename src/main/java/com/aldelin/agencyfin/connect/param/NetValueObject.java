/*
 * Collects key/value fields in insertion order and turns them into a JSONObject, converting any
 * NetVALUEList value into a JSON array through its toJSONArray.
 */
package com.aldelin.agencyfin.connect.param;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求内容<类型为VALUE>对象
 */
public class NetValueObject {

	private ArrayList<NetVALUE> fields = new ArrayList<NetVALUE>();

	public void addField(String key, String value) {
		fields.add(new NetVALUE(key, value));
	}

	public void addField(String key, NetVALUEList value) {
		fields.add(new NetVALUE(key, value));
	}

	/**
	 * 拼装成JSONObject（用于服务器通讯）
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject obj = new JSONObject();
		for (NetVALUE field : fields) {
			if (field.value instanceof NetVALUEList) {
				obj.put(field.key, ((NetVALUEList) field.value).toJSONArray());
			} else {
				// A repeated key overwrites the earlier value, since JSONObject.put replaces an
				// existing entry.
				obj.put(field.key, field.value);
			}
		}
		return obj;
	}
}
