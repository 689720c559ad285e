/*
 * Maps JSON text from the server into bean objects. convertToObj fills a bean reflectively through
 * its setters, and convertToList applies it to each array element. Each getMobileUser_ method
 * parses a response string, turns every element of its array into a value object by copying only
 * the keys named in the caller's str array, then sets a flag and an optional description on the
 * wrapper. A JSON error instead sets the flag to "1" and the description to the exception message.
 */
package com.app.hs.util;

import com.app.hs.activity.receipt.beans.Bills;
import com.app.hs.activity.report.beans.CDJP_VO;
import com.app.hs.activity.report.beans.DealerFinishERatioVO;
import com.app.hs.activity.report.beans.FundVO;
import com.app.hs.activity.report.beans.InvoicesVO;
import com.app.hs.activity.report.beans.MobileUser_BZJ;
import com.app.hs.activity.report.beans.MobileUser_CDJP;
import com.app.hs.activity.report.beans.MobileUser_FH;
import com.app.hs.activity.report.beans.MobileUser_FP;
import com.app.hs.activity.report.beans.MobileUser_WCL;
import com.app.hs.activity.report.beans.MobileUser_YH;
import com.app.hs.activity.report.beans.MobileUser_fund;
import com.app.hs.activity.report.beans.PledgeMoneyVO;
import com.app.hs.activity.report.beans.PreferentialVO;
import com.app.hs.activity.report.beans.SendCommidityVO;
import com.app.hs.beans.MobileUser_ad;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/******************************************************
 * 功能：将得到的json字符串转换为固定的对象或集合
 *******************************************************/

public class JsonUtil {

	/***
	 * 将服务器返回数据，根据类属性 返回对象
	 */

