/*
 * Groups one or more action details under a single listener. perAction turns it into one
 * single-action request per comma-separated name, getM_paramlist flattens every detail's
 * parameters in order, and getActiontype reports the first detail's action, or null when there are
 * none.
 */
package com.aldelin.agencyfin.connect;

import com.aldelin.agencyfin.connect.param.NetPARAM;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次请求：若干动作及结果监听者
 */
public class CallBackParam {

	private ActivityListener listener;
	private List<CallBackPARAMDetail> details = new ArrayList<CallBackPARAMDetail>();

	public CallBackParam(ActivityListener listener) {
		this.listener = listener;
	}

	public void addWAActionVO(CallBackPARAMDetail vo) {
		details.add(vo);
	}

	public void setRequestListener(ActivityListener listener) {
		this.listener = listener;
	}

	ActivityListener getRequestListener() {
		return listener;
	}

	/** 第一个动作的名称 */
	String getActiontype() {
		return details.isEmpty() ? null : details.get(0).getAction();
	}

	public List<NetPARAM> getM_paramlist() {
		List<NetPARAM> list = new ArrayList<NetPARAM>();
		for (CallBackPARAMDetail detail : details) {
			list.addAll(detail.toParams());
		}
		return list;
	}

	/** 拆成每个动作一个请求 */
	List<CallBackParam> perAction() {
		List<CallBackParam> list = new ArrayList<CallBackParam>();
		for (CallBackPARAMDetail detail : details) {
			// A detail with action "a,b" yields two requests, both sharing this listener.
			for (String name : detail.getActions()) {
				CallBackParam one = new CallBackParam(listener);
				one.addWAActionVO(detail.forAction(name));
				list.add(one);
			}
		}
		return list;
	}
}
