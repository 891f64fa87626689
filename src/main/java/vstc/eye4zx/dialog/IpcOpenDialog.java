/*
 * A three-page wizard that turns on an alarm-center service for one camera and then binds it. When
 * field values are supplied, onCreate starts open, which posts the request on a worker thread.
 * Replies come back through mHandler, and success moves the pager from page 0 to page 1. On page 1
 * the user picks a permission value, and the bind button sends it to the camera through
 * NativeCaller. The camera's answer reaches ipcOpenCallback, which the full constructor registered
 * with BridgeService; it requests push setup, moves to page 2 and reports success through the
 * static OpenSuccessInterface.
 */
package vstc.eye4zx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import vstc.eye4zx.adapter.IpcOpenPagerAdapter;
import object.p2pipcam.bean.FieldValue;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

import vstc2.nativecaller.NativeCaller;

public class IpcOpenDialog extends Dialog implements View.OnClickListener, BridgeService.IpcOpenInterface {

    /**
     * Message codes handled by mHandler; they only need to differ from each other.
     */
    private static final int SET_UPDATE_PUSH = 4;
    private static final int NW_ERR = 10;
    private static final int ALARM_OPEN_SUC = 12;

    private List<View> views;

    ViewPager viewpager;

    Button close_dialog, play, bind_camera, bind_suc;

    RelativeLayout left, middle, right;
    ImageView time_ImageView, pretect_ImageView, alarm_ImageView;
    RelativeLayout loading_process_1;

    /**
     * Static, so every instance shares one listener and it stays set until replaced. onClick and
     * ipcOpenCallback call it without a null check.
     */
    public static OpenSuccessInterface mOpenSuccessInterface;

    Context con;

    View step1, step2, step3;

    FieldValue mFieldValue;

    String did;
    String pwd;
    String opentip;
    /**
     * Access value sent with the bind command. It starts at 255, the same value the left option
     * sets, and the left, middle and right options change it.
     */
    int Permission = 255;

    public IpcOpenDialog(Context context) {
        super(context);
        con = context;
    }

    /**
     * Only this constructor stores the camera id, password and field values and registers for
     * camera callbacks. With the one-argument constructor, open is never started and did stays
     * null.
     */
    public IpcOpenDialog(Context context, int theme, String did, String pwd, FieldValue mFieldValue) {
        super(context, theme);
        con = context;
        this.did = did;
        this.mFieldValue = mFieldValue;
        this.pwd = pwd;

        BridgeService.setIpcOpenInterface(this);
    }

    public static void setOpenSuccessInterface(OpenSuccessInterface mOpenSuccessInterface1) {
        mOpenSuccessInterface = mOpenSuccessInterface1;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(vstc.eye4zx.client.R.layout.ipc_open_dialog);
        close_dialog = (Button) findViewById(vstc.eye4zx.client.R.id.ipc_close_dialog);
        close_dialog.setOnClickListener(this);

        viewpager = (ViewPager) findViewById(vstc.eye4zx.client.R.id.viewpagers);
        LayoutInflater inflater = getLayoutInflater();
        step1 = inflater.inflate(vstc.eye4zx.client.R.layout.ipc_open_step1, null);
        play = (Button) step1.findViewById(vstc.eye4zx.client.R.id.open_serive);
        play.setOnClickListener(this);
        loading_process_1 = (RelativeLayout) step1.findViewById(vstc.eye4zx.client.R.id.loading_process_1);

        step2 = inflater.inflate(vstc.eye4zx.client.R.layout.ipc_open_step2, null);
        bind_camera = (Button) step2.findViewById(com.pay.library.R.id.bind_button);
        bind_camera.setOnClickListener(this);
        left = (RelativeLayout) step2.findViewById(R.id.left);
        left.setOnClickListener(this);
        middle = (RelativeLayout) step2.findViewById(vstc.eye4zx.client.R.id.middle);
        middle.setOnClickListener(this);
        right = (RelativeLayout) step2.findViewById(R.id.right);
        right.setOnClickListener(this);
        time_ImageView = (ImageView) step2.findViewById(vstc.eye4zx.client.R.id.time_image);
        time_ImageView.setOnClickListener(this);
        pretect_ImageView = (ImageView) step2.findViewById(vstc.eye4zx.client.R.id.pre_image);
        pretect_ImageView.setOnClickListener(this);
        alarm_ImageView = (ImageView) step2.findViewById(vstc.eye4zx.client.R.id.alarm_image);
        alarm_ImageView.setOnClickListener(this);

        // All three step-2 images start in their normal state; a click later marks one of them as
        // pressed.
        time_ImageView.setBackgroundResource(vstc.eye4zx.client.R.drawable.ipc_limit_time_nomor);
        pretect_ImageView.setBackgroundResource(vstc.eye4zx.client.R.drawable.ipc_limit_pretect_nomor);
        alarm_ImageView.setBackgroundResource(vstc.eye4zx.client.R.drawable.ipc_limit_alarm_nomor);

        step3 = inflater.inflate(vstc.eye4zx.client.R.layout.ipc_open_step3, null);
        bind_suc = (Button) step3.findViewById(vstc.eye4zx.client.R.id.bind_suc);
        bind_suc.setOnClickListener(this);

        views = new ArrayList<>();
        views.add(step1);
        views.add(step2);
        views.add(step3);
        viewpager.setAdapter(new IpcOpenPagerAdapter(views));

        viewpager.setCurrentItem(0);
        // With only three pages, a limit of 3 keeps every page alive, so the views taken from
        // step1 to step3 stay attached while the pager moves.
        viewpager.setOffscreenPageLimit(3);

        // The request starts as soon as the layout exists when field values were given, so page 0
        // shows its loading view until a reply arrives.
        if (mFieldValue != null) {
            open();
        }
    }

