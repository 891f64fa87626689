/*
 * Final screen after a doorbell is added. It keeps the camera id from the intent and offers
 * renaming, Wi-Fi reconfiguration, live playback and an instruction page. Wi-Fi setup and playback
 * find the camera's entry in LocalCameraData.listItems by id and start their screen with request
 * code 101. Any return with that code sends the user home. The yellow status bar theme is applied
 * on creation and again on each start.
 */
package vstc.eye4zx.mk.addvideodoor;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.activity.SWifiSettingActivity;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.mk.AbsBaseActivity;
import vstc.eye4zx.mk.addvideodoor.view.AddVideoDoorSetView;
import vstc.eye4zx.mk.addvideodoor.view.IAddVideoDoorSetView;
import vstc.eye4zx.mk.cameraplay.CameraPlayActivity;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.utils.StatusUtils;

public class AddVideoDoorSet extends AbsBaseActivity implements IAddVideoDoorSetView.IAddVideoDoorSetViewCallBack {
    private IAddVideoDoorSetView view;
    private String uid;
    @Override
    protected View initActivity() {
        view = new AddVideoDoorSetView(this);
        view.setIAddVideoDoorTipViewCallBack(this);
        // Every action below matches list entries against this id.
        uid = getIntent().getStringExtra("cameraid");
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.Yellow);
        return ((View)view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied again on every start so the theme comes back after returning from other screens.
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.Yellow);
    }

    @Override
    protected void keyBack() {
        gotoHome();
    }

    public void gotoHome(){
        BaseApplication.getInstance().backHome(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code goes home; only the request code is checked.
        if(requestCode == 101){
            gotoHome();
        }
    }

    @Override
    public void configWifi() {
        // If no entry's cameraid equals uid, item stays this empty map and nothing is launched.
        Map<String, Object> item = new HashMap<String, Object>();
        for (int i=0;i<LocalCameraData.listItems.size();i++) {
            // equals is called on the stored value, so every entry checked before a match must
            // have a cameraid.
            if (LocalCameraData.listItems.get(i).get("cameraid").equals(uid)) {
                item = LocalCameraData.listItems.get(i);
                break;
            }
        }
        if(null != item && !item.isEmpty()){
            Intent setWifi = new Intent(this,SWifiSettingActivity.class);
            setWifi.putExtra("cameraid",uid);
            // The password comes from the stored entry, not from the intent.
            setWifi.putExtra("camera_pwd",(String) item.get("camera_pwd"));
            startActivityForResult(setWifi,101);
        }
    }

    @Override
    public void play() {
        // Same lookup as configWifi; an unmatched id leaves the map empty and playback does not
        // start.
        Map<String, Object> item = new HashMap<String, Object>();
        for (int i=0;i<LocalCameraData.listItems.size();i++) {
            if (LocalCameraData.listItems.get(i).get("cameraid").equals(uid)) {
                item = LocalCameraData.listItems.get(i);
                break;
            }
        }
        if(null != item && !item.isEmpty()){
            Intent intent = new Intent(this, CameraPlayActivity.class);
            intent.putExtra("camera_name", (String)item.get("camera_name"));
            intent.putExtra("cameraid", uid);
            intent.putExtra("camera_user", (String)item.get("camera_user"));
            intent.putExtra("camera_pwd", (String)item.get("camera_pwd"));
            intent.putExtra("isAlarm", 0);
            // These unboxing casts need camera_type, camera_type_zoom and pppp_status to be stored
            // as Integer values.
            intent.putExtra("camera_type", (int)item.get("camera_type"));
            intent.putExtra("enterFlag", "play");
            intent.putExtra("type_zoom", (int)item.get("camera_type_zoom"));
            intent.putExtra("position", "0");
            intent.putExtra("pppp_status", (int) item.get("pppp_status"));
            // The whole local list goes to the player, with position "0".
            intent.putExtra("listobj", LocalCameraData.listItems);
            intent.putExtra("orientation", false);
            intent.putExtra("WeakPwdNoCheck", true);
            startActivityForResult(intent, 101);
        }
    }

    @Override
    public void skipInstraction() {
        startActivity(new Intent(this,InfoCameraConfigActivity.class));
    }

    @Override
    public void setName(String etName) {
        // Null or empty names are ignored; otherwise the name is written both to local data and to
        // the database.
        if(etName != null && etName.length() > 0){
            DualauthenticationData.getInstance().putCameraNameToLocal(uid, etName);
            DualauthenticationData.getInstance().putCameraNameTodb(uid, etName);
        }
    }
}
