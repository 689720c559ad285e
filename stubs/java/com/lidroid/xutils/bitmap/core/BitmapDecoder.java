/* Stand-in for xUtils' BitmapDecoder (com.lidroid.xutils), which no registry serves: decodeResource only. */
package com.lidroid.xutils.bitmap.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {

	public static Bitmap decodeResource(Resources res, int resId) {
		return BitmapFactory.decodeResource(res, resId);
	}
}
