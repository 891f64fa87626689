/*
 * Filter screen for the message center, where the user picks which alarm types and which cameras
 * to show. initValues reads the two static lists, removes duplicates and, for types, drops entries
 * that isfitDz rejects. It then builds one adapter per list and stores the visible items in
 * MsgFireareHelper. The select-all check boxes and the adapters keep each other in sync through
 * chooseAction callbacks. On leaving, whether by the back button or the back key, finishCheck
 * reads the chosen values from MsgFireareHelper. It either blocks with a dialog when a side is
 * empty, or returns both values to the caller and flags a change against the values captured on
 * entry.
 */
package vstc.eye4zx.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.adapter.MessageCameraAdapter;
import vstc.eye4zx.adapter.MessageDzAdapter;
import vstc.eye4zx.bean.results.MsgCenterDeatilsBean;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mvp.helper.MsgFireareHelper;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.widgets.MyListView;
import vstc.eye4zx.widgets.common.SwitchOperateDialog;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

//消息筛选页面
public class LMessageFiltrateActivity extends GlobalActivity implements
        OnClickListener {
    //btn_choose_type:类型全选按钮
    //btn_choose_camera:摄像机全选按钮
    private CheckBox btn_choose_camera, btn_choose_type;

    // 返回按钮
    private RelativeLayout filtrate_back;
    // 报警设备列表
    private MyListView lv_choose_camera;
    // 类型筛选列表
    private MyListView lv_filtrate_type;

    // 适配器
    private MessageCameraAdapter messageCameraAdapter;
    //过滤类型的适配器
    private MessageDzAdapter messageDzAdapter;

    //该list为相机列表
    public static List<MsgCenterDeatilsBean> mMessageCameraEntity_list = new ArrayList<>();

    //是否修改
    private boolean contrast = false;

    /**
     * Snapshot of the chosen types on entry. finishCheck compares it with the final choice to
     * decide whether to flag a change.
     */
    private String dzString = "";
    /**
     * Snapshot of the chosen camera uids on entry, used in the same comparison in finishCheck.
     */
    private String uidString = "";

    private XdbUtils dbUtils;

    //报警模板list列表
    List<MsgCenterDeatilsBean> dzList;
    //摄像机列表list
    List<MsgCenterDeatilsBean> cameraList;
    //过滤类型的list列表
    public static List<MsgCenterDeatilsBean> mMsgCenterDeatilsBean = new ArrayList<>();
    //过滤类型的数量
    private int dznum;
    //相机列表的数量
    private int cameranum;

    /**
     * initViews must run before initValues, because initValues and the adapter callbacks use the
     * check boxes and list views it finds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_filtrate);
        initViews();
        initValues();
        initListener();
    }

    /**
     * 初始化界面组件
     */
    private void initViews() {

        filtrate_back = (RelativeLayout) findViewById(R.id.filtrate_back);
        lv_choose_camera = (MyListView) findViewById(R.id.lv_choose_camera);
        lv_filtrate_type = (MyListView) findViewById(R.id.lv_filtrate_type);
        btn_choose_type = (CheckBox) findViewById(R.id.btn_choose_type);
        btn_choose_camera = (CheckBox) findViewById(R.id.btn_choose_camera);

        LogTools.print("mMessageCameraEntity_list.size=" + mMessageCameraEntity_list.size());
        LogTools.print("mMsgCenterDeatilsBean.size=" + mMsgCenterDeatilsBean.size());

    }

    /**
     * 初始化界面数据
     */
    private void initValues() {
        SharedPreferences preferences = getSharedPreferences("userdata", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        dbUtils = XdbUtils.getDbUtils(this);
        //---------------------------联动的开始---------------------------
        //在界面调导航栏的时候，获取已有的配对，为后续做联动，确定哪些是要高亮显示和滑动到顶部
        //在界面进入的时候就可以获取大家关心的点
        //获取所有的报警模型
        dzString = MsgFireareHelper.getHelper(this).getAllDz();
        //获取所有摄像机的uid
        uidString = MsgFireareHelper.getHelper(this).getAllUid();

        //类型的list
        //-------------------------报警类型------------------------------
        //去除重复的报警类型
        dzList = removedz(mMsgCenterDeatilsBean);
        //新建一个新的list，只保留列出来的报警模板
        List<MsgCenterDeatilsBean> fitDzList = new ArrayList<>();
        // Keeps only the deduplicated types that isfitDz accepts, in the sorted order that
        // removedz produced.
        for (int ii = 0; ii < dzList.size(); ii++)
        {
            LogTools.print("fit dz:" + dzList.get(ii).getDz()+"___type:" + dzList.get(ii).getType());
            String dz = dzList.get(ii).getDz();
            //判断是否是列出来的报警模板
            boolean fitdz = isfitDz(dz);
            if (fitdz)
            {
                MsgCenterDeatilsBean instance = dzList.get(ii);
                fitDzList.add(instance);
                LogTools.print("Sdz:" + dzList.get(ii).getDz()+"___type:" + dzList.get(ii).getType());
            }
        }

        //报警类型的适配器
        messageDzAdapter = new MessageDzAdapter(this,fitDzList) {
            @Override
            public void chooseAction(boolean isAllChecked) {
                btn_choose_type.setChecked(isAllChecked);
            }
        };
        //type类型适配器
        lv_filtrate_type.setAdapter(messageDzAdapter);

        // The adapter is refreshed either way, but the helper only stores the type list when there
        // is at least one type to store.
        if (fitDzList.size() == 0) {
            dataChanged();
        } else {
            //将需要的模板保存到全部变量
            MsgFireareHelper.getHelper(this).saveDZ(fitDzList);
            dataChanged();
        }
        //-------------------------相机列表------------------------------
        //去除重复相机数据
        cameraList = removeuid(mMessageCameraEntity_list);
        //相机适配器
        messageCameraAdapter = new MessageCameraAdapter(this,cameraList) {
            @Override
            public void chooseAction(boolean isAllChecked) {
                btn_choose_camera.setChecked(isAllChecked);
            }
        };
        lv_choose_camera.setAdapter(messageCameraAdapter);

        //需要一个能装入数据的list
        List<String> ll = new ArrayList<>();
        // Collects the uid of each deduplicated camera, so ll has exactly one entry per distinct
        // uid, in ascending uid order.
        for (int ii = 0; ii < cameraList.size(); ii++) {
            //提取要显示的数据
            MsgCenterDeatilsBean instance = cameraList.get(ii);
            String uid = instance.getUid();
            ll.add(uid);
            LogTools.print("Uid:" + uid);
        }
        //将要显示的摄像机装入全部变量
        if (ll.size() == 0) {
            // With no cameras, nothing is stored. With cameras, they are stored and the camera
            // select-all box starts checked.
            cameraChanged();
        } else {
            //将需要的摄像机保存到全部变量
            MsgFireareHelper.getHelper(this).saveSS(ll);
            btn_choose_camera.setChecked(true);
        }
        //---------------------------联动的结束---------------------------

    }

    /**
     * 初始化界面监听事件
     */
    private void initListener() {
        filtrate_back.setOnClickListener(this);

        //类型全选
        btn_choose_type.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The box's checked state has already flipped when this runs, so a checked box
                // means select every type and an unchecked box means clear them. The new state is
                // then stored as the all-types flag.
                if (btn_choose_type.isChecked()) {

                    messageDzAdapter.AllChoose(new RxOnFinishListenner<String>() {
                        @Override
                        public void onFinish(String data) {
                            btn_choose_type.setEnabled(true);
                        }
                    });
                } else {
                    messageDzAdapter.AllNotChoose( new RxOnFinishListenner<String>() {
                                @Override
                                public void onFinish(String data) {
                                    btn_choose_type.setEnabled(true);
                                }
                            }

                    );
                }

                MsgFireareHelper.getHelper(LMessageFiltrateActivity.this).setAllDzChosen(btn_choose_type.isChecked());
            }
        });
        //摄像机全选
        btn_choose_camera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The box stays disabled until the adapter's onFinish fires, so a second tap
                // cannot start another pass before the first one ends.
                btn_choose_camera.setEnabled(false);
                if (btn_choose_camera.isChecked()) {
                    messageCameraAdapter.AllChoose(new RxOnFinishListenner<String>() {
                        @Override
                        public void onFinish(String data) {
                            btn_choose_camera.setEnabled(true);
                        }
                    });
                } else {
                    messageCameraAdapter.AllNotChoose(new RxOnFinishListenner<String>() {
                        @Override
                        public void onFinish(String data) {
                            btn_choose_camera.setEnabled(true);
                        }
                    });
                }

                // Stores the all-cameras flag from the box's new state, right after the adapter
                // pass starts.
                MsgFireareHelper.getHelper(LMessageFiltrateActivity.this).setAllCameraChosen(btn_choose_camera.isChecked());
            }
        });

    }

    /**
     * 按钮监听事件
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.filtrate_back:
                finishCheck();
                break;

            default:
                break;
        }
    }

    private void finishCheck(){

        // 把选中的摄像机以及监控类型传回到上一个页面
        String allDzChoose = MsgFireareHelper.getHelper(this).getAllDzChoose();
        String allUidChoose = MsgFireareHelper.getHelper(this).getAllUidChoose();
        // Dialog variant 6 is shown when both sides are empty, 4 when only the types are empty and
        // 5 when only the cameras are empty. The dialog listeners do nothing, so the screen stays
        // open until both sides have a choice.
        if (allUidChoose.equals("")  && allDzChoose.equals("")) {
            SwitchOperateDialog dialog = new SwitchOperateDialog(LMessageFiltrateActivity.this);
            dialog.showDialog(6, new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else if (allDzChoose.equals("")){
            SwitchOperateDialog dialog = new SwitchOperateDialog(LMessageFiltrateActivity.this);
            dialog.showDialog(4, new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else if (allUidChoose.equals(""))
        {
            SwitchOperateDialog dialog = new SwitchOperateDialog(LMessageFiltrateActivity.this);
            dialog.showDialog(5, new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else {
            // A change is flagged when either joined value differs from its entry snapshot. For
            // example, entry uids "A,B" and final uids "A" set the flag even when the types are
            // unchanged.
            if((!dzString.equals(allDzChoose)) || (!uidString.equals(allUidChoose)))
            {
                MsgFireareHelper.getHelper(this).setChange(true);
            }
            Intent intent = new Intent();
            intent.putExtra("AllDz", allDzChoose);
            intent.putExtra("AllUid", allUidChoose);
            // The caller receives result code 0x3333 with the chosen types and uids as the AllDz
            // and AllUid extras.
            setResult(0x3333, intent);
            finish();
        }
    }

    /**
     * 报警类型有变化
     */
    private void dataChanged() {
        // 通知listView刷新
        messageDzAdapter.notifyDataSetChanged();

    }
    /**
     * 摄像机有变化
     */
    private void cameraChanged() {
        // 通知listView刷新
        messageCameraAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed and routed through the same checks as the back button, so the
        // screen cannot be left with an empty side.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finishCheck();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按uid去除重复的相机
     * @param list
     * @return
     */
    private List<MsgCenterDeatilsBean> removeuid(List<MsgCenterDeatilsBean> list)
    {
        // The comparator orders entries by uid alone. In effect it returns uid.compareTo, because
        // its first branch only replaces a positive value with 1.
        Set<MsgCenterDeatilsBean> set  =   new TreeSet<MsgCenterDeatilsBean>(new Comparator<MsgCenterDeatilsBean>() {

            @Override
            public int compare(MsgCenterDeatilsBean arg0, MsgCenterDeatilsBean arg1) {
                String compare1 = arg0.getUid();
                String compare2 = arg1.getUid();
                if(compare1.compareTo(compare2)>0)
                {
                    return 1;
                }else {
                    return compare1.compareTo(compare2);
                }
            }
        });
        // TreeSet keeps the first entry for each uid and drops later ones, so uids "B", "A", "B"
        // give two entries in the order "A", "B".
        set.addAll(list);
        return  new ArrayList<MsgCenterDeatilsBean>(set);
    }
    //去除报警模板的重复列
    private List<MsgCenterDeatilsBean> removedz(List<MsgCenterDeatilsBean> list)
    {
        Set<MsgCenterDeatilsBean> set  =   new TreeSet<MsgCenterDeatilsBean>(new Comparator<MsgCenterDeatilsBean>() {

            @Override
            public int compare(MsgCenterDeatilsBean arg0, MsgCenterDeatilsBean arg1) {
                // Entries are compared by dz first and then by type, so only equal pairs collapse.
                String compare1 = String.valueOf(arg0.getDz());
                String compare2 = String.valueOf(arg1.getDz());
                if (compare1.equals(compare2))
                {
                    compare1 = String.valueOf(arg0.getType());
                    compare2 = String.valueOf(arg1.getType());
                }
                // Entries with dz "a" and types 1 and 2 both survive, while two entries with dz
                // "a" and type 1 collapse into one. Types are compared as text, so "10" sorts
                // before "9".
                if(compare1.compareTo(compare2)>0)
                {
                    return 1;
                }else {
                    return compare1.compareTo(compare2);
                }
            }
        });
        set.addAll(list);
        return  new ArrayList<MsgCenterDeatilsBean>(set);
    }

    /**
     * 保存过滤类型的选择数据
     * @param key
     * @param value
     * @param isChoose
     * @param allDz
     * @param numDz
     * @param cutoff
     */
    public void saveCheck(String key, String value, String isChoose, String allDz, int numDz, boolean cutoff)
    {
        // Writes the type filter state under several keys in the "userdata" file, and commit
        // writes it synchronously.
        SharedPreferences preferences = getSharedPreferences("userdata", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.putString("ischoose", isChoose);
        editor.putString("allDz", allDz);
        editor.putInt("numdz", numDz);
        editor.putBoolean("cutoff", cutoff);
        editor.commit();

    }
    /**
     * 根据记录的数据，选择报警类型，并且显示勾选
     */
    public void getCheck()
    {
        SharedPreferences preferences = getSharedPreferences("userdata", Context.MODE_PRIVATE);
        // Each character of savedz marks one list position. "101" selects positions 0 and 2.
        // Positions beyond the string's length, and characters other than '1', leave the adapter's
        // entry untouched, and no entry is ever cleared here.
        String savedz = preferences.getString("savedz", "");
        for (int i = 0; i < dzList.size(); i++) {
            if(savedz.length()>i)
            {
                char ddc=savedz.charAt(i);
                if (ddc=='1')
                {
                    messageDzAdapter.getIsSelected().put(i, true);
                }
            }
        }
    }

    /**
     * 进行摄像机设置有变化时,将数据的保存
     * @param chooseId
     * @param isAmend
     * @param allUid
     * @param cUdz
     */
    public void setCameraChoose(String chooseId, String isAmend, String allUid, int cUdz)
    {
        // Writes the camera filter state under several keys in the same "userdata" file as
        // saveCheck.
        SharedPreferences preferences = getSharedPreferences("userdata", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString("chooseid", chooseId);
        editor.putString("isamend", isAmend);
        editor.putString("allUid", allUid);
        editor.putInt("cUdz", cUdz);
        editor.commit();
    }
    /**
     * 相机选择界面重新进入的时候，用户过滤设置的回显
     */
    public void getCameraC()
    {
        SharedPreferences preferences = getSharedPreferences("userdata", Context.MODE_PRIVATE);
        // Uses the same per-position encoding as getCheck. For example, chooseid "011" selects
        // cameras 1 and 2 only.
        String chooseId = preferences.getString("chooseid", "");
        for (int i=0;i<cameraList.size();i++)
        {
            if(i<chooseId.length())
            {
                char ddc=chooseId.charAt(i);
                if (ddc=='1')
                {
                    messageCameraAdapter.getIsCselected().put(i, true);
                }
            }
        }
    }

    /**
     * 回传到报警消息中心进行过滤
     * @param allDz
     */
    public void backChoose( String allDz )
    {
        // Uses a separate preferences file from the "userdata" keys above, and the types value is
        // stored under backdz.
        SharedPreferences preferences = getSharedPreferences("meaagsebacksave", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString("backdz", allDz);
        editor.commit();

    }

    public void backCameraScreen(String camera)
    {
        // Writes the camera value to the same separate preferences file under backcam.
        SharedPreferences preferences = getSharedPreferences("meaagsebacksave", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString("backcam", camera);
        editor.commit();
    }

    private boolean isfitDz(String dz)
    {
        // A type is kept when StringUtils.isInteger accepts it or when it equals one of the listed
        // keywords. Any other text, such as "motion", is dropped from the type list.
        boolean fitdz =
                StringUtils.isInteger(dz)
                        //without 门铃
                        || dz.equals("doorbell")
                        //without 网络
                        || dz.equals("online")
                        || dz.equals("offline")
                        //without 主动移动
                        || dz.equals("handmove")
                        //without 低电量
                        || dz.equals("lowPower")
                        //without 拆机
                        || dz.equals("dismantle")
                        //温度
                        || dz.equals("a")
                        //湿度
                        || dz.equals("b")
                        //-----自定义接口-----
                        //CO2
                        || dz.equals("c")
                        //声音
                        || dz.equals("d")
                        //燃气检测
                        || dz.equals("e");
        return fitdz;
    }

}
