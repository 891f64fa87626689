package vstc.eye4zx.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

/** The app's version and the screen's size, and whether another app is installed. */
public class AppUtils {

    /** versionName from the package info, "" when it can't be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /** True when the package is installed. */
    public static boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The SIM operators of the 4G cameras, by the code the app stores: 1, 2, 3; 99 is none. */
    private static final String[][] OPERATORS = {
            {"1", "CMCC", "移动", "mobile"}, {"2", "CUCC", "联通", "unicom"}, {"3", "CTCC", "电信", "telecom"}};

    /** The code that the app stores for the operator that the 4G card server names ("99" when none of them). */
    public static String get4GOperatorStringToInt(String operator) {
        if (operator != null) {
            for (String[] o : OPERATORS) {
                for (String name : o) {
                    if (operator.equalsIgnoreCase(name) || operator.toLowerCase().contains(name.toLowerCase()) && name.length() > 1) {
                        return o[0];
                    }
                }
            }
        }
        return "99";
    }

    /** The operator's name for the 4G card server of a stored code ("" for none). */
    public static String get4GOperator(String code) {
        for (String[] o : OPERATORS) {
            if (o[0].equals(code)) {
                return o[1];
            }
        }
        return "";
    }
}
