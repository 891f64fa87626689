/*
 * A full-screen dialog for one camera picked from the found list, where each entry is a map
 * holding its "cameraid" and possibly "voice_camera_pwd". showDialog fills in the id, a default
 * name and the password, then shows the dialog. Either button closes it and passes the tapped
 * view, the edited name and password, and the id to the callback.
 */
package vstc.eye4zx.mk.voicerecog.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import vstc.eye4zx.client.R;

/**
 * Shows a camera found during sound setup, with a name and its password to keep, and reports the
 * user's choice: type 1 to add it, 0 to close.
 */
public class VoiceBindCameraDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    private final TextView dvbc_uid_tv;
    private final EditText dvbc_name_et;
    private final EditText dvbc_pwd_et;
    private VoiceBindCameraCallBack mCallBack;
    /**
     * The id of the camera on display. showDialog sets it and a tap sends it back; it is null
     * before the first show.
     */
    private String uid;

    public VoiceBindCameraDialog(Context context, int cameraType, int lanType) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        setContentView(R.layout.dialog_voice_bind_camera);
        setCanceledOnTouchOutside(false);
        dvbc_uid_tv = (TextView) findViewById(R.id.dvbc_uid_tv);
        dvbc_name_et = (EditText) findViewById(R.id.dvbc_name_et);
        dvbc_pwd_et = (EditText) findViewById(R.id.dvbc_pwd_et);
        findViewById(R.id.dvbc_bind_tv).setOnClickListener(this);
        findViewById(R.id.dvbc_close_tv).setOnClickListener(this);
    }

    public void setVoiceBindCameraCallback(VoiceBindCameraCallBack callBack) {
        mCallBack = callBack;
    }

    public void showDialog(List<Map<String, Object>> list) {
        showDialog(list, null);
    }

    /** Shows camera uid of the list, or its first camera when uid is null. */
    public void showDialog(List<Map<String, Object>> list, String uid) {
        // The first map is taken, then replaced by any later map whose "cameraid" equals uid. For
        // example, with ids A, B, C and uid B it ends on B; with uid null or not in the list it
        // stays on A. An empty list leaves it null, and nothing is shown.
        Map<String, Object> camera = null;
        for (Map<String, Object> map : list) {
            if (camera == null || (uid != null && uid.equals(map.get("cameraid")))) {
                camera = map;
            }
        }
        if (camera == null) {
            return;
        }
        this.uid = (String) camera.get("cameraid");
        dvbc_uid_tv.setText(this.uid);
        // The name field always starts with the same default camera name, whatever the map holds.
        dvbc_name_et.setText(mContext.getString(com.common.R.string.net_carema));
        Object pwd = camera.get("voice_camera_pwd");
        // A missing password shows as an empty field; any other value is shown as its string form.
        dvbc_pwd_et.setText(pwd == null ? "" : pwd.toString());
        show();
    }

    @Override
    public void onClick(View v) {
        // The type is taken from the tapped view before closing. The name and password are read
        // after closing and sent trimmed.
        int type = v.getId() == R.id.dvbc_bind_tv ? 1 : 0;
        cancelDialog();
        if (mCallBack != null) {
            mCallBack.bindCamera(v.getId(), dvbc_name_et.getText().toString().trim(), uid,
                    dvbc_pwd_et.getText().toString().trim(), type);
        }
    }

    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }

    public interface VoiceBindCameraCallBack {
        void bindCamera(int viewId, String name, String uid, String pwd, int type);
    }
}
