/*
 * Carries one sensor between the camera's reply and the screens and the store that use it, and its
 * setters store values unchecked. Because it is Serializable, a Sensor can travel whole in an
 * Intent or Bundle.
 */
package object.p2pipcam.bean;

import java.io.Serializable;

/**
 * A sensor bound to a camera, as the camera reports it: its arming id, name, description, type,
 * linked preset and the three bytes of its code.
 */
public class Sensor implements Serializable {
	/**
	 * Stored in nvssensor's id column, but it is not part of the key that addSensorToDb matches
	 * on.
	 */
	private int id;
	private String binddevice;
	private String name;
	private String desc;
	private int status;
	private int presetid;
	private int type;
	/**
	 * sensorid1 to sensorid3 together identify a sensor: DatabaseUtil.addSensorToDb matches all
	 * three, with the camera's did, to replace a stored row.
	 */
	private int sensorid1;
	private int sensorid2;
	private int sensorid3;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBinddevice() {
		return binddevice;
	}

	public void setBinddevice(String binddevice) {
		this.binddevice = binddevice;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setPresetid(int presetid) {
		this.presetid = presetid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSensorid1() {
		return sensorid1;
	}

	public void setSensorid1(int sensorid1) {
		this.sensorid1 = sensorid1;
	}

	public int getSensorid2() {
		return sensorid2;
	}

	public void setSensorid2(int sensorid2) {
		this.sensorid2 = sensorid2;
	}

	public int getSensorid3() {
		return sensorid3;
	}

	public void setSensorid3(int sensorid3) {
		this.sensorid3 = sensorid3;
	}
}
