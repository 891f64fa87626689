/*
 * Holds a scene name, creation time, dev and username as given; picAddress is not set by the
 * constructor and stays null.
 */
package com.example.bean;

public class SceneNameBean {
	public String sceneName;
	public String createTime;
	public String picAddress;
	public String dev;
	public String username;
	public SceneNameBean(String sceneName, String createTime, String dev,
			String username) {
		super();
		this.sceneName = sceneName;
		this.createTime = createTime;
		this.dev = dev;
		this.username = username;
	}

}
