/*
 * Builds a filter screen that lists each distinct message type and each distinct camera found in
 * the shared message list, with a "select all" checkbox above each list. initValues copies the
 * shared list and removes duplicates by type and by uid. For types it also keeps only recognised
 * ones and sorts them through SelectDzOrderUtils before the type adapter is built; both lists are
 * also handed to MsgDzFilter. Each adapter reports back through chooseAction, which sets its
 * select-all box on the main thread. Leaving, by the back view or the back key, goes through
 * finishCheck, which only closes the screen once MsgDzFilter reports at least one type and one
 * camera chosen.
 */
package com.mirobex.msg_center.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.mirobex.msg_center.adpter.MessageCameraAdapter;
import com.mirobex.msg_center.adpter.MessageDzAdapter;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.UidDzSize;
import com.mirobex.msg_center.insertdb.WholeDataListIns;
import com.mirobex.msg_center.itf.ActionCall;
import com.mirobex.msg_center.utils.MsgDzFilter;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.MsgThreadUtils;
import com.mirobex.msg_center.utils.SelectDzOrderUtils;
import com.mirobex.msg_center.view.dialog.MsgProgressDialog;
import com.mirobex.msg_center.view.widget.MsgListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.widgets.common.SwitchOperateDialog;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ThreadUtils;

/**
 * 选择摄像头or类型
 */
public class LMessageFiltrateActivity extends SmartGlobalActivity implements View.OnClickListener {

