package com.vx.utils;

/**
 * Engine and account settings, kept as the text the code parses. VPN_PARAMS is
 * "length-starting[-diff]" and PREFIX_PARAMS "count-value-inner"; each is read only while its
 * *_STATUS is "on". ENCRYPTION_TYPE is "latest", "new", "old" or anything else for none.
 */
public class AppSettings {
	public static String PTIME = "20";
	public static String SIP_PORT = "5060";
	public static String LOGGING = "off";
	public static String ENCRYPTION_TYPE = "off";
	public static String OLD_KEY = "";
	public static String VPN_STATUS = "off";
	public static String VPN_PARAMS = "off";
	public static String PREFIX_STATUS = "off";
	public static String PREFIX_PARAMS = "off";
	public static String PROXY = "127.0.0.1:5060";
	public static String EXPIRES = "300";
	public static String KEEP_ALIVE = "30";
	public static String RTP_PORT = "4000";
}
