/*
 * Throttles clicks app-wide through one static timestamp: a call within 1000 ms of the last
 * accepted call returns true and leaves the timestamp unchanged.
 */
package com.app.hs.util;

/***
 * 防止重复点击的工具类
 */
public class CheckRepeatClickUtil {
    //上次点击的时间
    private static long time =0L;

    public static boolean isRepeatClick(){
        boolean flag = false;
        //动态获取当前系统时间
        long curTime = System.currentTimeMillis();

        //设置间隔,1秒内重复判定为重复点击
        if(curTime - time <= 1000L){
            flag = true;      //说明1秒内重复点击

        }else{
            //当前点击，赋新值。
            time = curTime;
        }

        return flag;
    }
}
