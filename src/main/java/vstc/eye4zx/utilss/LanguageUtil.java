/*
 * Turns the device's locale into short language tags and yes/no language checks. getLanguageEnv
 * builds a tag from Locale.getDefault(): "zh-CN", "zh-TW" or "zh-HK" for Chinese in those
 * countries, "pt-BR" or "pt-PT" for Portuguese, and otherwise the bare language code. Most
 * predicates call it and then compare exactly or by substring. getCurrent runs the predicates in a
 * fixed order and returns the code of the first match, falling back to "en". isZh reads the locale
 * from a Context instead, and isUsOrCn looks only at the country.
 */
package vstc.eye4zx.utilss;

import android.content.Context;

import java.util.Locale;

public class LanguageUtil {
	/**
	 * True for all three Chinese country tags; Chinese with another country comes back from
	 * getLanguageEnv as plain "zh" and gives false.
	 */
	public static boolean isLunarSetting() {
		String language = getLanguageEnv();
		if (language != null && (language.trim().equals("zh-CN") || language.trim().equals("zh-TW") || language.trim().equals("zh-HK"))) {
			return true;
		}
		return false;
	}

	/**
	 * Counts zh-TW as well as zh-CN, but not zh-HK.
	 */
	public static boolean isCN() {
		String language = getLanguageEnv();
		if (language != null && (language.trim().equals("zh-CN") || language.trim().equals("zh-TW"))) {
			return true;
		}
		return false;
	}

	/**
	 * True for the two traditional-script tags, zh-HK and zh-TW.
	 */
	public static boolean isFanTi() {
		String language = getLanguageEnv();

		if (language != null && (language.trim().equals("zh-HK") || language.trim().equals("zh-TW"))) {
			return true;
		}
		return false;
	}

	/**
	 * Uses the Context's configuration locale rather than Locale.getDefault(), and checks only the
	 * language code, so zh_TW and zh_CN both give true.
	 */
	public static boolean isZh(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		System.out.println(language + ">>>>>>>>>>>>>>>>>>>>>>>>>>");
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}

	public static boolean isZhLunarSetting() {
		String language = getLanguageEnv();
		if (language != null && language.trim().equals("zh-CN")) {
			return true;
		}
		return false;
	}

