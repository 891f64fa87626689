/*
 * Shows a grid of devices in one of two modes chosen by the "UID" argument. In local mode (id "0")
 * it loads stored devices, keeps those owned by the resolved user, and refreshes the grid every
 * two seconds from a timer whose ticks reach addData on the main thread through mHandler;
 * connection state comes from the AutoService binder. Otherwise it looks up the selected NVS,
 * hands its id and key to the static OnNVSDevListCallback, and registers with MenuFragment so a
 * device list arriving in OnCallDevList replaces the grid adapter. The chosen id is kept in the
 * shared SystemValue.deviceId.
 */
package vstc.eye4zx.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.example.bean.NVS;
import com.example.bean.NVSFacilityList;
import com.example.bean.SceneListBean;
import com.example.bean.SecurityListBean;
import com.example.smartlife.dao.NVSDao;
import com.dralenex.adapter.NVSDevAdapter;
import com.dralenex.adapter.SmartLifeSceneAdapter;

import elle.home.app.AutoService;
import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;
import elle.home.shake.ShakeService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vstc.eye4zx.data.LoginData;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.SystemValue;

import vstc.eye4zx.client.R;

import vstc2.nativecaller.NativeCaller;

public class SmartLifeDevFragment extends Fragment implements MenuFragment.OnNVSListDateCallback {
    private static final String TAG = "SmartLifeDevFragment";

    private List<OneDev> oneDevs;
    private DevLocationInfo locatInfo;
    private OneDev oneDev;
    /**
     * Rows for SmartLifeSceneAdapter, one map per shown device with keys "type", "devname", "mac"
     * and, when known, "state"; cleared and rebuilt by each addData.
     */
    private ArrayList<HashMap<String, Object>> gridDevItems = new ArrayList<HashMap<String, Object>>();
    /**
     * Macs of the shown devices, in the same order as gridDevItems.
     */
    private ArrayList<Long> macs = new ArrayList<Long>();
    private int pos = 0;
    private long mac;
    private SmartLifeSceneAdapter mAdapter;
    private NVSDevAdapter mAdapter2;
    private GridView mGridView;
    public InetAddress conip;
    private String userName;
    private String password;
    Timer timer;
    public int conport = 5880;
    private int reCount;
    /**
     * Static, so one listener is shared by every instance and outlives a recreated fragment;
     * startPPPP uses whichever was set last.
     */
    private static OnNVSDevListCallback callback;

    /**
     * Set in onCreate to the most recently created instance, giving other code a static handle to
     * it.
     */
    public static SmartLifeDevFragment Fragment;

    private AutoService.AutoBinder autoBinder;

    public AutoService.AutoBinder getAutoBinder() {
        return autoBinder;
    }

    public SmartLifeDevFragment() {
    }

    /**
     * Lets the caller supply a binder so addData can read connection states before this fragment's
     * own binding connects.
     */
    public SmartLifeDevFragment(AutoService.AutoBinder mautoBinder) {
        autoBinder = mautoBinder;
    }

    /**
     * Created with the fragment, so it runs on that thread's looper; messages with what 1 come
     * only from the onStart timer.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Runs on the handler's thread, so the timer thread never touches gridDevItems
                    // itself.
                    addData();
                    // mAdapter exists only in local mode, the same mode in which onStart schedules
                    // the timer.
                    mAdapter.setData(gridDevItems);
                    break;
                default:
                    break;
            }
        }

    };

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("vst", "smart sevive end");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Delivered on the main thread after bindService returns, so the addData call inside
            // onCreateView cannot see this binder yet.
            autoBinder = (AutoService.AutoBinder) service;
            Log.e("vst", "smart sevive start");
        }
    };

    /**
     * Starting the service as well as binding keeps it running after unbind; BIND_AUTO_CREATE
     * creates it if needed, and the result is only logged.
     */
    private void userBindService() {
        Intent bindIntent = new Intent(getActivity(), AutoService.class);
        getActivity().startService(bindIntent);
        boolean b = getActivity().bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
        Log.e("vst", "a" + b);
    }

    private void userUnbindService() {
        getActivity().unbindService(connection);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().startService(new Intent(getActivity(), ShakeService.class));
        userBindService();

        View view = inflater
                .inflate(R.layout.fragment_smartlife_dev, container, false);

        mGridView = (GridView) view.findViewById(R.id.smratlife_dev_griddev);
        // getArguments() must be non-null; a missing "UID" falls back to "0", local mode. This
        // overwrites a shared static id that stopPPPP, onResume, onStart and OnCallDevList also
        // read.
        SystemValue.deviceId = getArguments().getString("UID", "0");
        Log.e("info", SystemValue.deviceId);
        // "0" means no NVS is selected: show the local devices instead
        if ("0".equals(SystemValue.deviceId)) {
            userBindService();
            locatInfo = new DevLocationInfo(getActivity());
            oneDevs = DevLocationInfo.getAllDev(getActivity());

            addData();

            try {
                // The limited broadcast address; a literal IP is parsed without a lookup, so the
                // catch only satisfies the checked exception.
                conip = InetAddress.getByName("255.255.255.255");
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }

            mAdapter = new SmartLifeSceneAdapter();
            mAdapter.setData(gridDevItems);
            mGridView.setAdapter(mAdapter);
        } else {
            // NVS mode: startPPPP resolves the key and registers for device lists; the grid stays
            // empty until OnCallDevList.
            setUserPwd();
            startPPPP();
        }
        return view;
    }

