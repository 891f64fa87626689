/*
 * Field holder with version and codes plus securities, each giving area id and name, en_flag and
 * super_area_flag as strings.
 */
package com.example.bean;

public class SecurityListBean {
	public String version;
	public String result_code;
	public String cmd_code;
	public Security[] securities;
	public static class Security {
		public String en_flag;
		public String area_id;
		public String area_name;
		public String super_area_flag;
	}

}
