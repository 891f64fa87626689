/*
 * Pairs an image value with a name, both set by the constructor.
 */
package com.example.bean;

public class SmartLifeSceneBean {
	public int img;
	public String name;
	public SmartLifeSceneBean(int img, String name) {
		super();
		this.img = img;
		this.name = name;
	}
	
}
