/*
 * Holds an image value and an action string, both public and set once by the constructor.
 */
package com.example.bean;

public class ActionSceneBean {
	public int img;
	public String action;
	public ActionSceneBean(int img, String action) {
		super();
		this.img = img;
		this.action = action;
	}
	
	
}
