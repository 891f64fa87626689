/*
 * Ties a hotspot model to its activity. User taps go out through the two callback interfaces,
 * which are set after construction. The model's reports come back through the IVoiceApModel
 * callback methods, and each one is posted with sendRunbleHandler before it touches a view. The
 * SSID list is the adapter's own backing list, so refilling it and notifying redraws the rows, and
 * a tapped position indexes that same list. The bind dialog is made once and reused for each
 * camera found.
 */
package vstc.eye4zx.mk.voicerecog.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.AbsBaseView;
import vstc.eye4zx.mk.dualauthentication.ap.SearchApBean;
import vstc.eye4zx.mk.voicerecog.common.VoiceBindCameraDialog;
import vstc.eye4zx.mk.voicerecog.model.IVoiceApModel;
import vstc.eye4zx.utils.ToastUtils;

/**
 * The screen of the setup through a camera's own hotspot: it lists the camera hotspots found,
 * joins the one tapped, shows each step and the time, and asks for the camera's name to add it.
 * The model reports from its own threads, so each report is carried to the UI thread.
 */
public class VoiceApView extends AbsBaseView implements IVoiceApView, IVoiceApModel.IVoiceApModel_CallBackView,
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * NO_AP shows the settings button vap_set_tv and AP removes it from the layout; viewNoApType
     * is the only reader.
     */
    public enum VIEW_TYPE {
        AP, NO_AP
    }

    /**
     * Both callbacks stay null until the setters run, and every use checks for null, so taps or
     * reports that arrive earlier do nothing on that side.
     */
    private IVoiceApView_CallBackModel callBackModel;
    private IVoiceApView_CallBackActivity callBackActivity;
    private TextView vap_time_tv;
    private TextView vap_status_tv;
    private TextView vap_research_tv;
    private TextView vap_set_tv;
    private ListView vap_list_lv;
    private List<String> ssids; // made in onInitializeView, which the base constructor calls first
    private ArrayAdapter<String> adapter;
    /**
     * Null until the first bindShow, then kept, so release only has a dialog to cancel once one
     * has been shown.
     */
    private VoiceBindCameraDialog bindDialog;

    public VoiceApView(Context context) {
        super(context);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_voice_ap;
    }

    @Override
    public void onInitializeView() {
        vap_time_tv = (TextView) findViewById(R.id.vap_time_tv);
        vap_status_tv = (TextView) findViewById(R.id.vap_status_tv);
        vap_research_tv = (TextView) findViewById(R.id.vap_research_tv);
        vap_set_tv = (TextView) findViewById(R.id.vap_set_tv);
        vap_list_lv = (ListView) findViewById(R.id.vap_list_lv);
        // The adapter wraps this very list, not a copy, so searchResult can clear and refill it in
        // place and then only call notifyDataSetChanged.
        ssids = new ArrayList<String>();
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, ssids);
        vap_list_lv.setAdapter(adapter);
        vap_list_lv.setOnItemClickListener(this);
        findViewById(R.id.vap_back_iv).setOnClickListener(this);
        vap_research_tv.setOnClickListener(this);
        vap_set_tv.setOnClickListener(this);
    }

    @Override
    public void setIVoiceApView_CallBackModel(IVoiceApView_CallBackModel callBackModel) {
        this.callBackModel = callBackModel;
    }

    @Override
    public void setIVoiceApView_CallBackActivity(IVoiceApView_CallBackActivity callBackActivity) {
        this.callBackActivity = callBackActivity;
    }

    @Override
    public void viewInfo(int status, String name, int time) {
        // The status, name and time arguments are not read: the same connecting text is shown for
        // every call.
        vap_status_tv.setText(R.string.voicerecog_search_ap_connect);
    }

    @Override
    public void viewNoApType(VIEW_TYPE viewType) {
        vap_set_tv.setVisibility(viewType == VIEW_TYPE.NO_AP ? VISIBLE : GONE);
    }

    @Override
    public void release() {
        // Before any bindShow there is no dialog, so release does nothing.
        if (bindDialog != null) {
            bindDialog.cancelDialog();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vap_back_iv) {
            if (callBackActivity != null)
                callBackActivity.backFinish();
        } else if (v.getId() == R.id.vap_research_tv) {
            // The button is hidden at once so a search can't be started twice. Only showStatus
            // with canResearch true brings it back, after a failure or an empty result.
            vap_research_tv.setVisibility(GONE);
            if (callBackModel != null)
                callBackModel.reSearch();
        } else if (v.getId() == R.id.vap_set_tv) {
            if (callBackActivity != null)
                callBackActivity.openSet();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (callBackModel != null) {
            // The cameras' hotspots are open: they are joined without a password.
            callBackModel.startConnectAp(ssids.get(position), "", "");
        }
    }

    @Override
    public void searchResult(final ArrayList<SearchApBean> list) {
        // The model calls from its own thread. The list and the adapter change only inside this
        // runnable, so the ListView never sees its data change off the UI thread.
        sendRunbleHandler(new Runnable() {
            @Override
            public void run() {
                ssids.clear();
                // A null list is treated as empty.
                if (list != null) {
                    for (SearchApBean bean : list) {
                        ssids.add(bean.getSSID());
                    }
                }
                adapter.notifyDataSetChanged();
                // For example, zero beans leave ssids empty, which shows the no-result text and
                // the re-search button; one or more beans leave the status line as it was.
                if (ssids.isEmpty()) {
                    // showStatus is called directly here because this runnable already runs on the
                    // UI thread.
                    showStatus(obtainStringValue(R.string.add_search_no), true);
                }
            }
        });
    }

    @Override
    public void setWIFISuccess() {
        sendRunbleHandler(new Runnable() {
            @Override
            public void run() {
                // The toast comes first, then the activity is asked to go back.
                ToastUtils.showToast(getContext(), obtainStringValue(R.string.add_netcamer_sucess));
                if (callBackActivity != null)
                    callBackActivity.backActivity();
            }
        });
    }

    @Override
    public void cgiFail(String results) {
        // The results text is not shown; every CGI failure gives the same message.
        showStatusOnUi(obtainStringValue(R.string.add_camera_fail), true);
    }

    @Override
    public void invalidUid(String uid, ArrayList<SearchApBean> lists) {
        showStatusOnUi(obtainStringValue(R.string.pppp_status_invalid_id), true);
    }

    @Override
    public void bindShow(final String did) {
        sendRunbleHandler(new Runnable() {
            @Override
            public void run() {
                // The dialog and its callback are made only on the first call. Later calls reuse
                // them and just show the new did.
                if (bindDialog == null) {
                    bindDialog = new VoiceBindCameraDialog(getContext(), 0, 0);
                    bindDialog.setVoiceBindCameraCallback(new VoiceBindCameraDialog.VoiceBindCameraCallBack() {
                        @Override
                        public void bindCamera(int viewId, String name, String uid, String pwd, int type) {
                            // Type 1 binds the device with the uid and name typed in. Any other
                            // type, or type 1 with no model callback, closes the screen through
                            // backFinish.
                            if (type == 1 && callBackModel != null) {
                                callBackModel.bindDevice(uid, name);
                            } else if (callBackActivity != null) {
                                callBackActivity.backFinish();
                            }
                        }
                    });
                }
                // The dialog takes a list of camera maps; here it is a single entry whose
                // "cameraid" is did.
                Map<String, Object> camera = new HashMap<String, Object>();
                camera.put("cameraid", did);
                List<Map<String, Object>> cameras = new ArrayList<Map<String, Object>>();
                cameras.add(camera);
                bindDialog.showDialog(cameras, did);
            }
        });
    }

    @Override
    public void connectTimeOut(int currentStatus, String ssidAp) {
        showStatusOnUi(obtainStringValue(R.string.apmode_time_out), true);
    }

    @Override
    public void connectWifiFailOther(String ssidAp) {
        // The SSID is formatted into the message, so the user sees which hotspot failed.
        showStatusOnUi(obtainStringValue(R.string.voice_ap_join_failed, ssidAp), true);
    }

    @Override
    public void alreadyHaveDevice() {
        sendRunbleHandler(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(getContext(), obtainStringValue(R.string.add_netcamera_isexists));
                if (callBackActivity != null)
                    callBackActivity.backActivity();
            }
        });
    }

    @Override
    public void showTIme(final int time) {
        sendRunbleHandler(new Runnable() {
            @Override
            public void run() {
                // A time of 30 shows as "30s".
                vap_time_tv.setText(time + "s");
            }
        });
    }

    @Override
    public void step(int step) {
        // canResearch is false, so the re-search button stays hidden while the steps run.
        showStatusOnUi(obtainStringValue(R.string.voice_ap_step, step), false);
    }

    /**
     * For reports from the model's threads; it posts showStatus to the UI thread.
     */
    private void showStatusOnUi(final String status, final boolean canResearch) {
        sendRunbleHandler(new Runnable() {
            @Override
            public void run() {
                showStatus(status, canResearch);
            }
        });
    }

    private void showStatus(String status, boolean canResearch) {
        vap_status_tv.setText(status);
        // The one flag sets both the text and the re-search button, so each status call decides
        // whether a new search is offered.
        vap_research_tv.setVisibility(canResearch ? VISIBLE : GONE);
    }
}
