/*
 * Static string helpers that extend vstc.eye4zx.utils.StringUtils: a null-or-empty check,
 * extraction of the first digit run, lookup of a value in semicolon-separated "name=value" text,
 * and mappings from remote type names ("Tv", "Air", "STB", "Fan", "Box", "Switch", "Projector")
 * and numeric key codes to string resource ids or localized labels. The renaming methods build on
 * getNumbers and the type-to-label choice, and every label lookup needs a Context to resolve
 * resources. Type matching is case-sensitive; unknown types fall back to the air-conditioner
 * entries and unknown key codes to "0".
 */
package object.p2pipcam.bean;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vstc.eye4zx.client.R;

public class StringUtils extends vstc.eye4zx.utils.StringUtils {

	/**
	 * Null and "" count as empty; whitespace such as "  " does not, because nothing is trimmed.
	 */
	@SuppressLint("NewApi")
	public static boolean isEmpty(String string) {
		return string == null || string.isEmpty();
	}

	/**
	 * Returns the first run of ASCII digits, or "" when there is none, so signs and decimals are
	 * dropped: "-3.5" gives "3" and "Tv:12ab3" gives "12".
	 */
	public static String getNumbers(String content) {
		Pattern pattern = Pattern.compile("\\d+");
		Matcher matcher = pattern.matcher(content);
		if (matcher.find()) {
			return matcher.group(0);
		}
		return "";
	}

	/**
	 * Splits name on ";", trims each piece and returns what follows the first "=" of the first
	 * piece that starts with tag, or the string "-1" when none does. For "var a=1; var b=2" and
	 * tag "b", the second piece trims to "var b=2", loses its "var " prefix and yields "2". The
	 * match is a prefix test, so tag "b" would also hit an earlier "bb=5" and return "5".
	 */
	public static String spitValue(String name, String tag) {
		String[] strs = name.split(";");
		String value = "-1";
		for (int i = 0; i < strs.length; i++) {
			String name1 = strs[i].trim();
			// Only the exact lowercase "var " with one space is stripped, after trimming; other
			// declarations keep their keyword and will not match a bare tag.
			if (name1.startsWith("var ")) {
				name1 = name1.substring(4, name1.length());
			}
			if (name1.startsWith(tag)) {
				// The value is neither trimmed nor unquoted, so "a = 1" gives " 1". A matching
				// piece without "=" has indexOf -1, so the whole piece is returned.
				value = name1.substring(name1.indexOf("=") + 1);
				break;
			}
		}
		return value;
	}

	/**
	 * Returns a string resource id, not text, so the caller must resolve it; a null type throws
	 * NullPointerException.
	 */
	public static int infraredTypeChange(String type) {
		// Preloaded with the air-conditioner id, so any unmatched name, including a differently
		// cased "tv", returns it.
		int index = R.string.img_device_air_condition;
		if (type.equals("Tv")) {
			index = R.string.img_device_tv;
		} else if (type.equals("Air")) {
			index = R.string.img_device_air_condition;
		} else if (type.equals("STB")) {
			index = R.string.img_device_stb;
		} else if (type.equals("Fan")) {
			index = R.string.img_device_fan;
		} else if (type.equals("Box")) {
			index = R.string.img_device_box;
		} else if (type.equals("Switch")) {
			index = R.string.img_device_light;
		} else if (type.equals("Projector")) {
			index = R.string.img_device_projector;
		}
		return index;
	}

