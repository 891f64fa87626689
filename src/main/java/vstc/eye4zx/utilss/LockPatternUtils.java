package vstc.eye4zx.utilss;

import android.content.Context;

import java.util.List;

import vstc.eye4zx.utils.MySharedPreferenceUtil;

/**
 * Writes a lock pattern as text and keeps the saved one under "lock_pwd".
 */
public class LockPatternUtils {

	private static final String LOCK_PWD = "lock_pwd";
	private final Context context;

	public LockPatternUtils(Context context) {
		this.context = context;
	}

	/** The dots' numbers (row * 3 + column) in drawing order, joined by commas, e.g. "0,1,2,5". */
	public static String patternToString(List<LockPatternView.Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell cell : pattern) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}

	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		MySharedPreferenceUtil.putString(context, LOCK_PWD, patternToString(pattern));
	}

	/** The saved pattern, or null when none is set. */
	public String getLockPaternString() {
		return MySharedPreferenceUtil.getString(context, LOCK_PWD, null);
	}
}
