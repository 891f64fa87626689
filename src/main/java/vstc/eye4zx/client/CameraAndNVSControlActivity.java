/*
 * Shows the user's devices in three tabs: cameras, sensors grouped by type, and NVS units. Taps
 * lead to the add, settings, sensor-pairing and password-fix screens. Camera rows read straight
 * from the shared LocalCameraData.listItems list, and sensor rows from sensorList, which is
 * rebuilt from the local database; the adapters only render that state. Deleting a camera runs in
 * stages: deleteHandler removes it locally and broadcasts the DID, a background thread asks the
 * server to delete it and posts the outcome to msgHandler, which clears database rows and shows a
 * toast, while clearFile removes cached pictures and recordings. The broadcast receiver registered
 * and the BridgeService bound in onCreate are both released in onDestroy.
 */
package vstc.eye4zx.client;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.eye4zx.swipe.SwipeAdapter;
import com.eye4zx.swipe.SwipeLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import object.p2pipcam.bean.NVSdevice;
import object.p2pipcam.bean.Sensor;
import object.p2pipcam.bean.SensorListBean;
import object.p2pipcam.content.ContentCommon;
import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.data.LocalNVSData;
import vstc.eye4zx.data.LoginData;
import object.p2pipcam.utils.AsyncImageLoader;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.LogTools;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.catcherror.MyApplication;
import vstc.eye4zx.cameradd.CameraAddMainActivity;
import vstc.eye4zx.client.camerset.CameraSettingMainActivity;
import vstc.eye4zx.client.camerset.SensorStartCodeActivity;
import vstc.eye4zx.fragment.MenuFragment;
import vstc.eye4zx.net.WebData;
import vstc.eye4zx.sqlite.LoginTokenDB;

/**
 * Besides hosting the tabs, the activity is the click listener for the back bar and the first-add
 * panel, and the item listener for the camera list.
 */