	/**
	 * 含“:”的名字改为遥控器类型名加上其中第一个数字加一，例如“电视机1”。
	 */
	public static String infraredNameChange(Context mContent, String str,
			String type) {
		// Any exception inside is swallowed and str is returned as given. Examples are a
		// NumberFormatException when str has a ":" but no digits or more digits than an int holds,
		// and a NullPointerException for a null str or type.
		try {
			if (str.contains(":")) {
				String[] tt = str.split(":");
				String name = tt[tt.length - 1];
				// Digits are taken from the whole str, not the part after the last ":", so
				// "12:AA:03" yields index 12.
				int index = Integer.parseInt(StringUtils.getNumbers(str));
				String ty = "";
				if (type.equals("Tv")) {
					ty = mContent.getString(R.string.rzi_device_tv);
				} else if (type.equals("Air")) {
					ty = mContent.getString(R.string.rzi_device_air_condition);
				} else if (type.equals("STB")) {
					ty = mContent.getString(R.string.rzi_device_stb);
				} else if (type.equals("Fan")) {
					ty = mContent.getString(R.string.rzi_device_fan);
				} else if (type.equals("Box")) {
					ty = mContent.getString(R.string.rzi_device_box);
				} else if (type.equals("Switch")) {
					ty = mContent.getString(R.string.rzi_device_light);
				} else if (type.equals("Projector")) {
					ty = mContent.getString(R.string.rzi_device_projector);
				} else {
					ty = mContent.getString(R.string.rzi_device_air_condition);
				}
				// The parentheses add before concatenating: for index 7 this appends "8", whereas
				// ty + 1 + index would append "17".
				str = ty + (1 + index);
			}
		} catch (Exception e) {
			// 解析失败时保留原名
		}
		return str;
	}

	// 将名字中的“stu_类型”替换为遥控器类型名
	public static String infraredStuNameChange(Context mContent,
			String stuname, String type,String code) {
		// Picks the same label as infraredNameChange for each type, with the air-conditioner label
		// for anything else.
		String ty = "";
		if (type.equals("Tv")) {
			ty = mContent.getString(R.string.rzi_device_tv);
		} else if (type.equals("Air")) {
			ty = mContent.getString(R.string.rzi_device_air_condition);
		} else if (type.equals("STB")) {
			ty = mContent.getString(R.string.rzi_device_stb);
		} else if (type.equals("Fan")) {
			ty = mContent.getString(R.string.rzi_device_fan);
		} else if (type.equals("Box")) {
			ty = mContent.getString(R.string.rzi_device_box);
		} else if (type.equals("Switch")) {
			ty = mContent.getString(R.string.rzi_device_light);
		} else if (type.equals("Projector")) {
			ty = mContent.getString(R.string.rzi_device_projector);
		} else {
			ty = mContent.getString(R.string.rzi_device_air_condition);
		}

		// Replaces every occurrence of the literal "stu_" plus type, case-sensitively. For type
		// "Fan", "stu_Fan2" becomes the fan label followed by "2", and names without it come back
		// unchanged.
		String str = "stu_" + type;
		stuname = stuname.replace(str, ty);
		return stuname;
	}

	// 判断电视按键信息
	public static String tvNumchangeKey(Context mContent, String str) {
		// Codes are compared as exact strings, so "08" or " 8" fall to the final else. Codes 8 to
		// 16 become digits "1" to "9" (code minus 7), 18 becomes "0" and 17 a label. Any unknown
		// code also yields "0", the same text as key 18.
		if(str.equals("1")){
			str = mContent.getString(R.string.vol_minus);
		}else if(str.equals("2")){
			str = mContent.getString(R.string.ch_add);
		}else if(str.equals("3")){
			str = mContent.getString(R.string.diy_tv_menu);
		}else if(str.equals("4")){
			str = mContent.getString(R.string.ch_less);
		}else if(str.equals("5")){
			str = mContent.getString(R.string.vol_add);
		}else if(str.equals("6")){
			str = mContent.getString(R.string.smartlife_light_openclose);
		}else if(str.equals("7")){
			str = mContent.getString(R.string.diy_tv_nosound);
		}else if(str.equals("8")){
			str = "1";
		}else if(str.equals("9")){
			str = "2";
		}else if(str.equals("10")){
			str = "3";
		}else if(str.equals("11")){
			str = "4";
		}else if(str.equals("12")){
			str = "5";
		}else if(str.equals("13")){
			str = "6";
		}else if(str.equals("14")){
			str = "7";
		}else if(str.equals("15")){
			str = "8";
		}else if(str.equals("16")){
			str = "9";
		}else if(str.equals("17")){
			str = mContent.getString(R.string.rzi_key_num);
		}else if(str.equals("18")){
			str = "0";
		}else if(str.equals("19")){// AV/TV
			str = mContent.getString(R.string.diy_tv_avtv);
		}else if(str.equals("20")){
			str = mContent.getString(R.string.back);
		}else if(str.equals("21")){// OK
			str = mContent.getString(R.string.str_ok);
		}else if(str.equals("22")){
			// Codes 22 and 25 reuse the wind-direction resources that the set-top-box mapping's
			// comments mark as up and down, around left at 23 and right at 24.
			str = mContent.getString(R.string.upanddown0_wind_direction);
		}else if(str.equals("23")){
			str = mContent.getString(R.string.diy_tv_left);
		}else if(str.equals("24")){
			str = mContent.getString(R.string.diy_tv_right);
		}else if(str.equals("25")){
			str = mContent.getString(R.string.upanddown90_wind_direction);
		}else{
			str = "0";
		}
		return str;
	}

