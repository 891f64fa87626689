package vstc.eye4zx.utilss;

/** The same store as object.p2pipcam.utils.AlarmStartSharedPreferenceUtil, under this package's name. */
public class AlarmStartSharedPreferenceUtil extends object.p2pipcam.utils.AlarmStartSharedPreferenceUtil {
}
