/*
 * Controls up to three switchable light channels of one smart device. It uses the device bean from
 * the launching intent, and the UID of the last locally stored NVS device as the transfer target.
 * On start it hides unused channel views according to the bean's module count and sends a status
 * query. Query replies come back through callBackJsonInterface, are split per channel and are
 * posted to myHandler, which sets each statusN and its image on the UI thread. A tap flips the
 * channel's state and image at once and sends an open or close command; a control reply only shows
 * a toast.
 */
package vstc.eye4zx.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import object.p2pipcam.bean.NVSdevice;
import object.p2pipcam.bean.SmartDeviceBean;
import object.p2pipcam.data.LocalNVSData;
import object.p2pipcam.utils.JsonCallBack;
import object.p2pipcam.utils.LogTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc2.nativecaller.NativeCaller;

/**
 * 智能灯控制界面（最多三路）
 *
 */
public class SmartLifeLight extends GlobalActivity implements View.OnClickListener, BridgeService.CallBackJsonInterface {
    private TextView back;
    private ImageView light1,light2,light3;
    private String did;
    private LinearLayout more_layout;
    private SmartDeviceBean bean;
    private int sum;
    /**
     * Set in onCreate and cleared in onDestroy; callBackJsonInterface ignores every reply while it
     * is false.
     */
    private boolean isRunning=false;
    private String dev_did,dev_type,dev_name;
    private int module_sum;
    /**
     * Per-channel state for light1 to light3: 0 means open (smart_light_open image) and 1 means
     * closed. Each starts at 0 until a query reply or a tap changes it.
     */
    private int status1=0,status2=0,status3=0;
    int len=1;
    /**
     * Created while the activity is constructed, so handleMessage runs on the main looper. A what
     * of 0 to 2 selects the channel and arg1 gives its state (0 open, anything else closed). A
     * what of 3 shows the command-accepted toast, and any other what is ignored.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            int res=msg.arg1;
            String toastMsg=null;
            switch (msg.what) {
                case 0:
                    if(res==0){
                        status1=0;
                        light1.setBackgroundResource(R.drawable.smart_light_open);
                    }else{
                        status1=1;
                        light1.setBackgroundResource(R.drawable.smart_light_closed);
                    }
                    break;
                case 1:
                    if(res==0){
                        status2=0;
                        light2.setBackgroundResource(R.drawable.smart_light_open);
                    }else{
                        status2=1;
                        light2.setBackgroundResource(R.drawable.smart_light_closed);
                    }
                    break;
                case 2:
                    if(res==0){
                        status3=0;
                        light3.setBackgroundResource(R.drawable.smart_light_open);
                    }else{
                        status3=1;
                        light3.setBackgroundResource(R.drawable.smart_light_closed);
                    }
                    break;
                case 3:
                    toastMsg=getString(R.string.smartlife_command_ok);
                    Toast.makeText(SmartLifeLight.this, toastMsg, 1000).show();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_light);
        // Runs before getData because queryDeviceStatus sends only when did is already set.
        getNVSSmartDevice();
        // Set before registering with BridgeService so the reply to the query sent by getData is
        // not dropped.
        isRunning=true;
        BridgeService.setCallBackJsonInterface(this);
        findview();
        getData();
    }

    /**
     * 获取NVS设备
     */
    private void getNVSSmartDevice() {
        int size=LocalNVSData.dbnvslist.size();
        for(int i=0;i<size;i++) {
            NVSdevice nvs=LocalNVSData.dbnvslist.get(i);
            did=nvs.getUid();//保留列表中最后一个设备的UID
        }
    }

    private void findview(){
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(this);
        more_layout = (LinearLayout) findViewById(R.id.more_layout);
        light1 = (ImageView) findViewById(R.id.light1);
        light1.setOnClickListener(this);
        light2 = (ImageView) findViewById(R.id.light2);
        light2.setOnClickListener(this);
        light3 = (ImageView) findViewById(R.id.light3);
        light3.setOnClickListener(this);
    }

