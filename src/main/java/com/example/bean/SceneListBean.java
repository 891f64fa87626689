/*
 * Field holder with version and codes, a scene array of id, name and icon strings, and a separate
 * scene_list string.
 */
package com.example.bean;

public class SceneListBean {
	public String version;
	public String result_code;
	public String cmd_code;
	public Scenes[] scene;
	public String scene_list;
	public static class Scenes {
		public String scene_id;
		public String scene_name;
		public String scene_icon;
	}
}
