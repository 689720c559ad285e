package com.app.hs.activity.report.beans;

/**
 * 承兑奖赔查询结果：queryResult 标志、error 说明和本页的行。
 */
public class MobileUser_CDJP extends ReportResult<CDJP_VO> {
}
