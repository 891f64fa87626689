/*
 * Shows the face-recognition entries stored on one camera as a swipe-to-delete list, along with
 * the stranger-alarm switch state and links to the add, edit, stranger and alarm-area screens. The
 * device id, name and password come from the launching Intent. Requests go out through AiHelper,
 * and their replies come back through msgCallBack. That callback fills shareAccountLists from
 * AiHelper's per-device cache and fills pathLists with downloaded sample photo paths. rHandler
 * then merges the paths into the beans and rebuilds the adapter. A progress dialog stays up from
 * the first requests until the list or the photo paths have been applied, and its timeout closes
 * the screen.
 */
package vstc.eye4zx.activity.ai;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralenex.swipemenulistview.MySwipeMenuListView;
import com.dralenex.swipemenulistview.SwipeMenu;
import com.dralenex.swipemenulistview.SwipeMenuCreator;
import com.dralenex.swipemenulistview.SwipeMenuItem;
import com.dralenex.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import vstc.device.smart.utils.ScreenUtil;
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.bean.ai.AIUserAdapter;
import vstc.eye4zx.bean.ai.AIUserBean;
import vstc.eye4zx.client.R;
import vstc.eye4zx.dialog.AIDisscernDeleteDialog;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.helper.ai.AIStrangerAlarmCgiHelper;
import vstc.eye4zx.helper.ai.AiFuncVisiableUtils;
import vstc.eye4zx.mk.ai.able.AiDealNotify;
import vstc.eye4zx.mk.ai.core.AiConfig;
import vstc.eye4zx.mk.ai.core.AiRequest;
import vstc.eye4zx.mk.ai.data.NotifyAiBean;
import vstc.eye4zx.mk.ai.helper.AiHelper;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.ThreadUtils;

/**
 * Also serves as the progress dialog's timeout listener, so a load that never finishes ends the
 * activity through onTimeOut.
 */
public class AIDiscernActivity extends GlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener {

    private Context mContext;
    /**
     * The list keeps no adapter of its own; every refresh builds a new AIUserAdapter over
     * shareAccountLists and sets it again.
     */
    private MySwipeMenuListView mml_ai_discern_list;
    //获取列表数据
    private ArrayList<AIUserBean> shareAccountLists =new ArrayList<>();
    //界面数据适配器
    private AIUserAdapter mAIUserAdapter;

    /**
     * Device credentials read once in getDate. Each request and each child screen's Intent reuses
     * them, and notify drops replies whose uid is not this did.
     */
    private String did="";
    private String name="";
    private String pwd="";
    /**
     * Name id picked for deletion by the swipe menu. It is read later when the confirm dialog
     * reports result 1.
     */
    private String nameID="";
    private ImageView iv_add;
    private TextView tv_add;
    private LinearLayout ll_back;
    private RelativeLayout rl_ai_discern_unfamiliar;
    private AIDisscernDeleteDialog mAIDisscernDeleteDialog;
    private CustomProgressDialog progressDialog;
    /**
     * Latest sample photo path per name id. updateData resets it, and setPhotoPath overwrites
     * single entries. The delayed passes copy every entry onto the bean with the same name id.
     */
    private Map<String,String> pathLists=new HashMap<>();
    private TextView tv_ai_discern_status;
    private TextView tv_ai_discern_hint;

