/*
 * Keeps a reference to the App passed to its constructor.
 */
package com.aldelin.agencyfin.connect;

import com.aldelin.agencyfin.common.App;

/**
 * 登录状态管理
 */
public class LoginManager {

	private App app;

	public LoginManager(App app) {
		this.app = app;
	}
}
