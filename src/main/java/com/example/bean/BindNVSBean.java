/*
 * Plain field holder with no constructor logic, so every field stays null or zero until assigned.
 */
package com.example.bean;

public class BindNVSBean {
	public String user_id;
	public int result_code;
	public int cmd_code;
	public String authkey;//授权密钥
	public String msg;
}
