/*
 * Static helpers that read values out of semicolon-separated key=value replies, pull the first run
 * of digits out of a name, and turn infrared remote type codes and numeric key codes into labels
 * through a Context. The recognized type codes are Tv, Air, STB, Fan, Box, Switch and Projector,
 * and each type switch falls back to the air-conditioner resource for anything else.
 * infraredNameChange uses getNumbers to renumber a name. The four key-code methods follow one
 * rule: an unrecognized code returns "0". No state is kept, so the methods can be called in any
 * order.
 */
package vstc.eye4zx.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.common.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyStringUtils {
	
	
	/**
	 * Only null and the zero-length string count as empty; a string of spaces returns false.
	 */
	@SuppressLint("NewApi")
	public static boolean isEmpty(String str) {
		return (str == null || str.isEmpty());
	}
	
	/**
	 * Returns the first run of consecutive digits, or "" when there is none; the loop body returns
	 * on its first match, so later runs are never looked at. Example: "Tv:12a34" gives "12". A
	 * null content throws NullPointerException from the matcher.
	 */
	public static String getNumbers(String content) {
		Pattern pattern = Pattern.compile("\\d+");
		Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			return matcher.group(0);
		}
		return "";
	}
	/**
	 * 返回以;分隔的数值中指定名字对应的值，找不到时返回"-1"
	 */
	public static String spitValue(String value, String valueName){
		// Entries are split on ';', trimmed and stripped of a leading "var " before matching, so
		// both "a=1;b=2" and "var a=1; var b=2;" work. Any exception, such as one from a null
		// value, is swallowed and the method returns "-1".
		try{
			String[] allValue = value.split(";");
			for(int i=0; i<allValue.length; i++){
				String temp = allValue[i].trim();
				if (temp.startsWith("var ")) {
					temp = temp.substring(4, temp.length());
				}
				// When valueName has no trailing '=', the text after the name must begin with '='
				// once spaces are trimmed, so "cmd" matches "cmd = 3" but not "cmd2=5". A
				// valueName that already ends in '=' is matched by prefix alone.
				if(temp.startsWith(valueName) && (valueName.endsWith("=") || temp.substring(valueName.length()).trim().startsWith("="))){
					// Returns everything after the first '=' without trimming, so "cmd= 3" gives "
					// 3".
					return temp.substring(temp.indexOf("=") + 1);
				}
			}
		}catch (Exception e) {
		}
		return "-1";
	}
	/**
	 * Returns a string resource id, not text. A null type throws NullPointerException, and any
	 * type outside the seven known codes gets the air-conditioner id.
	 */
	public static int infraredTypeChange(String type) {
		if (type.equals("Tv")) {
			return R.string.img_device_tv;
		} else if (type.equals("Air")) {
			return R.string.img_device_air_condition;
		} else if (type.equals("STB")) {
			return R.string.img_device_stb;
		} else if (type.equals("Fan")) {
			return R.string.img_device_fan;
		} else if (type.equals("Box")) {
			return R.string.img_device_box;
		} else if (type.equals("Switch")) {
			return R.string.img_device_light;
		} else if (type.equals("Projector")) {
			return R.string.img_device_projector;
		} else {
			return R.string.img_device_air_condition;
		}
	}
	
	/**
	 * Replaces every occurrence of "stu_" plus the type code in name with the localized label, so
	 * name "stu_Tv2" with type "Tv" becomes the TV label followed by "2". For an unknown type the
	 * placeholder is still built from that code, but the label put in its place is the
	 * air-conditioner one.
	 */
	public static String infraredStuNameChange(Context context, String name, String infrred_type, String device_id) {
		String change_name;
		if (infrred_type.equals("Tv")) {
			change_name = context.getString(R.string.rzi_device_tv);
		} else if (infrred_type.equals("Air")) {
			change_name = context.getString(R.string.rzi_device_air_condition);
		} else if (infrred_type.equals("STB")) {
			change_name = context.getString(R.string.rzi_device_stb);
		} else if (infrred_type.equals("Fan")) {
			change_name = context.getString(R.string.rzi_device_fan);
		} else if (infrred_type.equals("Box")) {
			change_name = context.getString(R.string.rzi_device_box);
		} else if (infrred_type.equals("Switch")) {
			change_name = context.getString(R.string.rzi_device_light);
		} else if (infrred_type.equals("Projector")) {
			change_name = context.getString(R.string.rzi_device_projector);
		} else {
			change_name = context.getString(R.string.rzi_device_air_condition);
		}
		String temp_name = "stu_" + infrred_type;
		return name.replace(temp_name, change_name);
	}
	
	public static String infraredNameChange(Context context, String name, String infrred_type) {
		String[] name_array;
		String before_name;
		int key_int;
		try {
			// Names without ':' come back unchanged. The number is taken from the first digit run
			// anywhere in the name, not only from the part after the colon.
			if (name.contains(":")) {
				name_array = name.split(":");
				before_name = name_array[name_array.length - 1];
				
				// With no digits, getNumbers returns "", so parseInt throws and the catch returns
				// name unchanged; a digit run too long for an int ends the same way. Example:
				// "stu_Tv:3" becomes the TV label followed by "4".
				key_int = Integer.parseInt(MyStringUtils.getNumbers(name));
				key_int++;
				String first_name;
				if (infrred_type.equals("Tv")) {
					first_name = context.getString(R.string.rzi_device_tv);
				} else if (infrred_type.equals("Air")) {
					first_name = context.getString(R.string.rzi_device_air_condition);
				} else if (infrred_type.equals("STB")) {
					first_name = context.getString(R.string.rzi_device_stb);
				} else if (infrred_type.equals("Fan")) {
					first_name = context.getString(R.string.rzi_device_fan);
				} else if (infrred_type.equals("Box")) {
					first_name = context.getString(R.string.rzi_device_box);
				} else if (infrred_type.equals("Switch")) {
					first_name = context.getString(R.string.rzi_device_light);
				} else if (infrred_type.equals("Projector")) {
					first_name = context.getString(R.string.rzi_device_projector);
				} else {
					first_name = context.getString(R.string.rzi_device_air_condition);
				}
				
				return first_name + key_int;
			}
			return name;
		} catch (Exception e) {
			return name;
		}
	}
	
	
	/**
	 * Puts a space after every pair of characters and then drops the last character, so "AABBCC"
	 * becomes "AA BB CC " and then "AA BB CC". Empty input throws StringIndexOutOfBoundsException
	 * because the end index becomes -1.
	 */
	public static String changMac(String mac) {
		String newMac = mac.replaceAll("(.{2})", "$1 ");
		String str = newMac.substring(0,newMac.length() - 1);
		return str;
	}
	
	/**
	 * 是否不是错误值
	 */
	public static boolean spitValueError(String value){
		// This is only a prefix test, so "result=-10" also returns false. A null value throws
		// NullPointerException.
		if (value.startsWith("result=-1")) {
			return false;
		}
		return true;
	}
	
	/**
	 * Maps a TV key code to its button label. Codes 8 to 16 give the digits "1" to "9" and code 18
	 * gives "0". Unknown codes also return "0", so the result alone cannot tell code 18 apart from
	 * an unrecognized code.
	 */
	public static String tvNumchangeKey(Context context, String key) {
		if (key.equals("1")) {
			return context.getString(R.string.vol_minus);
		} else if (key.equals("2")) {
			return context.getString(R.string.ch_add);
		} else if (key.equals("3")) {
			return context.getString(R.string.diy_tv_menu);
		} else if (key.equals("4")) {
			return context.getString(R.string.ch_less);
		} else if (key.equals("5")) {
			return context.getString(R.string.vol_add);
		} else if (key.equals("6")) {
			return context.getString(R.string.smartlife_light_openclose);
		} else if (key.equals("7")) {
			return context.getString(R.string.diy_tv_nosound);
		} else if (key.equals("8")) {
			return "1";
		} else if (key.equals("9")) {
			return "2";
		} else if (key.equals("10")) {
			return "3";
		} else if (key.equals("11")) {
			return "4";
		} else if (key.equals("12")) {
			return "5";
		} else if (key.equals("13")) {
			return "6";
		} else if (key.equals("14")) {
			return "7";
		} else if (key.equals("15")) {
			return "8";
		} else if (key.equals("16")) {
			return "9";
		} else if (key.equals("17")) {
			return context.getString(R.string.rzi_key_num);
		} else if (key.equals("18")) {
			return "0";
		} else if (key.equals("19")) {
			return context.getString(R.string.diy_tv_avtv);
		} else if (key.equals("20")) {
			return context.getString(R.string.back);
		} else if (key.equals("21")) {
			return context.getString(R.string.str_ok);
		} else if (key.equals("22")) {
			return context.getString(R.string.upanddown0_wind_direction);
		} else if (key.equals("23")) {
			return context.getString(R.string.diy_tv_left);
		} else if (key.equals("24")) {
			return context.getString(R.string.diy_tv_right);
		} else if (key.equals("25")) {
			return context.getString(R.string.upanddown90_wind_direction);
		} else {
			return "0";
		}
	}
	
	/**
	 * Projector codes 1 to 22 each map to a string resource, and any other code returns "0".
	 */
	public static String projectNumchangeKey(Context context, String key) {
		if (key.equals("1")) {
			return context.getString(R.string.boot);
		} else if (key.equals("2")) {
			return context.getString(R.string.rzi_mutiltv_poweroff);
		} else if (key.equals("3")) {
			return context.getString(R.string.rzi_mutiltv_computer);
		} else if (key.equals("4")) {
			return context.getString(R.string.rzi_mutiltv_video);
		} else if (key.equals("5")) {
			return context.getString(R.string.rzi_mutiltv_info);
		} else if (key.equals("6")) {
			return context.getString(R.string.rzi_mutiltv_zoombig);
		} else if (key.equals("7")) {
			return context.getString(R.string.rzi_mutiltv_zoomsmall);
		} else if (key.equals("8")) {
			return context.getString(R.string.rzi_mutiltv_picbig);
		} else if (key.equals("9")) {
			return context.getString(R.string.rzi_mutiltv_picsmall);
		} else if (key.equals("10")) {
			return context.getString(R.string.diy_tv_menu);
		} else if (key.equals("11")) {
			return context.getString(R.string.str_ok);
		} else if (key.equals("12")) {
			return context.getString(R.string.upanddown0_wind_direction);
		} else if (key.equals("13")) {
			return context.getString(R.string.diy_tv_left);
		} else if (key.equals("14")) {
			return context.getString(R.string.diy_tv_right);
		} else if (key.equals("15")) {
			return context.getString(R.string.upanddown90_wind_direction);
		} else if (key.equals("16")) {
			return context.getString(R.string.exit);
		} else if (key.equals("17")) {
			return context.getString(R.string.vol_add);
		} else if (key.equals("18")) {
			return context.getString(R.string.ch_less);
		} else if (key.equals("19")) {
			return context.getString(R.string.diy_tv_nosound);
		} else if (key.equals("20")) {
			return context.getString(R.string.mode_auto);
		} else if (key.equals("21")) {
			return context.getString(R.string.mp3_pause);
		} else if (key.equals("22")) {
			return context.getString(R.string.bright);
		} else {
			return "0";
		}
	}
	
	/**
	 * Fan codes 8 to 16 return the digits "1" to "9", the other codes up to 22 map to string
	 * resources, and unknown codes return "0".
	 */
	public static String fanNumchangeKey(Context context, String key) {
		if (key.equals("1")) {
			return context.getString(R.string.boot);
		} else if (key.equals("2")) {
			return context.getString(R.string.wind_speed);
		} else if (key.equals("3")) {
			return context.getString(R.string.fan_shake_text);
		} else if (key.equals("4")) {
			return context.getString(R.string.rzi_mutilfan_type);
		} else if (key.equals("5")) {
			return context.getString(R.string.smartlife_plug_timing);
		} else if (key.equals("6")) {
			return context.getString(R.string.rzi_mutilfan_light);
		} else if (key.equals("7")) {
			return context.getString(R.string.rzi_mutilfan_anoin);
		} else if (key.equals("8")) {
			return "1";
		} else if (key.equals("9")) {
			return "2";
		} else if (key.equals("10")) {
			return "3";
		} else if (key.equals("11")) {
			return "4";
		} else if (key.equals("12")) {
			return "5";
		} else if (key.equals("13")) {
			return "6";
		} else if (key.equals("14")) {
			return "7";
		} else if (key.equals("15")) {
			return "8";
		} else if (key.equals("16")) {
			return "9";
		} else if (key.equals("17")) {
			return context.getString(R.string.sleep);
		} else if (key.equals("18")) {
			return context.getString(R.string.mode_cold);
		} else if (key.equals("19")) {
			return context.getString(R.string.fan_blast_capacity);
		} else if (key.equals("20")) {
			return context.getString(R.string.rzi_mutilfan_low);
		} else if (key.equals("21")) {
			return context.getString(R.string.rzi_mutilfan_middle);
		} else if (key.equals("22")) {
			return context.getString(R.string.rzi_mutilfan_hight);
		} else {
			return "0";
		}
	}
	
	/**
	 * Set-top box codes 2 to 10 return "1" to "9", and code 12 returns "0", the same value that
	 * unknown codes get.
	 */
	public static String stbNumchangeKey(Context context, String key) {
		if (key.equals("1")) {
			return context.getString(R.string.stb_standby);
		} else if (key.equals("2")) {
			return "1";
		} else if (key.equals("3")) {
			return "2";
		} else if (key.equals("4")) {
			return "3";
		} else if (key.equals("5")) {
			return "4";
		} else if (key.equals("6")) {
			return "5";
		} else if (key.equals("7")) {
			return "6";
		} else if (key.equals("8")) {
			return "7";
		} else if (key.equals("9")) {
			return "8";
		} else if (key.equals("10")) {
			return "9";
		} else if (key.equals("11")) {
			return context.getString(R.string.rzi_mutilstb_play);
		} else if (key.equals("12")) {
			return "0";
		} else if (key.equals("13")) {
			return context.getString(R.string.back);
		} else if (key.equals("14")) {
			return context.getString(R.string.upanddown0_wind_direction);
		} else if (key.equals("15")) {
			return context.getString(R.string.diy_tv_left);
		} else if (key.equals("16")) {
			return context.getString(R.string.str_ok);
		} else if (key.equals("17")) {
			return context.getString(R.string.diy_tv_right);
		} else if (key.equals("18")) {
			return context.getString(R.string.upanddown90_wind_direction);
		} else if (key.equals("19")) {
			return context.getString(R.string.vol_add);
		} else if (key.equals("20")) {
			return context.getString(R.string.vol_less);
		} else if (key.equals("21")) {
			return context.getString(R.string.ch_add);
		} else if (key.equals("22")) {
			return context.getString(R.string.ch_less);
		} else if (key.equals("23")) {
			return context.getString(R.string.diy_tv_menu);
		} else {
			return "0";
		}
	}
}
