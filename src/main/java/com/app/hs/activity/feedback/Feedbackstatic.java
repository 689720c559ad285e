/*
 * Process-wide holder for a feedback draft. Its content, contact info and selected radio button id
 * live in static fields, so any screen can read what another set until it is overwritten.
 */
package com.app.hs.activity.feedback;

public class Feedbackstatic {
    public static String content = null;// 反馈内容
    public static String contactInfo = null;// 联系方式
    /**
     * Null until set, so unboxing it to int before setRadioButtonId is called throws
     * NullPointerException.
     */
    public static Integer radioButtonId;

    public static String getContent() {
        return content;
    }

    public static void setContent(String content) {
        Feedbackstatic.content = content;
    }

    public static String getContactInfo() {
        return contactInfo;
    }

    public static void setContactInfo(String contactInfo) {
        Feedbackstatic.contactInfo = contactInfo;
    }

    public static Integer getRadioButtonId() {
        return radioButtonId;
    }

    public static void setRadioButtonId(Integer radioButtonId) {
        Feedbackstatic.radioButtonId = radioButtonId;
    }

}
