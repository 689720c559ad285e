/*
 * Encodes a string's UTF-8 bytes as one line of Base64 text.
 */
package com.app.hs.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64编码
 */
public class Base64Util {

	public String EncodingString(String str) {
		// NO_WRAP leaves out line breaks, so the output can be sent as a single field. A null str
		// throws.
		return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
