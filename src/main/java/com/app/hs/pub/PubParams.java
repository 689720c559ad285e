/*
 * Keeps static session strings and a per-process cache of the signed-in user, backed by a private
 * SharedPreferences file. getSharedPreferences reads the listed keys into a map once, and
 * getUserInfo builds a UserVO from that map once. save writes a user's keys and drops both caches
 * so the next read reloads them.
 */
package com.app.hs.pub;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class PubParams {
	public static String cacheFileName = "receiptappcache";  //配置文件名
	
	public static String sessionid = null;
    public static String NCSession = null;
	
	/**
	 * The same keys are written by save and read back by getSharedPreferences; password is not
	 * among them.
	 */
	private static String[] cachitems = new String[] {"userid","usercode","username","cubasid","defurl","lastpkcorp","lastccustomerid","lastcorpname"};
	private static HashMap<String, String> cachedPreferences = null;
	private static UserVO cachedUser = null;
	
	public static UserVO getUserInfo(Context context) {
		if(cachedUser == null) {
			cachedUser = new UserVO();
			for(int i=0; i<cachitems.length; i++ ) {
				String citem = cachitems[i];
				cachedUser.setValue(citem, getSharedPreferences(context).get(citem));
			}
		}
		return cachedUser;
	}
	
	public static HashMap<String, String> getSharedPreferences(Context context) {
		if(cachedPreferences == null) {
			SharedPreferences settings = context.getSharedPreferences(cacheFileName, Context.MODE_PRIVATE);
			String username = settings.getString("username", "");
			cachedPreferences = new HashMap<String, String>();
			// A blank or missing username leaves the cached map empty, so getUserInfo then yields
			// a user whose listed fields are all null until save clears the cache.
			if(username == null || username.trim().length()==0) {
				return cachedPreferences;
			}
			for(String citem : cachitems) {
				cachedPreferences.put(citem, settings.getString(citem, ""));
			}
		}
		return cachedPreferences;
	}
	
	public static void save(Context context,UserVO user,String useraddress,String serveraddress) {
		SharedPreferences sp = context.getSharedPreferences(cacheFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		for(String citem : cachitems) {
			String val = user.getValue(citem);
			editor.putString(citem, val);
		}
		editor.commit();
    	// Dropping the cached map and user makes the next read reload from the file just written.
    	cachedPreferences = null;
    	cachedUser = null;
	}
	
	public static void showMessage(Context context,String message) {
		// The dialog has one button, whose null listener just dismisses it.
		new AlertDialog.Builder(context)
			.setTitle("\u93bb\u612e\u305a")
			.setMessage(message)
			.setPositiveButton("\u7ead\ue1bc\u757e", null)
			.show();
	}
}
