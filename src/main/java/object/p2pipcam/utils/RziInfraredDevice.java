/*
 * Serializable record of one infrared device under a smart host: password, name, mac, type and a
 * mark. The public fields also have getter and setter pairs.
 */
package object.p2pipcam.utils;

import java.io.Serializable;

public class RziInfraredDevice implements Serializable {
	
	/**
	 * The fields are public, so callers can read and write them without the accessors.
	 */
	public String pwd; // 智能主机密码
	public String name; // 名字
	public String mac; // mac
	public String type; // type
	public String mark; // 标识

	public String getdevicepwd() {
		return pwd;
	}
	
	public void setdevicePwd(String pwd) {
		this.pwd = pwd;
	}
	
	public String getdeviceName() {
		return name;
	}
	
	public void setdeviceName(String name) {
		this.name = name;
	}
	
	public String getdeviceMac() {
		return mac;
	}
	
	public void setdeviceMac(String mac) {
		this.mac = mac;
	}
	
	public String getdeviceType() {
		return type;
	}
	
	public void setdeviceType(String type) {
		this.type = type;
	}
	
	public String getMark() {
		return mark;
	}
	
	public void setMark(String mark) {
		this.mark = mark;
	}
	
}