	/**
	 * Reads only the country, so en_US, zh_CN and ko_KR all give true whatever the language.
	 */
	public static boolean isUsOrCn() {
		Locale locale = Locale.getDefault();
		String cou = locale.getCountry();
		cou = cou.toLowerCase();

		if (cou.equals("us") || cou.equals("cn") || cou.equals("kr")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The country is lowercased before it is compared, and the language is compared as returned.
	 * For example, zh_TW gives "zh-TW", zh_SG gives "zh", pt_BR gives "pt-BR", and fr_CA gives
	 * "fr".
	 */
	public static String getLanguageEnv() {
		String language = "";
		Locale locale = Locale.getDefault();
		String cont = locale.getCountry();
		String la = locale.getLanguage();
		cont = cont.toLowerCase();
		// Only Chinese and Portuguese keep a country suffix. The ru and ko branches return the
		// same value the final else would.
		if ("zh".equals(la)) {
			if ("cn".equals(cont)) {
				language = "zh-CN";
			} else if ("tw".equals(cont)) {
				language = "zh-TW";
			} else if ("hk".equals(cont)) {
				language = "zh-HK";
			} else {
				language = la;
			}
		} else if ("ru".equals(la)) {
			language = "ru";
		} else if ("pt".equals(la)) {
			if ("br".equals(cont)) {
				language = "pt-BR";
			} else if ("pt".equals(cont)) {
				language = "pt-PT";
			} else {
				language = la;
			}
		} else if ("ko".equals(la)) {
			language = "ko";
		} else {
			language = la;
		}
		return language;
	}

	// 俄语
	public static boolean isRueeLanguage() {
		String language = LanguageUtil.getLanguageEnv();
		// This and the checks below it test for a substring of the tag, not an exact match, so
		// "pt-BR" and "pt-PT" both satisfy isPTLanguage.
		if (language != null && language.trim().contains("ru")) {
			return true;
		}
		return false;
	}

	// 德语
	public static boolean isDeLanguage() {
		String language = LanguageUtil.getLanguageEnv();
		if (language != null && language.trim().contains("de")) {
			return true;
		}
		return false;
	}

	// 西班牙
	public static boolean isEsLanguage() {
		String language = LanguageUtil.getLanguageEnv();
		if (language != null && language.trim().contains("es")) {
			return true;
		}
		return false;
	}

	// 英语
	public static boolean isEnLanguage() {
		String language = LanguageUtil.getLanguageEnv();
		if (language != null && language.trim().contains("en")) {
			return true;
		}
		return false;
	}

	// 法语
	public static boolean isFrLanguage() {
		String language = LanguageUtil.getLanguageEnv();
		if (language != null && language.trim().contains("fr")) {
			return true;
		}
		return false;
	}

	// 意大利
	public static boolean isItLanguage() {
		String language = LanguageUtil.getLanguageEnv();
		if (language != null && language.trim().contains("it")) {
			return true;
		}
		return false;
	}

	// 日本语
	public static boolean isJaLanguage() {
		String language = LanguageUtil.getLanguageEnv();
		if (language != null && language.trim().contains("ja")) {
			return true;
		}
		return false;
	}

	// 香港语言 繁体
	public static boolean isHkLanguage() {
		String language = LanguageUtil.getLanguageEnv();
		if (language != null && language.trim().contains("zh-HK")) {
			return true;
		}
		return false;
	}

	// 台湾相关
	public static boolean isTWLanguage() {
		String language = LanguageUtil.getLanguageEnv();
		if (language != null && language.trim().contains("zh-TW")) {
			return true;
		}
		return false;
	}

	// 韩语语言
	public static boolean isKRLanguage() {
		String language = LanguageUtil.getLanguageEnv();
		// getLanguageEnv produces "ko" for Korean, so the "kr" test only matters for tags built
		// some other way.
		if (language != null && (language.trim().contains("kr") || language.trim().contains("ko"))) {
			return true;
		}
		return false;
	}

	// 越南语言
	public static boolean isViLanguage() {
		String language = LanguageUtil.getLanguageEnv();
		if (language != null && language.trim().contains("vi")) {
			return true;
		}
		return false;
	}

	// 波兰
	public static boolean isPLLanguage() {
		String language = LanguageUtil.getLanguageEnv();
		if (language != null && language.trim().contains("pl")) {
			return true;
		}
		return false;
	}

	// 泰国
	public static boolean isTHLanguage() {
		String language = LanguageUtil.getLanguageEnv();
		if (language != null && language.trim().contains("th")) {
			return true;
		}
		return false;
	}

	// 葡萄牙
	public static boolean isPTLanguage() {
		String language = LanguageUtil.getLanguageEnv();
		if (language != null && language.trim().contains("pt")) {
			return true;
		}
		return false;
	}

	// 荷兰
	public static boolean isNLLanguage() {
		String language = LanguageUtil.getLanguageEnv();
		if (language != null && language.trim().contains("nl")) {
			return true;
		}
		return false;
	}

	/**
	 * The first predicate that matches decides the result, so the order of the checks matters. For
	 * example, "zh-HK" fails the ko, ru, de and es checks and then matches isHkLanguage, giving
	 * "zh_FT"; "zh-CN" reaches isZhLunarSetting, giving "zh"; a bare "zh" matches nothing and
	 * falls through to "en". The Chinese results use an underscore, unlike the tags from
	 * getLanguageEnv.
	 */
	public static String getCurrent() {
		// 安卓的语言名称没有列出的默认是英语
		String language = null;
		if (LanguageUtil.isKRLanguage()) {
			language = "ko";
		} else if (LanguageUtil.isRueeLanguage()) {
			language = "ru";
		} else if (LanguageUtil.isDeLanguage()) {
			language = "de";
		} else if (LanguageUtil.isEsLanguage()) {
			language = "es";
		} else if (LanguageUtil.isHkLanguage()) {
			language = "zh_FT";
		} else if (LanguageUtil.isItLanguage()) {
			language = "it";
		} else if (LanguageUtil.isFrLanguage()) {
			language = "fr";
		} else if (LanguageUtil.isJaLanguage()) {
			language = "ja";
		} else if (LanguageUtil.isTWLanguage()) {
			language = "zh_FT";
		} else if (LanguageUtil.isZhLunarSetting()) {
			language = "zh";
		} else if (LanguageUtil.isViLanguage()) {
			language = "vi";
		} else if (LanguageUtil.isNLLanguage()) {
			language = "nl";
		} else if (LanguageUtil.isPLLanguage()) {
			language = "pl";
		} else if (LanguageUtil.isPTLanguage()) {
			language = "pt";
		} else if (LanguageUtil.isTHLanguage()) {
			language = "th";
		} else {
			language = "en";
		}
		return language;
	}
}
