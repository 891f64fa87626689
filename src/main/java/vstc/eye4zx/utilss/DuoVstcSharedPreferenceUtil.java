/*
 * Saves and reads strings under caller-chosen keys in the private "duo_account_manage" preferences
 * file; each call reopens it through the given context and stores it in a shared static field.
 */
package vstc.eye4zx.utilss;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 账户名称的sharedPreferences工具类
 */
public class DuoVstcSharedPreferenceUtil {
    private static SharedPreferences prefer;
    // sharedPreferences文件名
    private static final String PRENAME = "duo_account_manage";

    //保存username
    public static boolean saveAccName(Context context, String key,
                                   String value) {
        prefer = context.getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key, value);
        System.out.println("保存： " + key + " " + value);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }
    //获取accName
    public static String getAccName(Context context, String key,
                                 String promoteId) {
        prefer = context.getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        // promoteId is returned when the key has no stored value.
        return prefer.getString(key, promoteId);
    }
}
