/*
 * Describes one sensor group by name, numeric type, description, size, image resource id and a
 * list of Sensor entries, with the fields both public and behind getters and setters.
 */
package object.p2pipcam.bean;

import java.util.ArrayList;

public class SensorListBean {
	public String sensorname;
	public int sensortype;
	public String decription;
	public int sensorsize;
	public int sensorImageResource;
	/**
	 * Starts null; getList hands back this same list, so adding to the result changes the bean.
	 */
	public ArrayList<Sensor> list;
	public String getSensorname() {
		return sensorname;
	}
	public void setSensorname(String sensorname) {
		this.sensorname = sensorname;
	}
	public int getSensortype() {
		return sensortype;
	}
	public void setSensortype(int sensortype) {
		this.sensortype = sensortype;
	}
	public String getDecription() {
		return decription;
	}
	public void setDecription(String decription) {
		this.decription = decription;
	}
	public int getSensorsize() {
		return sensorsize;
	}
	public void setSensorsize(int sensorsize) {
		this.sensorsize = sensorsize;
	}
	public int getSensorImageResource() {
		return sensorImageResource;
	}
	public void setSensorImageResource(int sensorImageResource) {
		this.sensorImageResource = sensorImageResource;
	}
	public ArrayList<Sensor> getList() {
		return list;
	}
	public void setList(ArrayList<Sensor> list) {
		this.list = list;
	}
	@Override
	public String toString() {
		// The list is left out, so the text does not grow with the number of Sensor entries.
		return "SensorListBean [sensorname=" + sensorname + ", sensortype="
				+ sensortype + ", decription=" + decription + ", sensorsize="
				+ sensorsize + ", sensorImageResource=" + sensorImageResource
				+ "]";
	}
	
	
}