    /**
     * One listener serves every request sent from this screen, so notify tells replies apart by
     * uid, cmd and action.
     */
    private msgCallBack msgListen = new msgCallBack();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_discern);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        // Must run before initValue, because the first requests are built from did and pwd.
        getDate();
        // Views and listeners must exist before initValue, since replies update
        // tv_ai_discern_status and the list.
        findview();
        initValue();
    }



    private void getDate(){
        Intent intent=getIntent();
        did=intent.getStringExtra("did");
        name=intent.getStringExtra("name");
        pwd=intent.getStringExtra("pwd");

        // The password is masked in the log while did and name are printed.
        if(AiConfig.debugUI)LogTools.debug("ai_ui_camera_config", "(UI)：did="+did+", name="+name+", pwd=***");
    }

    /**
     * Message codes for rHandler. handleMessage acts only on UPDATE_LAST, which rebuilds the
     * adapter from shareAccountLists.
     */
    private final int UPDATE                        = 0x00;
    private final int UPDATE_LAST                   = 0x01;
    private final int START_PROGRESS                = 0x02;
    private final int STOP_PROGRESS                 = 0x03;
    private final int RESUME                        = 0x04;


    private void findview() {

        findViewById(R.id.rl_ai_face_alarm_area).setOnClickListener(this);
        mAIDisscernDeleteDialog = new AIDisscernDeleteDialog(this);
        // A confirmed delete only sends the request to the device. The row is removed later, when
        // the delete_nameid reply with action 2 reports success.
        mAIDisscernDeleteDialog.setOkListenner(new AIDisscernDeleteDialog.AiEditListenner() {
            @Override
            public void result(int result, int action) {
                if(result==1){//确认删除
                    // Without a chosen name id, a confirmation sends nothing.
                    if(nameID!=null&&!nameID.isEmpty()){
                        deleteAiDiscern(did,nameID);
                    }
                }
            }
        });
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        rl_ai_discern_unfamiliar = findViewById(R.id.rl_ai_discern_unfamiliar);
        rl_ai_discern_unfamiliar.setOnClickListener(this);
        tv_ai_discern_status = findViewById(R.id.tv_ai_discern_unfamiliar_status);
        //列表
        mml_ai_discern_list = (MySwipeMenuListView) findViewById(R.id.mml_ai_discern_list);
        // Each row gets one red delete item, 90 dp wide once converted to pixels, with the delete
        // icon.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0, 0)));
                deleteItem.setWidth(ScreenUtil.dipConvertPx(mContext, 90));
                deleteItem.setIcon(R.drawable.msg_delete_view);
                menu.addMenuItem(deleteItem);
            }
        };
        mml_ai_discern_list.setMenuCreator(creator);
        mml_ai_discern_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                if(AiConfig.debugUI)LogTools.debug("ai_ui_camera_config", "(UI)：delete position="+position+", index="+index);
                // Only positions inside the list update nameID before the confirm dialog opens.
                if(position<shareAccountLists.size()){
                    AIUserBean s = shareAccountLists.get(position);
                    nameID=s.getNameId();
                }
               // Guarding on isShowing keeps repeated swipes from stacking a second show call.
               if(mAIDisscernDeleteDialog!=null&& !mAIDisscernDeleteDialog.isShowing()){
                   mAIDisscernDeleteDialog.show();
               }
            }
        });
        mml_ai_discern_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Opens the editor in edit mode (action 0) with the tapped bean's fields. Request
                // code 102 routes its result to the edit/delete branch of onActivityResult.
                Intent intent=new Intent(mContext, AIDiscernEditActivity.class);
                intent.putExtra("did",did);
                intent.putExtra("name",name);
                intent.putExtra("pwd",pwd);
                AIUserBean bean=shareAccountLists.get(position);
                intent.putExtra("nameIdAi",bean.getNameId());
                intent.putExtra("nameAi",bean.getName());
                intent.putExtra("identityAi",bean.getIdentity());
                intent.putExtra("url",bean.getSamplePath());
                intent.putExtra("audioName",bean.getWelcome());
                intent.putExtra("audioPath",bean.getAudioPath());
                intent.putExtra("action",0);
                startActivityForResult(intent,102);
            }
        });
        iv_add = findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);
        tv_add = findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        tv_ai_discern_hint = findViewById(R.id.tv_ai_discern_hint);

    }


    /**
     * Created on the activity's thread, so its messages and posted runnables run on that thread's
     * looper.
     */
    private Handler rHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_LAST:
                    {
                        // Builds a new adapter instead of only notifying, so list changes from
                        // delete, edit and resume show up in one place.
                        mAIUserAdapter = new AIUserAdapter(mContext,shareAccountLists,did);
                        mml_ai_discern_list.setAdapter(mAIUserAdapter);
                        mAIUserAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    private void initValue() {

        // Asks for the switch state and the full entry list together, then shows the dialog that
        // covers both loads.
        getStrangeSwitchStatus(did,pwd);
        getAiDiscernInfo(did);
        // Lets AiFuncVisiableUtils decide how the alarm-area row is shown.
        AiFuncVisiableUtils.eareDrawSettingShow(findViewById(R.id.rl_ai_face_alarm_area));
       startProgressDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isResume and the static resume fields are public. When the flag is set, one pending
        // entry is merged on return and the flag is cleared, so it is applied once.
        if(isResume){
            isResume=false;
            resumeData();
        }
        // Requests the device plan on every resume.
        AIStrangerAlarmCgiHelper.l().getDevicePlan(did, pwd, new AIStrangerAlarmCgiHelper.ResetPlanDeatils() {
            @Override
            public void planChange(Map<Integer, Integer> weekMap) {

            }

            @Override
            public void planEnable(boolean b) {

            }
        });
    }


    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:{
                finish();
                break;
            }
            // Request code 101 makes onActivityResult read the returned "status" flag into the
            // stranger switch label.
            case R.id.rl_ai_discern_unfamiliar:{
                Intent intent=new Intent(mContext, AIDiscernStrangeActivity.class);
                intent.putExtra("did",did);
                intent.putExtra("name",name);
                intent.putExtra("pwd",pwd);
                startActivityForResult(intent,101);
                break;
            }
            case R.id.iv_add:{
                // Opens the enter screen in add mode (action 1) without a result callback.
                Intent intent=new Intent(mContext, AIDiscernEnterActivity.class);
                intent.putExtra("did",did);
                intent.putExtra("name",name);
                intent.putExtra("pwd",pwd);
                intent.putExtra("action",1);
                startActivity(intent);
                break;
            }

            //区域触发
            case R.id.rl_ai_face_alarm_area:
            {
                // draw_type 4 is the mode value handed to the area-drawing screen.
                Intent intent = new Intent(this, AIMoveDrawAreaActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("pwd", pwd);
                intent.putExtra("draw_type", 4);
                startActivity(intent);
                break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks AiHelper to clear this device's requests, and closes the dialog so it does not
        // outlive the window.
        AiHelper.clearRequest(did);
        stopProgressDialog();
    }




    @Override
    public void onTimeOut(Dialog dialog) {
        // Reached when the progress dialog times out before the data arrives. It reports the
        // failure and leaves the screen.
        Toast.makeText(mContext, getString(com.common.R.string.userset_data_getfail),Toast.LENGTH_SHORT).show();
        finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(AiConfig.debugUI)LogTools.debug("ai_ui_camera_config", "(UI)：result requestCode="+requestCode+", resultCode="+resultCode);
        switch (requestCode){
            // A missing Intent leaves the label as it was. Otherwise an absent "status" extra
            // counts as false, which shows the off text.
            case 101:
                if(data!=null){
                    final boolean status=data.getBooleanExtra("status",false);
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (status) {
                                tv_ai_discern_status.setText(com.common.R.string.timing_on);
                            } else {
                                tv_ai_discern_status.setText(com.common.R.string.timing_off);
                            }
                        }
                    });
                }
                break;
            case 102:
                // The editor deleted the entry itself, so only the local row is removed here.
                if(resultCode==1){//删除操作
                    String nameId=data.getStringExtra("nameid");
                    deleteNameid(nameId);
                }else if(resultCode==2){//编辑或者新增操作
                    String nameid=data.getStringExtra("nameid");
                    String name=data.getStringExtra("name");
                    String identity=data.getStringExtra("identity");
                    String audioName=data.getStringExtra("audioName");
                    int action=data.getIntExtra("action",0);
                    if(AiConfig.debugUI)LogTools.debug("ai_ui_camera_config", "(UI)：result requestCode="+requestCode+", resultCode="+resultCode+", editNameId="+nameid+", action="+action);

                    if(action==0){
                        if(nameid!=null&&nameid.length()>0)
                            editNameid(nameid, name, identity,audioName);
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives every reply for this screen's requests. Replies for another uid are ignored, and
     * any exception thrown while handling one is printed and swallowed.
     */
    class msgCallBack implements AiDealNotify {
        @Override
        public void notify(final NotifyAiBean bean) {
            try{
                if (bean.getUid().equals(did)) {
                    switch (bean.getCmd()){
                        case get_strange_switch:{
                            if(AiConfig.debugUI)LogTools.debug("ai_ui_camera_config", "(UI)：--------------notify---get_strange_switch---------mAction="+bean.getAction()
                                    +", isSuccess="+bean.isSuccess()+", mDid="+bean.getUid()+", mNameId="+bean.getNameId()
                                    +", mSampleId="+bean.getSampleid()+", path="+bean.getPath());
                            // Only action 11 with success updates the label. The text change is
                            // moved to the main thread because notify's thread is not fixed here.
                            if(bean.getAction()==11&&bean.isSuccess()){
                                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (bean.isStrangeAble()) {
                                            tv_ai_discern_status.setText(com.common.R.string.timing_on);
                                        } else {
                                            tv_ai_discern_status.setText(com.common.R.string.timing_off);
                                        }
                                    }
                                });
                            }
                            break;
                        }
                        case get_info_all:{
                            if(AiConfig.debugUI)LogTools.debug("ai_ui_camera_config", "(UI)：--------------notify---get_info_all---------mAction="+bean.getAction()
                                    +", isSuccess="+bean.isSuccess()+", mDid="+bean.getUid()+", mNameId="+bean.getNameId()
                                    +", mSampleId="+bean.getSampleid()+", path="+bean.getPath());
                            // Action 6 means the whole list arrived, and updateData rebuilds it
                            // from AiHelper's cache. Action 1000 carries one downloaded photo, and
                            // only sample 0 (the one the list shows) is recorded.
                            if(bean.getAction()==6){
                                if(bean.isSuccess()){
                                    rHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateData();
                                        }
                                    });
                                }
                            }else if(bean.getAction()==1000){
                                if(bean.getSampleid()==0&&bean.isSuccess()){
                                    rHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setPhotoPath(bean.getUid(),bean.getNameId(),bean.getPath());
                                        }
                                    });
                                }
                            }
                            break;
                        }

                        case delete_nameid:{
                            if(AiConfig.debugUI)LogTools.debug("ai_ui_camera_config", "(UI)：--------------notify---delete_nameid---------mAction="+bean.getAction()
                                    +", isSuccess="+bean.isSuccess()+", mDid="+bean.getUid()+", mNameId="+bean.getNameId()
                                    +", mSampleId="+bean.getSampleid()+", path="+bean.getPath());
                            // Removes the row locally once the device confirms. A failed delete
                            // leaves the list unchanged.
                            if(bean.getAction()==2&&bean.isSuccess()){//删除nameid成功
                                deleteNameid(bean.getNameId());
                            }
                            break;
                        }

                        default:
                            break;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /** ###################################################################
     * ############################ API ##################################
     * ##################################################################*/

    private void getStrangeSwitchStatus(String did, String pwd){
        if(AiConfig.debugUI)LogTools.debug("ai_ui_camera_config", "(API)：get strange switch status did="+did+", pwd=***");

        // The only request here built with the password and with setDelayMsExe(1000). Its reply
        // arrives as get_strange_switch.
        AiRequest request = new AiRequest.Builder()
                .setSurport(true)
                .setUid(did)
                .setPwd(pwd)
                .setDelayMsExe(1000)
                .setListen(msgListen)
                .setCmd(AiConfig.AI_CMD.get_strange_switch)
                .build();
        AiHelper.apply(request);
    }

    private void getAiDiscernInfo(String did) {
        if(AiConfig.debugUI)LogTools.debug("ai_ui_camera_config", "(API)：get info all did="+did);

        // Asks for all entries of this device. The reply arrives under get_info_all, and action 6
        // triggers updateData.
        AiRequest request=new AiRequest.Builder()
        .setSurport(true)
        .setUid(did)
        .setListen(msgListen)
        .setCmd(AiConfig.AI_CMD.get_info_all)
        .build();
        AiHelper.apply(request);
    }

    private void getAiDiscernPhotoPage(String did, int page) {
        if(AiConfig.debugUI)LogTools.debug("ai_ui_camera_config", "(API)：get page photo did="+did+", page="+page);

        // Builds a download_photo_page request for one page number, with replies going to
        // msgListen.
        AiRequest request=new AiRequest.Builder()
                .setSurport(true)
                .setUid(did)
                .setListen(msgListen)
                .setPage(page)
                .setCmd(AiConfig.AI_CMD.download_photo_page)
                .build();
        AiHelper.apply(request);
    }

    private void deleteAiDiscern(String did,String nameId){
        if(AiConfig.debugUI)LogTools.debug("ai_ui_camera_config", "(API)：delete nameid did="+did+", nameId="+nameId);

        // Sends a delete for one name id. The local list changes only when the delete_nameid reply
        // succeeds.
        AiRequest request = new AiRequest.Builder()
        .setSurport(true)
        .setUid(did)
        .setListen(msgListen)
        .setNameId(nameId)
        .setCmd(AiConfig.AI_CMD.delete_nameid)
        .build();
        AiHelper.apply(request);

    }



    /** ###################################################################
     * ############################ UI ###################################
     * ##################################################################*/

    private void updateData(){
        // A null id list keeps the current rows and paths. The adapter is still rebuilt and the
        // progress logic still runs on the old contents.
        ArrayList<String> idLists=AiHelper.getAiDiscernNameIdAll(did);
        if(idLists!=null){
            shareAccountLists.clear();
            pathLists.clear();
            for (int i = 0; i < idLists.size(); i++) {
                String name=AiHelper.getAiDiscernName(did,idLists.get(i));
                String identity=AiHelper.getAiDiscernIdentity(did,idLists.get(i));
                String audioName=AiHelper.getAiDiscernAudioName(did,idLists.get(i));
                String path=AiHelper.getAiDiscernSampleSingle(did,idLists.get(i),0);
                String audiPath=AiHelper.getAiDiscernAudioPath(did,idLists.get(i));
                // The list was just cleared, so this check only skips a name id that appears twice
                // in idLists.
                if(!checkNameId(idLists.get(i))){
                    AIUserBean bean=new AIUserBean(did,idLists.get(i),name,identity,audioName,path,audiPath);
                    shareAccountLists.add(bean);
                    pathLists.put(idLists.get(i),path);
                }
            }
            // Sorts by name id in descending, case-insensitive order. For ids "b", "A", "c" the
            // order becomes c, b, A.
            Collections.sort(shareAccountLists, new Comparator<AIUserBean>() {
                @Override
                public int compare(AIUserBean o1, AIUserBean o2) {
                    return o2.getNameId().compareToIgnoreCase(o1.getNameId());
                }
            });
        }
        for (int i=0;i<shareAccountLists.size();i++){
            AIUserBean bean=shareAccountLists.get(i);
            if(AiConfig.debugUI)LogTools.debug("ai_ui_camera_config", "(UI)：first (all) nameid="+bean.getNameId()
                    +", photoPath="+bean.getSamplePath());
        }
        // Shows the rows at once with whatever sample paths the cache already held.
        rHandler.post(new Runnable() {
            @Override
            public void run() {
                mAIUserAdapter = new AIUserAdapter(mContext,shareAccountLists,did);
                mml_ai_discern_list.setAdapter(mAIUserAdapter);
                mAIUserAdapter.notifyDataSetChanged();
            }
        });
        // If any row still lacks a sample path, the dialog stays up for 5000 ms. During that wait,
        // action 1000 replies can fill pathLists before the list is redrawn. Otherwise the dialog
        // is dismissed right away.
        if(checkPhotoPath()){
            rHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Copies each recorded path onto the first bean with the same name id. Paths
                    // for ids not in the list are ignored.
                    if(pathLists.size()>0){
                        for (String nameid : pathLists.keySet()) {
                            String path=pathLists.get(nameid);
                            for (AIUserBean bean:shareAccountLists){
                                if(bean.getNameId().equals(nameid)){
                                    bean.setSamplePath(path);
                                    break;
                                }
                            }
                        }
                    }
                    for (int i=0;i<shareAccountLists.size();i++){
                        AIUserBean bean=shareAccountLists.get(i);
                        if(AiConfig.debugUI)LogTools.debug("ai_ui_camera_config", "(UI)：first timeout (all) nameid="+bean.getNameId()
                                +", photoPath="+bean.getSamplePath());
                    }
                    mAIUserAdapter = new AIUserAdapter(mContext,shareAccountLists,did);
                    mml_ai_discern_list.setAdapter(mAIUserAdapter);
                    mAIUserAdapter.notifyDataSetChanged();
                    stopProgressDialog();
                }
            },5000);

        }else{
            rHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopProgressDialog();

                }
            });

        }

    }

    private void setPhotoPath(String did, String nameid, String path) {
        if(nameid==null)return;
        if (path == null)return;
        // Drops paths for another device, and drops null name ids or paths.
        if (!this.did.equals(did)) return;

        // Either branch leaves nameid mapped to the newest path, so a later photo for the same id
        // replaces the earlier one.
        if(pathLists.containsKey(nameid)){
            pathLists.remove(nameid);
            pathLists.put(nameid,path);
        }else{
            pathLists.put(nameid,path);
        }

        // Each accepted path schedules its own pass 1500 ms later. Every pass applies all of
        // pathLists, so a burst of downloads ends with the full set shown. Each pass also tries to
        // dismiss the dialog, which does nothing once it is already closed.
        rHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(pathLists.size()>0){
                    for (String nameid : pathLists.keySet()) {
                        String path=pathLists.get(nameid);
                        for (AIUserBean bean:shareAccountLists){
                            if(bean.getNameId().equals(nameid)){
                                bean.setSamplePath(path);
                                break;
                            }
                        }
                    }
                }
                for (int i=0;i<shareAccountLists.size();i++){
                    AIUserBean bean=shareAccountLists.get(i);
                    if(AiConfig.debugUI)LogTools.debug("ai_ui_camera_config", "(UI)：download (update) nameid="+bean.getNameId()
                            +", photoPath="+bean.getSamplePath());
                }
                // The outer did is named explicitly, because this method's parameter shadows the
                // field.
                mAIUserAdapter = new AIUserAdapter(mContext,shareAccountLists,AIDiscernActivity.this.did);
                mml_ai_discern_list.setAdapter(mAIUserAdapter);
                mAIUserAdapter.notifyDataSetChanged();
                stopProgressDialog();
            }
        },1500);

    }

    private void deleteNameid(String nameid) {
        // An empty list or an unknown id changes nothing. Only the first bean with a matching id
        // is removed.
        if(shareAccountLists.size()>0){
            for (Iterator<AIUserBean> it = shareAccountLists.iterator(); it.hasNext();){
                AIUserBean b = it.next();
                if(b.getNameId().equals(nameid)){
                    it.remove();
                    break;
                }
            }
            // Removing pending UPDATE_LAST messages before sending one merges rapid changes into a
            // single adapter rebuild.
            rHandler.removeMessages(UPDATE_LAST);
            rHandler.sendEmptyMessage(UPDATE_LAST);
        }
    }

    private void editNameid(String nameid, String newName, String newIdentity,String audioName){
        if(shareAccountLists.size()>0){
            // Only the first bean with the name id gets the new name, identity and welcome text.
            // The sample and audio paths are kept.
            for (AIUserBean b:shareAccountLists){
                if(b.getNameId().equals(nameid)){
                    b.setName(newName);
                    b.setIdentity(newIdentity);
                    b.setWelcome(audioName);
                    break;
                }
            }
            rHandler.removeMessages(UPDATE_LAST);
            rHandler.sendEmptyMessage(UPDATE_LAST);
        }
    }

    private void resumeData(){

            // A pending entry is added only when both its name id and its photo path are non-empty
            // and the id is not already listed. It is then sorted into the same descending order
            // that updateData uses.
            if(resumeNameId!=null&&resumeNameId.length()>0){
                if(resumePath!=null&&resumePath.length()>0){
                    if(!checkNameId(resumeNameId)){
                        AIUserBean bean=new AIUserBean(did,resumeNameId,resumeName,resumeIden,resumeAudioName,resumePath,resumeAudioPath);
                        shareAccountLists.add(bean);
                        Collections.sort(shareAccountLists, new Comparator<AIUserBean>() {
                            @Override
                            public int compare(AIUserBean o1, AIUserBean o2) {
                                return o2.getNameId().compareToIgnoreCase(o1.getNameId());
                            }
                        });
                        rHandler.removeMessages(UPDATE_LAST);
                        rHandler.sendEmptyMessage(UPDATE_LAST);
                    }
                }
            }
            // The pending fields are cleared whether or not an entry was added, so a later resume
            // cannot add it again.
            resumeAudioPath=null;
            resumePath = null;
            resumeAudioName=null;
            resumeIden=null;
            resumeName=null;
            resumeNameId=null;
    }

    /**
     * Pending entry handed over through static fields. resumeData reads it only when isResume is
     * true.
     */
    public static String resumeNameId = null;
    public static String resumeName = null;
    public static String resumeIden = null;
    public static String resumePath = null;
    public static String resumeAudioName = null;
    public static String resumeAudioPath = null;
    public static boolean isResume=false;

    /**
     * Returns true when any row has a null or empty sample path. An empty list returns false, so
     * no wait is scheduled.
     */
    private boolean checkPhotoPath() {
        boolean flag=false;
        if(shareAccountLists.size()>0){
            for (int i=0;i<shareAccountLists.size();i++){
                String path=shareAccountLists.get(i).getSamplePath();
                if(path==null||path.length()<=0){
                    flag=true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Returns true when a row already has this name id. A null id or an empty list returns false.
     */
    private boolean checkNameId(String nameId){
        boolean flag=false;
        if(shareAccountLists.size()>0){
            for (int i=0;i<shareAccountLists.size();i++){
                AIUserBean bean=shareAccountLists.get(i);
                if(nameId!=null&&nameId.equals(bean.getNameId())){
                    flag=true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * 创建一个正在计算中的dialog
     */
    private void startProgressDialog() {
        // Created lazily with a timeout value of 60000, and with this activity as the timeout
        // listener.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(mContext, 60000, this);
            progressDialog.setActivity(this);
        }
        // Skips showing the dialog while the activity is finishing.
        if(!isFinishing()){
            progressDialog.show();
        }
    }

    /**
     * 关闭正在计算中的dialog
     */
    private void stopProgressDialog() {
        // The field is cleared after dismissal, so the next start creates a new dialog, and
        // repeated stops do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
