/*
 * Builds one action's parameter set: an action name that may hold several comma-joined names, an
 * optional service code and an ordered list of NetPARAM entries. CallBackParam later splits it
 * with getActions and forAction and serializes each part with toParams.
 */
package com.aldelin.agencyfin.connect;

import com.aldelin.agencyfin.common.App;
import com.aldelin.agencyfin.connect.param.NetPARAM;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个请求动作：动作名（可用逗号连接多个）及其参数
 */
public class CallBackPARAMDetail {

	private String action;
	private String servicecode = null;
	private List<NetPARAM> pars = new ArrayList<NetPARAM>();

	private CallBackPARAMDetail(String action) {
		this.action = action;
	}

	/** 订单类请求（WAServlet） */
	public static CallBackPARAMDetail createCommonActionVO(String action, App app) {
		return new CallBackPARAMDetail(action);
	}

	/** 5.0接口请求 */
	public static CallBackPARAMDetail createCommonActionVO56(String action) {
		return new CallBackPARAMDetail(action);
	}

	/** 农行及反馈历史请求 */
	public static CallBackPARAMDetail createCommonActionVOABC(String action) {
		return new CallBackPARAMDetail(action);
	}

	public void addPar(String key, String value) {
		pars.add(new NetPARAM(key, value));
	}

	public void addPar(String key, List<String> value) {
		pars.add(new NetPARAM(key, value));
	}

	public void addPar(NetPARAM par) {
		pars.add(par);
	}

	public void setServicecode(String servicecode) {
		this.servicecode = servicecode;
	}

	/** 逗号连接的各个动作名 */
	String[] getActions() {
		return action.split(",");
	}

	/** 同样参数、只有一个动作名的副本 */
	CallBackPARAMDetail forAction(String name) {
		// Each name is trimmed, so "a, b" yields actions "a" and "b"; the parameter list is
		// shared, not copied, so a later addPar on the original also shows in every part.
		CallBackPARAMDetail one = new CallBackPARAMDetail(name.trim());
		one.servicecode = servicecode;
		one.pars = pars;
		return one;
	}

	String getAction() {
		return action;
	}

	/** 参数、动作名（actiontype）及已设的servicecode */
	List<NetPARAM> toParams() {
		List<NetPARAM> list = new ArrayList<NetPARAM>(pars);
		// actiontype and servicecode are appended after the caller's parameters on each call,
		// leaving pars unchanged.
		list.add(new NetPARAM("actiontype", action));
		if (servicecode != null) {
			list.add(new NetPARAM("servicecode", servicecode));
		}
		return list;
	}
}
