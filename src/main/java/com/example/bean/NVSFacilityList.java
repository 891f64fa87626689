/*
 * Field holder with version, result and command codes and a dev array, where each Dev gives one
 * device's name, did, version, type, rf_type and online strings.
 */
package com.example.bean;

public class NVSFacilityList {
	public String version;
	public String result_code;
	public String cmd_code;
	public Dev dev[];
	public static class Dev{
		public String dev_name;
		public String dev_did;
		public String dev_ver;
		public String dev_type;
		public String rf_type;
		public String online;
	}
}
