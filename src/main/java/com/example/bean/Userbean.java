/*
 * Plain holder for one entry's time and its nvs name, id, key and type strings.
 */
package com.example.bean;

public class Userbean {
	public String time;
	public String nvsname;
	public String nvsid;
	public String nvskey;
	public String nvstype;
}