    private void getData() {
        bean = (SmartDeviceBean) getIntent().getSerializableExtra("bean");
        // One module hides more_layout and two hide only light3; any other count leaves every
        // channel shown.
        sum=bean.getModule_sum();
        if (sum==1){

            more_layout.setVisibility(View.GONE);
        }

        if(sum==2){
            light3.setVisibility(View.GONE);
        }
        if(bean!=null){
            try {
                queryDeviceStatus();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends cmd_code 11 with only dev_did in smart_dev, behind the "JSON:" prefix. The answer is
     * handled in callBackJsonInterface through initLightStatus.
     */
    private void queryDeviceStatus() throws JSONException {
        JSONObject object=new JSONObject();
        object.put("cmd_code",11);
        object.put("result_code",0);
        JSONObject object_smart_dev=new JSONObject();
        object_smart_dev.put("dev_did", bean.getDev_did());
        object.put("smart_dev", object_smart_dev);
        String msg="JSON:"+object.toString();
        LogTools.LogWe("SmartLifeLight setScene 请求 cmd:"+msg);
        if(did!=null){
            NativeCaller.TransferMessage(did,msg,len);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.light1:
                if (!JsonCallBack.isFastDoubleClick()) {
                    // status1 of 1 means closed, so this tap sends open for module 0. State and
                    // image change before any reply, and a later query reply can overwrite them.
                    if(status1==1){
                        status1=0;
                        try {
                            sendControlCommand("open",0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        light1.setBackgroundResource(R.drawable.smart_light_open);
                    }else{
                        status1=1;
                        try {
                            sendControlCommand("close",0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        light1.setBackgroundResource(R.drawable.smart_light_closed);
                    }
                }
                break;
            case R.id.light2:
                if (!JsonCallBack.isFastDoubleClick()) {
                    if(status2==1){
                        status2=0;
                        try {
                            sendControlCommand("open",1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        light2.setBackgroundResource(R.drawable.smart_light_open);
                    }else{
                        status2=1;
                        try {
                            sendControlCommand("close",1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        light2.setBackgroundResource(R.drawable.smart_light_closed);
                    }
                }
                break;
            case R.id.light3:
                if (!JsonCallBack.isFastDoubleClick()) {
                    if(status3==1){
                        status3=0;
                        try {
                            sendControlCommand("open",2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        light3.setBackgroundResource(R.drawable.smart_light_open);
                    }else{
                        status3=1;
                        try {
                            sendControlCommand("close",2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        light3.setBackgroundResource(R.drawable.smart_light_closed);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发送控制指令
     * @param status  open/close
     * @throws JSONException
     */
    private void sendControlCommand(String status,int num) throws JSONException {
        // Same message shape as the socket and curtain commands, but module_index is num, so
        // light1, light2 and light3 map to 0, 1 and 2.
        JSONObject object=new JSONObject();
        object.put("cmd_code",110);
        object.put("result_code",0);
        JSONObject object_module_status=new JSONObject();
        object_module_status.put("status",status);
        JSONObject object_smart_dev=new JSONObject();
        object_smart_dev.put("dev_did", bean.getDev_did());
        object_smart_dev.put("dev_type", bean.getDev_type());
        object_smart_dev.put("module_index",num);//index=0,1,2
        object_smart_dev.put("module_status",object_module_status);
        object.put("smart_dev", object_smart_dev);
        String msg="JSON:"+object.toString();
        LogTools.LogWe("SmartLifeLight setScene 请求 cmd:"+msg);
        if(did!=null){
            NativeCaller.TransferMessage(did,msg,len);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // From here on, callBackJsonInterface returns early for any late reply.
        isRunning=false;
    }

    @Override
    public void finish() {
        super.finish();
        LogTools.logW("---finish--");
        overridePendingTransition(0, R.anim.out_from_top);
    }

    @Override
    public void callBackJsonInterface(String json) {
        if (!isRunning)
            return;
        // Shorter strings cannot hold the five characters removed next, which is the length of the
        // "JSON:" prefix used on outgoing messages.
        if (json.length() < 5)
            return;
        String json_src = json.substring(5);
        String backcode = JsonCallBack.getCMD_CODE(json_src);
        //处理接收到的消息

        if(backcode.equals("11")){//查询灯状态

            initLightStatus(json_src);
        }

        if(backcode.equals("110")){//控制灯状态
            // The UI already changed in onClick, so a control reply only posts the toast message.
            myHandler.sendEmptyMessage(3);
        }
    }

    /**
     * 初始化三组的智能灯的状态
     * @param result
     */
    private void initLightStatus(String result) {
        try {
            JSONObject obj=new JSONObject(result);
            JSONObject obj_smart_dev=obj.getJSONObject("smart_dev");
            JSONArray arr = obj_smart_dev.getJSONArray("module_status");
            // Entry i drives channel i. For [{"status":"open"},{"status":"close"}] it posts what 0
            // with arg1 0 and what 1 with arg1 1, leaving light1 open and light2 closed. Entries
            // past index 2 fall to the handler's default case, and any status other than "open"
            // counts as closed.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj1 = (JSONObject) arr.opt(i);
                String status = obj1.getString("status");
                LogTools.logW("initLightStatus:"+status+",num:"+i);
                Message message=new Message();
                message.what=i;
                if(status.equals("open"))
                    message.arg1=0;
                else
                    message.arg1=1;
                myHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            // A missing smart_dev, module_status or status key stops processing here, after any
            // messages already posted for earlier entries.
            e.printStackTrace();
        }
    }
}
