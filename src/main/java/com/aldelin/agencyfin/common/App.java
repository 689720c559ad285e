/*
 * Holds app-wide state for the life of the process: the network CallBack, a variable map keyed by
 * name, the MobileUser and its current Company, and bank and receipt lists. Each CommonActivity
 * adds itself to mList on create and leaves it on destroy, so finishActivities and exitApplication
 * reach every live screen. onCreate must run before getNetworkInstance, isLogin or
 * removeActivity(CommonActivity) are used, because it creates the CallBack and the activity stack.
 * The bank getters pick accounts by bank flag out of the list given to setM_bankcardinfo.
 */
package com.aldelin.agencyfin.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.app.hs.activity.bank.beans.BankCardInfo;
import com.app.hs.activity.receipt.beans.Bills;
import com.app.hs.activity.receipt.beans.ReceiptTypeVO;
import com.app.hs.beans.Company;
import com.app.hs.beans.MobileUser;
import com.aldelin.agencyfin.connect.CallBack;
import com.aldelin.agencyfin.connect.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 应用级全局状态对象
 * 
 */
public class App extends Application
{
	/**
	 * Static, so getNetworkInstance needs no App reference; it stays null until onCreate runs.
	 */
	private static CallBack networkInstance = null;
	/**
	 * Null until onCreate, so isLogin and removeActivity(CommonActivity) throw
	 * NullPointerException before then.
	 */
	private Stack<Activity> activityList = null;
	private Map<String, Object> globalVariables = new HashMap<String, Object>();
	public Intent intentServiceStart = null;
	private CommonActivity topActivity = null;
	List<ReceiptTypeVO> receiptlist = null;
	List<Bills> curReceiptInfolist = null;
	/**
	 * Source list for all three bank getters; each entry's bank flag decides which getter returns
	 * it.
	 */
	List<BankCardInfo> m_bankcardinfo =null;
	List<BankCardInfo> m_custbanks = null;
	/**
	 * Filled by the first match in getCemenetCorpBank and getReceiptCorpBank, then returned as is.
	 */
	BankCardInfo m_cementbank = null;
	BankCardInfo m_Receiptbank =null;
	private Company curCorpInfo;
	/**
	 * Filled by addActivity from CommonActivity.onCreate, left by CommonActivity.onDestroy and
	 * emptied by finishActivities and exitApplication. Kept apart from activityList, which isLogin
	 * and removeActivity(CommonActivity) use.
	 */
	private List<Activity> mList = new LinkedList<Activity>();

	public List<BankCardInfo> getM_bankcardinfo() {
		return m_bankcardinfo;
	}

	//客户银行账号设置
	public List<BankCardInfo> getCustbankinfo() {
		// m_custbanks is returned when set; otherwise the list is filtered afresh on each call and
		// the result is not kept.
		if(m_custbanks != null){
			return m_custbanks;
		}
		List<BankCardInfo> custbanks =  new ArrayList<BankCardInfo>();
		// Gives an empty list, never null, when no cards are loaded.
		if(m_bankcardinfo == null || m_bankcardinfo.size() == 0){
			return custbanks;
		}
		// Keeps source order, e.g. flags CUST, CEMENT, CUST give two entries; a null flag never
		// matches, since the constant is the receiver of equals.
		for(BankCardInfo m_bankCardInfo :m_bankcardinfo){
			if("CUST".equals(m_bankCardInfo.getBankflag())){ //客户账号
				custbanks.add(m_bankCardInfo);
			}
		}
		return custbanks;
	}


	//水泥公司账号
	public BankCardInfo getCemenetCorpBank() {
		// Once cached, this account wins even after setM_bankcardinfo installs a different list.
		if(m_cementbank != null){
			return m_cementbank;			
		}
		if(m_bankcardinfo == null || m_bankcardinfo.size() == 0){
			return m_cementbank;
		}
		// Only the first CEMENT entry is taken; with none, null is returned and the search repeats
		// on the next call.
		for(BankCardInfo m_bankCardInfo :m_bankcardinfo){
			if("CEMENT".equals(m_bankCardInfo.getBankflag())){//水泥公司账号
				m_cementbank = m_bankCardInfo;				
				return m_cementbank;
			}
		}
		return m_cementbank;
	}

	//票据公司账号
	public  BankCardInfo getReceiptCorpBank() {
		// Same caching as getCemenetCorpBank, keyed on the RECEIPT flag; null when no entry
		// carries it.
		if(m_Receiptbank != null){
			return m_Receiptbank;			
		}
		if(m_bankcardinfo == null || m_bankcardinfo.size() == 0){
			return m_Receiptbank;
		}
		for(BankCardInfo m_bankCardInfo :m_bankcardinfo){
			if("RECEIPT".equals(m_bankCardInfo.getBankflag())){ //票据公司账号
				m_Receiptbank = m_bankCardInfo;				
				return m_Receiptbank;
			}
		}
		return m_Receiptbank;
	}
	