    private MsgListView lv_choose_camera, lv_filtrate_type;
    private int cameranum, dznum;
    private MessageCameraAdapter messageCameraAdapter;
    private MessageDzAdapter messageDzAdapter;
    private RelativeLayout filtrate_back;
    /**
     * Select-all boxes; each is disabled while its adapter applies a select-all or clear-all and
     * is enabled again from the adapter's callback.
     */
    private CheckBox btn_choose_type, btn_choose_camera;
    private boolean contrast = false;
    private String dzString = "";
    private String uidString = "";
    public List<MsgInfo> mMsgInfo;
    public List<MsgInfo> mMessageCameraEntity_list;
    private MsgProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_filtrate);
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        filtrate_back = (RelativeLayout) findViewById(R.id.filtrate_back);
        lv_choose_camera = (MsgListView) findViewById(R.id.lv_choose_camera);
        lv_filtrate_type = (MsgListView) findViewById(R.id.lv_filtrate_type);
        btn_choose_type = (CheckBox) findViewById(R.id.btn_choose_type);
        btn_choose_camera = (CheckBox) findViewById(R.id.btn_choose_camera);
    }

    /**
     * sdz holds one message per distinct type (getNewdz); ss holds one message per distinct uid
     * and backs the camera list.
     */
    List<MsgInfo> sdz;
    List<MsgInfo> ss;

    private void initValues() {
        progressDialog = new MsgProgressDialog(this);
        progressDialog.show();
        MySharedPreferenceUtil.getString(LMessageFiltrateActivity.this, "userid", "");
        // Both lists are fresh ArrayLists filled from the shared list, so later changes to the
        // shared list do not reach this screen.
        mMsgInfo = new ArrayList<MsgInfo>();
        mMessageCameraEntity_list = new ArrayList<MsgInfo>();
        List<MsgInfo> list = WholeDataListIns.l().getList();
        mMsgInfo.addAll(list);
        mMessageCameraEntity_list.addAll(list);
        MsgLog.print("mMessageCameraEntity_list.size="+mMessageCameraEntity_list.size());
        MsgLog.print("mMsgInfo.size="+mMsgInfo.size());

        // removedz keeps the first message seen for each type, ordered by type string; for example
        // types "b", "online", "b" give two entries, "b" then "online".
        sdz = removedz(mMsgInfo);
        List<MsgInfo> SminfoList = new ArrayList<>();
        for (int i = 0; i < sdz.size(); i++) {
            MsgLog.print("fit dz:" + sdz.get(i).getNewdz());
            MsgInfo messageEntity = sdz.get(i);
            // Types rejected by isfitDz never reach the type list, MsgDzFilter or the adapter.
            if (isfitDz(messageEntity.getNewdz())){
                SminfoList.add(messageEntity);
                MsgLog.print("Sdz:" + messageEntity.getNewdz());
            }
        }
        // The unsorted filtered list is passed to MsgDzFilter; finishCheck later reads the chosen
        // counts back from MsgDzFilter.
        MsgDzFilter.saveAllDz(this, SminfoList);
        // The type adapter is created only inside this callback, from the list that the sorter
        // hands back, not from SminfoList directly.
        SelectDzOrderUtils.l().sort(SminfoList, new ActionCall<List<MsgInfo>>() {
            @Override
            public void call(List<MsgInfo> sortedList) {
                //消息类型适配器
                messageDzAdapter = new MessageDzAdapter(LMessageFiltrateActivity.this, sortedList){
                    @Override
                    public void chooseAction(boolean allchoose) {
                        // The adapter reports whether every item is now chosen, and the select-all
                        // box is set to match on the main thread.
                        MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                btn_choose_type.setChecked(allchoose);
                            }
                        });
                    }
                };
                lv_filtrate_type.setAdapter(messageDzAdapter);
            }
        });

        // One entry per camera uid, in uid string order; the first message seen for each uid is
        // the one kept.
        ss = removeuid(mMessageCameraEntity_list);

        MsgDzFilter.saveAllUid(this, ss);
        //摄像机适配器
        messageCameraAdapter = new MessageCameraAdapter(LMessageFiltrateActivity.this, ss) {
            @Override
            public void chooseAction(boolean allchoose) {
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        btn_choose_camera.setChecked(allchoose);
                    }
                });

            }
        };
        lv_choose_camera.setAdapter(messageCameraAdapter);

        List<String> sminfoList2 = new ArrayList<>();
        for (int i = 0; i < ss.size(); i++) {

        MsgInfo messageEntity= ss.get(i);
            sminfoList2.add(messageEntity.getUid());
            MsgLog.print("Uid:" + messageEntity.getUid());
        }

        progressDialog.dismiss();
    }

    private void initListener() {
        filtrate_back.setOnClickListener(this);
        btn_choose_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, CheckBox has already toggled, so isChecked() gives the
                // new state: checked means choose all, unchecked means clear all.
                btn_choose_type.setEnabled(false);
                if (btn_choose_type.isChecked()) {
                    //全选
                    messageDzAdapter.AllChoose(new ActionCall<String>() {
                        @Override
                        public void call(String name) {
                            btn_choose_type.setEnabled(true);
                        }
                    });
                } else {
                    //全不选
                    messageDzAdapter.AllNotChoose(new ActionCall<String>() {
                        @Override
                        public void call(String name) {
                            btn_choose_type.setEnabled(true);
                        }
                    });
                }
            }
        });
        btn_choose_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the type box: disable, apply to the camera adapter, re-enable
                // from its callback.
                btn_choose_camera.setEnabled(false);
                if (btn_choose_camera.isChecked()) {
                    messageCameraAdapter.AllChoose(new ActionCall<String>() {
                        @Override
                        public void call(String name) {
                            btn_choose_camera.setEnabled(true);
                        }
                    });
                } else {
                    messageCameraAdapter.AllNotChoose(new ActionCall<String>() {
                        @Override
                        public void call(String name) {
                            btn_choose_camera.setEnabled(true);
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.filtrate_back) {
            finishCheck();
        }
    }

    /**
     * Checks the saved choices before leaving: no types and no cameras shows dialog 6, no types
     * shows dialog 4, and no cameras shows dialog 5. The dialog listeners do nothing, so the
     * screen stays open. Only when both counts are non-zero does it set result 13107 and finish.
     */
    private void finishCheck() {
        //选中摄像机为空，返回
        UidDzSize dzBean = MsgDzFilter.getChooseDzBeean(this);
        UidDzSize uidBean = MsgDzFilter.getChooseUidBean(this);


        MsgLog.print("fliterString;dzBean.getChoseDz sixe;" + dzBean.toString() +"_____uidBean:"  + "uidBean getChooseUid size;" + uidBean.toString());
        if (dzBean.getChooseSize() == 0 && uidBean.getChooseSize()== 0) {
            SwitchOperateDialog switchOperateDialog = new SwitchOperateDialog(this);
            switchOperateDialog.showDialog(6, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //不做处理
                }
            });
        } else if (dzBean.getChooseSize() == 0){

            SwitchOperateDialog switchOperateDialog = new SwitchOperateDialog(this);
            switchOperateDialog.showDialog(4, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //不做处理
                }
            });
        } else if (uidBean.getChooseSize()== 0){

            SwitchOperateDialog switchOperateDialog = new SwitchOperateDialog(this);
            switchOperateDialog.showDialog(5, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //不做处理
                }
            });
        } else  {
            new Intent();
            // Result code 13107 is returned with no data Intent.
            setResult(13107);
            finish();
        }

    }

    private void dataChanged() {
        messageDzAdapter.notifyDataSetChanged();
    }

    private void cameraChanged() {
        messageCameraAdapter.notifyDataSetChanged();
    }


    //返回按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the default finish never runs and the choice
        // check in finishCheck cannot be skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishCheck();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    ///去重
    private List<MsgInfo> removeuid(List<MsgInfo> list) {
        // TreeSet with a uid comparator treats messages with equal uids as duplicates; every
        // message must have a non-null uid, because compareTo is called on it directly.
        Set<MsgInfo> set = new TreeSet<MsgInfo>(new Comparator<MsgInfo>() {
            @Override
            public int compare(MsgInfo o1, MsgInfo o2) {
                return o1.getUid().compareTo(o2.getUid());
            }
        });
        set.addAll(list);
        return new ArrayList<MsgInfo>(set);
    }

    ///去重
    private List<MsgInfo> removedz(List<MsgInfo> list) {
        // Same deduplication keyed on getNewdz, so every message needs a non-null type string.
        Set<MsgInfo> set = new TreeSet<MsgInfo>(new Comparator<MsgInfo>() {
            @Override
            public int compare(MsgInfo o1, MsgInfo o2) {
                return o1.getNewdz().compareTo(o2.getNewdz());
            }
        });
        set.addAll(list);
        return new ArrayList<MsgInfo>(set);
    }



    /**
     * Accepts any type string that StringUtils.isInteger accepts, plus a fixed set of names; for
     * example "online" gives true and "motion" gives false.
     */
    private boolean isfitDz(String dz){
        if (StringUtils.isInteger(dz)) return true;

        if (dz.equals("doorbell")) return true;
        if (dz.equals("online")) return true;
        if (dz.equals("offline")) return true;
        if (dz.equals("handmove")) return true;
        if (dz.equals("lowPower")) return true;
        if (dz.equals("dismantle")) return true;

        if (dz.equals("a")) return true;
        if (dz.equals("b")) return true;
        if (dz.equals("c")) return true;
        if (dz.equals("d")) return true;
        if (dz.equals("e")) return true;



        return false;
    }
}
