/*
 * Sends one form-encoded HTTP POST on its own thread and reports the outcome to a listener. The
 * constructor stores the URL, listener and request object. run() turns the request's parameter
 * list into form fields, posts them, and then calls a listener method: a text or byte success
 * callback for status 200, or doRequestFailed with a numeric type otherwise. Callbacks run on this
 * background thread, not on the thread that started it.
 */
package com.aldelin.agencyfin.connect;

import android.util.Log;

import com.aldelin.agencyfin.connect.param.NetPARAM;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

 class CallBackThread extends Thread {

	private String url; // 执行的URL
	private CallbackListener listener; // 回调
	/**
	 * Handed back unchanged to every listener callback so the receiver can tell which request
	 * finished; run() reads its parameter list, so it must be non-null.
	 */
	private CallBackParam cacheRequestVO = null;
	/**
	 * 连接超时时间
	 */
	public static int CONNECTION_TIMEOUT = 120000;

	/**
	 * 读出超时时间
	 */
	public static int SOCKET_TIMEOUT = 130000;

	// 构造函数
	protected CallBackThread(String url, CallbackListener listener, CallBackParam vo) {
		super();
		this.url = url;
		this.listener = listener;
		this.cacheRequestVO = vo;
	}

	/**
	 * Start the thread with start() to keep the network I/O off the caller's thread; calling run()
	 * directly blocks the caller for up to the full timeouts.
	 */
	@Override
	public void run() {
		Log.d(getClass().getSimpleName(), "网络HTTP处理:开始");

		try {
			// 构造HTTPCLIENT对象
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(this.url);
			// 增加超时限制
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT);
			// Both limits are read from the static fields when run() executes, so changing them
			// (120000 ms = 120 s to connect, 130 s to read) affects every thread started
			// afterwards.
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SOCKET_TIMEOUT);

			// 创建集合
			Map<String,Object> params = new HashMap<>();
			// Parameters go into a HashMap keyed by NetPARAM.key, so when two entries share a key
			// the later one wins, and fields are sent in hash order rather than list order.
			List<NetPARAM> paramlist = cacheRequestVO.getM_paramlist();
			if(paramlist != null && paramlist.size() > 0){
				for (NetPARAM param : paramlist) {
					params.put(param.key,param.getRetObject());
				}
			}
			System.out.println("map="+params);
			// A missing or null ncversion becomes 6.0; this value is sent to the server and also
			// decides below whether the body is read as text or as bytes.
			if (params.get("ncversion") == null) {
				params.put("ncversion","6.0");
			}
			// 对应HTTP的name=Value对
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			
			Set<String> keys = params.keySet();
			for (String key : keys) {
				Object value = params.get(key);
				// Values whose toString() is exactly {} are dropped along with nulls, so {a=1,
				// b={}, c=null} sends only a=1 plus ncversion.
				if(value != null && !value.toString().equals("{}")){ // 跳过空值及空对象
					parameters.add(new BasicNameValuePair(key,value.toString()));
				}
				System.out.println("params="+parameters);
			}
			HttpEntity httpEntity = new UrlEncodedFormEntity(parameters, "utf-8"); // 使用UTF-8编码
			httpPost.setEntity(httpEntity);
			
			HttpResponse httpResponse = httpClient.execute(httpPost);
			
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			Log.d(getClass().getSimpleName(), "网络HTTP处理：结束-" + statusCode);
			// Any status other than 200, including other 2xx codes, is reported as failure type 0
			// and the body is left unread.
			if(statusCode != 200) {
				// 1.返回代码出错，统一流程处理
				listener.doRequestFailed(cacheRequestVO, 0);
			} else {
				// Only the exact value 5.0 selects the text callback; EntityUtils.toString uses
				// the charset from the response's Content-Type and falls back to ISO-8859-1 when
				// none is given.
				if(params.get("ncversion").equals("5.0")){
					String result = EntityUtils.toString(httpResponse.getEntity());
					listener.doRequestSucessedStr(cacheRequestVO, httpResponse.getAllHeaders(), result);
				}else{
					// 2.返回正常码，走成功流程处理
					byte[] resultByte = EntityUtils.toByteArray(httpResponse.getEntity());
					listener.doRequestSucessed(cacheRequestVO, httpResponse.getAllHeaders(), resultByte);
				}
				
			}
		} catch (ConnectTimeoutException e) {
			// ConnectTimeoutException and HttpHostConnectException are IOException subclasses, so
			// these catches must stay above the IOException one or both would be reported as type
			// 3 instead of 2.
			e.printStackTrace();
			Log.d(getClass().getSimpleName(), "网络HTTP处理：结束-超时");
			// 3.超时，统一流程处理
			listener.doRequestFailed(cacheRequestVO, 2);

		} catch (HttpHostConnectException e) {

			e.printStackTrace();
			Log.d(getClass().getSimpleName(), "网络HTTP处理：结束-连接失败");
			listener.doRequestFailed(cacheRequestVO, 2);

		} catch (IOException e) {
			// Covers read timeouts after SOCKET_TIMEOUT, unknown hosts and other I/O errors, all
			// reported as type 3.
			e.printStackTrace();
			Log.d(getClass().getSimpleName(), "网络HTTP处理：结束-连接失败");
			// 4.网络异常，统一流程处理
			listener.doRequestFailed(cacheRequestVO, 3);

		} catch (IllegalArgumentException e) {
			// HttpPost's constructor rejects a malformed URL with this unchecked exception, which
			// is reported as type 1.
			e.printStackTrace();
			Log.d(getClass().getSimpleName(), "网络HTTP处理：结束-服务器地址不合法");
			// 5.服务器地址不合法，统一流程处理
			listener.doRequestFailed(cacheRequestVO, 1);
		}

	}

	

	/**
	 * The failure types passed to doRequestFailed come only from the status check and catch blocks
	 * in run().
	 */
	interface CallbackListener {
		/** 请求成功，回调此处 */
		public void doRequestSucessed(CallBackParam vo, Header[] headers, byte[] resultBytes);
		public void doRequestSucessedStr(CallBackParam vo, Header[] headers, String resulstStr);
		
		/** 请求失败，回调此处，类型：0 返回码非200，1 服务器地址不合法，2 超时或连接失败，3 网络异常 */
		public void doRequestFailed(CallBackParam vo, int type);
	}

}
