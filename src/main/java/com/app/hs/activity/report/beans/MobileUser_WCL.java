package com.app.hs.activity.report.beans;

/**
 * 经销商完成率查询结果：queryResult 标志、error 说明和本页的行。
 */
public class MobileUser_WCL extends ReportResult<DealerFinishERatioVO> {
}
