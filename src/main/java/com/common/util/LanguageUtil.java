/*
 * Classifies the device language and maps it to language codes for the UI, for voice and for the
 * service. getLanguageEnv turns the default Locale into a tag: a language plus a region for
 * Chinese and Portuguese, and a bare language otherwise. Most is*Language checks test whether that
 * tag contains a substring. The getCurrent* methods walk those checks in a fixed order and return
 * the code for the first match, with "en" as the fallback.
 */
package com.common.util;

import android.content.Context;
import android.view.View;

import java.util.Locale;

/**
 * 
 * 语言环境检测
 * 
 *
 */
public class LanguageUtil {
	/**
	 * Matches only the three full Chinese tags. A "zh" locale with any other region, or with no
	 * region, gives the bare tag "zh" and returns false.
	 */
	public static boolean isLunarSetting() {
		// 获取当前的语言环境
		String lunarLanguage = getLanguageEnv();
		if (lunarLanguage == null)
			return false;

		if (lunarLanguage.trim().equals("zh-CN")
				|| lunarLanguage.trim().equals("zh-TW")
				|| lunarLanguage.trim().equals("zh-HK")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True for zh-CN and zh-TW, but not for zh-HK.
	 */
	public static boolean isCN() {
		// 获取当前的语言环境
		String lunarLanguage = getLanguageEnv();
		if (lunarLanguage == null)
			return false;

		if (lunarLanguage.trim().equals("zh-CN")
				|| lunarLanguage.trim().equals("zh-TW")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True for zh-HK and zh-TW, and false for zh-CN.
	 */
	public static boolean isFanTi() {
		// 获取当前的语言环境
		String lunarLanguage = getLanguageEnv();
		if (lunarLanguage == null)
			return false;

		if (lunarLanguage.trim().equals("zh-HK")
				|| lunarLanguage.trim().equals("zh-TW")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Unlike the other checks, this reads the locale from the given context's resources instead of
	 * Locale.getDefault(), and it looks at the language part only. It also prints that language to
	 * standard output.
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

	/**
	 * True only for the exact tag zh-CN.
	 */
	public static boolean isZhLunarSetting() {
		// 获取当前的语言环境
		String lunarLanguage = getLanguageEnv();
		if (lunarLanguage == null)
			return false;

		if (lunarLanguage.trim().equals("zh-CN")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Looks only at the lowercased country code of the default locale (us, cn or kr) and ignores
	 * the language.
	 */
	public static boolean isUsOrCn() {
		// 获取当前的国家
		String country = Locale.getDefault().getCountry();
		country = country.toLowerCase();

		if (country.equals("us") || country.equals("cn")
				|| country.equals("kr")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The country is lowercased before comparison. Worked cases: zh with region TW gives "zh-TW",
	 * zh with SG gives "zh", pt with BR gives "pt-BR", pt with AO gives "pt", and en with US gives
	 * "en".
	 */
	public static String getLanguageEnv() {
		Locale l = Locale.getDefault();
		String language = l.getLanguage();
		String country = l.getCountry().toLowerCase();

		if ("zh".equals(language)) {
			if ("cn".equals(country))
				language = "zh-CN";
			else if ("tw".equals(country))
				language = "zh-TW";
			else if ("hk".equals(country))
				language = "zh-HK";
		}

		else if ("pt".equals(language)) {
			if ("br".equals(country))
				language = "pt-BR";
			else if ("pt".equals(country))
				language = "pt-PT";
		}

		else if ("ru".equals(language)) {
			language = "ru";
		} else if ("ko".equals(language)) {
			language = "ko";
		}
		return language;
	}

	/**
	 * This and the following checks use contains, not equals. For example, "pt-BR" passes the "pt"
	 * test, while the Chinese tags fail every two-letter test except their own.
	 */
	public static boolean isRueeLanguage() {
		String language = getLanguageEnv();
		if (language != null && language.trim().contains("ru")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isDeLanguage() {
		String language = getLanguageEnv();
		if (language != null && language.trim().contains("de")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isEsLanguage() {
		String language = getLanguageEnv();
		if (language != null && language.trim().contains("es")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isEnLanguage() {
		String language = getLanguageEnv();
		if (language != null && language.trim().contains("en")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isFrLanguage() {
		String language = getLanguageEnv();
		if (language != null && language.trim().contains("fr")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isItLanguage() {
		String language = getLanguageEnv();
		if (language != null && language.trim().contains("it")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isJaLanguage() {
		String language = getLanguageEnv();
		if (language != null && language.trim().contains("ja")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Needs the full region tag, so a bare "zh" locale does not match.
	 */
	public static boolean isHkLanguage() {
		String language = getLanguageEnv();
		if (language != null && language.trim().contains("zh-HK")) {
			return true;
		} else {
			return false;
		}
	}


	public static boolean isTWLanguage() {
		String language = getLanguageEnv();
		if (language != null && language.trim().contains("zh-TW")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Accepts either "kr" or "ko" anywhere in the tag.
	 */
	public static boolean isKRLanguage() {
		String language = getLanguageEnv();
		if (language != null
				&& (language.trim().contains("kr") || language.trim().contains(
				"ko"))) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isViLanguage() {
		String language = getLanguageEnv();
		if (language != null
				&& (language.trim().contains("vi") )) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isPLLanguage() {
		String language = getLanguageEnv();
		if (language != null
				&& (language.trim().contains("pl") )) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isTHLanguage() {
		String language = getLanguageEnv();
		if (language != null
				&& (language.trim().contains("th") )) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isPTLanguage() {
		String language = getLanguageEnv();
		if (language != null
				&& (language.trim().contains("pt") )) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isNLLanguage() {
		String language = getLanguageEnv();
		if (language != null
				&& (language.trim().contains("nl") )) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isIDLanguage() {
		String language = getLanguageEnv();
		if (language != null
				&& (language.trim().contains("id") )) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Tests for the code "tr".
	 */
	public static boolean isTKLanguage() {
		String language = getLanguageEnv();
		if (language != null
				&& (language.trim().contains("tr") )) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isARLanguage() {
		String language = getLanguageEnv();
		if (language != null
				&& (language.trim().contains("ar") )) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Tests for the code "ro".
	 */
	public static boolean isRMLanguage() {
		String language = getLanguageEnv();
		if (language != null
				&& (language.trim().contains("ro") )) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Tests for the code "el".
	 */
	public static boolean isGRLanguage() {
		String language = getLanguageEnv();
		if (language != null
				&& (language.trim().contains("el") )) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isBGLanguage() {
		String language = getLanguageEnv();
		if (language != null
				&& (language.trim().contains("bg") )) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * The first check that matches decides the result. Examples: zh-CN gives "zh", zh-HK gives
	 * "zh_FT", pt-BR and pt-PT both give "pt_BR", and a bare "zh" or any unlisted language falls
	 * through to "en".
	 */
	public static String getCurrentVoice(){

		if (isKRLanguage()) {
			return "ko";
		}else if (isRueeLanguage()) {
			return "ru";
		}else if (isDeLanguage()) {
			return "de";
		}else if (isEsLanguage()) {
			return "es";
		}else if (isHkLanguage()) {
			return "zh_FT";
		}else if (isItLanguage()) {
			return "it";
		}else if (isFrLanguage()) {
			return "fr";

		}else if (isJaLanguage()) {
			return "ja";

		}else if (isTWLanguage()) {
			// zh-TW maps to "zh-HK" here, while getCurrent and getCurrentForService return "zh_FT"
			// for the same tag.
			return "zh-HK";

		}else if (isZhLunarSetting()){
			return "zh";
		}else if (isViLanguage()){
			return "vi";
		}else if (isNLLanguage()){
			return "nl";
		}else if (isPLLanguage()){
			return "pl";
		}else if (isPTLanguage()){
			return "pt_BR";
		}else if (isTHLanguage()){
			return "th";
		}else if (isIDLanguage()){
			return "id-ID";
		}else if (isTKLanguage()){
			return "tr";
		}else if (isARLanguage()){
			return "ar";
		}else if (isRMLanguage()){
			return "ro-RO";
		}else if (isGRLanguage()){
			return "el";
		}else if (isBGLanguage()){
			return "bg";
		} else{
			return "en";
		}

	}
	/**
	 * Shorter chain than getCurrentVoice. Indonesian, Turkish, Arabic, Romanian, Greek and
	 * Bulgarian locales reach the final "en". Portuguese returns "pt" instead of "pt_BR".
	 */
	public static String getCurrent(){

		if (isKRLanguage()) {
			return "ko";
		}else if (isRueeLanguage()) {
			return "ru";
		}else if (isDeLanguage()) {
			return "de";
		}else if (isEsLanguage()) {
			return "es";
		}else if (isHkLanguage()) {
			return "zh_FT";
		}else if (isItLanguage()) {
			return "it";
		}else if (isFrLanguage()) {
			return "fr";

		}else if (isJaLanguage()) {
			return "ja";

		}else if (isTWLanguage()) {
			return "zh_FT";

		}else if (isZhLunarSetting()){
			return "zh";
		}else if (isViLanguage()){
			return "vi";
		}else if (isNLLanguage()){
			return "nl";
		}else if (isPLLanguage()){
			return "pl";
		}else if (isPTLanguage()){
			return "pt";
		}else if (isTHLanguage()){
			return "th";
		}else{
			return "en";
		}

	}


	/**
	 * Shows the view for the three Chinese region tags or any tag containing "en", and removes it
	 * from layout (GONE) otherwise.
	 */
	public static void helpShowOrHide(View view){
		if(isLunarSetting() || isEnLanguage()){
			view.setVisibility(View.VISIBLE);
		}else {
			view.setVisibility(View.GONE);
		}
	}
	/**
	 * Same order and results as getCurrentVoice, except that zh-TW returns "zh_FT".
	 */
	public static String getCurrentForService() {
		if (isKRLanguage()) {
			return "ko";
		} else if (isRueeLanguage()) {
			return "ru";
		} else if (isDeLanguage()) {
			return "de";
		} else if (isEsLanguage()) {
			return "es";
		} else if (isHkLanguage()) {
			return "zh_FT";
		} else if (isItLanguage()) {
			return "it";
		} else if (isFrLanguage()) {
			return "fr";

		} else if (isJaLanguage()) {
			return "ja";

		} else if (isTWLanguage()) {
			return "zh_FT";

		} else if (isZhLunarSetting()) {
			return "zh";
		} else if (isViLanguage()) {
			return "vi";
		} else if (isNLLanguage()) {
			return "nl";
		} else if (isPLLanguage()) {
			return "pl";
		} else if (isPTLanguage()) {
			return "pt_BR";
		} else if (isTHLanguage()) {
			return "th";
		}else if (isIDLanguage()){
			return "id-ID";
		}else if (isTKLanguage()){
			return "tr";
		}else if (isARLanguage()){
			return "ar";
		}else if (isRMLanguage()){
			return "ro-RO";
		}else if (isGRLanguage()){
			return "el";
		}else if (isBGLanguage()){
			return "bg";
		}else if (isRMLanguage()){
			return "ro-RO";
		} else {
			return "en";
		}
	}

}
