/*
 * Field holder for a homes list, where each Home carries an id, a name and an array of Devs, and
 * each Devs holds one dev_did.
 */
package com.example.bean;

public class HomeListBean {
	public String version;
	public String result_code;
	public String cmd_code;
	public Home[] home;
	public static class Home {
		public String id;
		public String name;
		public Devs[] dev_list;
	}
	
	public static class Devs {
		public String dev_did;
	}
}