    /**
     * Runs the network call off the main thread. Every UI change goes through mHandler rather than
     * touching views in the callbacks here.
     */
    private void open() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If no user id was saved this is an empty string, and the request is still sent
                // with it.
                String userId = MySharedPreferenceUtil.getString(con, "userid", "");
                String paramss = ParamsForm.setAlarmCertenOpenParams(
                        LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
                        userId, did, mFieldValue.getAlarmcenter_id());
                // the parameters carry the auth key, so they are not logged
                LogTools.d("api", "alarm api open");

                OkHttpHelper.L().runPost("https://api.vendor.example/AlarmCenter/open", paramss, new BaseCallback() {

                    @Override
                    public void onFailure(Request request, Exception e) {
                        LogTools.d("api", "alarm api open fail");
                        mHandler.sendEmptyMessage(NW_ERR);
                    }

                    @Override
                    public void onResponse(int statusCode, String responseBody) {
                        LogTools.d("api", "alarm api open  onResponse" + responseBody);
                        // Only HTTP 200 counts as success; any other status shows the same network
                        // error toast as a failure.
                        if (statusCode == 200) {
                            mHandler.sendEmptyMessage(ALARM_OPEN_SUC);
                        } else {
                            mHandler.sendEmptyMessage(NW_ERR);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Built in a field initializer on the thread that constructs the dialog, so handleMessage runs
     * on that thread's looper, normally the main one, where views may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SET_UPDATE_PUSH:
                    // 打开设置推送接口
                    String tempCmd = "set_update_push_user.cgi?loginuse=admin&loginpas=" + Uri.encode(pwd) + "&user=admin" + "&pwd=" + Uri.encode(pwd);
                    NativeCaller.TransferMessage(did, tempCmd, 1);
                    break;
                case NW_ERR:
                    Toast.makeText(con, con.getString(R.string.net_connection_faile), Toast.LENGTH_SHORT).show();
                    break;
                case ALARM_OPEN_SUC:
                    // Stores 0 as this camera's alarm state, then swaps the loading view for the
                    // play button and moves to page 1.
                    MySharedPreferenceUtil.saveAlarmStatue(con, did, 0);
                    play.setVisibility(View.VISIBLE);
                    loading_process_1.setVisibility(View.GONE);
                    viewpager.setCurrentItem(1);
                    break;
            }
        }

        ;
    };

    @Override
    public void onClick(View v) {
        // Image clicks only change which image looks pressed, and left, middle and right only
        // change Permission; nothing is sent to the camera until the bind button is clicked.
        switch (v.getId()) {
            case vstc.eye4zx.client.R.id.alarm_image:
                time_ImageView.setBackgroundResource(vstc.eye4zx.client.R.drawable.ipc_limit_time_nomor);
                pretect_ImageView.setBackgroundResource(vstc.eye4zx.client.R.drawable.ipc_limit_pretect_nomor);
                alarm_ImageView.setBackgroundResource(vstc.eye4zx.client.R.drawable.ipc_limit_alarm_press);
                break;
            case com.pay.library.R.id.bind_button:
                // Uses the last option clicked; with the default, the query contains
                // accessPermission=255.
                NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2008&accessPermission=" + Permission + "&loginuse=admin&loginpas=" + Uri.encode(pwd), 1);
                break;
            case vstc.eye4zx.client.R.id.bind_suc:
                mOpenSuccessInterface.successCallback();
                break;
            case vstc.eye4zx.client.R.id.ipc_close_dialog:
                mOpenSuccessInterface.closeDialog();
                break;
            case R.id.left:
                Permission = 255;
                break;
            case vstc.eye4zx.client.R.id.middle:
                Permission = 254;
                break;
            case vstc.eye4zx.client.R.id.pre_image:
                time_ImageView.setBackgroundResource(vstc.eye4zx.client.R.drawable.ipc_limit_time_nomor);
                pretect_ImageView.setBackgroundResource(vstc.eye4zx.client.R.drawable.ipc_limit_pretect_press);
                alarm_ImageView.setBackgroundResource(vstc.eye4zx.client.R.drawable.ipc_limit_alarm_nomor);
                break;
            case R.id.right:
                Permission = 253;
                break;
            case vstc.eye4zx.client.R.id.time_image:
                time_ImageView.setBackgroundResource(vstc.eye4zx.client.R.drawable.ipc_limit_time_press);
                pretect_ImageView.setBackgroundResource(vstc.eye4zx.client.R.drawable.ipc_limit_pretect_nomor);
                alarm_ImageView.setBackgroundResource(vstc.eye4zx.client.R.drawable.ipc_limit_alarm_nomor);
                break;
        }
    }

    @Override
    public void ipcOpenCallback(String did, String alarmOpen) {
        Log.e("vst", "ipcOpenCallback"+did+"***"+this.did+"***"+alarmOpen);
        if (did.equalsIgnoreCase(this.did) && alarmOpen.contains("ok")) {
            // Push setup is queued to the handler's thread rather than run inside this callback.
            mHandler.sendEmptyMessage(SET_UPDATE_PUSH);
            viewpager.setCurrentItem(2);
            mOpenSuccessInterface.successCallback();

        }
    }

    public interface OpenSuccessInterface {
        void successCallback();

        void closeDialog();
    }
}
