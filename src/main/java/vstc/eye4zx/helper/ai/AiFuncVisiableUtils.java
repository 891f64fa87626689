package vstc.eye4zx.helper.ai;

import android.view.View;

/** Which AI settings rows the face screens show. */
public class AiFuncVisiableUtils {

    /** The row that draws the camera's detection area. */
    public static void eareDrawSettingShow(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