	// 判断投影仪按键信息
	public static String projectNumchangeKey(Context mContent, String str) {
		// Every code from 1 to 22 resolves to a localized label and none to a digit, so "0" here
		// only ever means an unknown code.
		if (str.equals("1")) {
			str = mContent.getString(R.string.boot);
		} else if (str.equals("2")) {
			str = mContent.getString(R.string.rzi_mutiltv_poweroff);
		} else if (str.equals("3")) {// PC
			str = mContent.getString(R.string.rzi_mutiltv_computer);
		} else if (str.equals("4")) {// Video
			str = mContent.getString(R.string.rzi_mutiltv_video);
		} else if (str.equals("5")) {
			str = mContent.getString(R.string.rzi_mutiltv_info);
		} else if (str.equals("6")) {
			str = mContent.getString(R.string.rzi_mutiltv_zoombig);
		} else if (str.equals("7")) {
			str = mContent.getString(R.string.rzi_mutiltv_zoomsmall);
		} else if (str.equals("8")) {
			str = mContent.getString(R.string.rzi_mutiltv_picbig);
		} else if (str.equals("9")) {
			str = mContent.getString(R.string.rzi_mutiltv_picsmall);
		} else if (str.equals("10")) {// Menu
			str = mContent.getString(R.string.diy_tv_menu);
		} else if (str.equals("11")) {// OK
			str = mContent.getString(R.string.str_ok);
		} else if (str.equals("12")) {
			// Up key, borrowing the same wind-direction resource as the TV and set-top-box up
			// keys; 15 uses its down counterpart.
			str = mContent.getString(R.string.upanddown0_wind_direction);
		} else if (str.equals("13")) {// 13 左
			str = mContent.getString(R.string.diy_tv_left);
		} else if (str.equals("14")) {// 14 右
			str = mContent.getString(R.string.diy_tv_right);
		} else if (str.equals("15")) {// 15 下
			str = mContent.getString(R.string.upanddown90_wind_direction);
		} else if (str.equals("16")) {// 16 退出(Exit)
			str = mContent.getString(R.string.exit);
		} else if (str.equals("17")) {// 17 增大
			str = mContent.getString(R.string.vol_add);
		} else if (str.equals("18")) {// 18 减小
			str = mContent.getString(R.string.vol_less);
		} else if (str.equals("19")) {// 19 静音
			str = mContent.getString(R.string.diy_tv_nosound);
		} else if (str.equals("20")) {// 20 auto自动
			str = mContent.getString(R.string.mode_auto);
		} else if (str.equals("21")) {// 21 暂停
			str = mContent.getString(R.string.mp3_pause);
		} else if (str.equals("22")) {
			str = mContent.getString(R.string.bright);
		} else {
            str = "0";
        }
		return str;
	}

