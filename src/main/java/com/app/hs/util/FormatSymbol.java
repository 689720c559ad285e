/*
 * Converts full-width characters in a string to their half-width forms.
 */
package com.app.hs.util;

/**
 * 符号转换
 */
public class FormatSymbol {

	/** 全角字符转半角（全角空格转普通空格） */
	public static String ToDBC(String input) {
		// A null input throws. Characters outside the handled ranges are copied unchanged.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}
}
