/*
 * Holds one camera's settings and state: name, did, user, password and mode type, a status code,
 * several sensor flags stored as ints, a zoom type and sensor strings. The fields are public as
 * well as having accessors, so code can change them without going through setters, and the setters
 * add no checks. toString prints every field, the password included.
 */
package object.p2pipcam.bean;

public class Camera {
	
	/**
	 * These stay null until set, so code reading camera_name or camera_did must allow for that.
	 */
	public String camera_name, camera_did, user, camer_pwd,camera_mode_type;
	/**
	 * Ints default to 0 when never set, so a stored 0 cannot be told apart from a value that was
	 * never assigned.
	 */
	public int camera_status,sensor_lock_type,sensor_isflash,sensor_alarm_visiable,sensor_lowbat,camera_type_zoom;
	public String camera_issensor;
	public String sensor_lowbatname;
	public String getCamera_name() {
		return camera_name;
	}

	public void setCamera_name(String camera_name) {
		this.camera_name = camera_name;
	}

	public String getCamera_did() {
		return camera_did;
	}

	public void setCamera_did(String camera_did) {
		this.camera_did = camera_did;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getCamer_pwd() {
		return camer_pwd;
	}

	public void setCamer_pwd(String camer_pwd) {
		this.camer_pwd = camer_pwd;
	}

	public String getCamera_mode_type() {
		return camera_mode_type;
	}

	public void setCamera_mode_type(String camera_mode_type) {
		this.camera_mode_type = camera_mode_type;
	}
	public int getCamera_status() {
		return camera_status;
	}

	public void setCamera_status(int camera_status) {
		this.camera_status = camera_status;
	}

	public int getSensor_lock_type() {
		return sensor_lock_type;
	}

	public void setSensor_lock_type(int sensor_lock_type) {
		this.sensor_lock_type = sensor_lock_type;
	}

	public int getSensor_isflash() {
		return sensor_isflash;
	}

	public void setSensor_isflash(int sensor_isflash) {
		this.sensor_isflash = sensor_isflash;
	}

	public int getSensor_alarm_visiable() {
		return sensor_alarm_visiable;
	}

	public void setSensor_alarm_visiable(int sensor_alarm_visiable) {
		this.sensor_alarm_visiable = sensor_alarm_visiable;
	}

	public int getSensor_lowbat() {
		return sensor_lowbat;
	}

	public void setSensor_lowbat(int sensor_lowbat) {
		this.sensor_lowbat = sensor_lowbat;
	}

	public String getCamera_issensor() {
		return camera_issensor;
	}

	public void setCamera_issensor(String camera_issensor) {
		this.camera_issensor = camera_issensor;
	}

	public int getCamera_type_zoom() {
		return camera_type_zoom;
	}

	public void setCamera_type_zoom(int camera_type_zoom) {
		this.camera_type_zoom = camera_type_zoom;
	}

	public String getSensor_lowbatname() {
		return sensor_lowbatname;
	}

	public void setSensor_lowbatname(String sensor_lowbatname) {
		this.sensor_lowbatname = sensor_lowbatname;
	}

	/**
	 * String concatenation prints unset fields as the text "null" rather than failing.
	 */
	@Override
	public String toString() {
		return "Camera [camera_name=" + camera_name + ", camera_did="
				+ camera_did + ", user=" + user + ", camer_pwd=" + camer_pwd
				+ ", camera_mode_type=" + camera_mode_type + ", camera_status="
				+ camera_status + ", sensor_lock_type=" + sensor_lock_type
				+ ", sensor_isflash=" + sensor_isflash
				+ ", sensor_alarm_visiable=" + sensor_alarm_visiable
				+ ", sensor_lowbat=" + sensor_lowbat + ", camera_issensor="
				+ camera_issensor + ", camera_type_zoom=" + camera_type_zoom
				+ ", sensor_lowbatname=" + sensor_lowbatname + "]";
	}

	

	
}