public class CameraAndNVSControlActivity extends GlobalActivity implements OnClickListener, OnItemClickListener {
    /**
     * Tab labels are read from string resources in onCreate before findview builds the indicators,
     * so they must be set before findview runs.
     */
    private String TAB1;
    private String TAB2;
    /**
     * The activity itself, used as the context for inflating tab indicators and for the delete
     * confirmation dialog.
     */
    private Context mContex = this;
    private TabHost mTabHost;
    private String TAB3 = "NVS";
    private ImageButton add;
    private MySwipeListAdapter cameraListAdapter;
    private SensorListAdapter sensorListadapter;
    private LinearLayout back;
    private ListView cameralist;
    /**
     * Screen width in pixels, taken in findview before any adapter is built; the camera and NVS
     * adapters size their snapshot views from it.
     */
    private int wh;
    private TextView text_camera, text_sensor, text_nvs;
    public Dialog dia;
    private ListView nvslistview;
    /**
     * Static hook that other screens can install; msgHandler calls it after the server confirms a
     * delete. Because it is static, it stays set across instances of this activity until it is
     * replaced.
     */
    public static UpgradeListUpInterface upgradeListUpInterface;
    public AsyncImageLoader imageLode;
    private DatabaseUtil dbUtil = null;
    private LoginTokenDB loginDB = null;
    private ImageView buttom1, buttom2, buttom3;
    private List<View> listviews;
    private CameraInfoReceiver receiver = null;
    /**
     * Row whose settings screen was last opened from the camera list, or -1 before any was opened.
     * A result with code 20 deletes this row.
     */
    private int delete_pos = -1;
    /**
     * One shared listener passed to every snapshot load so the fade-in plays only on the first
     * display of each image.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


    /**
     * Installs the static refresh callback that msgHandler invokes after a successful server
     * delete.
     */
    public static void setUpgradeListUpInterface(UpgradeListUpInterface upgradeListUpInterface1) {
        upgradeListUpInterface = upgradeListUpInterface1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_nvs_control_mainlayout);
        // Registers the activity with the application object, which keeps its own list of open
        // activities.
        MyApplication.getInstance().addActivity(CameraAndNVSControlActivity.this);
        TAB1 = getResources().getString(R.string.camera_main);
        TAB2 = getResources().getString(R.string.cameraset_sensor_title);
        // Both database helpers must exist before findview, because intChildView2 reads sensors
        // through dbUtil while the tabs are built.
        dbUtil = new DatabaseUtil(this);
        loginDB = new LoginTokenDB(this);
        findview();
        // The service binds asynchronously, so mBridgeService stays null until
        // mConn.onServiceConnected runs.
        Intent it = new Intent();
        it.setClass(this, BridgeService.class);
        bindService(it, mConn, Context.BIND_AUTO_CREATE);
        // The receiver listens on the same action that DialogOnclick broadcasts, so a password
        // entered here also comes back to this receiver.
        if (receiver == null) {
            receiver = new CameraInfoReceiver();
            registerReceiver(receiver, new IntentFilter("object.ipcam.client.camerainforeceiver"));
        }
    }

    private void findview() {

        LogTools.LogWe("findview 1");
        back = (LinearLayout) findViewById(R.id.backlayout);
        back.setOnClickListener(this);
        buttom1 = (ImageView) findViewById(R.id.buttom1);
        buttom2 = (ImageView) findViewById(R.id.buttom2);
        buttom3 = (ImageView) findViewById(R.id.buttom3);
        mTabHost = (TabHost) findViewById(R.id.tabhost);
        // A TabHost found by id, rather than one supplied by a TabActivity, needs setup() before
        // any addTab call.
        mTabHost.setup();  //初始化TabHost容器
        // Every tab switch goes through this listener, which recolours the labels and the bottom
        // bar.
        mTabHost.setOnTabChangedListener(new listener());
        mTabHost.addTab(mTabHost
                .newTabSpec("tab1")
                .setIndicator(getMenuItem(R.drawable.device_view1_camera, TAB1))
                .setContent(R.id.view1));
        mTabHost.addTab(mTabHost
                .newTabSpec("tab2")
                .setIndicator(getMenuItem(R.drawable.device_view2_sensor, TAB2))
                .setContent(R.id.view2));
        mTabHost.addTab(mTabHost
                .newTabSpec("tab3")
                .setIndicator(getMenuItem(R.drawable.device_view3_nvs, TAB3))
                .setContent(R.id.view3));
        imageLode = new AsyncImageLoader();
        // Must run before intChildView1 and intChildView3, whose adapter constructors divide this
        // width.
        wh = this.getWindowManager().getDefaultDisplay().getWidth();
        add = (ImageButton) findViewById(R.id.add);
        add.setOnClickListener(this);
        // Builds the camera, sensor and NVS tab contents in that order; each looks up its own
        // views by id from the layout set in onCreate.
        intChildView1();
        intChildView2();
        intChildView3();
        LogTools.LogWe("findview 2");
    }


    /**
     * Inflates one tab indicator with an icon and a label. updateview later finds R.id.name inside
     * these views to recolour the labels.
     */
    public View getMenuItem(int imgID, String textID) {
        LinearLayout ll = (LinearLayout) LayoutInflater.from(mContex).inflate(R.layout.tabhost_item, null);
        ImageView imgView = (ImageView) ll.findViewById(R.id.icon);
        imgView.setBackgroundResource(imgID);
        TextView textView = (TextView) ll.findViewById(R.id.name);
        textView.setText(textID);
        return ll;
    }

    /**
     * Colours the current tab's label with the checked colour and the others with the unchecked
     * colour, then highlights whichever of the three bottom bar views matches tab index 0, 1 or 2.
     */
    private void updateview(TabHost host) {
        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.name);
            if (mTabHost.getCurrentTab() == i) {
                tv.setTextColor(this.getResources().getColor(R.color.color_tabhost_textcolor));
            } else {
                tv.setTextColor(this.getResources().getColor(R.color.color_tabhost_textcolor_uncheck));
            }
            // The bar choice depends only on the current tab, so each pass of the loop sets the
            // same colours.
            if (mTabHost.getCurrentTab() == 0) {
                buttom1.setBackgroundColor(getResources().getColor(R.color.color_startcode_bg));
                buttom2.setBackgroundColor(getResources().getColor(R.color.color_white));
                buttom3.setBackgroundColor(getResources().getColor(R.color.color_white));
            }
            if (mTabHost.getCurrentTab() == 1) {
                buttom1.setBackgroundColor(getResources().getColor(R.color.color_white));
                buttom2.setBackgroundColor(getResources().getColor(R.color.color_startcode_bg));
                buttom3.setBackgroundColor(getResources().getColor(R.color.color_white));
            }
            if (mTabHost.getCurrentTab() == 2) {
                buttom1.setBackgroundColor(getResources().getColor(R.color.color_white));
                buttom2.setBackgroundColor(getResources().getColor(R.color.color_white));
                buttom3.setBackgroundColor(getResources().getColor(R.color.color_startcode_bg));
            }

        }
    }

    /**
     * Re-selects the tag that was just chosen, then refreshes the label and bar colours.
     */
    class listener implements OnTabChangeListener {
        @Override
        public void onTabChanged(String tag) {
            mTabHost.setCurrentTabByTag(tag);
            updateview(mTabHost);
        }
    }

    private void intChildView1() {
        LogTools.LogWe("intChildView 1");
        // Large add panel shown in place of the list when there are no cameras;
        // setFootViewVisiable switches between this panel and the list footer.
        one_addcameralayout = (RelativeLayout) findViewById(R.id.frist_add);
        one_addcameralayout.setOnClickListener(this);
        // Snapshots show a default picture while loading, for an empty URI and on failure, and are
        // cached in memory and on disc. RGB_565 uses two bytes per pixel instead of the four of
        // ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.snapshot_default)
                .showImageForEmptyUri(R.drawable.snapshot_default)
                .showImageOnFail(R.drawable.snapshot_default)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        cameraListAdapter = new MySwipeListAdapter(this);
        cameralist = (ListView) findViewById(R.id.camera_list);

        // Inflating with the list as parent but without attaching gives the footer proper layout
        // params; the ListView attaches it itself.
        View addview = getLayoutInflater().inflate(
                R.layout.addcamera_listfootview, cameralist, false);
        lv_nocamera = (RelativeLayout) addview.findViewById(R.id.footview);
        // The footer is added before setAdapter, which older Android versions require.
        cameralist.addFooterView(addview);
        addview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showAddActivity();
            }
        });
        // Needs both lv_nocamera and one_addcameralayout, which are assigned above, to pick which
        // add control to show.
        setFootViewVisiable();
        cameralist.setAdapter(cameraListAdapter);
        cameralist.setOnItemClickListener(this);
        LogTools.LogWe("intChildView 2");
    }

    /**
     * An empty camera list shows the large add panel and hides the footer; any camera hides the
     * panel and shows the footer row under the list.
     */
    private void setFootViewVisiable() {
        if (LocalCameraData.listItems.size() == 0) {
            LogTools.LogWe("---------------GONE-----------");
            lv_nocamera.setVisibility(View.GONE);
            one_addcameralayout.setVisibility(View.VISIBLE);
        } else {
            lv_nocamera.setVisibility(View.VISIBLE);
            one_addcameralayout.setVisibility(View.GONE);
        }
    }

    /**
     * Other screens can change the shared LocalCameraData.listItems while this one is paused, so
     * each return redraws the list and rechecks the empty state.
     */
    @Override
    public void onResume() {
        super.onResume();
        cameraListAdapter.notifyDataSetChanged();
        setFootViewVisiable();
    }

    /**
     * Reads every sensor once, then builds seven groups in a fixed order of types 7, 1, 2, 3, 4, 8
     * and 11. Each group holds its filtered sensors and their count. The group's index in the
     * result is the position that goNextPageChoice maps back to a type; for example, index 5 holds
     * type 8.
     */
    public ArrayList<SensorListBean> initSensorData() {
        ArrayList<Sensor> sensorDBlist = getDBSensorList();
        ArrayList<SensorListBean> dblist = new ArrayList<SensorListBean>();
        ArrayList<Sensor> list = new ArrayList<Sensor>();
        SensorListBean sensor = new SensorListBean();
        sensor.setSensorname(getResources().getString(R.string.sensor_type_remote));
        sensor.setSensortype(7);
        // Reuses the same list variable for each group; each call returns a new list, so groups
        // never share one.
        list = getDBSensorListBysort(7, sensorDBlist);
        sensor.setList(list);
        sensor.setDecription(getResources().getString(R.string.add_sensor_control_desc));
        sensor.setSensorImageResource(R.drawable.sensor_controler_icon);
        sensor.setSensorsize(list.size());
        dblist.add(sensor);

        SensorListBean sensor1 = new SensorListBean();
        sensor1.setSensorname(getResources().getString(R.string.sensor_type_door));
        sensor1.setSensortype(1);
        list = getDBSensorListBysort(1, sensorDBlist);
        sensor1.setList(list);
        sensor1.setDecription(getResources().getString(R.string.add_sensor_door_desc));
        sensor1.setSensorImageResource(R.drawable.sensor_door_icon);
        sensor1.setSensorsize(list.size());
        dblist.add(sensor1);

        SensorListBean sensor2 = new SensorListBean();
        sensor2.setSensorname(getResources().getString(R.string.sensor_type_infrared));
        sensor2.setSensortype(2);
        list = getDBSensorListBysort(2, sensorDBlist);
        sensor2.setList(list);
        sensor2.setDecription(getResources().getString(R.string.add_sensor_infrerad_desc));
        sensor2.setSensorImageResource(R.drawable.sensor_pir_icon);
        sensor2.setSensorsize(list.size());
        dblist.add(sensor2);

        SensorListBean sensor3 = new SensorListBean();
        sensor3.setSensorname(getResources().getString(R.string.sensor_type_smoke));
        sensor3.setSensortype(3);
        list = getDBSensorListBysort(3, sensorDBlist);
        sensor3.setList(list);
        sensor3.setDecription(getResources().getString(R.string.add_sensor_smoke_desc));
        sensor3.setSensorImageResource(R.drawable.sensor_smoke_icon);
        sensor3.setSensorsize(list.size());
        dblist.add(sensor3);

        SensorListBean sensor4 = new SensorListBean();
        sensor4.setSensorname(getResources().getString(R.string.sensor_type_gas));
        sensor4.setSensortype(4);
        list = getDBSensorListBysort(4, sensorDBlist);
        sensor4.setList(list);
        sensor4.setDecription(getResources().getString(R.string.add_sensor_gas_desc));
        sensor4.setSensorImageResource(R.drawable.sensor_gas_icon);
        sensor4.setSensorsize(list.size());
        dblist.add(sensor4);

        SensorListBean sensor5 = new SensorListBean();
        sensor5.setSensorname(getResources().getString(R.string.sensor_type_siren));
        sensor5.setSensortype(8);
        list = getDBSensorListBysort(8, sensorDBlist);
        sensor5.setList(list);
        sensor5.setDecription(getResources().getString(R.string.add_sensor_siren_desc));
        sensor5.setSensorImageResource(R.drawable.sensor_siren_icon);
        sensor5.setSensorsize(list.size());
        dblist.add(sensor5);

        SensorListBean sensor6 = new SensorListBean();
        sensor6.setSensorname(getResources().getString(R.string.sensor_type_curtain));
        sensor6.setSensortype(11);
        list = getDBSensorListBysort(11, sensorDBlist);
        sensor6.setList(list);
        sensor6.setDecription(getResources().getString(R.string.add_sensor_curtain_desc));
        // The type 11 group reuses the door icon.
        sensor6.setSensorImageResource(R.drawable.sensor_door_icon);
        sensor6.setSensorsize(list.size());
        dblist.add(sensor6);

        return dblist;
    }

    /**
     * Builds the sensor tab; the adapter and the click handler both read the sensorList field,
     * which the receiver can later replace.
     */
    public void intChildView2() {
        sensorList = new ArrayList<SensorListBean>();
        sensorList = initSensorData();
        ListView listview = (ListView) findViewById(R.id.sensor_list);
        sensorListadapter = new SensorListAdapter(this);
        listview.setAdapter(sensorListadapter);
        // Opens the sensor list screen with this group's sensors and the group's position.
        listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<Sensor> list = sensorList.get(position).getList();
                Intent it = new Intent(CameraAndNVSControlActivity.this, DeviceControlSensorListActivity.class);
                it.putExtra("list", list);
                it.putExtra("pos", position);
                startActivity(it);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    /**
     * Reads columns by index: 0 is the bound DID, 1 the id, 2 the name, 3 the type and 4 to 6 the
     * three sensor ids. The description is always set empty. The database is opened here and
     * closed on both paths, and a null cursor gives an empty list.
     */
    public ArrayList<Sensor> getDBSensorList() {
        ArrayList<Sensor> list = new ArrayList<Sensor>();
        dbUtil.open();
        Cursor cursor = dbUtil.getAllNVSSensorFromDb();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String did = cursor.getString(0);
                int id = cursor.getInt(1);
                String name = cursor.getString(2);
                int type = cursor.getInt(3);
                int sensorid1 = cursor.getInt(4);
                int sensorid2 = cursor.getInt(5);
                int sensorid3 = cursor.getInt(6);
                LogTools.LogWe("db query sensorlist:" + did + ",id:" + id + ",name:" + name + ",type:" + type);
                Sensor sensor = new Sensor();
                sensor.setBinddevice(did);
                sensor.setId(id);
                sensor.setName(name);
                sensor.setType(type);
                sensor.setDesc("");
                sensor.setSensorid1(sensorid1);
                sensor.setSensorid2(sensorid2);
                sensor.setSensorid3(sensorid3);
                list.add(sensor);
            }
            cursor.close();
            dbUtil.close();
            return list;
        } else {
            dbUtil.close();
            return list;
        }
    }

    /**
     * Keeps the sensors whose type equals the requested one, in their original order; an empty
     * input gives an empty list.
     */
    public ArrayList<Sensor> getDBSensorListBysort(int type, ArrayList<Sensor> list) {
        ArrayList<Sensor> sortlist = new ArrayList<Sensor>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Sensor sensor = list.get(i);
            int types = sensor.getType();
            if (types == type) {
                sortlist.add(sensor);
            }
        }
        return sortlist;
    }

    /**
     * Built once from findview, so the empty-state label is shown only if no NVS exists at that
     * moment and is never hidden here.
     */
    public void intChildView3() {

        nvslistview = (ListView) findViewById(R.id.nvs_list);
        TextView tv = (TextView) findViewById(R.id.nonvs);
        if (LocalNVSData.dbnvslist.size() == 0) {
            tv.setVisibility(View.VISIBLE);
        }
        NVSListAdapter adapter = new NVSListAdapter(this);
        nvslistview.setAdapter(adapter);
    }

    private RelativeLayout one_addcameralayout, lv_nocamera;
    private BridgeService mBridgeService;
    /**
     * Only keeps the service reference; onDestroy checks it for null because the connection may
     * not have completed.
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) service;
            mBridgeService = myBinder.getBridgeService();
        }
    };

    /**
     * The URI list is static and synchronized, so it is shared by all instances and threads. Each
     * image fades in over 500 ms only on its first successful load; later loads, such as rebinding
     * a recycled row, appear at once. A null bitmap is ignored.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Stays null until intChildView2 runs; the receiver checks for null before rebuilding it.
     */
    private ArrayList<SensorListBean> sensorList = null;

    /**
     * Callback that msgHandler runs after a camera is removed on the server and from the local
     * databases.
     */
    public interface UpgradeListUpInterface {
        public void upgradedata();
    }

    /**
     * Both the binding and the receiver were set up unconditionally in onCreate, so both are
     * released here. The service is told the screen is leaving, under this tag, only if the
     * connection completed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBridgeService != null) {
            mBridgeService.unbindSetNull("CameraAndNVSControlActivity");
        }
        unbindService(mConn);
        unregisterReceiver(receiver);
    }

    /**
     * Built in intChildView1 and passed to every snapshot load in fillValues.
     */
    DisplayImageOptions options;

    /**
     * Broadcasts the removed DID on the "com.setting.del" action.
     */
    public void setBackData(String strDID) {
        Intent it = new Intent("com.setting.del");
        it.putExtra("DID", strDID);
        sendBroadcast(it);
    }

    /**
     * Removes the camera from the shared list and updates the empty-state controls, holding the
     * activity's lock while doing so; it always returns false.
     */
    public boolean delonLineCamera(String did) {
        synchronized (this) {
            LogTools.LogWe("tabhost delete:" + did);
            LocalCameraData.delCamera(did);
            setFootViewVisiable();
            return false;
        }
    }

    /**
     * Only queues a list redraw, since rows read their names from LocalCameraData.
     */
    public void EditCameraInfo(String did, String name) {
        cameralistHandler.sendEmptyMessage(0);
    }

    /**
     * Writes the new name and password into the shared camera data, then queues a redraw; it
     * always returns false.
     */
    public boolean updateCameraInfo(String did, String name, String pwd) {
        LocalCameraData.updateCameraInfo(did, name, pwd);
        cameralistHandler.sendEmptyMessage(0);
        return false;
    }

    /**
     * Created on the main thread, so redraws requested from the receiver or other callbacks run on
     * the UI thread; the content of the message is not read.
     */
    private Handler cameralistHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cameraListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Maps the sensor group position to the type string in the same order as initSensorData; for
     * example, position 6 gives "11", and an unknown position keeps "1". Then it branches on the
     * camera sensor value: 2 opens pairing directly for the linked camera with request 2014, 0
     * shows a refusal toast, 1 opens a camera-choice screen, and any other value does nothing.
     */
    public void goNextPageChoice(int position) {
        int type = LocalCameraData.getCameraSensorType();
        LogTools.LogWe("对码数量：" + type);
        String sensortype = "1";
        if (position == 0) {
            sensortype = "7";
        } else if (position == 1) {
            sensortype = "1";
        } else if (position == 2) {
            sensortype = "2";
        } else if (position == 3) {
            sensortype = "3";
        } else if (position == 4) {
            sensortype = "4";
        } else if (position == 5) {
            sensortype = "8";
        } else if (position == 6) {
            sensortype = "11";
        }
        if (type == 2) {
            // The map must contain the cameraid and camera_pwd keys; both are passed on to the
            // pairing screen.
            Map<String, Object> mapItem = LocalCameraData.getLinkCameraInfo();
            LogTools.LogWe(mapItem.toString());
            String did = (String) mapItem.get("cameraid");
            String pwd = (String) mapItem.get("camera_pwd");
            Intent it = new Intent(CameraAndNVSControlActivity.this, SensorStartCodeActivity.class);
            it.putExtra("type", sensortype);
            it.putExtra("did", did);
            it.putExtra("pwd", pwd);
            startActivityForResult(it, 2014);
        } else if (type == 0) {
            Toast.makeText(this, getString(R.string.devicecontrol_notallow), 3000).show();
        } else if (type == 1) {
            Intent it = new Intent(CameraAndNVSControlActivity.this, DeviceStartCodeChoiceCameraActivity.class);
            Map<String, Object> mapItem = LocalCameraData.getLinkCameraInfo();
            String did = (String) mapItem.get("cameraid");
            String pwd = (String) mapItem.get("camera_pwd");
            it.putExtra("type", sensortype);
            it.putExtra("did", did);
            it.putExtra("pwd", pwd);
            startActivity(it);
        }
    }


    /**
     * Back closes the screen with a slide animation; the first-add panel starts the add flow.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.backlayout: {
                this.finish();
                overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
            }
            break;
            case R.id.frist_add: {
                showAddActivity();
            }
            break;
        }
    }

    /**
     * Started with request 201, so onActivityResult closes this screen whenever the add flow
     * returns, whatever its result.
     */
    private void showAddActivity() {
        Intent in = new Intent(CameraAndNVSControlActivity.this, CameraAddMainActivity.class);
        in.putExtra("startTask", 0);
        startActivityForResult(in, 201);
    }


    /**
     * A result code of 20 from any request deletes the remembered row through deleteHandler, the
     * same path the swipe delete button uses. Request 201 then shows the menu fragment's view and
     * finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTools.LogWe("requestCode" + requestCode + "resultCode" + resultCode);
        if (resultCode == 20) {
            LogTools.LogWe("delete_pos" + delete_pos);
            // If no row was opened from the list, delete_pos is still -1 and nothing is deleted.
            if (delete_pos != -1) {
                deleteHandler.sendEmptyMessage(delete_pos);
            }
        }
        switch (requestCode) {
            case 201: {
                MenuFragment.showView();
                CameraAndNVSControlActivity.this.finish();
                overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
            }
            break;

        }

    }


    /**
     * Redraws only for type 0 with a nonzero param; every other notification is ignored.
     */
    public void setPPPPMsgNotifyData(String did, int type, int param) {
        if (type == 0 && param != 0)
            cameralistHandler.sendEmptyMessage(0);
    }

    /**
     * Builds a password-entry dialog sized to 88% of the screen width; for example, 1080 px gives
     * 950 after the int cast. It cannot be cancelled with Back, so only its two buttons close it.
     * Submit hands the DID, name and the fixed user "admin" to DialogOnclick.
     */
    public void showWrongPwdDialog(String cameraname, final String strDID) {
        dia = new Dialog(CameraAndNVSControlActivity.this, R.style.WrongPwdDialog);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        dia.setContentView(R.layout.custom_wrong_pwd);
        Window dialogWindow = dia.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (d.getWidth() * 0.88);
        dialogWindow.setAttributes(lp);
        dia.setCancelable(false);
        dia.show();
        LinearLayout submit = (LinearLayout) dia.findViewById(R.id.l1);
        LinearLayout cancel = (LinearLayout) dia.findViewById(R.id.l2);
        TextView tv_title = (TextView) dia.findViewById(R.id.dia_title);
        // The title is the camera name followed by the wrong-password text.
        tv_title.setText(cameraname + " " + getText(R.string.pppp_status_wrongpwd));
        submit.setOnClickListener(new DialogOnclick(strDID, cameraname, "admin", dia));
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dia.isShowing()) {
                    dia.dismiss();
                }
            }
        });
    }

    /**
     * While a swipe row is open, a tap only closes it. Otherwise a status of 8 opens the password
     * dialog, and any other status records the row and opens the camera settings with request 100.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("info", "onItemClick position 1 =" + position);
        if (cameraListAdapter.mOpenPosition != -1) {
            cameraListAdapter.closeItem(cameraListAdapter.mOpenPosition);
        } else {
            Map<String, Object> mapItem = LocalCameraData.listItems.get(position);
            String did = (String) mapItem.get("cameraid");
            String name = (String) mapItem.get("camera_name");
            String devicetype = (String) mapItem.get("camera_type_link");
            String pwd = (String) mapItem.get("camera_pwd");
            // Unboxing requires that the map holds an Integer under pppp_status.
            int status = (Integer) mapItem.get("pppp_status");
            String source = (String) mapItem.get("camera_source");
            if (status == 8) {
                showWrongPwdDialog(name, did);
            } else {
                delete_pos = position;
                Intent it = new Intent(this, CameraSettingMainActivity.class);
                it.putExtra("cameraid", did);
                it.putExtra("camera_name", name);
                it.putExtra("camera_type_link", devicetype);
                it.putExtra("camera_pwd", pwd);
                // The status is sent as a string, for example "2", not as an int extra.
                it.putExtra("pppp_status", status + "");
                it.putExtra("camera_source", source);
                startActivityForResult(it, 100);
            }
        }

    }

    /**
     * The extra defaults to 0xffff, so a broadcast without camera_option is ignored. Option 2
     * stores and redraws, options 1 and 5 only redraw, and option 7 rebuilds the sensor groups.
     */
    class CameraInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int option = intent.getIntExtra("camera_option", 0xffff);
            LogTools.logW("--------option:" + option);
            if (option != 0xffff) {
                String name = intent.getStringExtra("camera_name");
                String did = intent.getStringExtra("cameraid");
                String pwd = intent.getStringExtra("camera_pwd");
                LogTools.logW("--------CameraAndNVS CameraInfoReceiver option" + option + ",camer_name:" + name + "did:" + did + " user:admin");
                if (option == 2) {
                    LogTools.LogWe("CameraAndNvs修改返回");
                    updateCameraInfo(did, name, pwd);
                } else if (option == 1) {
                    cameralistHandler.sendEmptyMessage(0);
                } else if (option == 5) {
                    EditCameraInfo(did, name);
                } else if (option == 7) {
                    if (sensorList != null) {
                        LogTools.LogWe("刷新传感器列表");
                        // The adapter reads the sensorList field on each call, so assigning the
                        // rebuilt list and notifying is enough to show the new counts.
                        sensorList.clear();
                        sensorList = initSensorData();
                        sensorListadapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    /**
     * Snapshot size is derived from the screen width with integer math; for example, wh of 1080
     * gives Width 216 and Height 216*3/2 = 324. These are passed as LayoutParams(Height, Width),
     * so the image is 324 wide by 216 tall.
     */
    class MySwipeListAdapter extends SwipeAdapter {
        private LayoutInflater inflater = null;
        private int Width, Height;
        private Context mContext;

        public MySwipeListAdapter(Context con) {
            inflater = LayoutInflater.from(con);
            Width = wh / 5;
            Height = wh / 5 * 3 / 2;
            mContext = con;
        }

        /**
         * The count comes straight from the shared camera list, so any change there must be
         * followed by notifyDataSetChanged.
         */
        public int getCount() {
            return LocalCameraData.listItems.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Deletion reads the DID by position before removing the row, because removal shifts later
         * positions.
         */
        public String getDID(int position) {
            return (String) LocalCameraData.listItems.get(position).get("cameraid");
        }


        /**
         * Id of the SwipeLayout inside each row layout; the base adapter uses it to find the swipe
         * container.
         */
        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe;
        }

        /**
         * Inflates a fresh row and, when the row is swiped open, shakes the trash icon for 500 ms
         * after a 100 ms delay.
         */
        @Override
        public View generateView(final int position, ViewGroup parent) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.device_cameralist_item, null);
            SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onClose(SwipeLayout layout) {
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    YoYo.with(Techniques.Tada)
                            .duration(500)
                            .delay(100)
                            .playOn(layout.findViewById(R.id.trashs));
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                }
            });
            return v;
        }

        /**
         * Binds one camera row from the shared list. Status 2 hides the status text and offline
         * overlay. Statuses 8, 9 and 10 show the wrong-password button. Status 6 shows the offline
         * text and overlay. Any other status shows the connecting text with the overlay.
         */
        public void fillValues(final int position, View view) {
            Map<String, Object> mapItem = LocalCameraData.listItems.get(position);
            ImageView iv_snapshot = (ImageView) view.findViewById(R.id.camera_snapshot);
            ImageView iv_noline = (ImageView) view.findViewById(R.id.camera_snapshot_notonline);
            TextView tv_name = (TextView) view.findViewById(R.id.camera_name);
            TextView tv_uid = (TextView) view.findViewById(R.id.camera_uid);
            TextView tv_source = (TextView) view.findViewById(R.id.camera_source);
            TextView tv_status = (TextView) view.findViewById(R.id.camera_status);
            Button wrongpwd = (Button) view.findViewById(R.id.wrong_pwd);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Height, Width);
            iv_snapshot.setLayoutParams(lp);
            iv_noline.setLayoutParams(lp);
            String name = (String) mapItem.get("camera_name");
            int status = (Integer) mapItem.get("pppp_status");
            String did = (String) mapItem.get("cameraid");
            switch (status) {
                case 2:
                    tv_status.setVisibility(View.GONE);
                    iv_noline.setVisibility(View.GONE);
                    wrongpwd.setVisibility(View.INVISIBLE);
                    break;
                case 8:
                case 9:
                case 10:
                    tv_status.setVisibility(View.GONE);
                    iv_noline.setVisibility(View.GONE);
                    wrongpwd.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    tv_status.setVisibility(View.VISIBLE);
                    tv_status.setText(R.string.devicecontrol_deviceoffline);
                    iv_noline.setVisibility(View.VISIBLE);
                    wrongpwd.setVisibility(View.INVISIBLE);
                    break;
                default:
                    tv_status.setVisibility(View.VISIBLE);
                    tv_status.setText(R.string.pppp_status_connecting);
                    iv_noline.setVisibility(View.VISIBLE);
                    wrongpwd.setVisibility(View.INVISIBLE);
            }
            // The source line always shows the same string resource; the map's camera_source value
            // is not read here.
            tv_source.setText(getString(R.string.devicecontrol_devicesource_eye4));
            Button delete = (Button) view.findViewById(R.id.delete);
            // Asks for confirmation; OK posts the row position captured when the row was bound to
            // deleteHandler, and Cancel just closes the dialog.
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mContex)
                            .setMessage(getResources().getString(R.string.del_alert))
                            .setPositiveButton(getResources().getString(R.string.str_ok),
                                    new DialogInterface.OnClickListener() { // 设置确定按钮
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 点击“确认”后的操作
                                            deleteHandler.sendEmptyMessage(position);
                                        }
                                    })
                            .setNegativeButton(getResources().getString(R.string.str_cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                }
            });
            tv_name.setText(name);
            tv_uid.setText(getResources().getString(R.string.camera_uid) + ":" + did);
            // The same path that clearFile deletes when a camera is removed.
            String imagefilepath = ContentCommon.BASE_SDCARD_IMAGES + did + ".jpg";
            ImageLoader.getInstance().displayImage(imagefilepath, iv_snapshot, options, animateFirstListener);
        }
    }

    /**
     * msg.what carries the list position. The DID is read before delonLineCamera removes the row,
     * then the swipe item is closed and the removal is broadcast. The server call runs on its own
     * thread, and its outcome reaches msgHandler as 0 with the DID for success, 2, or 4.
     */
    private Handler deleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int position = msg.what;
            final String did = (String) cameraListAdapter.getDID(position);
            delonLineCamera(did);
            cameraListAdapter.closeItem(position);
            setBackData(did);
            new Thread() {
                @Override
                public void run() {
                    String[] params = new String[]{"deleteDevs", LoginData.LOGIN_SUCESS_AUTHKEY_NEW, did};
                    String result = WebData.sendHttpMessge("deleteDevs", params);
                    // A null or empty response, or "-1", is reported as code 4.
                    if (result != null && !result.equals("")) {
                        if (result.equals("-1")) {
                            msgHandler.sendEmptyMessage(4);
                        } else {
                            try {
                                final JSONObject obj = new JSONObject(result);
                                int ret = obj.optInt("ret");
                                int errcode = obj.optInt("errcode");
                                // Only ret 0 with errcode 0 counts as success. ret 2 with errcode
                                // 20 sends code 2, and every other combination, including a parse
                                // failure, sends code 4.
                                if (ret == 0 && errcode == 0) {
                                    Message msg = msgHandler.obtainMessage();
                                    msg.obj = did;
                                    msg.what = 0;
                                    msg.sendToTarget();
                                } else if (ret == 2) {
                                    if (errcode == 20) {
                                        msgHandler.sendEmptyMessage(2);
                                    } else {
                                        msgHandler.sendEmptyMessage(4);
                                    }
                                } else {
                                    msgHandler.sendEmptyMessage(4);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                msgHandler.sendEmptyMessage(4);
                            }
                        }
                    } else {
                        msgHandler.sendEmptyMessage(4);
                    }
                }
            }.start();
            // File cleanup runs in parallel with the server call and does not wait for its result.
            new Thread(new clearFile(did)).start();
        }
    };

    /**
     * Deletes the cached snapshot, then every file under eye4/picture and eye4/video on external
     * storage whose name contains the DID as a substring.
     */
    class clearFile implements Runnable {
        String did;

        public clearFile(String uid) {
            did = uid;
        }

        @Override
        public void run() {
            String imagefilepath = ContentCommon.BASE_SDCARD_IMAGES + did + ".jpg";
            File f = new File(imagefilepath);
            if (f.exists()) {
                f.delete();
            }
            File f1 = new File(Environment.getExternalStorageDirectory(), "/eye4/picture");
            File[] files;
            if (f1.exists() && f1.isDirectory()) {
                files = f1.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().contains(did)) {
                        files[i].delete();
                    }
                }
            }
            File f2 = new File(Environment.getExternalStorageDirectory(), "/eye4/video");
            if (f2.exists() && f2.isDirectory()) {
                files = f2.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().contains(did)) {
                        files[i].delete();
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread. Code 0 removes the camera from both local databases, runs the
     * refresh callback if one is set, and shows a success toast. Codes 2, 333 and 4 each show
     * their own message, and any other code shows the generic failure.
     */
    private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 0) {
                String did = (String) msg.obj;
                // Each database is opened just for its delete and closed right after.
                dbUtil.open();
                dbUtil.deleteCamera(did);
                dbUtil.close();
                loginDB.open();
                loginDB.deleteCheck(did);
                loginDB.close();
                if (upgradeListUpInterface != null) {
                    upgradeListUpInterface.upgradedata();
                }
                Toast.makeText(getApplicationContext(), getResources().getText(R.string.setting_deletecamer_success),
                        Toast.LENGTH_LONG).show();
            } else if (what == 2) {
                Toast.makeText(getApplicationContext(), getResources().getText(R.string.setting_deletecamer_nocamera),
                        Toast.LENGTH_LONG).show();
            } else if (what == 333) {
                Toast.makeText(getApplicationContext(), getResources().getText(R.string.netoperation_timeout),
                        Toast.LENGTH_LONG).show();
            } else if (what == 4) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.net_connetcion_falie),
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getText(R.string.setting_deletecamera_fail),
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Reads the sensorList field on each call and reuses row views through a tag holder.
     */
    class SensorListAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;


        class SensorView {
            public TextView sensorName;
            public ImageView sensorImage;
            public TextView sensorDescription;
            public Button addSensor;
            public TextView sensorSize;
        }

        public SensorListAdapter(Context con) {
            inflater = LayoutInflater.from(con);
        }

        public int getCount() {
            return sensorList.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            SensorView viewHolder = null;
            if (view == null) {
                viewHolder = new SensorView();
                view = inflater.inflate(R.layout.nvs_remotcontrol_sensoritem, null);
                viewHolder.sensorName = (TextView) view.findViewById(R.id.sensor_name);
                viewHolder.sensorImage = (ImageView) view.findViewById(R.id.sensor_picture);
                viewHolder.sensorDescription = (TextView) view.findViewById(R.id.sensor_desc);
                viewHolder.addSensor = (Button) view.findViewById(R.id.add_sensor);
                viewHolder.sensorSize = (TextView) view.findViewById(R.id.sensor_number);
                view.setTag(viewHolder);
            } else {
                viewHolder = (SensorView) view.getTag();
            }
            SensorListBean sensor = sensorList.get(position);
            String sensorname = sensor.getSensorname();
            int imgRes = sensor.getSensorImageResource();
            String sensordec = sensor.getDecription();
            int size = sensor.getSensorsize();
            viewHolder.sensorName.setText(sensorname);
            viewHolder.sensorDescription.setText(sensordec);
            viewHolder.sensorImage.setBackgroundResource(imgRes);
            viewHolder.sensorSize.setText(size + "");
            // A new listener is set on each bind so a recycled row never keeps the position it was
            // first built for.
            viewHolder.addSensor.setOnClickListener(new addSensorOnclickListener(position));
            return view;
        }
    }

    /**
     * Holds the group position so the add button starts pairing for that sensor type through
     * goNextPageChoice.
     */
    class addSensorOnclickListener implements View.OnClickListener {
        private int pos;

        public addSensorOnclickListener(int position) {
            this.pos = position;
        }

        @Override
        public void onClick(View v) {
            goNextPageChoice(pos);
        }
    }

    /**
     * Uses the same width-derived snapshot size as the camera list; rows are named "NVS" followed
     * by two spaces and the list index.
     */
    class NVSListAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private int Width, Height;

        public NVSListAdapter(Context con) {
            inflater = LayoutInflater.from(con);
            Width = wh / 5;
            Height = wh / 5 * 3 / 2;
        }

        class OnLineView {
            private ImageView iv_snapshot;
            private TextView tv_name, tv_uid;
        }

        public int getCount() {
            LogTools.logW("online :" + LocalNVSData.dbnvslist.size());
            return LocalNVSData.dbnvslist.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View contentView, ViewGroup parent) {
            OnLineView holder;

            if (contentView == null) {
                holder = new OnLineView();
                contentView = inflater.inflate(R.layout.device_nvslist_item, null);
                holder.iv_snapshot = (ImageView) contentView.findViewById(R.id.nvs_snapshot);
                holder.tv_name = (TextView) contentView.findViewById(R.id.nvs_name);
                holder.tv_uid = (TextView) contentView.findViewById(R.id.nvs_uid);
                contentView.setTag(holder);
            } else {
                holder = (OnLineView) contentView.getTag();
            }
            NVSdevice nvs = LocalNVSData.dbnvslist.get(position);
            String name = "NVS" + "  " + position;
            String did = nvs.getUid();
            holder.tv_name.setText(name);
            holder.tv_uid.setText("ID:" + did);
            // LinearLayout params take width first, so the snapshot is Height wide and Width tall.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Height, Width);
            holder.iv_snapshot.setLayoutParams(lp);
            return contentView;
        }
    }

    /**
     * Pages come from a fixed list of views. Each page view is its own key, so isViewFromObject
     * compares identity and destroyItem removes the same view.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;//构造方法，参数是我们的页卡，这样比较方便。
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));//删除页卡
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡
            // Inserted at index 0 of the container; the returned view is the key the pager later
            // hands back.
            container.addView(mListViews.get(position), 0);//添加页卡
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();//返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Submit handler for the password dialog; it holds the camera's DID, name and user, and the
     * dialog to read the new password from.
     */
    class DialogOnclick implements View.OnClickListener {
        String did, user, name;
        Dialog log;

        public DialogOnclick(String did, String name, String user, Dialog log) {
            this.did = did;
            this.name = name;
            this.user = user;
            this.log = log;
        }

        @Override
        public void onClick(View v) {
            EditText et_pwd = (EditText) log.findViewById(R.id.et_edit_pwd);
            String newpwd = et_pwd.getText().toString().trim();
            Log.d("info", "dialog did:" + did + " user:" + user);
            // The text is trimmed, so a password of only spaces is refused with a toast and the
            // dialog stays open for another try.
            if (newpwd.length() == 0 || newpwd == null || newpwd.equals("")) {
                Toast.makeText(CameraAndNVSControlActivity.this, getResources().getString(R.string.pwdempty), 1000).show();
            } else {
                // Sends option 5 on the action this activity's receiver listens to. The old id is
                // the same DID, and the dialog closes only after a non-empty password is sent.
                Intent intent = new Intent("object.ipcam.client.camerainforeceiver");
                intent.putExtra("camera_name", name);
                intent.putExtra("cameraid", did);
                intent.putExtra("camera_user", user);
                intent.putExtra("camera_pwd", "" + newpwd);
                intent.putExtra("camera_old_id", did);
                intent.putExtra("camera_option", 5);
                sendBroadcast(intent);
                if (log.isShowing()) {
                    log.dismiss();
                }
            }
        }
    }
}
