/*
 * Shows a grid of face samples for one device and one nameId, and lets the user pick samples to
 * delete. Each resume clears both lists and fills faceChooseBeanList from the samples AiHelper
 * already holds. It then asks for all samples again; each sample reported back through msgCallBack
 * is merged in by updateSample, and rHandler refreshes the adapter. In delete mode, grid taps add
 * or drop sample ids in deleteSample. Confirming in the dialog removes those beans locally and
 * sends one delete request for them.
 */
package vstc.eye4zx.activity.ai;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vstc.eye4zx.adapter.ai.AIFaceChooseAdapter;
import vstc.eye4zx.base.BaseActivity;
import vstc.eye4zx.bean.ai.FaceChooseBean;
import vstc.eye4zx.client.R;
import vstc.eye4zx.dialog.AIDisscernDeleteDialog;
import vstc.eye4zx.mk.ai.able.AiDealNotify;
import vstc.eye4zx.mk.ai.core.AiConfig;
import vstc.eye4zx.mk.ai.core.AiRequest;
import vstc.eye4zx.mk.ai.data.NotifyAiBean;
import vstc.eye4zx.mk.ai.helper.AiHelper;
import vstc.eye4zx.utils.LogTools;

public class AIFaceChooseLibraryActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_camera_addplan)
    TextView tvCameraAddplan;
    @BindView(R.id.iv_face_setting)
    ImageView ivFaceSetting;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.gr_content)
    GridView grContent;
    @BindView(R.id.rl_delete_faces)
    RelativeLayout rlDeleteFaces;
    @BindView(R.id.iv_setting_cancle)
    TextView ivSettingCancle;
    private AIFaceChooseAdapter aiFaceChooseAdapter;
    /**
     * The same list instance is handed to the adapter in initView, and every refresh passes it
     * back through refrush after the list changes.
     */
    private List<FaceChooseBean> faceChooseBeanList = new ArrayList<>();
    /**
     * Sample ids chosen for deletion; the grid click handler keeps each id in it at most once.
     */
    private List<Integer> deleteSample = new ArrayList<>();
    private String did = "";
    private String name = "";
    private String pwd = "";
    private String nameIdAi = "";
    /**
     * True only while delete mode is on; grid taps are ignored otherwise.
     */
    private boolean deleteSelect = false;
    private AIDisscernDeleteDialog mAIDisscernDeleteDialog;

    @Override
    public void setContentView() {
        // ButterKnife.bind must follow setContentView so the @BindView fields find their views;
        // every later use of those fields depends on it.
        setContentView(R.layout.activity_ai_face_choose_library);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // grContent must already be bound by setContentView here, otherwise setAdapter is called
        // on null.
        aiFaceChooseAdapter = new AIFaceChooseAdapter(this, faceChooseBeanList);
        grContent.setAdapter(aiFaceChooseAdapter);
        mAIDisscernDeleteDialog = new AIDisscernDeleteDialog(this);
    }

    @Override
    public void setListenner() {
        grContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!deleteSelect) {
                    return;
                }
                // The adapter's reset(i) result picks the branch: true adds the tapped sample id
                // unless it is already listed, false takes it out. For example, if reset returns
                // true and then false for sample 5, deleteSample ends as it started.
                if (aiFaceChooseAdapter.reset(i)) {
                    int sampleId = faceChooseBeanList.get(i).getSampleId();
                    boolean has = false;
                    for (int j = 0; j < deleteSample.size(); j++) {
                        if (deleteSample.get(j) == sampleId) {
                            has = true;
                            break;
                        }
                    }
                    if (!has) {
                        deleteSample.add(sampleId);
                    }
                } else {
                    int sampleId = faceChooseBeanList.get(i).getSampleId();
                    boolean has = false;
                    for (int j = 0; j < deleteSample.size(); j++) {
                        if (deleteSample.get(j) == sampleId) {
                            has = true;
                            break;
                        }
                    }
                    if (has) {
                        // Integer.valueOf selects remove(Object), which deletes the value
                        // sampleId; a bare int would call remove(int) and drop by index instead.
                        deleteSample.remove(Integer.valueOf(sampleId));
                    }
                }
            }
        });
        mAIDisscernDeleteDialog.setOkListenner(new AIDisscernDeleteDialog.AiEditListenner() {
            @Override
            public void result(int type, int cmd) {
                if (cmd == 1) {
                    if (type == 1) {
                        Intent intent = new Intent(AIFaceChooseLibraryActivity.this, AIDiscernEnterActivity.class);
                        intent.putExtra("did", did);
                        intent.putExtra("name", name);
                        intent.putExtra("pwd", pwd);
                        intent.putExtra("nameId", nameIdAi);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else if (type == 2) {
                        // Delete mode swaps the settings icon for the cancel text and shows the
                        // delete bar; the cancel branch of onViewClicked reverses all three.
                        deleteSelect = true;
                        ivFaceSetting.setVisibility(View.GONE);
                        ivSettingCancle.setVisibility(View.VISIBLE);
                        rlDeleteFaces.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (type == 1) {
                        deleteSample();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        did = intent.getStringExtra("did");
        name = intent.getStringExtra("name");
        pwd = intent.getStringExtra("pwd");
        // The nameId is read from the extra "nameIdAi"; it keys both the cached sample lookup and
        // every request this screen sends.
        nameIdAi = intent.getStringExtra("nameIdAi");
        LogTools.debug("ai_ui_camera_config", "did=" + did + ", name=" + name + ", nameIdAi=" + nameIdAi);
    }

    private void initValue() {
        // Both lists are emptied first, so a reload also drops any pending delete selection.
        deleteSample.clear();
        faceChooseBeanList.clear();
        // Samples AiHelper already holds for this device and nameId, keyed by sample id with the
        // image path as value.
        Map<Integer, String> result = AiHelper.getAiDiscernSampleEffectiveMap(did, nameIdAi);
        LogTools.debug("ai_ui_camera_config", "get sample map=" + (result == null ? "null" : result.size()));
        if (result != null && result.size() > 0) {
            Iterator iterator = result.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                int key = (int) entry.getKey();
                String value = (String) entry.getValue();
                // Entries with a null or empty path are skipped, so a sample is listed only once
                // it has a path.
                if (value != null && !value.isEmpty()) {
                    FaceChooseBean bean = new FaceChooseBean(did, nameIdAi, key, value, false);
                    faceChooseBeanList.add(bean);
                }
            }
            for (int i = 0; i < faceChooseBeanList.size(); i++) {
                FaceChooseBean bean = faceChooseBeanList.get(i);
                LogTools.debug("ai_ui_camera_config", "init show sample sampleId=" + bean.getSampleId() + ", path=" + bean.getUrl());
            }
            // The adapter is refreshed here only when the map has entries; with a null or empty
            // map, control goes straight to the request.
            aiFaceChooseAdapter.refrush(faceChooseBeanList);
        }
        // The full download is requested in every case. Results arrive later through msgListen and
        // are merged by updateSample.
        getAiDiscernSample(did, nameIdAi);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume rebuilds the grid each time the activity returns to the
        // foreground, including after AIDiscernEnterActivity is started from the dialog.
        initValue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this device's requests for both commands this screen sends.
        AiHelper.removeRequest(did, AiConfig.AI_CMD.download_sample_all);
        AiHelper.removeRequest(did, AiConfig.AI_CMD.delete_sample);
    }

    @OnClick({R.id.ll_back, R.id.iv_face_setting, R.id.rl_delete_faces, R.id.iv_setting_cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_setting_cancle:
                // initValue also clears deleteSample, so cancelling discards the selection before
                // delete mode is turned off.
                initValue();
                ivFaceSetting.setVisibility(View.VISIBLE);
                ivSettingCancle.setVisibility(View.GONE);
                rlDeleteFaces.setVisibility(View.GONE);
                deleteSelect = false;
                break;
            case R.id.iv_face_setting:
                if (mAIDisscernDeleteDialog != null && !mAIDisscernDeleteDialog.isShowing()) {
                    mAIDisscernDeleteDialog.showDialog(1);
                }
                break;
            case R.id.rl_delete_faces:
                // The delete dialog opens only when at least one sample is selected; with an empty
                // selection the click does nothing.
                if (deleteSample != null && deleteSample.size() > 0) {
                    if (mAIDisscernDeleteDialog != null && !mAIDisscernDeleteDialog.isShowing()) {
                        mAIDisscernDeleteDialog.showDialog(2);
                    }
                }
                break;
        }
    }


    private void getAiDiscernSample(String uid, String nameId) {
        LogTools.debug("ai_ui_camera_config", "(API)：download sample all did=" + uid + ", nameId=" + nameId);
        // msgListen is attached so each downloaded sample is reported through msgCallBack.notify.
        AiRequest request = new AiRequest.Builder()
                .setSurport(true)// 设备功能
                .setUid(uid)// 设备Id
                .setNameId(nameId)// nameId
                .setListen(msgListen)
                .setCmd(AiConfig.AI_CMD.download_sample_all)
                .build();
        AiHelper.apply(request);
    }

    private void updateSample(String did, String nameId, int sampleId, String path) {
        // A null nameId or path, or a did other than this screen's, leaves the list untouched.
        if (nameId == null) {
            return;
        }
        if (path == null) {
            return;
        }
        if (!this.did.equals(did)) {
            return;
        }
        boolean update = false;
        // Every bean with the same nameId and sample id gets the new path and is deselected. There
        // is no break, so duplicates are all updated.
        for (FaceChooseBean bean : faceChooseBeanList) {
            if (bean.getNameId().equals(nameId) && bean.getSampleId() == sampleId) {
                bean.setUrl(path);
                bean.setChoose(false);
                update = true;
            }
        }
        // An unseen sample is appended; for example, sample 4 arriving when the list holds 1 and 2
        // gives 1, 2, 4.
        if (!update) {
            FaceChooseBean bean = new FaceChooseBean(did, nameId, sampleId, path, false);
            faceChooseBeanList.add(bean);
        }
        for (int i = 0; i < faceChooseBeanList.size(); i++) {
            FaceChooseBean bean = faceChooseBeanList.get(i);
            LogTools.debug("ai_ui_camera_config", "download sample sampleId=" + bean.getSampleId() + ", path=" + bean.getUrl());
        }
        // Removing the pending message first debounces the refresh. Notifications at 0, 500 and
        // 1000 ms leave a single refresh at 2500 ms.
        rHandler.removeMessages(0);
        rHandler.sendEmptyMessageDelayed(0, 1500);
    }

    private void deleteSample() {
        // Local beans are removed and the grid refreshed before the request is sent, so the tiles
        // vanish without waiting for a reply.
        updateDeleteValue();
        LogTools.debug("ai_ui_camera_config", "(API)：delete sample did=" + did + ", nameIdAi=" + nameIdAi + ", deleteSample=" + deleteSample);
        AiRequest request = new AiRequest.Builder()
                .setSurport(true)// 设备功能
                .setUid(did)// 设备Id
                .setNameId(nameIdAi)// nameId
                .setDeleteSampleList(deleteSample)
                .setCmd(AiConfig.AI_CMD.delete_sample)
                .build();
        AiHelper.apply(request);
        // The list is cleared only after the request has been built and applied.
        deleteSample.clear();
    }

    private void updateDeleteValue() {
        LogTools.debug("ai_ui_camera_config", "delete sample list=" + (deleteSample == null ? "null" : deleteSample));
        if (deleteSample.size() > 0) {
            // Each selected id removes at most the first bean with that id. The break also stops
            // the inner loop right after remove shifts the indices. For example, selected [3, 7]
            // over ids [1, 3, 7] leaves [1].
            for (int i = 0; i < deleteSample.size(); i++) {
                int deleteSampleId = deleteSample.get(i);
                for (int j = 0; j < faceChooseBeanList.size(); j++) {
                    int sampleId = faceChooseBeanList.get(j).getSampleId();
                    if (sampleId == deleteSampleId) {
                        faceChooseBeanList.remove(j);
                        break;
                    }
                }
            }
            // Message 1 refreshes at once and is separate from the debounced message 0, so
            // removeMessages(0) in updateSample cannot cancel it.
            rHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Refreshes the adapter on the looper of the thread that built this activity. Both codes do
     * the same refresh: 0 is delayed and debounced, 1 is immediate.
     */
    private Handler rHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    aiFaceChooseAdapter.refrush(faceChooseBeanList);
                    break;
                case 1:
                    aiFaceChooseAdapter.refrush(faceChooseBeanList);
                    break;
            }
        }
    };

    /**
     * Receives AI notifications and handles only download_sample_all for this screen's did. Any
     * exception is printed and swallowed, so later notifications are still processed.
     */
    class msgCallBack implements AiDealNotify {
        @Override
        public void notify(NotifyAiBean info) {
            try {
                if (info.getUid().equals(did)) {
                    switch (info.getCmd()) {
                        case download_sample_all: {
                            LogTools.debug("ai_ui_camera_config", "-----------------------notify--download_sample_all----------------" +
                                    "mAction=" + info.getAction() + ", isSuccess=" + info.isSuccess() + ", " +
                                    "mDid=" + info.getUid() + ", mNameId=" + info.getNameId() + ", " +
                                    "mSampleId=" + info.getSampleid() + ", path=" + info.getPath());
                            // A sample is merged only when the action equals 1000, the sample id
                            // is positive and isSuccess is true; other notifications are only
                            // logged.
                            if (info.getAction() == 1000 && info.getSampleid() > 0 && info.isSuccess()) {
                                updateSample(info.getUid(), info.getNameId(), info.getSampleid(), info.getPath());
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Set when the activity's fields are initialized, so it already exists when onResume sends the
     * first request.
     */
    private msgCallBack msgListen = new msgCallBack();
}
