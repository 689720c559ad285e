package com.app.hs.activity.updateapp;

/**
 * 版本更新管理（AboutVersionActivity只声明了此类型的字段，更新流程在各界面内完成）
 */
public class UpdateManager {
}
