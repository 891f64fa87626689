/*
 * Serializable record of one scene entry, with device type and name, scene name, exeType, index
 * and mac. Other, remarks and time stay null unless assigned.
 */
package com.example.bean;

import java.io.Serializable;

public class SceneBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty string, but the six-argument constructor overwrites it with whatever is
	 * passed, including null.
	 */
	public String devType = "";
	public String sceneName;
	public String exeType;
	public String other;
	public String remarks;
	public String time;
	public int index;
	public String mac;
	public String devName;
	public SceneBean(String devType, String sceneName, String exeType,
			int index,String mac,String devName) {
		super();
		this.devType = devType;
		this.sceneName = sceneName;
		this.exeType = exeType;
		this.index = index;
		this.mac = mac;
		this.devName = devName;
	}
	/**
	 * Leaves devType empty, every other reference field null and index at 0.
	 */
	public SceneBean() {
		super();
	}
	
	
}
