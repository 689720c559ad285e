/*
 * Performs a single form-encoded HTTP POST on its own thread and reports to a public listener,
 * following the same flow as the package-private request thread above. It differs in three ways:
 * the class and its listener interface are public, the timeouts are shorter (12 s to connect, 30 s
 * to read), and every non-null value is sent, including values that print as {}. The constructor
 * stores the URL, listener and request; run() builds the form, posts it, and calls back on this
 * worker thread.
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

public class CallBackThreadDir extends Thread {

	private String url; // 执行的URL
	private CallbackListenerdir listener; // 回调
	/**
	 * Passed back as-is to each callback; its parameter list is read in run(), so it must not be
	 * null.
	 */
	private CallBackParam cacheRequestVO = null;
	/**
	 * 连接超时时间
	 */
	public static int CONNECTION_TIMEOUT = (12 * 1000);

	/**
	 * 读出超时时间
	 */
	public static int SOCKET_TIMEOUT = (30 * 1000);

	// 构造函数
	protected CallBackThreadDir(String url, CallbackListenerdir listener, CallBackParam vo) {
		super();
		this.url = url;
		this.listener = listener;
		this.cacheRequestVO = vo;
	}

	/**
	 * Calling start() runs this on a new thread; calling run() directly would block the caller for
	 * up to 12 s plus 30 s.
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
			// The static values are read at execution time, so reassigning them changes the limits
			// for all later threads of this class.
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SOCKET_TIMEOUT);

			// 创建集合
			Map<String,Object> params = new HashMap<>();
			// A duplicate key in the list overwrites the earlier value, and HashMap iteration
			// means form fields are not sent in list order.
			List<NetPARAM> paramlist = cacheRequestVO.getM_paramlist();
			if(paramlist != null && paramlist.size() > 0){
				for (NetPARAM param : paramlist) {
					params.put(param.key,param.getRetObject());
				}
			}
			
			// Defaults to 6.0 when absent or null, which makes the byte callback the default
			// success path.
			if (params.get("ncversion") == null) {
				params.put("ncversion","6.0");
			}
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			
			Set<String> keys = params.keySet();
			for (String key : keys) {
				Object value = params.get(key);
				// Unlike the other request thread, an object printing as {} is still sent, e.g.
				// b={} goes out as b=%7B%7D.
				if(value != null){ // 跳过空值
					parameters.add(new BasicNameValuePair(key,value.toString()));
				}
			}
			// UTF-8 percent-encodes non-ASCII text such as Chinese characters in the body.
			HttpEntity httpEntity = new UrlEncodedFormEntity(parameters, "utf-8"); 
			httpPost.setEntity(httpEntity);
			
			HttpResponse httpResponse = httpClient.execute(httpPost);
			
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			Log.d(getClass().getSimpleName(), "网络HTTP处理：结束-" + statusCode);

			// Only 200 counts as success; any other code, even 204, becomes failure type 0 without
			// reading the body.
			if(statusCode != 200) {
				// 1.返回代码出错，统一流程处理
				listener.doRequestFailed(cacheRequestVO, 0);
			} else {
				
				// The exact string 5.0 selects text decoding, using the response charset or
				// ISO-8859-1 by default; any other value delivers raw bytes.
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
			// This catch and the next must precede the IOException catch because both types extend
			// IOException; reordering would turn their type 2 into type 3.
			e.printStackTrace();
			Log.d(getClass().getSimpleName(), "网络HTTP处理：结束-超时");
			// 3.超时，统一流程处理
			listener.doRequestFailed(cacheRequestVO, 2);

		} catch (HttpHostConnectException e) {

			e.printStackTrace();
			Log.d(getClass().getSimpleName(), "网络HTTP处理：结束-连接失败");
			listener.doRequestFailed(cacheRequestVO, 2);

		} catch (IOException e) {
			// Read timeouts, unknown hosts and other I/O failures end here as type 3.
			e.printStackTrace();
			Log.d(getClass().getSimpleName(), "网络HTTP处理：结束-连接失败");
			// 4.网络异常，统一流程处理
			listener.doRequestFailed(cacheRequestVO, 3);

		} catch (IllegalArgumentException e) {
			// A malformed URL makes the HttpPost constructor throw this unchecked exception,
			// reported as type 1.
			e.printStackTrace();
			Log.d(getClass().getSimpleName(), "网络HTTP处理：结束-服务器地址不合法");
			// 5.服务器地址不合法，统一流程处理
			listener.doRequestFailed(cacheRequestVO, 1);
		}

	}

	

	/**
	 * Public so code outside this package can receive results; methods are invoked on the worker
	 * thread.
	 */
	public interface CallbackListenerdir {
		/** 请求成功，回调此处 */
		public void doRequestSucessed(CallBackParam vo, Header[] headers, byte[] resultBytes);
		public void doRequestSucessedStr(CallBackParam vo, Header[] headers, String resulstStr);
		
		/** 请求失败，回调此处，类型：0 返回码非200，1 服务器地址不合法，2 超时或连接失败，3 网络异常 */
		public void doRequestFailed(CallBackParam vo, int type);
	}

}