	public void setM_bankcardinfo(List<BankCardInfo> m_bankcardinfo) {
		this.m_bankcardinfo = m_bankcardinfo;
	}

	public List<Bills> getCurReceiptInfolist() {
		return curReceiptInfolist;
	}

	public void setCurReceiptInfolist(List<Bills> curReceiptInfolist) {
		this.curReceiptInfolist = curReceiptInfolist;
	}

	public List<ReceiptTypeVO>  getReceiptlist() {
		return receiptlist;
	}

	public void setReceiptlist(List<ReceiptTypeVO> receiptlist) {
		this.receiptlist = receiptlist;
	}

	public Company getCurCorpInfo() {
		return curCorpInfo;
	}

	public void setCurCorpInfo(Company curCorpInfo) {
		this.curCorpInfo = curCorpInfo;
	}

	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	public List<Activity> getActivityList() {
		return mList;
	}

	/**
	 * Finishes each activity in the given list, then clears that list; null does nothing, and
	 * passing getActivityList() empties mList itself.
	 */
	public void removeActivity(List<Activity> activityList) {
		if(activityList!=null){
			for (int i = 0; i < activityList.size(); i++) {
				activityList.get(i).finish();
			}
			activityList.clear();
		}else{
			return;
		}
	}

	public void exitApplication() {
		try {
			for (Activity activity:mList) {
				if (null != activity) {
					activity.finish();
				}
			}
			mList.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// In finally, so the process exits even when finishing an activity throws.
			System.exit(0);
		}
	}
	/**
	 * finish掉activity
	 */
	public void finishActivities() {
		// Same loop as exitApplication but the process keeps running; if a finish throws, the
		// exception is printed and mList is not cleared.
		try {
			for (Activity activity:mList) {
				if (null != activity) {
					activity.finish();
				}
			}
			mList.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static CallBack getNetworkInstance(){
		return networkInstance;
	}
	public void addGlobalVariable(String variableName, Object variable)
	{
		globalVariables.put(variableName, variable);
	}
	public boolean debugNotification()
	{
		return false;
	}

	protected LoginManager defLoginManager()
	{
		return new LoginManager(this);
	}

	public Object getGlobalVariables(String variableName)
	{
		return globalVariables.get(variableName);
	}

	public CommonActivity getTopActivity()
	{
		return topActivity;
	}
	/**
	 * 判断用户是否已经登录
	 * 
	 * @return 已经登录返回true，未登录返回false
	 */
	public boolean isLogin()
	{
		// Starts true, so an empty stack counts as logged in; any activity whose isSystemActivity
		// is false makes it false.
		boolean isLogin = true;

		Iterator<Activity> activityIterator = activityList.iterator();
		while (activityIterator.hasNext())
		{
			// The cast needs every stacked entry to be a CommonActivity; any other Activity throws
			// ClassCastException.
			CommonActivity activity = (CommonActivity) activityIterator.next();

			if (!activity.isSystemActivity())
			{
				isLogin = false;
				break;
			}
		}

		return isLogin;
	}

	/**
	 * 判断应用程序是否在运行状态
	 * 
	 * @return 运行状态返回true，否则返回false
	 */
	public boolean isRunning()
	{
		return true;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.i("--", "onCreate.............");
		this.activityList = new Stack<Activity>();
		networkInstance = new CallBack(this);
	}

	public void processNotification(CommonActivity topActivity)
	{
	}

	/**
	 * 将指定的Activity从应用级堆栈中移除
	 */
	public void removeActivity(CommonActivity activity)
	{
		this.activityList.remove(activity);

		// Only activityList and topActivity change here; CommonActivity.onDestroy takes the activity
		// out of mList.
		if (this.activityList.isEmpty())
		{
			this.topActivity = null;
		}
		else
		{
			// The new top is the most recently pushed activity still on the stack.
			this.topActivity = (CommonActivity) this.activityList.peek();
		}
	}

	public Object removeGlobalVariable(String variableName)
	{
		return globalVariables.remove(variableName);
	}

	public MobileUser getMobileUser() {
		// Null until setMobileUser has stored a user under this key.
		return (MobileUser) globalVariables.get("MobileUser");	
	}
	
	/**
	 * user must be non-null: it is stored first, then its company list is read.
	 */
	public void setMobileUser(MobileUser user){
		this.addGlobalVariable("MobileUser", user);
		if(user.getCorpList()!= null && user.getCorpList().size() >0){
			this.setCurCorpInfo(user.getCorpList().get(0));
		}else {
			// With no companies, a Company built here with pk_corp 0001 becomes current and is
			// written back as the user's one-element corp list, so later getCorpList calls see it.
			Company nocompany =  new Company();
			nocompany.setPk_corp("0001");
			nocompany.setUnitname("虚拟公司");
			this.setCurCorpInfo(nocompany);
			List<Company> corpList= new ArrayList<Company>();
			corpList.add(nocompany);
			user.setCorpList(corpList);
		}
	}
	
}
