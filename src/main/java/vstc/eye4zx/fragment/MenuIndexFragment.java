package vstc.eye4zx.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import object.p2pipcam.utils.PullToRefreshViewHead;
import vstc.eye4zx.activity.IHomeMainActivity;
import vstc.eye4zx.bean.SmartZoneBean;
import vstc.eye4zx.client.R;
import vstc.eye4zx.controller.LayoutControl;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.mk.dualauthentication.ap.ApManager;
import vstc.eye4zx.service.UpdateInterface;

/**
 * The camera tab of IHomeMainActivity: one card (LayoutControl) for each camera of LocalCameraData,
 * with its name and its state as the camera library reports it; pulling the list down loads the
 * account's cameras again, and a card opens the camera's live view through the home screen, and its
 * settings, whose delete the home carries out.
 */
@SuppressLint("ValidFragment")
public class MenuIndexFragment extends Fragment implements IHomeMainActivity.RefreshDeviceInterface,
        PullToRefreshViewHead.OnHeaderToRefreshListener {
    /** Whether the camera tab is the one showing. */
    public static boolean ishowing = true;
    /** The state of each camera by its id, as the cards read it. */
    public static Map<String, Integer> statusMap = new HashMap<String, Integer>();
    public static UpgradeListUpInterface upgradeListUpInterface;
    private static UpdateInterface updateInterface;

    /** Told when a camera is removed, so that a firmware upgrade list can drop it. */
    public interface UpgradeListUpInterface {
        void upgradedata();
    }

    private final IHomeMainActivity homeActivity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SmartZoneBean> zoneList = new ArrayList<SmartZoneBean>();
    private PullToRefreshViewHead refreshView;
    private LinearLayout cameraLinear;
    private View emptyView;
    private LayoutControl layoutControl;
    /** The camera whose settings a card opened. */
    private String settingsUid;

    public MenuIndexFragment(Context context, IHomeMainActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    public static void setupdateInterface(UpdateInterface callBack) {
        updateInterface = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_menu_index, container, false);
        refreshView = (PullToRefreshViewHead) view.findViewById(R.id.home_index_refresh);
        refreshView.setOnHeaderToRefreshListener(this);
        cameraLinear = (LinearLayout) view.findViewById(R.id.home_index_camera_linear);
        emptyView = view.findViewById(R.id.home_index_empty);
        IHomeMainActivity.setRefreshDeviceInterface(this);
        updateListViewMode();
        return view;
    }

    @Override
    public void refreshStatus(final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateListStatusView(type);
            }
        });
    }

    @Override
    public void onHeaderToRefresh(PullToRefreshViewHead view) {
        homeActivity.getData();
        refreshView.onHeaderToRefreshComplete();
    }

    /** Takes each camera's state from LocalCameraData and shows the cards again (on the main thread: the home calls it from a pool thread too). */
    public void updateListStatusView(int type) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            refreshStatus(type);
            return;
        }
        for (Map<String, Object> camera : LocalCameraData.listItems) {
            statusMap.put((String) camera.get("cameraid"), (Integer) camera.get("pppp_status"));
        }
        updateListViewMode();
    }

    public void updateDbMode() {
        updateListStatusView(0);
    }

    public void updateDeviceList() {
        updateListStatusView(0);
    }

    /** A camera's hotspot could not be joined: its card shows its state again. */
    public void apTimeOut(String uid) {
        updateListStatusView(0);
    }

    /** Location access is granted: the cameras' hotspots can be looked for. */
    public void onGetLocationPermissionResult() {
        ApManager.getInstance().startScanWiFi(homeActivity, homeActivity);
    }

    /** Builds one card for each camera, big or small as the "listtype" setting says. */
    public void updateListViewMode() {
        if (cameraLinear == null || !isAdded()) { // no cards before the view, nor once the home is closed
            return;
        }
        ArrayList<Map<String, Object>> cameras = new ArrayList<Map<String, Object>>(LocalCameraData.listItems);
        emptyView.setVisibility(cameras.isEmpty() ? View.VISIBLE : View.GONE);
        layoutControl = new LayoutControl(getActivity(), cameraLinear, cameras.size());
        layoutControl.setOtherOpCallBack(new LayoutControl.OnOtherOpCallBack() { // a card's settings and AI buttons
            @Override
            public void onClickSetting(int index, String uid, Intent intent) {
                settingsUid = uid;
                startActivityForResult(intent, 2);
            }
        });
        layoutControl.setListSmartBeans(null, this, cameras, -1, zoneList);
    }

    /** The camera's settings closed with result 20 (deleted): the home deletes it as it does when the live view hands 20 on. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 20) {
            homeActivity.onActivityResult(requestCode, resultCode, new Intent().putExtra("cameraid", settingsUid));
        }
    }

    /** Opens the live view of the camera of card pos. */
    public void goPlayActivity(int pos, int isAlarm, boolean flag) {
        String did = (String) layoutControl.getViewData().get(pos).get("cameraid");
        for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
            if (did.equals(LocalCameraData.listItems.get(i).get("cameraid"))) {
                homeActivity.goPlayActivity(i, isAlarm);
                return;
            }
        }
    }
}
