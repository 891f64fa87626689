/*
 * Shared keys and codes for the message center: broadcast action names, the extras carried by the
 * HTTP error broadcast, a shared-preference key, and result codes.
 */
package com.mirobex.msg_center.common;

public class Constant {


	public static String ADAPTER_RECIVER_ACTION = "ADAPTER.RECIVER.ACTION";
	public static String FILTRATE_RECIVER_ACTION = "FILTRATE.RECIVER.ACTION";

	public static String Db1Pic = "db1Pic***";
	public static final int MSG_UPDATE_VERSION = 1;
	public static final String USER_ID = "msg_user_id";


	/**
	 * String value that DireCtoryMian.load hands to its callback when it detects no network.
	 */
	public static final String NO_INTERNET = "NO_INTERNET";
	public static final int NO_INTERNET_CODE = 1000;
	public static final int NO_DATA_CODE = 2000;

	//使用特殊code
	public static final int HTTP_EXCEPTION_OFF_LINE = 1001;

	public static final String HTTP_EXCEPTION_ACTION = "HTTP_EXCEPTION_ACTION";
	public static final String HTTP_EXCEPTION_CODE="HTTP_EXCEPTION_CODE";
	public static final String HTTP_EXCEPTION_CONTENT="HTTP_EXCEPTION_CONTENT";


	public static final String MSG_LIST_VIEW_REFRASH= "MSG_LIST_VIEW_REFRASH";


	/**
	 * Request code for the filter screen, written in hex; 0x3333 is 13107 in decimal.
	 */
	public static final int FILTRATE_REQUEST_CODE = 0x3333;

	public static final boolean isHaveDoubleCheckDevice = true;


	
}
