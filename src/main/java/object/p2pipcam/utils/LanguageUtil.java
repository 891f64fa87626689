package object.p2pipcam.utils;

/** The app's language checks, com.common.util.LanguageUtil, under the name older screens import. */
public class LanguageUtil extends com.common.util.LanguageUtil {
}