    /**
     * Writes the static field, so it replaces the listener for all instances; it must be set
     * before startPPPP runs to receive the id and key.
     */
    public void setOnNVSDevListCallback(OnNVSDevListCallback callback) {
        SmartLifeDevFragment.callback = callback;
    }

    /**
     * Scans every stored NVS without stopping at the first match, so each record whose id equals
     * deviceId triggers onSetDevList with its own authkey; with no match nothing is sent. It runs
     * again on every onResume, repeating the callback and the registration.
     */
    public void startPPPP() {
        Log.e("info", "startPPPP");
        NVSDao bridgeDao = new NVSDao(getActivity());
        ArrayList<NVS> NVSs = bridgeDao.getAll();
        for (int i = 0; i < NVSs.size(); i++) {
            if (NVSs.get(i).nvsid.equals(SystemValue.deviceId)) {
                if (callback != null) {
                    callback.onSetDevList(SystemValue.deviceId, NVSs.get(i).authkey);
                } else {
                    Log.e("info", "callback");
                }
            }
        }
        // This registration is what lets OnCallDevList receive lists; if MenuFragment.activity is
        // null, no list arrives.
        if (MenuFragment.activity != null)
            MenuFragment.activity.setOnNVSListDateCallback(this);
        else {
            Log.e("info", "MenuFragment");
        }
    }

    private void stopPPPP() {
        NativeCaller.StopPPPP(SystemValue.deviceId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onCreateView binds in both modes, so the binding is released whatever the mode now.
        if (timer != null) {
            timer.cancel();
        }
        userUnbindService();
    }

    @Override
    public void onResume() {
        super.onResume();
        // endsWith is true when deviceId is "0", local mode; the device list is reloaded so
        // changes made elsewhere show on return.
        if ("0".endsWith(SystemValue.deviceId)) {
            if (oneDevs != null && oneDevs.size() > 0)
                oneDevs.clear();
            oneDevs = DevLocationInfo.getAllDev(getActivity());
            addData();
        } else {
            startPPPP();
        }
    }

    public void setUserPwd() {
        if (getActivity() != null) {
            userName = LoginData.getUserInfoPwdShare(getActivity(), "username");
            password = LoginData.getUserInfoPwdShare(getActivity(), "userpwd");
            if (userName == null)
                userName = MySharedPreferenceUtil.getString(getActivity(), "qq_name", "qq");
            if (userName.equals("qq"))
                userName = MySharedPreferenceUtil.getString(getActivity(), "sina_name", "sina");
            if (userName.equals("sina"))
                userName = "test";
        }
    }

    /**
     * Sets "state" only while autoBinder is non-null. It rebuilds gridDevItems from oneDevs and keeps only
     * devices whose camera user matches the resolved user name.
     */
    public void addData() {
        // Removes devices of type 48 from oneDevs itself, not only from the grid.
        Iterator<OneDev> it = oneDevs.iterator();
        while (it.hasNext()) {
            OneDev dev = it.next();
            if (dev.type == 48) {
                it.remove();
            }
        }
        // Re-resolved on every call, including each timer tick, so a change of login shows at the
        // next refresh.
        setUserPwd();
        gridDevItems.clear();
        macs.clear();
        for (int i = 0; i < oneDevs.size(); i++) {
            // userName stays null only if setUserPwd has never run with an attached activity; then
            // no row is built.
            if (userName != null) {
                // Devices whose camera user differs from the resolved name are left out of the
                // grid.
                if (oneDevs.get(i).getCameraUserName().equals(userName)) {
                    System.out.println("--------------");
                    System.out.println();
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("type", oneDevs.get(i).type);
                    map.put("devname", oneDevs.get(i).devname);
                    map.put("mac", oneDevs.get(i).mac);

                    OneDev dev;
                    dev = autoBinder != null ? autoBinder.getAllInfo().getDevByMac(oneDevs.get(i).mac) : null;
                    if (dev != null) {
                        map.put("state", dev.getConnectStatus());
                    }
                    gridDevItems.add(map);
                    macs.add(oneDevs.get(i).mac);
                    // pos stays 0, so mac is always the first mac in macs.
                    mac = macs.get(pos);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops ticks while hidden; a cancelled Timer cannot be rescheduled, so onStart builds a
        // new one.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only local mode polls; NVS mode is updated through OnCallDevList instead.
        if ("0".endsWith(SystemValue.deviceId)) {
            timer = new Timer();
            TimerTask Timetask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            };
            // First refresh after 500 ms, then every 2000 ms: ticks at 0.5 s, 2.5 s, 4.5 s and so
            // on.
            timer.schedule(Timetask, 500, 2000);
        }
    }

    @Override
    public void OnCallDate(SceneListBean mListBean) {
    }

    @Override
    public void OnCallRun(int code) {
    }

    @Override
    public void OnCallDevList(NVSFacilityList DevList) {
        // Each delivered list replaces the grid adapter, so the grid shows the most recent list
        // for the current deviceId.
        mAdapter2 = new NVSDevAdapter();
        mAdapter2.setData(DevList, SystemValue.deviceId);
        mGridView.setAdapter(mAdapter2);
    }

    @Override
    public void OnCallZoneList(SecurityListBean zones) {
    }


    /**
     * Implemented by the host; startPPPP calls onSetDevList with the selected NVS id and its
     * stored authkey, while onCall is not invoked in this class.
     */
    public interface OnNVSDevListCallback {
        public void onCall(String ID, String Key);

        public void onSetDevList(String ID, String Key);
    }

}
