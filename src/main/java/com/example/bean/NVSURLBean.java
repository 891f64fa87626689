/*
 * Holds nvs key, id and name strings, status strings and a list of Userbean entries.
 */
package com.example.bean;

import java.util.ArrayList;

public class NVSURLBean {
	public String nvskey;
	public String nvsid;
	public String nvsname;
	public String errcode;
	public String msg;
	public String ret;
	public String sharereal;
	public String shareuser;
	/**
	 * Starts as an empty list, so a fresh instance can take entries without a null check.
	 */
	public ArrayList<Userbean> userBean = new ArrayList<Userbean>();
	// arguments are not stored
	public NVSURLBean(String errcode, String msg, String nvsid,
			String nvskey, String nvsname, String ret, String sharereal) {
		super();
	}
	// arguments are not stored
	public NVSURLBean(String nvsid,
			ArrayList<Userbean> userBean,String nvsname,String nvskey) {
		super();
	}
	/**
	 * Leaves every string field null, so only userBean starts non-null.
	 */
	public NVSURLBean() {
		super();
	}
	
}
