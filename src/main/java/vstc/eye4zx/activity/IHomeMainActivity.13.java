package vstc.eye4zx.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.Set;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.fragment.MenuIndexFragment;
import vstc.eye4zx.mk.dualauthentication.ap.ApNotify;
import vstc.eye4zx.service.DoorBellCallBackInterface;
import vstc.eye4zx.service.NVSCameraListInterface;
import vstc.eye4zx.service.SensorListActivityAllDataInterface;
import vstc.eye4zx.service.UpdateInterface;
import vstc.eye4zx.service.ZigbeeInterface;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

import vstc2.nativecaller.NativeCaller;

@SuppressLint({"ValidFragment","Instantiatable"})
public class IHomeMainActivity extends GlobalActivity implements
        View.OnClickListener,
        DoorBellCallBackInterface,
        AdapterView.OnItemClickListener,
        SensorListActivityAllDataInterface,
        NVSCameraListInterface,
        UpdateInterface,
        ZigbeeInterface,
        CustomProgressDialog.OnTimeOutListener,
        ApNotify {

    private ArrayList<Fragment> fragList = new ArrayList<Fragment>();
    private Set<String> tags;

    private Context mContext;

    public ImageView ihmtb_rotate_iv;

    public class MyDelBroadReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.setting.del")) {
                final String backDid = intent.getStringExtra("DID");
                String _pwd = LocalCameraData.getCameraParams(backDid).getPwd();
                NativeCaller.TransferMessage(backDid, "set_update_push_user.cgi?loginuse=admin&loginpas=" + _pwd
                        + "&user=admin&pwd=" + _pwd, 1);
                if (tags.contains(backDid)) {
                    tags.remove(backDid);
                }
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message message = stopppppHandler.obtainMessage();
                        message.what = 1;
                        message.obj = backDid;
                        message.sendToTarget();

                    }
                }.start();
                LocalCameraData.delCamera(backDid);
                int count = LocalCameraData.listItems.size();
                LogTools.d("IHomeMainActivity", "onActivityResult -- count:" + count);
                XdbUtils xdbUtils2 = XdbUtils.getDbUtils(mContext);
                xdbUtils2.deleteFromUid(backDid);// Delete Device RecordInfo
                if (count == 0 || count == 1) {
                    ihmtb_rotate_iv.setVisibility(View.GONE);
                    LogTools.d("indexRotate", "2229--GONE");
                } else {
                    ihmtb_rotate_iv.setVisibility(View.VISIBLE);
                    LogTools.d("indexRotate", "2232--VISIBLE");
                }
                if (mRefreshDevice != null) {
                    mRefreshDevice.refreshStatus(91);
                    mRefreshDevice.refreshStatus(100);
                }
                for (int i = 0; i < count; i++) {
                    String deviceStr = (String) LocalCameraData.listItems.get(i).get("cameraid");
                    NativeCaller.PPPPGetSystemParams(deviceStr, 13);
                }
                getFirstUid();
            } else if (action.equals("device.update.ip.port")) {
                MenuIndexFragment menuIndexFragment = (MenuIndexFragment) fragList.get(1);
                menuIndexFragment.updateDeviceList();
            }
        }
    }

    Handler stopppppHandler;

    public static RefreshDeviceInterface mRefreshDevice;

    public interface RefreshDeviceInterface {
        public void refreshStatus(int paramCode);
    }


    public static RegisPushInterface regisPush;

    public interface RegisPushInterface{
        void regisPush();
    }


    public interface RefreshProtectInterface {
        public void refreshProtectStatus(String deviceID, int pannelID);
    }

}
