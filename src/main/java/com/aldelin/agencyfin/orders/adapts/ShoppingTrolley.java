/*
 * Persists a per-account cart as one Java-serialized list of VOForInventory in private app
 * storage. Each public method rebuilds the file name from the stored server address and user name,
 * so the three derivations must stay identical or they will touch different files.
 * initShoppingCart makes sure a readable file exists, readShoppingCart loads it and
 * writeShoppingCart replaces it whole.
 */
package com.aldelin.agencyfin.orders.adapts;

import android.content.Context;

import com.app.hs.util.PreferencesUtil;
import com.aldelin.agencyfin.orders.bean.VOForInventory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShoppingTrolley {

	/**
	 * Static, so one value is shared by every caller in the process.
	 */
	private static boolean clearable;

	/**
	 * Overwrites the named file with an empty list, which readShoppingCart then returns as an
	 * empty cart; failures are only logged.
	 */
	private static void createCartFile(Context context, String cartName) {
		ArrayList<VOForInventory> emptyCartList = new ArrayList<VOForInventory>();
		// 创建新的购物车文件并制空
		try {
			ObjectOutputStream out = null;
			out = new ObjectOutputStream(context.openFileOutput(cartName,
					Context.MODE_PRIVATE));
			out.writeObject(emptyCartList);
			out.close();
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 初始化购物车，没有购物车也会重新创建一个
	 * **/
	public static void initShoppingCart(Context context) {
		// The dot in the literal is stripped too: server "a.b/c" and user "u" give "a.b/c1.0u",
		// then "abc10u".
		String userAccount = PreferencesUtil.readPreference(context,
				"SERVER_ADDRESS")
				+ "1.0"
				+ PreferencesUtil.readPreference(context,
						"USER_NAME");
		// 处理服务器地址中的非法字符(.斜杠空格 在url中会出现，不能作为文件名来创建)
		userAccount = userAccount.replace(".", "");
		userAccount = userAccount.replace("/", "");
		userAccount = userAccount.replace(" ", "");
		try {
			ObjectInputStream oin = new ObjectInputStream(
					context.openFileInput(userAccount));
			oin.readObject();// 读取结果不使用，只看看文件是否可读
		} catch (FileNotFoundException e2) {
			// FileNotFoundException is a subclass of IOException, so this catch must come first;
			// both reset the cart to an empty file, while ClassNotFoundException leaves the file
			// as it is.
			createCartFile(context, userAccount);
			e2.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			createCartFile(context, userAccount);
			e1.printStackTrace();
		}
	}

	/**
	 * 是否可移除标志
	 */
	public static boolean isClearable() {
		return clearable;
	}

	/**
	 * 读取购物车
	 * **/
	@SuppressWarnings("unchecked")
	public static List<VOForInventory> readShoppingCart(Context context) {
		String userAccount = PreferencesUtil.readPreference(context,
				"SERVER_ADDRESS")
				+ "1.0"
				+ PreferencesUtil.readPreference(context,
						"USER_NAME");
		// 处理服务器地址中的非法字符(.斜杠空格 在url中会出现，不能作为文件名来创建)
		userAccount = userAccount.replace(".", "");
		userAccount = userAccount.replace("/", "");
		userAccount = userAccount.replace(" ", "");
		ArrayList<VOForInventory> readShoppingCarts = new ArrayList<VOForInventory>();
		try {
			ObjectInputStream oin = new ObjectInputStream(
					context.openFileInput(userAccount));
			// On any failure the empty list made above is returned instead of an exception.
			readShoppingCarts = (ArrayList<VOForInventory>) oin.readObject();
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return readShoppingCarts;
	}

	/**
	 * 标记购物车可移除标志
	 */
	public static void setClearable(boolean clearable) {
		ShoppingTrolley.clearable = clearable;
	}

	/**
	 * 写入购物车
	 * **/
	public static boolean writeShoppingCart(Context context,
			List<VOForInventory> shoppingCartCache) {
		boolean writeResult = false;
		// 写商品进购物车
		String userAccount = PreferencesUtil.readPreference(context,
				"SERVER_ADDRESS")
				+ "1.0"
				+ PreferencesUtil.readPreference(context,
						"USER_NAME");
		// 处理服务器地址中的非法字符(.斜杠空格 在url中会出现，不能作为文件名来创建)
		userAccount = userAccount.replace(".", "");
		userAccount = userAccount.replace("/", "");
		userAccount = userAccount.replace(" ", "");
		// The confirm screen reads a row's amount from countString.
		for (VOForInventory item : shoppingCartCache) {
			// Mutates the caller's items: count 2.5f becomes "2.5" and 3f becomes "3.0". The loop
			// sits outside the try, so its exceptions propagate rather than yield false.
			item.countString = String.valueOf(item.count);
		}
		try {
			ObjectOutputStream oos = new ObjectOutputStream(
					context.openFileOutput(userAccount, Context.MODE_PRIVATE));
			oos.writeObject(shoppingCartCache);
			oos.close();
			// Set only after writeObject and close both succeed.
			writeResult = true;
		} catch (Exception e) {
			// write failed
			e.printStackTrace();
		}
		return writeResult;
	}
}
