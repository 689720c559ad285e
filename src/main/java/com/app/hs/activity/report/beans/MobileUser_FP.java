package com.app.hs.activity.report.beans;

/**
 * 发票查询结果：queryResult 标志、error 说明和本页的行。
 */
public class MobileUser_FP extends ReportResult<InvoicesVO> {
}
