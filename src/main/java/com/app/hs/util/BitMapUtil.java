/*
 * Turns a hex string from the server into a Bitmap by hex-decoding it to bytes and handing them to
 * BitmapFactory.
 */
package com.app.hs.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.apache.commons.codec.binary.Hex;

/**
 * 将服务器上传递的数据转化为图片
 */
public class BitMapUtil {
    public static Bitmap genBitmap( String imgStr) {
        byte[] b = null;
        //十六进制解码
        try {
            b = Hex.decodeHex(imgStr.toCharArray());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Bitmap bitmap = null;
        // Null comes back if the string is null, has odd length or non-hex characters, or if the
        // bytes are not an image.
        if (b != null) {
            try {
                bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

}
