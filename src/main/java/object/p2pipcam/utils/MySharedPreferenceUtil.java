package object.p2pipcam.utils;

/** The older package's name for the app's preferences: the same methods, held in vstc.eye4zx.utils.MySharedPreferenceUtil. */
public class MySharedPreferenceUtil extends vstc.eye4zx.utils.MySharedPreferenceUtil {
}
