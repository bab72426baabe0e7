/*
 * An empty class with no fields or methods, so instances carry no data.
 */
package com.lorvorio.hbo.bean.response;

public class SpeedTestReportResp {
}
