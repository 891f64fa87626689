/*
 * Builds CGI-style request strings for a device addressed by UID and hands each one to
 * NativeCaller.TransferMessage with the flag 1. Every public method returns void and reads no
 * reply. Most requests go to trans_cmd_string.cgi, where a cmd number picks a feature group and
 * command picks the operation. Each request appends loginuse=admin with the caller's password, and
 * some repeat it as user/pwd. The class keeps no state beyond two format templates, which are used
 * by sendCGI and sendCGIMark. Schedule and region setters turn a list or map into a run of
 * numbered query keys before sending, and several log a copy of the request with the password
 * replaced by asterisks.
 */
package vstc2.nativecaller;

import com.common.util.LogUtils;
import com.utils.VstcLog;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.utils.LogTools;

public class Native_CGI {

	/**
	 * Fills CGI_TRANS_CMD with cmd, command and the password twice, then appends param unchanged,
	 * so param must be empty or begin with &. For example, cmd 2105, command 2 and param
	 * "&videoFormat=3" give
	 * ...cmd=2105&command=2&mark=123456789&loginuse=admin&loginpas=P&user=admin&pwd=P&videoFormat=3.
	 * Locale.ENGLISH keeps the %d digits from following the device's default locale.
	 */
	private static void sendCGI(String UID, String password, int cmd, int command, String param)   {
		NativeCaller.TransferMessage(UID, String.format(Locale.ENGLISH, Native_CGI.CGI_TRANS_CMD, cmd, command, password, password)  +param , 1);
	}

	/**
	 * Wraps the fixed hex text in a one-key JSON object {"cmd":"..."} and sends it under cmd 2005,
	 * command 1, with type 3 and the fixed mark. The hex goes as text inside the JSON, not as raw
	 * bytes.
	 */
	public static void studyCgi(String UID, String password) {
		String strCMD = "55 aa 01 00 00 06";
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2005&command=1&mark=123456789&type=3&json="+"{\"cmd\":\""+strCMD+"\"}"+"&loginuse=admin&loginpas="+password, 1);
	}

	/**
	 * Same request shape as studyCgi; only the embedded hex text differs.
	 */
	public static void outStudyCgi(String UID, String password) {
		String strCMD = "55 aa 02 00 00 06";
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2005&command=1&mark=123456789&type=3&json="+"{\"cmd\":\""+strCMD+"\"}"+"&loginuse=admin&loginpas="+password, 1);
	}

	/** The DIY learning screens open and close the infrared module's learning with these. */
	public static void sendOpenRZI(String UID, String password) {
		studyCgi(UID, password);
	}

	/**
	 * Closing counterpart of sendOpenRZI; it delegates to outStudyCgi.
	 */
	public static void sendCloseRZI(String UID, String password) {
		outStudyCgi(UID, password);
	}

