package com.example.bean;

/**
 * An NVS unit stored on the phone: its id, the name the user gave it and its auth key.
 */
public class NVS {
	public String nvsid;
	public String realname;
	public String authkey;
}
