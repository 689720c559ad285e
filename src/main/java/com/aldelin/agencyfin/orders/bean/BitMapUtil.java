/*
 * Turns a hex string into a Bitmap, returning null instead of throwing when either step fails.
 */
package com.aldelin.agencyfin.orders.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.apache.commons.codec.binary.Hex;

public class BitMapUtil
{
    
    /**
     * 把16进制的字符串转换为Bitmap对象
     * @param str 16进制字符串
     * @return 解码失败时为null
     */
    public static Bitmap genBitmap(String str)
    {
        byte[] bitmapArray = null;
        Bitmap bitmap = null;
        try
        {// 此处建议加上判断，只有当类型为16进制时才将此字符串转成字节数组
            // A null, odd-length or non-hex string throws here and is caught, leaving bitmapArray
            // null so image decoding is skipped.
            bitmapArray = Hex.decodeHex(str.toCharArray());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (null != bitmapArray)
        {
            try
            {// 将数组转成图片
                // Returns null when the bytes are not a decodable image.
                bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                        bitmapArray.length);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
