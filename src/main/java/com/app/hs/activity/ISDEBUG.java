/*
 * Holds one static boolean flag, false unless other code changes it.
 */
package com.app.hs.activity;

public class ISDEBUG {

	public static boolean isdebug = false;
}
