/*
 * Pairs an image value with a name and a mac string, all assigned by the constructor and left
 * publicly writable.
 */
package com.example.bean;

public class AddSceneBean{
	public int pic;
	public String name;
	public String mac;
	public AddSceneBean(int pic, String name, String mac) {
		super();
		this.pic = pic;
		this.name = name;
		this.mac = mac;
	}
	
}
