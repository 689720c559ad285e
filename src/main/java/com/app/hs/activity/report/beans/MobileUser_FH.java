package com.app.hs.activity.report.beans;

/**
 * 发货查询结果：queryResult 标志、error 说明和本页的行。
 */
public class MobileUser_FH extends ReportResult<SendCommidityVO> {
}