	/**
	 * Writes under command 5 with the caller's json text inserted as given. Unlike getScenesCgi
	 * and SetRziTimeCgi, it sends no sceneIndex.
	 */
	public static void SetScenesCgi(String UID, String password, String json) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2006&command=5"+"&json="+json+"&loginuse=admin&loginpas="+password, 1);
	}


	/**
	 * Reads use command 1 with a fixed sceneIndex of 5. getRziTimeCgi below uses command 6 and
	 * sends no scene index.
	 */
	public static void getScenesCgi(String UID, String password) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2006&command=1&sceneIndex=5"+"&loginuse=admin&loginpas="+password, 1);
	}
	public static void getRziTimeCgi(String UID, String password) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2006&command=6"+"&loginuse=admin&loginpas="+password, 1);
	}
	/**
	 * Writes under command 2 with the same fixed sceneIndex 5 as getScenesCgi, followed by the
	 * caller's json text.
	 */
	public static void SetRziTimeCgi(String UID, String password,String json) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2006&command=2&sceneIndex=5"+"&json="+json+"&loginuse=admin&loginpas="+password, 1);
	}
	/**
	 * Builds the payload with JSONObject, which quotes and escapes cmd and name. If put throws,
	 * the trace is printed and the request is still sent with whatever keys were already added,
	 * which can be "{}".
	 */
	public static void addZigbee(String UID, String password,String cmd,String name){
		JSONObject json = new JSONObject();
		try {
			json.put("cmd", cmd);
			json.put("name", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2005&command=5&mark=123456789&type=2&json="+json.toString()+"&loginuse=admin&loginpas="+password, 1);
	}
	/**
	 * cmd is spliced between literal quotes without escaping, so it is sent exactly as typed. This
	 * method uses command 6, getZigbeeDevList uses 7 and addZigbee uses 5.
	 */
	public static void deleteZigbee(String UID, String password,String cmd){
		String json="{\"cmd\":\""+cmd+"\"}";
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2005&command=6&mark=123456789&type=2&json="+json+"&loginuse=admin&loginpas="+password , 1);
	}
	public static void getZigbeeDevList(String UID, String password, String cmd){
		String json="{\"cmd\":\""+cmd+"\"}";
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2005&command=7&mark=123456789&type=2&json="+json+"&loginuse=admin&loginpas="+password , 1);
	}
	/**
	 * The get/set pairs under cmd 2106 use adjacent command numbers: 1 and 2 here, 3 and 4 for
	 * human detection, and 8 and 9 for the push switch.
	 */
	public static void getLowPowerState(String UID, String password){
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2106&command=1&mark=123456789&loginuse=admin&loginpas="+password , 1);
	}

	/**
	 * true sends lowPower=30 and false sends lowPower=0; no other value can be chosen through this
	 * method.
	 */
	public static void setLowPowerState(String UID, String password,boolean bo){
		if(bo)
			NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2106&command=2&lowPower=30&mark=123456789&loginuse=admin&loginpas="+password , 1);
		else
			NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2106&command=2&lowPower=0&mark=123456789&loginuse=admin&loginpas="+password , 1);
	}

	public static void getDB1HumanDetectionState(String UID, String password){
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2106&command=3&mark=123456789&loginuse=admin&loginpas="+password, 1);
	}

	/**
	 * humanDetection is inserted as a raw string with no check on its value.
	 */
	public static void setDB1HumanDetectionState(String UID, String password,String humanDetection){
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2106&command=4&humanDetection="+humanDetection+"&mark=123456789&loginuse=admin&loginpas="+password, 1);
	}

	public static void getDB1HumanDetectionPushState(String UID, String password){
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2106&command=8&mark=123456789&loginuse=admin&loginpas="+password, 1);
	}

	public static void setDB1HumanDetectionPushState(String UID, String password,String pirPushSwitch){
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2106&command=9&pirPushSwitch="+pirPushSwitch+"&mark=123456789&loginuse=admin&loginpas="+password, 1);
	}

	/**
	 * Logs the query through LogTools with the password masked, then sends the same command 9
	 * switch with pirPushSwitchVideo added. Unlike setDB1HumanDetectionPushState, this request
	 * carries no mark parameter.
	 */
	public static void setDB1HumanDetectionVideoPushState(String UID, String password,String pirPushSwitch,String pirPushSwitchVideo){
		LogTools.print("trans_cmd_string.cgi?cmd=2106&command=9&pirPushSwitch="+pirPushSwitch+"&pirPushSwitchVideo="+pirPushSwitchVideo+"&loginuse=admin&loginpas="+"******");
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2106&command=9&pirPushSwitch="+pirPushSwitch+"&pirPushSwitchVideo="+pirPushSwitchVideo+
				"&loginuse=admin&loginpas="+password, 1);
	}

	/**
	 * Reads through get_camera_params.cgi with the password in both login pairs. setDB1VolState
	 * writes through camera_control.cgi with param 25, which is the same form setVol builds for
	 * any param.
	 */
	public static void getDB1VolState(String UID, String password){
		NativeCaller.TransferMessage(UID, "get_camera_params.cgi?loginuse=admin&loginpas="+password+"&user=admin&pwd="+password, 1);
	}

	public static void setDB1VolState(String UID, String password,String volume){
		NativeCaller.TransferMessage(UID, "camera_control.cgi?param=25&value="+volume+"&loginuse=admin&loginpas="+password+"&user=admin&pwd="+password, 1);
	}


	/**
	 * Template for sendCGI: two %d slots take cmd and command, the mark is fixed, and both %s
	 * slots are filled with the password.
	 */
	private static final String CGI_TRANS_CMD = "trans_cmd_string.cgi?cmd=%d&command=%d&mark=123456789&loginuse=admin&loginpas=%s&user=admin&pwd=%s";
	/**
	 * Template for sendCGIMark; the arguments must come in the order cmd, command, mark, type,
	 * password, password to match its slots.
	 */
	private static final String CGI_TRANS_CMD_MARK = "trans_cmd_string.cgi?cmd=%d&command=%d&mark=%s&type=%d&loginuse=admin&loginpas=%s&user=admin&pwd=%s";

	/**
	 * Requires exactly 21 schedule values, otherwise it returns without sending. Value i becomes
	 * light_plan(i+1), so a list starting 5, 0 gives &light_plan1=5&light_plan2=0..., and
	 * onlySunday is sent as the numeric light_plan_enable flag.
	 */
	public static void setDevicePlan(String UID, String password, int command, int onlySunday, List<Integer> WeekDay ) {
		if(WeekDay.size()!=21)
			return;
		String allday = "";
		// These two string literals differ, so the comparison is false and the else branch below
		// is the one that runs.
		if("OEM".equals("GENIUS")){
			String str = "";
			if(command==5)
				str = "&light_";
			else if(command==6)
				str = "&alarm_light_";
			else
				return;
			for(int i=0;i<WeekDay.size();i++)
				allday = allday+str+"plan"+(i+1)+"="+String.valueOf(WeekDay.get(i));
			NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2017&command="+command+"&mark=123456789"+allday+str+"plan_enable="+onlySunday+"&loginuse=admin&loginpas="+password, 1);
		}
		else{
			for(int i=0;i<WeekDay.size();i++)
				allday = allday+"&light_plan"+(i+1)+"="+String.valueOf(WeekDay.get(i));
			NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2017&command="+command+"&mark=123456789"+allday+"&light_plan_enable="+onlySunday+"&loginuse=admin&loginpas="+password, 1);
		}
	}

	public static void getLightAndSirenStatte(String UID, String password){
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2109&command=2&loginuse=admin&loginpas="+password, 1);
	}

	/**
	 * The boolean becomes light=1 or light=0. setSireState and setRedState send the same command 0
	 * with siren or alarmLed instead, and setLightAndSirenState sets light and siren together in
	 * one request.
	 */
	public static void setLightState(String UID, String password,boolean onlySunday){
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2109&command=0&light="+(onlySunday ? 1:0)+"&loginuse=admin&loginpas="+password+"&user=admin&pwd="+password, 1);
	}


	public static void setSireState(String UID, String password,boolean onlySunday){
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2109&command=0&siren="+(onlySunday ? 1:0)+"&loginuse=admin&loginpas="+password+"&user=admin&pwd="+password, 1);
	}

	public static void setRedState(String UID, String password,boolean onlySunday){
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2109&command=0&alarmLed="+(onlySunday ? 1:0)+"&loginuse=admin&loginpas="+password+"&user=admin&pwd="+password, 1);
	}


	public static void setLightAndSirenState(String UID, String password,boolean onlySunday){
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2109&command=0&light="+(onlySunday ? 1:0)+"&siren="+(onlySunday ? 1:0)+"&loginuse=admin&loginpas="+password+"&user=admin&pwd="+password, 1);
	}

	/**
	 * Factory reset and reboot go to their own CGIs instead of trans_cmd_string.cgi, and both pass
	 * the password in both login pairs.
	 */
	public static void setFactory(String UID, String password){
		NativeCaller.TransferMessage(UID, "restore_factory.cgi?loginuse=admin&loginpas="+password+"&user=admin&pwd="+password, 1);
	}
	public static void setReboot(String UID, String password){
		NativeCaller.TransferMessage(UID, "reboot.cgi?loginuse=admin&loginpas="+password+"&user=admin&pwd="+password, 1);
	}

	/**
	 * bright is sent as lightLevel with no range check; getBrightState reads it back under command
	 * 1.
	 */
	public static void setBrightState(String UID, String password,int bright){
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2110&command=0&lightLevel="+bright+"&loginuse=admin&loginpas="+password, 1);
	}

	public static void getBrightState(String UID, String password){
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2110&command=1&loginuse=admin&loginpas="+password, 1);
	}

	/**
	 * The literal comparison is false, so its negation is true and the request is sent for every
	 * type, with command 11 and the fixed mark 123456789.
	 */
	public static void getDevicePlan(String UID, String password,int type) {
		if(!"OEM".equals("GENIUS") || type!=5){
			NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2017&command=11&mark=123456789&type="+type+"&loginuse=admin&loginpas="+password, 1);
		}
	}
	/**
	 * Same read as the other overload but with a caller-chosen mark, and it also adds user/pwd.
	 * For example, mark "m1" and type 4 give
	 * cmd=2017&command=11&mark=m1&type=4&loginuse=admin&loginpas=P&user=admin&pwd=P.
	 */
	public static void getDevicePlan(String UID,String password,String mark,int type) {
		sendCGIMark(UID, password, 2017, 11, mark, type);
	}
	private static void sendCGIMark(String UID, String password, int cmd, int command, String mark, int type) {
		NativeCaller.TransferMessage(UID, String.format(Locale.ENGLISH, CGI_TRANS_CMD_MARK, cmd, command, mark, type,password, password), 1);
	}


	/**
	 * Also requires 21 values. Command 5 sends them as light_plan1 to light_plan21 plus
	 * light_plan_enable. Command 6 sends only alarm_light_plan_enable, because allday stays empty.
	 * Any other command sends nothing.
	 */
	public static void setDevicePlanO10AndO13(String UID, String password,
			int command,int onlySunday, List<Integer> WeekDay) {
		if(WeekDay.size()!=21)
			return;
		String sunday = "";
		String allday = "";
		String str = "";
		if(command==5){
			str = "&light_";
			for(int i=0;i<WeekDay.size();i++)
				sunday = sunday+"&light_plan"+(i+1)+"="+String.valueOf(WeekDay.get(i));
			NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2017&command="+command+"&mark=123456789"+sunday+str+"plan_enable="+onlySunday+"&loginuse=admin&loginpas="+password, 1);
		}else if(command==6){
			// only the enable flag is sent for the alarm light plan
			str = "&alarm_light_";
			NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2017&command="+command+"&mark=123456789"+allday+str+"plan_enable="+onlySunday+"&loginuse=admin&loginpas="+password, 1);
		}
		else
			return;
	}

	/**
	 * Reads under cmd 2108, command 0. setSirenModel, setLightModel and setRedBlueModel all write
	 * command 1 with one mode key each.
	 */
	public static void getLightAndSirenModel(String UID, String password){
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2108&command=0&mark=123456789&loginuse=admin&loginpas="+password, 1);
	}

	public static void setSirenModel(String UID, String password,int mode){
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2108&command=1&sirenMode="+mode+"&loginuse=admin&loginpas="+password+"&user=admin&pwd="+password, 1);
	}

	public static void setLightModel(String UID, String password,int mode){
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2108&command=1&lightMode="+mode+"&loginuse=admin&loginpas="+password+"&user=admin&pwd="+password, 1);
	}


	/**
	 * The query carries command with onestep=0 fixed; setPanMul below sends the param value in
	 * place of onestep.
	 */
	public static void setPanZ(String UID, String password, int command,
			int param) {
		NativeCaller.TransferMessage(UID, "decoder_control.cgi?command="+command+"&onestep=0&loginuse=admin&loginpas="+password+"&user=admin&pwd="+password, 1);;
	}




	public static void setPanMul(String UID, String password, int command,
			int param) {
		NativeCaller.TransferMessage(UID, "decoder_control.cgi?command="+command+"&param="+param+"&loginuse=admin&loginpas="+password+"&user=admin&pwd="+password, 1);;
	}

	/**
	 * Generic camera_control.cgi setter: param picks the setting and value gives its new value.
	 * For example, param 25 with value 3 yields the same query that setDB1VolState builds for
	 * volume "3".
	 */
	public static void setVol(String UID, String password, int param,
							  int value) {
		NativeCaller.TransferMessage(UID, "camera_control.cgi?param="+param+"&value="+value+"&loginuse=admin&loginpas="+password+"&user=admin&pwd="+password, 1);;
	}

	/**
	 * enable maps to posturn=1 and disable maps to posturn=3.
	 */
	public static void setPrivacy(String UID, String password, boolean enable) {
		int updown = 1;
		if(!enable){
			updown = 3;
		}
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2013&command=1&posturn="+updown+"&loginuse=admin&loginpas="+password+"&user=admin&pwd="+password, 1);
	}

	/**
	 * Sends two requests in order: first command 2 under cmd 2013, then get_sensor_preset.cgi for
	 * sensorid 0.
	 */
	public static void getPrivacyState(String UID, String password) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2013&command=2&posturn=1&loginuse=admin&loginpas="+password+"&user=admin&pwd="+password, 1);
		NativeCaller.TransferMessage(UID, "get_sensor_preset.cgi?cmd=1&sensorid=0&loginuse=admin&loginpas="+password+"&user=admin&pwd="+password, 1);
	}

	/**
	 * Sends index as presetid together with the fixed sensorid 255.
	 */
	public static void setC64WatchPosition(String UID, String password, int index){
		NativeCaller.TransferMessage(UID, "set_sensor_preset.cgi?sensorid=255&presetid="+index+"&loginuse=admin&loginpas="+password+"&user=admin&pwd="+password, 1);
	}
	public static void getLaserState(String UID, String password){
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2120&command=1&loginuse=admin&loginpas=" + password
		+"&user=admin&pwd="+password, 1);
	}

	/**
	 * open maps to InfraredLaser=1, and false maps to 0.
	 */
	public static void setLaserState(String UID, String password, boolean open){
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2120&command=0&InfraredLaser="+(open? "1":"0")
				+"&loginuse=admin&loginpas=" + password +"&user=admin&pwd="+password, 1);
	}


	public static void setBabyCall(String UID, String password) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2112&command=1&loginuse=admin&loginpas="+password, 1);
	}
	/**
	 * Both branches send command 0 under cmd 2112 and differ only in enable=1 or enable=0;
	 * setBabyCall sends command 1 with no value.
	 */
	public static void babyCallSwitch(String UID, String password, boolean enable) {
		if (enable) {
			NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2112&command=0&enable=1&loginuse=admin&loginpas="+password, 1);
		}else {
			NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2112&command=0&enable=0&loginuse=admin&loginpas="+password, 1);
		}
	}

	/**
	 * gethumanFramed sends this exact same query.
	 */
	public static void getHumanSensitivity(String UID, String password) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2126&command=1&loginuse=admin&loginpas=" + password, 1);
	}


	/**
	 * sensitive is passed through as an int with no range check.
	 */
	public static void setHumanSensitivity(String UID, String password, int sensitive) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2126&command=0&sensitive=" + sensitive + "&loginuse=admin&loginpas=" + password +
				"&user=admin&pwd="+password, 1);
	}


	/**
	 * getHumanTracking sends this exact same query.
	 */
	public static void getHumanTrack(String UID, String password) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2127&command=1&loginuse=admin&loginpas="+password, 1);
	}

	/**
	 * Takes the enable flag as an int and sends it unchanged. setHumanTracking writes the same key
	 * from a boolean and leaves out user/pwd.
	 */
	public static void setHumanTrack(String UID, String password, int enable) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2127&command=0&enable=" + enable + "&loginuse=admin&loginpas="+password+"&user=admin&pwd="+password, 1);
	}


	/**
	 * Goes through sendCGI, so the query also carries the mark and user/pwd; rotation is sent as
	 * videoFormat.
	 */
	public static void setDeviceVideoFormat(String UID, String password, int rotation) {
		Native_CGI.sendCGI(UID, password, 2105, 2, "&videoFormat=" + rotation);
	}

	/**
	 * The empty param leaves the sendCGI template with nothing appended.
	 */
	public static void getDeviceVideoFormat(String UID, String password) {
		Native_CGI.sendCGI(UID, password, 2105, 1, "");
	}

	public static void getHumanTracking(String UID, String password) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2127&command=1&loginuse=admin&loginpas=" + password, 1);
	}

	public static void setHumanTracking(String UID, String password, boolean enable) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2127&command=0&enable=" + (enable ? "1" : "0") + "&loginuse=admin&loginpas=" + password, 1);
	}

	public static void gethumanFramed(String UID, String password) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2126&command=1&loginuse=admin&loginpas=" + password, 1);
	}

	/**
	 * Writes under the same cmd and command as setHumanSensitivity and always sends sensitive=6
	 * alongside bHumanoidFrame.
	 */
	public static void sethumanFramed(String UID, String password, boolean enable) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2126&command=0&sensitive=6&bHumanoidFrame=" + (enable ? "1" : "0") + "&loginuse=admin&loginpas=" + password, 1);
	}

	/**
	 * Schedule read with type 8 and status 0 under the caller's mark; the logged copy masks the
	 * password.
	 */
	public static void getDevicePlanfaceDetect(String UID, String password,String mark) {
			NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2017&command=11&mark="+mark+"&type=8&status=0&loginuse=admin&loginpas="+password, 1);
			LogUtils.i("trans_cmd_string.cgi?cmd=2017&command=11&mark="+mark+"&type=8&status=0&loginuse=admin&loginpas="+"******");

	}

	/**
	 * Loops over the map's size but reads keys i+1, so the map must hold keys 1 to n; a missing
	 * key is written as the text null. For example, {1=5, 2=7} with onlySunday true gives
	 * &face_detect_plan1=5&face_detect_plan2=7&face_detect_plan_enable=1, and the query ends with
	 * a trailing &.
	 */
	public static void setAIFacePlan(String UID, String password,String mark,boolean onlySunday,Map<Integer,Integer> WeekDay ) {
		String allday = "";
		String ht = "face_detect_plan";
		int i;
		for(i =0 ;i<WeekDay.size();i++)
			allday = allday+"&"+ht+(i+1)+"="+String.valueOf(WeekDay.get(i+1));
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2017&command=8&mark="+mark+allday+"&"+ht+"_enable="+(onlySunday ? 1:0)+"&"+
			    "loginuse=admin&loginpas="+password+"&", 1);
		// Logs the same query text with the password replaced by asterisks.
		VstcLog.L().print("trans_cmd_string.cgi?cmd=2017&command=8&mark="+mark+allday+"&"+ht+"_enable="+(onlySunday ? 1:0)+"&"+
			     "loginuse=admin&loginpas="+"******"+"&");
	}

	/**
	 * cmd 2201 groups these AI requests, and each one is picked by its command number.
	 */
	public static void setAiCreateNameId(String UID, String password) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2201&command=1&loginuse=admin&loginpas="+password, 1);
	}

	public static void setAiNameIdSampleList(String UID, String password,String nameid) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2201&command=7&nameid="+nameid+"&loginuse=admin&loginpas="+password, 1);
	}

	public static void getAiStrangeSwitchStatus(String UID, String password) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2201&command=11&loginuse=admin&loginpas="+password, 1);
	}

	/**
	 * The switches are sent inverted as *_disable flags. Enabling the whitelist sends
	 * whitelist_disable=0, and disabling the stranger switch sends stranger_disable=1.
	 */
	public static void setAiStrangeSwitchStatus(String UID, String password,boolean whitelistEnable,boolean strangerEnable) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2201&command=10&whitelist_disable="+((!whitelistEnable)?1:0)
		+"&stranger_disable="+(!strangerEnable ?1:0)+"&loginuse=admin&loginpas="+password, 1);
	}

	/**
	 * tt is the complete request string and is sent unchanged, with no login appended.
	 */
	public static void setAiHttpMusic(String UID, String tt) {
		NativeCaller.TransferMessage(UID,tt, 1);
	}

	public static void getAiToken(String UID, String password) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2201&command=12&loginuse=admin&loginpas="+password, 1);
	}

	/**
	 * The second argument is sent as the whole request and is not combined with any CGI path.
	 */
	public static void setAiToken(String UID, String password) {
		NativeCaller.TransferMessage(UID, password, 1);
	}

	/**
	 * Uses the literal mark=mark and type 7.
	 */
	public static void getDevicePlanOffWork(String UID, String password) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2017&command=11&mark=mark&type=7&status=0&loginuse=admin&loginpas="+password, 1);
		LogUtils.i("trans_cmd_string.cgi?cmd=2017&command=11&mark=mark&type=7&status=0&loginuse=admin&loginpas="+"******");
	}

	/**
	 * Same key scheme as setAIFacePlan, with depart_detect_plan keys and command 7. As built, it
	 * uses the fixed mark=mark and puts a double ampersand before the enable key.
	 */
	public static void setAILeavePlan(String UID, String password,boolean onlySunday,Map<Integer,Integer> WeekDay) {
		String allday = "";
		String ht = "depart_detect_plan";
		int i;
		for(i =0 ;i<WeekDay.size();i++)
			allday = allday+"&"+ht+(i+1)+"="+String.valueOf(WeekDay.get(i+1));
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2017&command=7&mark=mark"+allday+"&&"+ht+"_enable="+(onlySunday ? 1:0)+"&"+
			    "loginuse=admin&loginpas="+password+"&", 1);
		VstcLog.L().print("trans_cmd_string.cgi?cmd=2017&command=7&mark=mark"+allday+"&&"+ht+"_enable="+(onlySunday ? 1:0)+"&"+
			     "loginuse=admin&loginpas="+"******"+"&");
	}

	/**
	 * type 9 here matches getDevicePlanStranger; the two differ only in their mark.
	 */
	public static void getDevicePlanCry(String UID, String password) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2017&command=11&mark=mark&type=9&status=0&loginuse=admin&loginpas="+password, 1);
		LogUtils.i("trans_cmd_string.cgi?cmd=2017&command=11&mark=mark&type=9&status=0&loginuse=admin&loginpas="+"******");
	}

	/**
	 * Uses command 9 with babycry_detect_plan keys. setAIStrangerPlan uses the same command number
	 * and differs in its key prefix and caller-supplied mark.
	 */
	public static void setAICryPlan(String UID, String password,boolean onlySunday,Map<Integer,Integer> WeekDay) {
		String allday = "";
		String ht = "babycry_detect_plan";
		int i;
		for(i =0 ;i<WeekDay.size();i++)
			allday = allday+"&"+ht+(i+1)+"="+String.valueOf(WeekDay.get(i+1));
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2017&command=9&mark=mark"+allday+"&&"+ht+"_enable="+(onlySunday ? 1:0)+"&"+
			     "loginuse=admin&loginpas="+password+"&", 1);
		VstcLog.L().print("trans_cmd_string.cgi?cmd=2017&command=9&mark=mark"+allday+"&&"+ht+"_enable="+(onlySunday ? 1:0)+"&"+
			     "loginuse=admin&loginpas="+"******"+"&");
	}

	public static void getDevicePlanStranger(String UID, String password,String mark) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2017&command=11&mark="+mark+"&type=9&status=0&loginuse=admin&loginpas="+password, 1);
		LogUtils.i("trans_cmd_string.cgi?cmd=2017&command=11&mark="+mark+"&type=9&status=0&loginuse=admin&loginpas="+"******");
	}

	public static void setAIStrangerPlan(String UID, String password,String mark,boolean onlySunday,Map<Integer,Integer> WeekDay) {
		String allday = "";
		String ht = "face_recognition_plan";
		int i;
		for(i =0 ;i<WeekDay.size();i++)
			allday = allday+"&"+ht+(i+1)+"="+String.valueOf(WeekDay.get(i+1));
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2017&command=9&mark="+
			     mark+allday+"&&"+ht+"_enable="+(onlySunday ? 1:0)+"&"+
			     "loginuse=admin&loginpas="+password+"&", 1);
		VstcLog.L().print("trans_cmd_string.cgi?cmd=2017&command=9&mark="+
			     mark+allday+"&&"+ht+"_enable="+(onlySunday ? 1:0)+"&"+
			     "loginuse=admin&loginpas="+"******"+"&");
	}

	/**
	 * Pairs with setLeavingTime, which writes under command 0 of the same cmd 2136.
	 */
	public static void getLeavingTime(String UID, String password) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2136&command=1&loginuse=admin&loginpas="+password, 1);
		LogUtils.i("trans_cmd_string.cgi?cmd=2136&command=1&loginuse=admin&loginpas="+"******");
	}

	/**
	 * A time of 0 is raised to 1 before sending; negative and all other values pass through
	 * unchanged as detectTime.
	 */
	public static void setLeavingTime(String UID, String password,int ttt) {
		if(ttt==0)
			ttt = 1;
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2136&command=0&detectTime="+ttt+"&loginuse=admin&loginpas="+password, 1);
		LogUtils.i("trans_cmd_string.cgi?cmd=2136&command=0&detectTime="+ttt+"&loginuse=admin&loginpas="+"******");
	}

	public static void getDevicePlanSomke(String UID, String password) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2137&command=1&loginuse=admin&loginpas="+password, 1);
		LogUtils.i("trans_cmd_string.cgi?cmd=2137&command=1&loginuse=admin&loginpas="+"******");
	}

	/**
	 * onlySunday becomes enable=1 or enable=0 under cmd 2137, command 0; no schedule values are
	 * sent.
	 */
	public static void setAISomkePlan(String UID, String password,boolean onlySunday) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2137&command=0&&enable="+(onlySunday ? 1:0)+
			     "&loginuse=admin&loginpas="+password+"&", 1);
		VstcLog.L().print("trans_cmd_string.cgi?cmd=2137&command=0&&enable="+(onlySunday ? 1:0)+
			     "&loginuse=admin&loginpas="+"******"+"&");


	}

	/**
	 * xxxx is used directly as the command number under cmd 2123.
	 */
	public static void getO18devieDrawPlan(String UID ,String password,int xxxx) {
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2123&command="+xxxx+"&loginuse=admin&loginpas="+password, 1);
		VstcLog.L().print("trans_cmd_string.cgi?cmd=2123&command="+xxxx+"&loginuse=admin&loginpas="+"******"+"&");

	}

	/**
	 * Region keys are numbered from 0, unlike the plan keys, which start at 1. For example,
	 * commandx 2 with [3, 4] gives &pd_reign0=3&pd_reign1=4.
	 */
	public static void setO18DrawPlan(String UID ,String password,int commandx,List<Integer> temp) {
		// region key prefix depends on the command, motion detection by default
		String heh = "&md_reign";
		String mmm = "";
		// Commands 2, 4, 6 and 8 choose another prefix; any other value keeps md_reign.
		if(commandx==2){
			heh = "&pd_reign";
		}else if(commandx==4){
			heh = "&depart_reign";
		}else if(commandx==6){
			heh = "&face_detect_reign";
		}else if(commandx==8){
			heh = "&face_recognition_reign";
		}
		int i;
		for(i =0 ;i<temp.size();i++)
			mmm = mmm+heh+(i)+"="+String.valueOf(temp.get(i));
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2123&command=" + commandx +
			    mmm+"&"+	"loginuse=admin&loginpas=" + password +"&", 1);
		VstcLog.L().print("trans_cmd_string.cgi?cmd=2123&command=" + commandx +
			    mmm+"&"+	"loginuse=admin&loginpas=" + "******" +"&");
	}

	/**
	 * Writes alarmLedMode under cmd 2108, command 1, the same request shape as setSirenModel and
	 * setLightModel.
	 */
	public static void setRedBlueModel(String UID, String password,int mode){
		NativeCaller.TransferMessage(UID, "trans_cmd_string.cgi?cmd=2108&command=1&alarmLedMode="+mode+"&loginuse=admin&loginpas="+password+"&user=admin&pwd="+password, 1);
	}
}
