/*
 * Fans one request out into one background thread per action name, then decodes each reply and
 * passes it to the request's ActivityListener on the main thread. request starts CallBackThread
 * workers and requestSilence starts CallBackThreadDir workers; both call the three doRequest
 * methods here from their own threads, so every listener call is posted through a Handler on the
 * app's main looper. A parsed reply becomes a list: a top-level JSON array gives its elements,
 * anything else one element, with objects turned into HashMaps by toValue.
 */
package com.aldelin.agencyfin.connect;

import android.os.Handler;

import com.aldelin.agencyfin.common.App;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 网络请求：每个动作一个HTTP请求，结果在主线程交给ActivityListener
 */
public class CallBack implements CallBackThread.CallbackListener, CallBackThreadDir.CallbackListenerdir {

	private final Handler handler;

	public CallBack(App app) {
		// Bound to the main looper so posted Runnables run on the UI thread, whichever thread the
		// callback arrives on.
		handler = new Handler(app.getMainLooper());
	}

	public void request(String url, CallBackParam param) {
		// perAction splits comma-joined names, so an action "a,b" starts two threads and the
		// listener is called once per name.
		for (CallBackParam one : param.perAction()) {
			new CallBackThread(url, this, one).start();
		}
	}

	/** 后台请求（图标等），超时较短 */
	public void requestSilence(String url, CallBackParam param) {
		for (CallBackParam one : param.perAction()) {
			new CallBackThreadDir(url, this, one).start();
		}
	}

	@Override
	public void doRequestSucessed(CallBackParam vo, Header[] headers, byte[] resultBytes) {
		// The raw bytes pass through EncodeUtil.decode before they are read as UTF-8 JSON text.
		byte[] data = EncodeUtil.decode(resultBytes, false, resultBytes.length, false, EncodeUtil.DataProcessOrder.COMPRESS_FIRST);
		final List<Object> values = new ArrayList<Object>();
		try {
			Object answer = toValue(new JSONTokener(new String(data, StandardCharsets.UTF_8)).nextValue());
			if (answer instanceof List) {
				values.addAll((List<?>) answer);
			} else {
				values.add(answer);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Unparseable text is reported as failure type 0, and the success listener is not
			// called.
			doRequestFailed(vo, 0);
			return;
		}
		final ActivityListener listener = vo.getRequestListener();
		final String action = vo.getActiontype();
		if (listener != null) {
			handler.post(new Runnable() {
				public void run() {
					listener.doRequestSucessed(action, values);
				}
			});
		}
	}

	@Override
	public void doRequestSucessedStr(CallBackParam vo, Header[] headers, final String resulstStr) {
		final ActivityListener listener = vo.getRequestListener();
		final String action = vo.getActiontype();
		if (listener != null) {
			handler.post(new Runnable() {
				public void run() {
					listener.doRequestSucessedStr(action, resulstStr);
				}
			});
		}
	}

	@Override
	public void doRequestFailed(CallBackParam vo, final int type) {
		final ActivityListener listener = vo.getRequestListener();
		if (listener != null) {
			handler.post(new Runnable() {
				public void run() {
					listener.doRequestFailed(type);
				}
			});
		}
	}

	/** JSON对象→HashMap，数组→ArrayList，其余→String */
	private static Object toValue(Object json) throws JSONException {
		if (json instanceof JSONObject) {
			JSONObject obj = (JSONObject) json;
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> keys = obj.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, toValue(obj.get(key)));
			}
			return map;
		}
		if (json instanceof JSONArray) {
			JSONArray array = (JSONArray) json;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toValue(array.get(i)));
			}
			return list;
		}
		// JSON null becomes Java null; numbers and booleans become their String form, so 12
		// becomes "12".
		return json == JSONObject.NULL ? null : String.valueOf(json);
	}
}
