/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.lorvorio.hbo.bean.response;

public class SearchReportResp {

}