	public static <T> T  convertToObj(JSONObject obj,Class<T> cls){
		// Needs a public no-argument constructor and, for every declared field, a public setter
		// named set plus the capitalised field name that takes the field's type, e.g. field
		// "amount" of type String needs setAmount(String). Static fields count too. Each value is
		// read from the JSON key equal to the field name. A missing key, a missing setter or a
		// value the setter can't take throws, and the catch blocks then return null rather than a
		// partly filled object.
		T t = null;

		if(obj == null){
			return t;
		}
		Field[] fields = cls.getDeclaredFields();
		try {
			t = cls.newInstance();
			for(int i=0;i<fields.length;i++){
				//获取指定字段属性的名称
				String fieldName = fields[i].getName();
				//设置指定字段属性的名称首字母大写
				String tmp = fieldName.substring(0,1).toUpperCase()+fieldName.substring(1);

				//获取对应属性的set方法并赋值
				Method met = cls.getMethod("set"+tmp, fields[i].getType());
				met.invoke(t, obj.get(fieldName));
			}
			return t;
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	//根据返回的Json数据，封装与类属性 对应的属性及具体值
	public static <T> List<T> convertToList(JSONArray array,Class<T> cls){
		// A null array gives an empty list. Elements that convertToObj can't fill are added as
		// null, so callers may see nulls. A non-object element throws JSONException, which stops
		// the loop and returns only the elements converted before it.
		List<T> list = new ArrayList<T>();
		if(array== null){
			return list;
		}
		try {
			for(int i=0;i<array.length();i++){
				JSONObject a = array.getJSONObject(i);
				T t = convertToObj(a, cls);
				list.add(t);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}


	/*************************单据信息****************************/

	public static MobileUser_ad getMobileUser_ad(String resultcode,String[] str){
		// Expects an object under "mobileUser" holding an optional "BILLS" array, a required
		// "flag" and an optional "des". Each bill gets only those keys listed in str that its
		// element has, passed to setValue as strings; other keys are dropped. If "mobileUser" or
		// "flag" is missing, the outer catch sets the flag to "1", even when BILLS was already
		// set. A failure reading "des" is caught on its own, so it can't overwrite the flag
		// already read.
		MobileUser_ad mobile = new MobileUser_ad();

		try {
			JSONObject	 detail	   = new JSONObject(resultcode);
			JSONObject	 user		= detail.getJSONObject("mobileUser");

			if(user.has("BILLS")){
				JSONArray jsonArray = user.getJSONArray("BILLS");
				List<Bills> differences = new ArrayList<Bills>() ;

				for(int i=0;i<jsonArray.length();i++){
					JSONObject order = jsonArray.getJSONObject(i);

					Bills diffe = new Bills();
					// The bill is added before its fields are set; the list holds the same object,
					// so the values set afterwards still show in it.
					differences.add(diffe);

					for(String keeyArr:str){
						if(order.has(keeyArr)){
							diffe.setValue(keeyArr, order.getString(keeyArr));
						}
					}

	 			}
				mobile.setBILLS(differences);

			}
			mobile.setFlag(user.getString("flag"));
			try {
				if(user.has("des")){
					mobile.setDesc(user.getString("des"));
				}
			}catch (Exception e){
				e.printStackTrace();
			}


		} catch (JSONException e) {
			e.printStackTrace();
			mobile.setFlag("1");
			mobile.setDesc(e.getMessage());
		}

		return mobile;
	}

	/*************************资金统计信息****************************/

	public static MobileUser_fund getMobileUser_fund(String resultcode,String[] str){
		// Same shape as getMobileUser_ad, but read from the top-level object: an optional "list"
		// array of FundVO rows, a required "queryResult" used as the flag and an optional "error"
		// used as the description.
		MobileUser_fund mobile = new MobileUser_fund();

		try {
			JSONObject	 user		= new JSONObject(resultcode);


			if(user.has("list")){
				JSONArray jsonArray = user.getJSONArray("list");
				List<FundVO> differences = new ArrayList<FundVO>() ;

				for(int i=0;i<jsonArray.length();i++){
					JSONObject order = jsonArray.getJSONObject(i);

					FundVO diffe = new FundVO();
					differences.add(diffe);

					for(String keeyArr:str){
						if(order.has(keeyArr)){
							diffe.setValue(keeyArr, order.getString(keeyArr));
						}
					}

				}
				mobile.setFundlist(differences);

			}
			// queryResult is read after the rows, so a response with rows but no queryResult still
			// ends with flag "1" and the exception message.
			mobile.setFlag(user.getString("queryResult"));
			try {
				if(user.has("error")){
					mobile.setDesc(user.getString("error"));
				}
			}catch (Exception e){
				e.printStackTrace();
			}


		} catch (JSONException e) {
			e.printStackTrace();
			mobile.setFlag("1");
			mobile.setDesc(e.getMessage());
		}

		return mobile;
	}
	/*************************发货统计信息****************************/

	public static MobileUser_FH getMobileUser_FH(String resultcode,String[] str){
		// Follows getMobileUser_fund step by step, building SendCommidityVO rows from "list" and
		// storing them through setFundlist; only the row and wrapper types differ.
		MobileUser_FH mobile = new MobileUser_FH();

		try {
			JSONObject	 user		= new JSONObject(resultcode);


			if(user.has("list")){
				JSONArray jsonArray = user.getJSONArray("list");
				List<SendCommidityVO> differences = new ArrayList<SendCommidityVO>() ;

				for(int i=0;i<jsonArray.length();i++){
					JSONObject order = jsonArray.getJSONObject(i);

					SendCommidityVO diffe = new SendCommidityVO();
					differences.add(diffe);

					for(String keeyArr:str){
						if(order.has(keeyArr)){
							diffe.setValue(keeyArr, order.getString(keeyArr));
						}
					}

				}
				mobile.setFundlist(differences);

			}
			mobile.setFlag(user.getString("queryResult"));
			try {
				if(user.has("error")){
					mobile.setDesc(user.getString("error"));
				}
			}catch (Exception e){
				e.printStackTrace();
			}


		} catch (JSONException e) {
			e.printStackTrace();
			mobile.setFlag("1");
			mobile.setDesc(e.getMessage());
		}

		return mobile;
	}
	/*************************保证金统计信息****************************/

	public static MobileUser_BZJ getMobileUser_BZJ(String resultcode,String[] str){
		// Same flow as getMobileUser_fund, with PledgeMoneyVO rows and the MobileUser_BZJ wrapper;
		// a missing "queryResult" or malformed text gives flag "1".
		MobileUser_BZJ mobile = new MobileUser_BZJ();

		try {
			JSONObject	 user		= new JSONObject(resultcode);


			if(user.has("list")){
				JSONArray jsonArray = user.getJSONArray("list");
				List<PledgeMoneyVO> differences = new ArrayList<PledgeMoneyVO>() ;

				for(int i=0;i<jsonArray.length();i++){
					JSONObject order = jsonArray.getJSONObject(i);

					PledgeMoneyVO diffe = new PledgeMoneyVO();
					differences.add(diffe);

					for(String keeyArr:str){
						if(order.has(keeyArr)){
							diffe.setValue(keeyArr, order.getString(keeyArr));
						}
					}

				}
				mobile.setFundlist(differences);

			}
			mobile.setFlag(user.getString("queryResult"));
			try {
				if(user.has("error")){
					mobile.setDesc(user.getString("error"));
				}
			}catch (Exception e){
				e.printStackTrace();
			}


		} catch (JSONException e) {
			e.printStackTrace();
			mobile.setFlag("1");
			mobile.setDesc(e.getMessage());
		}

		return mobile;
	}
	/*************************发票统计信息****************************/

	public static MobileUser_FP getMobileUser_FP(String resultcode,String[] str){
		// Same flow as getMobileUser_fund, with InvoicesVO rows and the MobileUser_FP wrapper;
		// only keys named in str are copied into each row.
		MobileUser_FP mobile = new MobileUser_FP();

		try {
			JSONObject	 user		= new JSONObject(resultcode);


			if(user.has("list")){
				JSONArray jsonArray = user.getJSONArray("list");
				List<InvoicesVO> differences = new ArrayList<InvoicesVO>() ;

				for(int i=0;i<jsonArray.length();i++){
					JSONObject order = jsonArray.getJSONObject(i);

					InvoicesVO diffe = new InvoicesVO();
					differences.add(diffe);

					for(String keeyArr:str){
						if(order.has(keeyArr)){
							diffe.setValue(keeyArr, order.getString(keeyArr));
						}
					}

				}
				mobile.setFundlist(differences);

			}
			mobile.setFlag(user.getString("queryResult"));
			try {
				if(user.has("error")){
					mobile.setDesc(user.getString("error"));
				}
			}catch (Exception e){
				e.printStackTrace();
			}


		} catch (JSONException e) {
			e.printStackTrace();
			mobile.setFlag("1");
			mobile.setDesc(e.getMessage());
		}

		return mobile;
	}
	/*************************差单交片统计信息****************************/

	public static MobileUser_CDJP getMobileUser_CDJP(String resultcode,String[] str){
		// Same flow as getMobileUser_fund, with CDJP_VO rows and the MobileUser_CDJP wrapper;
		// "error", when present, becomes the description.
		MobileUser_CDJP mobile = new MobileUser_CDJP();

		try {
			JSONObject	 user		= new JSONObject(resultcode);


			if(user.has("list")){
				JSONArray jsonArray = user.getJSONArray("list");
				List<CDJP_VO> differences = new ArrayList<CDJP_VO>() ;

				for(int i=0;i<jsonArray.length();i++){
					JSONObject order = jsonArray.getJSONObject(i);

					CDJP_VO diffe = new CDJP_VO();
					differences.add(diffe);

					for(String keeyArr:str){
						if(order.has(keeyArr)){
							diffe.setValue(keeyArr, order.getString(keeyArr));
						}
					}

				}
				mobile.setFundlist(differences);

			}
			mobile.setFlag(user.getString("queryResult"));
			try {
				if(user.has("error")){
					mobile.setDesc(user.getString("error"));
				}
			}catch (Exception e){
				e.printStackTrace();
			}


		} catch (JSONException e) {
			e.printStackTrace();
			mobile.setFlag("1");
			mobile.setDesc(e.getMessage());
		}

		return mobile;
	}
	/*************************优惠统计信息****************************/

	public static MobileUser_YH getMobileUser_YH(String resultcode,String[] str){
		// Same flow as getMobileUser_fund, with PreferentialVO rows and the MobileUser_YH wrapper;
		// a failure reading "error" is caught without changing the flag.
		MobileUser_YH mobile = new MobileUser_YH();

		try {
			JSONObject	 user		= new JSONObject(resultcode);


			if(user.has("list")){
				JSONArray jsonArray = user.getJSONArray("list");
				List<PreferentialVO> differences = new ArrayList<PreferentialVO>() ;

				for(int i=0;i<jsonArray.length();i++){
					JSONObject order = jsonArray.getJSONObject(i);

					PreferentialVO diffe = new PreferentialVO();
					differences.add(diffe);

					for(String keeyArr:str){
						if(order.has(keeyArr)){
							diffe.setValue(keeyArr, order.getString(keeyArr));
						}
					}

				}
				mobile.setFundlist(differences);

			}
			mobile.setFlag(user.getString("queryResult"));
			try {
				if(user.has("error")){
					mobile.setDesc(user.getString("error"));
				}
			}catch (Exception e){
				e.printStackTrace();
			}


		} catch (JSONException e) {
			e.printStackTrace();
			mobile.setFlag("1");
			mobile.setDesc(e.getMessage());
		}

		return mobile;
	}
	/*************************完成率统计信息****************************/

	public static MobileUser_WCL getMobileUser_WCL(String resultcode,String[] str){
		// Same flow as getMobileUser_fund, with DealerFinishERatioVO rows and the MobileUser_WCL
		// wrapper; a JSON error sets flag "1" and the exception message.
		MobileUser_WCL mobile = new MobileUser_WCL();

		try {
			JSONObject	 user		= new JSONObject(resultcode);


			if(user.has("list")){
				JSONArray jsonArray = user.getJSONArray("list");
				List<DealerFinishERatioVO> differences = new ArrayList<DealerFinishERatioVO>() ;

				for(int i=0;i<jsonArray.length();i++){
					JSONObject order = jsonArray.getJSONObject(i);

					DealerFinishERatioVO diffe = new DealerFinishERatioVO();
					differences.add(diffe);

					for(String keeyArr:str){
						if(order.has(keeyArr)){
							diffe.setValue(keeyArr, order.getString(keeyArr));
						}
					}

				}
				mobile.setFundlist(differences);

			}
			mobile.setFlag(user.getString("queryResult"));
			try {
				if(user.has("error")){
					mobile.setDesc(user.getString("error"));
				}
			}catch (Exception e){
				e.printStackTrace();
			}


		} catch (JSONException e) {
			e.printStackTrace();
			mobile.setFlag("1");
			mobile.setDesc(e.getMessage());
		}

		return mobile;
	}

}
