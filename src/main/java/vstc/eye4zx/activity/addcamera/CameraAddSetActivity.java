/*
 * Final step after a camera is added, keyed by the "cameraid" intent extra. The play button looks
 * up that id in the shared LocalCameraData.listItems and opens CameraPlayActivity with the
 * camera's stored fields. The done button, the back key and any return from the player all call
 * gotoHome, which hands off to BaseApplication.backHome.
 */
package vstc.eye4zx.activity.addcamera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.mk.cameraplay.CameraPlayActivity;
import vstc.eye4zx.utils.ImageLoder;
import vstc.eye4zx.utils.StatusUtils;

public class CameraAddSetActivity extends GlobalActivity implements View.OnClickListener {

    private Context mContext;
    private Button bt_play, bt_ok;
    private ImageView iv_doudou;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusUtils.getIns().setColor(this,StatusUtils.Theme.Yellow);
        setContentView(R.layout.activity_camera_add_set);
        mContext = this;
        BaseApplication.getInstance().addActivity(this);
        initViews();
        initValues();
    }

    private void initViews() {
        iv_doudou = (ImageView) findViewById(R.id.iv_doudou);
        ImageLoder.getLoder().dispalyGif(mContext, R.drawable.doudou_view, iv_doudou);
        bt_play = (Button) findViewById(R.id.bt_play);
        bt_ok = (Button) findViewById(R.id.bt_ok);

        bt_play.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
    }

    private void initValues() {
        // uid is read once here and later compared against each camera's "cameraid" in play().
        uid = getIntent().getStringExtra("cameraid");
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * The back key on key-down goes to gotoHome, and super.onKeyDown is not called for it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((KeyEvent.KEYCODE_BACK == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            gotoHome();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_play://播放
                play();
                break;
            case R.id.bt_ok://完成
                gotoHome();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code play() uses, so leaving the player leads home whatever the
        // result code.
        if (requestCode == 101) {//播放页返回，去首页
            gotoHome();
        }
    }

    public void gotoHome() {
        BaseApplication.getInstance().backHome(this);
    }

    /**
     * Searches listItems in order for the first entry whose "cameraid" equals uid. For example,
     * with three cameras and uid matching the second, the loop stops at i = 1 and uses that map.
     * If nothing matches, map stays the empty HashMap and no screen is started.
     */
    private void play() {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
            if (LocalCameraData.listItems.get(i).get("cameraid").equals(uid)) {
                map = LocalCameraData.listItems.get(i);
                break;
            }
        }
        if (!(map == null || map.isEmpty())) {
            // Values are copied from the stored map with casts; "position" is sent as the string
            // "0", "isAlarm" as 0, and the whole camera list goes along as "listobj".
            Intent intent = new Intent(this, CameraPlayActivity.class);
            intent.putExtra("camera_name", (String) map.get("camera_name"));
            intent.putExtra("cameraid", uid);
            intent.putExtra("camera_user", (String) map.get("camera_user"));
            intent.putExtra("camera_pwd", (String) map.get("camera_pwd"));
            intent.putExtra("isAlarm", 0);
            intent.putExtra("camera_type", (Integer) map.get("camera_type"));
            intent.putExtra("enterFlag", "play");
            intent.putExtra("type_zoom", (Integer) map.get("camera_type_zoom"));
            intent.putExtra("position", "0");
            intent.putExtra("pppp_status", (Integer) map.get("pppp_status"));
            intent.putExtra("listobj", LocalCameraData.listItems);
            intent.putExtra("orientation", false);
            intent.putExtra("WeakPwdNoCheck", true);// 没有弱密码检测
            startActivityForResult(intent, 101);
        }
    }
}
