/*
 * Keeps an encode/decode pair whose signatures take zip, size, scrambling and ordering options,
 * but both methods ignore every option and return the same array they receive.
 */
package com.aldelin.agencyfin.connect;

/**
 * 提供与编码相关的工具类
 */
public class EncodeUtil {

    public static enum DataProcessOrder{
        ENCRYPT_FIRST, //先加密后压缩
        COMPRESS_FIRST //先压缩后加密
    }
    
    /**
     * 编码，当前原样返回数据
     */
    public static final byte[] encode(byte[] source, boolean dozip, int filesize, boolean dogibberish, DataProcessOrder dpo){
    	return source;
    }

    /**
     * 解码，当前原样返回数据
     */
    public static final byte[] decode(byte[] encoded, boolean dounzip, int filesize, boolean decode, DataProcessOrder dpo){
    	return encoded;
    }
}
