/*
 * Holds one device status reply as strings: result, temperature, humidity, power, charge and uid,
 * plus night light, file number, volume and play status. It repeats BabyValueBean's six fields and
 * adds the player ones, with no shared type between the two classes. Nothing is parsed or checked,
 * so all values stay null until set and callers must convert them.
 */
package object.p2pipcam.bean;

public class MP3ValueBean {
	private String result,current_temp,current_rh,current_power,current_charge,uid;
	/**
	 * These four fields carry the player state and, like the rest, stay raw strings.
	 */
	private String nightLight,fileNO,volume,playstatus;
	public String getPlaystatus() {
		return playstatus;
	}
	public void setPlaystatus(String playstatus) {
		this.playstatus = playstatus;
	}
	public String getVolume() {
		return volume;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getNightLight() {
		return nightLight;
	}
	public void setNightLight(String nightLight) {
		this.nightLight = nightLight;
	}
	public String getFileNO() {
		return fileNO;
	}
	public void setFileNO(String fileNO) {
		this.fileNO = fileNO;
	}
	public String getCurrent_temp() {
		return current_temp;
	}
	public void setCurrent_temp(String current_temp) {
		this.current_temp = current_temp;
	}
	public String getCurrent_rh() {
		return current_rh;
	}
	public void setCurrent_rh(String current_rh) {
		this.current_rh = current_rh;
	}
	public String getCurrent_power() {
		return current_power;
	}
	public void setCurrent_power(String current_power) {
		this.current_power = current_power;
	}
	public String getCurrent_charge() {
		return current_charge;
	}
	public void setCurrent_charge(String current_charge) {
		this.current_charge = current_charge;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
}