	// 判断风扇按键信息
	public static String fanNumchangeKey(Context mContent, String str) {
		// Codes 8 to 16 map to "1" to "9" (code minus 7, so "12" gives "5"). There is no fan digit
		// zero, so "0" only comes back for codes outside 1 to 22.
		if (str.equals("1")) {// 1 开关风扇
			str = mContent.getString(R.string.boot);
		} else if (str.equals("2")) {// 2 调风速
			str = mContent.getString(R.string.wind_speed);
		} else if (str.equals("3")) {// 3 摇头
			str = mContent.getString(R.string.fan_shake_text);
		} else if (str.equals("4")) {
			str = mContent.getString(R.string.rzi_mutilfan_type);
		} else if (str.equals("5")) {// 5 定时
			str = mContent.getString(R.string.smartlife_plug_timing);
		} else if (str.equals("6")) {// 6 开关灯光
			str = mContent.getString(R.string.rzi_mutilfan_light);
		} else if (str.equals("7")) {// 7 负离子出风
			str = mContent.getString(R.string.rzi_mutilfan_anoin);
		} else if (str.equals("8")) {// 8 数字1
			str = "1";
		} else if (str.equals("9")) {// 9 数字2
			str = "2";
		} else if (str.equals("10")) {// 10 数字3
			str = "3";
		} else if (str.equals("11")) {// 11 数字4
			str = "4";
		} else if (str.equals("12")) {// 12 数字5
			str = "5";
		} else if (str.equals("13")) {// 13 数字6
			str = "6";
		} else if (str.equals("14")) {// 14 数字7
			str = "7";
		} else if (str.equals("15")) {// 15 数字8
			str = "8";
		} else if (str.equals("16")) {// 16 数字9
			str = "9";
		} else if (str.equals("17")) {// 17 睡眠场景
			str = mContent.getString(R.string.sleep);
		} else if (str.equals("18")) {// 18 冷风场景
			str = mContent.getString(R.string.mode_cold);
		} else if (str.equals("19")) {// 19 强风场景
			str = mContent.getString(R.string.fan_blast_capacity);
		} else if (str.equals("20")) {// 20 低风档
			str = mContent.getString(R.string.rzi_mutilfan_low);
		} else if (str.equals("21")) {// 21 中风档
			str = mContent.getString(R.string.rzi_mutilfan_middle);
		} else if (str.equals("22")) {// 22 高风档
			str = mContent.getString(R.string.rzi_mutilfan_hight);
        } else {
            str = "0";
        }
		return str;
	}

	// 判断机顶盒按键信息
	public static String stbNumchangeKey(Context mContent, String str) {
		// The digit offset differs from the TV and fan maps: codes 2 to 10 give "1" to "9" (code
		// minus 1), 11 is play and 12 gives "0". The unknown-code fallback therefore shares key
		// 12's text.
		if (str.equals("1")) {// 待机
			str = mContent.getString(R.string.stb_standby);
		} else if (str.equals("2")) {
			str = "1";
		} else if (str.equals("3")) {
			str = "2";
		} else if (str.equals("4")) {
			str = "3";
		} else if (str.equals("5")) {
			str = "4";
		} else if (str.equals("6")) {
			str = "5";
		} else if (str.equals("7")) {
			str = "6";
		} else if (str.equals("8")) {
			str = "7";
		} else if (str.equals("9")) {
			str = "8";
		} else if (str.equals("10")) {
			str = "9";
		} else if (str.equals("11")) {// 播放
			str = mContent.getString(R.string.rzi_mutilstb_play);
		} else if (str.equals("12")) {
			str = "0";
		} else if (str.equals("13")) {// 返回
			str = mContent.getString(R.string.back);
		} else if (str.equals("14")) {// 上
			str = mContent.getString(R.string.upanddown0_wind_direction);
		} else if (str.equals("15")) {// 左
			str = mContent.getString(R.string.diy_tv_left);
		} else if (str.equals("16")) {// OK
			str = mContent.getString(R.string.str_ok);
		} else if (str.equals("17")) { // 右
			str = mContent.getString(R.string.diy_tv_right);
		} else if (str.equals("18")) {// 下
			str = mContent.getString(R.string.upanddown90_wind_direction);
		} else if (str.equals("19")) {// 增大音量
			str = mContent.getString(R.string.vol_add);
		} else if (str.equals("20")) { // 减小音量
			str = mContent.getString(R.string.vol_less);
		} else if (str.equals("21")) { // 增大频道
			str = mContent.getString(R.string.ch_add);
		} else if (str.equals("22")) {// 减小频道
			str = mContent.getString(R.string.ch_less);
		} else if (str.equals("23")) {// 菜单
			str = mContent.getString(R.string.diy_tv_menu);
        } else {
            str = "0";
        }
		return str;
	}
}
