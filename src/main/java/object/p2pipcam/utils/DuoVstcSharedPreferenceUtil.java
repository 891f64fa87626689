/*
 * Stores and reads string values in a private SharedPreferences file, one key per entry. Both
 * methods reopen the file and keep it in the shared static field, so neither depends on the other
 * having run first.
 */
package object.p2pipcam.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DuoVstcSharedPreferenceUtil {
	private static final String PRENAME = "duo_account_manage";

	private static SharedPreferences prefer;

	/**
	 * Returns the commit result, true only once the value has reached storage; saving an existing
	 * key overwrites its earlier value.
	 */
	public static boolean saveAccName(Context context, String KeyName,
			String packName) {

		prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);// 私有数据
		SharedPreferences.Editor editor = prefer.edit();// 获取编辑器

		editor.putString(KeyName, packName);
		System.out.println("保存： " + KeyName +" "+ packName);

		return editor.commit();
	}

	public static String getAccName(Context context, String keyName,
			String defValue) {

		prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
		// Returns defValue when the key was never saved.
		String isLocked = prefer.getString(keyName, defValue);
		return isLocked;

	}
}
