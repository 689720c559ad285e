/*
 * Rewrites an E-notation string like "1.23E5" as plain digits by moving the decimal point by hand;
 * it expects one digit before the point and a one-digit exponent in the last character, and
 * returns any other string unchanged.
 */
package com.app.hs.tools;

/**
 * 自定义常用工具类
 */
public class MyTools {

    /**
     * 将科学计数法表示的数字字符串转换为普通数字字符串
     */
    public static String getString(String str) {
        String stCode = str.substring(0, str.length() - 2);
        Double doubleValue = Double.parseDouble(stCode);
        String stlast = str.substring(str.length() - 1, str.length());
        String E = str.substring(str.length() - 2, str.length() - 1);
        StringBuffer buffer = new StringBuffer(stCode);
        buffer.delete(1, 2);
        if (E.equals("E")) {
            //小数点后的位数
            int decimals = stCode.length() - 2;
            // For "1.23E5" the digits "123" get 5−2=3 zeros appended, giving "123000"; for
            // "1.234E2" the exponent 2 is below the 3 decimals, so the point goes back after index
            // 3, giving "123.4".
            if (Integer.parseInt(stlast) >= decimals) {
                int number = Integer.parseInt(stlast) - decimals;
                for (int i = 0; i < number; i++) {
                    buffer.append("0");
                }
            } else {
                buffer.insert(Integer.parseInt(stlast) + 1, ".");
            }
            str = buffer.toString();
        }

        return str;
    }

}
