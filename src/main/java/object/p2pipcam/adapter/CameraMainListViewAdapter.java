/*
 * Turns a list of per-camera maps (keys such as cameraid, camera_name, pppp_status and
 * camera_serverstatus) into list rows, using a big or a small row layout picked by a "listtype"
 * preference on every getView call. Each bind reads the row's map, loads a snapshot from the
 * SD-card image folder, resolves a status code into a text or overlay, shows the arm/disarm key
 * for cameras found in zoneList, and sizes a horizontal grid of infrared and Zigbee devices read
 * from the database for that camera. The public Add, Updata, Update and Delete methods edit
 * listItems in place, and none of them calls notifyDataSetChanged, so callers refresh the list
 * themselves. The arm toggle posts to myHandler to refresh. The adapter also registers with
 * BridgeService for baby-monitor readings, which big rows show for the matching camera.
 */
package object.p2pipcam.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import object.p2pipcam.bean.BabyValueBean;
import vstc.eye4zx.bean.CameraParamsBean;
import object.p2pipcam.bean.CaremaDes;
import vstc.eye4zx.bean.SmartZoneBean;
import object.p2pipcam.content.ContentCommon;
import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.DisplayStatusUtil;
import object.p2pipcam.utils.LanguageUtil;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.RziInfraredDevice;
import object.p2pipcam.utils.RziInfraredSence;
import object.p2pipcam.utils.SystemVer;

import vstc.eye4zx.client.BridgeService;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.camerset.CameraSetCameraPasswordActivity;
import vstc.eye4zx.fragment.CamerMainFragment;
import vstc.eye4zx.client.DeviceControlDetailsActivity;

import vstc2.nativecaller.NativeCaller;

/**
 * Big rows read babyBean, which babyCallbacktodata replaces on each reading, so implementing
 * BridgeService.BabyCallBackData ties those readings to the next bind of each big row.
 */
public class CameraMainListViewAdapter extends BaseAdapter implements BridgeService.BabyCallBackData {

    private static final String LOG_TAG = "CameraMainListViewAdapter";
    /**
     * Created from the constructor's context and used to inflate both camera_main_listview_item
     * (big) and mian_camera_listview (small).
     */
    private LayoutInflater listContainer = null;
    private boolean isBack = false;
    private Context context = null;
    /**
     * The constructor replaces this initial list with the caller's list object, so edits made
     * through this adapter and edits made by the caller act on the same maps. getCount reads it
     * directly, so every add or remove needs a notifyDataSetChanged before the list view next lays
     * out.
     */
    public ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
    /**
     * A single listener serves every row, so the first-display fade is tracked per image URI
     * rather than per row.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private DatabaseUtil databaseUtils;
    /**
     * Built once in the constructor: snapshot_default stands in while loading, for an empty URI
     * and on failure, and results are cached in memory and on disk as RGB_565 bitmaps.
     */
    DisplayImageOptions options;
    /**
     * Rebuilt over rzi_CaremaDes on every small-row bind.
     */
    private SmallMainScrollViewAdapter cAdapter;
    /**
     * Set from the constructor's en argument; when true, offline big rows use the
     * camera_status_notonline_ch image before any other language check.
     */
    private boolean isZh = true;
    /**
     * Receives goPlayActivity(position, 0) from the snapshot and play-button clicks.
     */
    private CamerMainFragment camerGridActivity;
    private List<CaremaDes> rzi_CaremaDes = new ArrayList<CaremaDes>();
    /**
     * Alarm zones added through setZonelist and matched to rows by bean.getId() equal to the row's
     * did; each lookup below stops at the first match.
     */
    private List<SmartZoneBean> zoneList = new ArrayList<SmartZoneBean>();
    /**
     * getRziSenceData swaps in a new empty list on every init and big bind, and both scene grids
     * take their width and column count from this list's size.
     */
    private List<RziInfraredSence> mRziInfraredSenceList = new ArrayList<RziInfraredSence>();
    /**
     * Holds only the reading from the latest babyCallbacktodata call; its uid is set only when
     * that reading's result was "0".
     */
    private BabyValueBean babyBean;

    /**
     * These fields are overwritten on every big-row bind, so they hold the user, password and did
     * of the row bound last. The big-row password dialog reads the password of its own did.
     */
    private String camerauser;
    private String pwd;
    private String did;
    private String currentDid;
    /**
     * Big-row snapshot frame size, applied to cameraSnapshot's layout params on every big bind.
     */
    private int width;
    private int height;
    /**
     * Derived from the constructor's wh argument.
     */
    private int smallWidth;
    private int smallHeight;

    /**
     * wh and height size the big-row snapshot frame; en becomes isZh; data becomes listItems
     * itself, not a copy.
     */
    public CameraMainListViewAdapter(Context ct, CamerMainFragment camerGridActivity, int wh, int height, boolean en,
                                     ArrayList<Map<String, Object>> data) {

        this.camerGridActivity = camerGridActivity;
        context = ct;
        listContainer = LayoutInflater.from(ct);
        this.width = wh;
        this.height = height;
        smallWidth = wh / 5;
        // Integer division runs left to right, so wh = 1083 gives smallWidth 216 and smallHeight
        // 216 * 3 / 2 = 324.
        smallHeight = wh / 5 * 3 / 2;
        isZh = en;
        databaseUtils = new DatabaseUtil(ct);
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.snapshot_default)
                .showImageForEmptyUri(R.drawable.snapshot_default).showImageOnFail(R.drawable.snapshot_default)
                .cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        listItems = data;
        // After this call, readings BridgeService delivers through babyCallbacktodata land in this
        // adapter's babyBean.
        BridgeService.setBabyCallBackData(this);
    }

    /**
     * Static, so it is shared by every adapter instance. Each bind with a non-null interface
     * reports that row's resolved status, so the last value it hears comes from the last row
     * bound, not from any particular camera.
     */
    public static statusInterface mstatusInterface;

    /**
     * Passing null stops the per-bind status reports and the control-adapter refresh that goes
     * with them.
     */
    public static void setstatusInterface(statusInterface astatusInterface) {
        CameraMainListViewAdapter.mstatusInterface = astatusInterface;
    }

    /**
     * Leaves the scene list empty, so a scene grid sized from it gets width 0 and zero columns.
     */
    private void getRziSenceData() {
        mRziInfraredSenceList = new ArrayList<RziInfraredSence>();
    }

    /**
     * Synchronized on the adapter and called on every row bind. It returns infrared devices first,
     * then Zigbee devices, for one camera did, and an empty list when neither query matches.
     */
    private synchronized List<RziInfraredDevice> getRziDeviceData(String strDID) {
        List<RziInfraredDevice> mRziInfraredDeviceList = new ArrayList<RziInfraredDevice>();
        // The database is opened before each lookup, since this runs from getView for every bound
        // row.
        databaseUtils.open();
        Cursor cursor = databaseUtils.findRZIDev(strDID);
        while (cursor.moveToNext()) {
            RziInfraredDevice dev = new RziInfraredDevice();
            dev.mac = cursor.getString(cursor.getColumnIndex("mac"));
            dev.name = cursor.getString(cursor.getColumnIndex("name"));
            dev.type = cursor.getString(cursor.getColumnIndex("type"));

            mRziInfraredDeviceList.add(dev);
        }
        cursor.close();

        // Zigbee rows carry a mark column instead of a type, so the type is derived from the mark
        // below.
        Cursor cursor_zigbee = databaseUtils.findRZIZIGBEEDev(strDID);
        while (cursor_zigbee.moveToNext()) {
            RziInfraredDevice dev = new RziInfraredDevice();
            dev.mac = cursor_zigbee.getString(cursor_zigbee.getColumnIndex("mac"));
            dev.name = cursor_zigbee.getString(cursor_zigbee.getColumnIndex("name"));
            dev.mark = cursor_zigbee.getString(cursor_zigbee.getColumnIndex("mark"));
            // Only the mark prefix decides the type: mark "8012" gives Zigbee_Bulb, while "7105"
            // or "9000" both give Zigbee_Socket, because every mark not starting with "80" ends up
            // as a socket.
            if (dev.mark.startsWith("80")) {
                dev.type = "Zigbee_Bulb";
            } else if (dev.mark.startsWith("71")) {
                dev.type = "Zigbee_Socket";
            } else {
                dev.type = "Zigbee_Socket";
            }
            mRziInfraredDeviceList.add(dev);
        }
        cursor_zigbee.close();

        return mRziInfraredDeviceList;
    }

    @Override
    public int getCount() {
        // The count follows listItems live; the list view expects it to change only together with
        // a notifyDataSetChanged call.
        return listItems.size();

    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; row data is read through getItemCamera (live map) or
        // getItemContent (copy).
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are removed.
        return position;
    }

    /**
     * Read from the "listtype" preferences on every call, default "big"; any stored value other
     * than "big" selects the small layout.
     */
    private String getListType() {
        String type = context.getSharedPreferences("listtype", Context.MODE_PRIVATE).getString("type", "big");
        return type;
    }


    /**
     * Fades a snapshot in only the first time its URI is shown in this process.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so the record of shown URIs is shared by all adapters and grows
         * by one entry per distinct URI; contains is a linear scan.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Fades the image in over 500 milliseconds.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            if (getListType().equals("big")) {
                CameraListItem cameraBigItem = new CameraListItem();
                convertView = listContainer.inflate(R.layout.camera_main_listview_item, parent, false);
                // initBigView must run before setBigItem, because binding writes through the
                // holder's cached child views.
                initBigView(cameraBigItem, convertView, position);
                setBigItem(cameraBigItem, convertView, position);
                convertView.setTag(cameraBigItem);
            } else {
                CameraListItemSmall cameraSmallItem = new CameraListItemSmall();
                convertView = listContainer.inflate(R.layout.mian_camera_listview, parent, false);
                initSmallView(cameraSmallItem, convertView, position);
                setSmallItem(cameraSmallItem, convertView, position);
                convertView.setTag(cameraSmallItem);
            }
        } else {
            if (getListType().equals("big")) {
                // Concatenating the Class with "" yields "class " plus the binary name of the
                // holder class. Renaming this class, its package or the holder classes breaks the
                // match, and the cast below then throws ClassCastException.
                String previewType = convertView.getTag().getClass() + "";
                if (previewType.equals("class object.p2pipcam.adapter.CameraMainListViewAdapter$CameraListItemSmall")) {
                    CameraListItem cameraBigItem = new CameraListItem();
                    convertView = listContainer.inflate(R.layout.camera_main_listview_item, parent, false);
                    initBigView(cameraBigItem, convertView, position);
                    convertView.setTag(cameraBigItem);
                }
                // After the swap above, the tag is always a CameraListItem here.
                CameraListItem cameraBigItem = (CameraListItem) convertView.getTag();
                setBigItem(cameraBigItem, convertView, position);
            } else {
                String previewType = convertView.getTag().getClass() + "";
                // Mirror of the big-layout check: a recycled big row is dropped when the small
                // layout is active.
                if (previewType.equals("class object.p2pipcam.adapter.CameraMainListViewAdapter$CameraListItem")) {
                    CameraListItemSmall cameraSmallItem = new CameraListItemSmall();
                    convertView = listContainer.inflate(R.layout.mian_camera_listview, parent, false);
                    initSmallView(cameraSmallItem, convertView, position);
                    convertView.setTag(cameraSmallItem);
                }
                CameraListItemSmall cameraSmallItem = (CameraListItemSmall) convertView.getTag();
                setSmallItem(cameraSmallItem, convertView, position);
            }
        }
        return convertView;
    }

    /**
     * Appends without checking ids; a second bean with the same id is added but never found, since
     * lookups stop at the first match.
     */
    public void setZonelist(SmartZoneBean mZoneList) {
        zoneList.add(mZoneList);
    }

    /**
     * Sets the arm flag of the first zone whose id equals did, and does nothing for an unknown
     * did. It does not refresh the list, so the key's image changes on the next bind.
     */
    public void updateCameraStatusChange(String did, int isAraming) {
        int size = zoneList.size();
        for (int i = 0; i < size; i++) {
            SmartZoneBean bean = zoneList.get(i);
            String uid = bean.getId();
            if (did.equals(uid)) {
                bean.setisFlagstatus(isAraming);
                break;
            }
        }
    }

    /**
     * True when any zone's id equals did; this decides whether the arm/disarm key is shown at all.
     */
    private boolean isAlarmCamera(String did) {
        int size = zoneList.size();
        for (int i = 0; i < size; i++) {
            SmartZoneBean bean = zoneList.get(i);
            String uid = bean.getId();
            if (did.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first matching zone's flag, or -1 when no zone matches. sendLinkCameraCommand
     * also sets -1 while a command is pending, so callers check isAlarmCamera first to tell the
     * two cases apart.
     */
    private int isAlarmZone(String did) {
        int size = zoneList.size();
        for (int i = 0; i < size; i++) {
            SmartZoneBean bean = zoneList.get(i);
            String uid = bean.getId();
            if (did.equals(uid)) {
                int isAlarm = bean.getisFlagstatus();
                return isAlarm;
            }
        }
        return -1;
    }

    /**
     * Returns the first zone whose id equals did, or null when none matches.
     */
    private SmartZoneBean getCurrentZone(String did) {
        int size = zoneList.size();
        for (int i = 0; i < size; i++) {
            SmartZoneBean bean = zoneList.get(i);
            String uid = bean.getId();
            if (did.equals(uid)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Binds one small row. The switch has only a default branch, so every camera_type value takes
     * the same path.
     */
    private void setSmallItem(CameraListItemSmall smallListItem, View convertView, int position) {
        final String did = (String) listItems.get(position).get("cameraid");
        smallListItem.devUid.setText(did);
        // Snapshots are looked up by did under BASE_SDCARD_IMAGES, for example did ABC gives a
        // file named ABC.jpg there; when loading fails, the options show snapshot_default.
        String imagefilepath = ContentCommon.BASE_SDCARD_IMAGES + did + ".jpg";

        // A failure while starting the image load is logged and the rest of the row is still
        // bound.
        try {
            ImageLoader.getInstance().displayImage(imagefilepath, smallListItem.imgSnapShot, options, animateFirstListener);
        } catch (Exception e) {
            LogTools.LogWe("snapshot null");
        }
        Map<String, Object> mapItem = listItems.get(position);

        // The cast needs an Integer under camera_type; both add methods store -1.
        int cameratype = (Integer) mapItem.get("camera_type");
        smallListItem.camera_info_name.setText((String) mapItem.get("camera_name"));
        switch (cameratype) {
            default:
                smallListItem.imgSnapShot.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        camerGridActivity.goPlayActivity(position, 0);
                    }
                });

                new CameraListItemSmallOntouchListener(position, smallListItem);

                // A fresh touch listener capturing this position is set on every bind, so recycled
                // rows act on the position they now show.
                MyOnTouchLister myLister = new MyOnTouchLister(position);
                convertView.setOnTouchListener(myLister);

                int status = (Integer) mapItem.get("pppp_status");
                // pppp_status values -1, 0, 1 and 4 fall back to camera_serverstatus. For example
                // pppp_status 4 with camera_serverstatus 6 resolves to 6 and shows
                // device_not_on_line, while pppp_status 2 is kept and shows online.
                if (status == -1 || status == 0 || status == 1 || status == 4) {
                    status = (Integer) mapItem.get("camera_serverstatus");
                }

                // Small rows map 5, 3, 6/7, 0 and 1 to specific texts, and every other resolved
                // value shows the online text.
                int resid;
                if (status == 5) {
                    resid = R.string.pppp_status_invalid_id;
                } else if (status == 3) {
                    resid = R.string.pppp_status_connect_failed;
                } else if (status == 6 || status == 7) {
                    resid = R.string.device_not_on_line;
                } else if (status == 0) {
                    resid = R.string.pppp_status_connecting;
                } else if (status == 1) {
                    resid = R.string.pppp_status_initialing;
                } else {
                    resid = R.string.pppp_status_online;
                }

                cAdapter = new SmallMainScrollViewAdapter(context, rzi_CaremaDes);
                smallListItem.camera_info_status.setText(resid);

                // The bean may be null here, but isAlarmCamera is false in exactly that case, so
                // the listener only sits on a key that is set to GONE.
                smallListItem.protect_key_small.setOnClickListener(new ZoneStatusOnclick(getCurrentZone(did))); // 布防/撤防按钮
                if (isAlarmCamera(did)) {
                    smallListItem.protect_key_small.setVisibility(View.VISIBLE);
                    // Flag 1 shows onekey_protect; 0, -1 or any other flag shows
                    // onekey_protect_no.
                    if (isAlarmZone(did) == 1) {
                        smallListItem.protect_key_small.setBackgroundResource(R.drawable.onekey_protect);
                    } else {
                        smallListItem.protect_key_small.setBackgroundResource(R.drawable.onekey_protect_no);
                    }
                    if (isAlarmZone(did) == 1) {
                        smallListItem.protect_key_small.setBackgroundResource(R.drawable.onekey_protect);
                    } else {
                        smallListItem.protect_key_small.setBackgroundResource(R.drawable.onekey_protect_no);
                    }
                } else {
                    smallListItem.protect_key_small.setVisibility(View.GONE);
                }

                int senceItemWidth = 100;// 每个item中控件的宽度
                // The constructor's context must be an Activity: this cast and the one in
                // getSystemVer throw ClassCastException otherwise.
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                float density = dm.density;
                // Grid width is the item count times 104 dp in pixels, with each column 100 dp.
                // For example, 3 items at density 2.0 give a 624 px grid with 200 px columns and 5
                // px spacing.
                int sencewWidth = (int) (mRziInfraredSenceList.size() * 104 * density);
                senceItemWidth = (int) (senceItemWidth * density);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sencewWidth, LinearLayout.LayoutParams.MATCH_PARENT); // 这里定义的是GridView的宽度
                smallListItem.small_sence_gridview.setLayoutParams(params);
                smallListItem.small_sence_gridview.setColumnWidth(senceItemWidth);
                smallListItem.small_sence_gridview.setHorizontalSpacing(5);
                // NO_STRETCH keeps columns at the set width, and setting numColumns to the item
                // count lays every item in a single row whose extent is the width set above.
                smallListItem.small_sence_gridview.setStretchMode(GridView.NO_STRETCH);
                smallListItem.small_sence_gridview.setNumColumns(mRziInfraredSenceList.size());
                smallListItem.mSmallRziSenceAdapter = new RziSenceAdapter(context, mRziInfraredSenceList);
                smallListItem.small_sence_gridview.setAdapter(smallListItem.mSmallRziSenceAdapter);

                // Looked up again on each bind, since initSmallView does not cache this grid.
                smallListItem.small_control_gridview = (GridView) convertView.findViewById(R.id.small_control_gridview);
                // Runs both database queries for this camera on every bind of the row.
                List<RziInfraredDevice> mRziInfraredDeviceList = getRziDeviceData(did);
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                float densi = dm.density;
                // Same sizing as the scene grid. For example, 3 devices at density 3.0 give a 936
                // px grid with 300 px columns.
                int controlWidth = (int) (mRziInfraredDeviceList.size() * 104 * densi);
                int controlItemWidth = (int) (100 * density);
                LinearLayout.LayoutParams controlparams = new LinearLayout.LayoutParams(controlWidth, LinearLayout.LayoutParams.MATCH_PARENT); // 这里定义的是GridView的宽度
                smallListItem.small_control_gridview.setLayoutParams(controlparams);
                smallListItem.small_control_gridview.setColumnWidth(controlItemWidth);
                smallListItem.small_control_gridview.setHorizontalSpacing(5);
                smallListItem.small_control_gridview.setStretchMode(GridView.NO_STRETCH);
                smallListItem.small_control_gridview.setNumColumns(mRziInfraredDeviceList.size());
                smallListItem.mSmallRziControlAdapter = new RziControlAdapter(context, mRziInfraredDeviceList, 0);
                smallListItem.small_control_gridview.setAdapter(smallListItem.mSmallRziControlAdapter);

                // The password is captured at bind time, so a password changed afterwards reaches
                // DeviceControlDetailsActivity only after the row is bound again.
                smallListItem.small_control_gridview.setOnItemClickListener(new RZIDeviceonItemClick(did,
                        LocalCameraData.getCameraPwd(did)));

                // The device strip shows only when the firmware string from getSystemVer (or "0"
                // when none is stored) supports infrared or Zigbee and the camera has at least one
                // device.
                if (SystemVer.isSupportRzi(did, getSystemVer(did)) || SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))) {
                    if (mRziInfraredDeviceList.size() > 0) {
                        smallListItem.rzillt.setVisibility(View.VISIBLE);
                    } else {
                        smallListItem.rzillt.setVisibility(View.GONE);
                    }
                } else {
                    smallListItem.rzillt.setVisibility(View.GONE);
                }

                // Reports the resolved status, after the server-status fallback, and refreshes the
                // control grid only when an interface is registered.
                if (mstatusInterface != null) {

                    mstatusInterface.status(status);

                    if (smallListItem.mSmallRziControlAdapter != null) {
                        smallListItem.mSmallRziControlAdapter.notifyDataSetChanged();
                    }
                }

                // The tip shows only when the stored password equals the literal "888888" and the
                // resolved status is 2, the value this layout treats as online.
                if (LocalCameraData.getCameraPwd(did).equals("888888") && status == 2) {
                    smallListItem.small_tip_pwd.setVisibility(View.VISIBLE);
                } else {
                    smallListItem.small_tip_pwd.setVisibility(View.GONE);
                }
                // The click listener is set even when the tip is hidden; a GONE view takes no
                // clicks.
                smallListItem.small_tip_pwd.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        new AlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.tip_pwd)).setPositiveButton(
                                context.getResources().getString(R.string.str_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The password and name are fetched again for this did
                                        // when OK is tapped, and pppp_status is passed as the
                                        // string "2", not an int.
                                        Intent setpwdIt = new Intent(context, CameraSetCameraPasswordActivity.class);
                                        setpwdIt.putExtra("camera_pwd", LocalCameraData.getCameraPwd(did));
                                        setpwdIt.putExtra("cameraid", did);
                                        setpwdIt.putExtra("camera_name", LocalCameraData.getCameraName(did));
                                        setpwdIt.putExtra("pppp_status", "2");
                                        context.startActivity(setpwdIt);
                                    }
                                }).setNegativeButton(
                                context.getResources().getString(R.string.str_cancel),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                }).show();
                    }
                });
                break;
        }
    }

    /**
     * Caches the small row's child views in the holder once per inflated view, and resets the
     * scene list to empty.
     */
    private void initSmallView(CameraListItemSmall smallListItem, View convertView, int position) {
        smallListItem.devUid = (TextView) convertView.findViewById(R.id.camera_info_uid);
        smallListItem.imgSnapShot = (ImageView) convertView.findViewById(R.id.imagecamer);
        smallListItem.camera_info_name = (TextView) convertView.findViewById(R.id.camera_info_name);
        smallListItem.camera_info_status = (TextView) convertView.findViewById(R.id.camera_info_status);
        smallListItem.protect_key_small = (ImageView) convertView.findViewById(R.id.protect_key_small);
        smallListItem.small_sence_gridview = (GridView) convertView.findViewById(R.id.small_sence_gridview);
        smallListItem.rzillt = (RelativeLayout) convertView.findViewById(R.id.smllt2);
        smallListItem.small_tip_pwd = (RelativeLayout) convertView.findViewById(R.id.tip_pwd_small);

        getRziSenceData();
    }

    /**
     * Binds one big row: snapshot, name, status overlay, baby panel, password tip, arm key, device
     * grids and snapshot size.
     */
    private void setBigItem(CameraListItem cameraListItem, View convertView, int position) {

        final String did = (String) listItems.get(position).get("cameraid");

        // A new listener capturing this position replaces the old one on each bind, so a recycled
        // play button opens the camera now shown.
        ImgOntouchListener imglistener = new ImgOntouchListener(position, cameraListItem);
        cameraListItem.goPlayButton.setOnClickListener(imglistener);


        String imagefilepath = ContentCommon.BASE_SDCARD_IMAGES + did + ".jpg";
        try {
            ImageLoader.getInstance().displayImage(imagefilepath, cameraListItem.snapshot, options, animateFirstListener);
        } catch (Exception e) {
            LogTools.LogWe("loader image exception ");
        }
        Map<String, Object> mapItem = listItems.get(position);


        cameraListItem.devName.setText((String) mapItem.get("camera_name"));
        // The same fallback as small rows applies: pppp_status -1, 0, 1 or 4 is replaced by
        // camera_serverstatus before the switch below.
        int status = (Integer) mapItem.get("pppp_status");

        if (status == -1 || status == 0 || status == 1 || status == 4) {
            status = (Integer) mapItem.get("camera_serverstatus");
        }

        camerauser = LocalCameraData.getCameraUser(did);
        pwd = LocalCameraData.getCameraPwd(did);
        currentDid = did;

        // The panel is hidden first so a recycled row does not keep another camera's readings; it
        // is shown again only for baby firmware with a matching reading.
        if (SystemVer.isBaByVer(did, getSystemVer(did))) {
            isBack = false;
            cameraListItem.baby_camer.setVisibility(View.GONE);
            System.out.printf("babyBean%%%%%%%%%%%%%%%%", babyBean);
            // uid stays null when the latest reading's result was not "0", so a failed reading
            // hides the panel for every camera.
            if (babyBean != null && babyBean.getUid() != null) {
                Log.e("adapter_____++++++++++", babyBean.getUid() + "didi" + did + "eq&&&&&&&&&" + babyBean.getUid().contains(did));
                // The uid match is a substring test, and babyBean holds only the latest callback,
                // so other baby cameras hide the panel until their own reading is held.
                if (babyBean.getUid().contains(did)) {

                    cameraListItem.baby_camer.setVisibility(View.VISIBLE);
                    String tempvalue = babyBean.getCurrent_temp();
                    String electri = babyBean.getCurrent_power();
                    String humidity = babyBean.getCurrent_rh();
                    String statusc = babyBean.getCurrent_charge();

                    // Both values must be integer strings; a non-numeric power or charge string
                    // throws NumberFormatException out of getView.
                    int power = Integer.parseInt(electri);
                    int state = Integer.parseInt(statusc);

                    cameraListItem.temperature_number.setText(tempvalue + "℃");
                    cameraListItem.battery_notifier.setText(electri + "%");
                    // Charge state 0 hides the charging icon and uses the _f images, and state 1
                    // shows electricize_icon and uses the _c images. Power bands are 1–10 few,
                    // 11–25 one, 26–50 two, 51–75 three, 76–100 four. For example, power 40 with
                    // state 1 gives electric_quantity_two_c. Power 0, above 100, or any other
                    // state matches no branch and leaves the icons as they were.
                    if (state == 0 && power > 0 && power <= 10) {
                        cameraListItem.c_status.setVisibility(View.GONE);
                        cameraListItem.battery_icon.setImageResource(R.drawable.electric_quantity_few_f);
                    } else if (state == 0 && power > 10 && power <= 25) {
                        cameraListItem.c_status.setVisibility(View.GONE);
                        cameraListItem.battery_icon.setImageResource(R.drawable.electric_quantity_one_f);

                    } else if (state == 0 && power > 25 && power <= 50) {
                        cameraListItem.c_status.setVisibility(View.GONE);
                        cameraListItem.battery_icon.setImageResource(R.drawable.electric_quantity_two_f);

                    } else if (state == 0 && power > 50 && power <= 75) {
                        cameraListItem.c_status.setVisibility(View.GONE);
                        cameraListItem.battery_icon.setImageResource(R.drawable.electric_quantity_three_f);

                    } else if (state == 0 && power > 75 && power <= 100) {
                        cameraListItem.c_status.setVisibility(View.GONE);
                        cameraListItem.battery_icon.setImageResource(R.drawable.electric_quantity_four_f);
                    } else if (state == 1 && power > 0 && power <= 10) {

                        cameraListItem.c_status.setVisibility(View.VISIBLE);
                        cameraListItem.c_status.setImageResource(R.drawable.electricize_icon);

                        cameraListItem.battery_icon.setImageResource(R.drawable.electric_quantity_few_c);

                    } else if (state == 1 && power > 10 && power <= 25) {
                        cameraListItem.c_status.setVisibility(View.VISIBLE);
                        cameraListItem.c_status.setImageResource(R.drawable.electricize_icon);
                        cameraListItem.battery_icon.setImageResource(R.drawable.electric_quantity_one_c);
                    } else if (state == 1 && power > 25 && power <= 50) {

                        cameraListItem.c_status.setVisibility(View.VISIBLE);
                        cameraListItem.c_status.setImageResource(R.drawable.electricize_icon);

                        cameraListItem.battery_icon.setImageResource(R.drawable.electric_quantity_two_c);
                    } else if (state == 1 && power > 50 && power <= 75) {


                        cameraListItem.c_status.setVisibility(View.VISIBLE);
                        cameraListItem.c_status.setImageResource(R.drawable.electricize_icon);
                        cameraListItem.battery_icon.setImageResource(R.drawable.electric_quantity_three_c);
                    } else if (state == 1 && power > 75 && power <= 100) {
                        cameraListItem.c_status.setVisibility(View.VISIBLE);
                        cameraListItem.c_status.setImageResource(R.drawable.electricize_icon);
                        cameraListItem.battery_icon.setImageResource(R.drawable.electric_quantity_four_c);
                    }

                    // Humidity is shown as received, with no unit appended, unlike temperature and
                    // battery above.
                    cameraListItem.humidness_number.setText(humidity);


                }

            }


        } else {
            cameraListItem.baby_camer.setVisibility(View.GONE);
        }

        int resid;


        // Big rows map each code 0–10 to its own text, with 8, 9 and 10 all meaning wrong
        // password; any other value shows pppp_status_unknown.
        switch (status) {
            case 0:
                resid = R.string.pppp_status_connecting;
                break;
            case 1:
                resid = R.string.pppp_status_initialing;
                break;
            case 2:
                resid = R.string.pppp_status_online;
                break;
            case 3:
                resid = R.string.pppp_status_connect_failed;
                break;
            case 4:
                resid = R.string.pppp_status_disconnect;
                break;
            case 5:
                resid = R.string.pppp_status_invalid_id;
                break;
            case 6:
                resid = R.string.device_not_on_line;
                break;
            case 7:
                resid = R.string.pppp_status_connect_timeout;
                break;
            case 8:
                resid = R.string.pppp_status_wrongpwd;
                break;
            case 9:
                resid = R.string.pppp_status_wrongpwd;
                break;
            case 10:
                resid = R.string.pppp_status_wrongpwd;
                break;
            default:
                resid = R.string.pppp_status_unknown;
                break;
        }

        // Not-online, connect-failed, timeout and invalid-id show the offline overlay instead of
        // the normal view. For example, resolved status 7 maps to pppp_status_connect_timeout and
        // shows the overlay, while 4 (disconnect) or 8 (wrong password) keep the normal view.
        if (resid == R.string.device_not_on_line || resid == R.string.pppp_status_connect_failed || resid == R.string.pppp_status_connect_timeout
                || resid == R.string.pppp_status_invalid_id) {
            cameraListItem.camerastatus.setVisibility(View.VISIBLE);
            cameraListItem.normalCamera.setVisibility(View.GONE);
            // The overlay image is picked by language in order: isZh first, then Russian, then the
            // default image.
            if (isZh) {
                cameraListItem.statusImg.setBackgroundResource(R.drawable.camera_status_notonline_ch);
            } else if (LanguageUtil.isRueeLanguage()) {
                cameraListItem.statusImg.setBackgroundResource(R.drawable.camera_status_notonline_ru);
            } else {
                cameraListItem.statusImg.setBackgroundResource(R.drawable.camera_status_notonline);
            }
        } else {
            cameraListItem.normalCamera.setVisibility(View.VISIBLE);
            cameraListItem.camerastatus.setVisibility(View.GONE);
        }

        // Same tip rule as small rows: literal password "888888" with resolved status 2.
        if (LocalCameraData.getCameraPwd(did).equals("888888") && status == 2) {
            cameraListItem.big_tip_danger_llt.setVisibility(View.VISIBLE);
        } else {
            cameraListItem.big_tip_danger_llt.setVisibility(View.GONE);
        }
        cameraListItem.big_tip_danger_llt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.tip_pwd)).setPositiveButton(
                        context.getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent setpwdIt = new Intent(context, CameraSetCameraPasswordActivity.class);
                                // The password is read for this row's did when tapped.
                                setpwdIt.putExtra("camera_pwd", LocalCameraData.getCameraPwd(did));
                                setpwdIt.putExtra("cameraid", did);
                                setpwdIt.putExtra("camera_name", LocalCameraData.getCameraName(did));
                                setpwdIt.putExtra("pppp_status", "2");
                                context.startActivity(setpwdIt);
                            }
                        }).setNegativeButton(context.getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

            }
        });
        // Same null-bean reasoning as the small key: getCurrentZone returns null only when
        // isAlarmCamera is false and the key is GONE.
        cameraListItem.protect_key_big.setOnClickListener(new ZoneStatusOnclick(getCurrentZone(did))); // 布防/撤防按钮
        if (isAlarmCamera(did)) {
            cameraListItem.protect_key_big.setVisibility(View.VISIBLE);
            if (isAlarmZone(did) == 1) {
                cameraListItem.protect_key_big.setBackgroundResource(R.drawable.onekey_protect);
            } else {
                cameraListItem.protect_key_big.setBackgroundResource(R.drawable.onekey_protect_no);
            }
        } else {
            cameraListItem.protect_key_big.setVisibility(View.GONE);
        }

        // Resets the scene list before its size is used to lay out the scene grid below.
        getRziSenceData();
        int senceItemWidth = 100;// 每个item中控件的宽度
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int sencewWidth = (int) (mRziInfraredSenceList.size() * 104 * density);
        senceItemWidth = (int) (senceItemWidth * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sencewWidth, LinearLayout.LayoutParams.MATCH_PARENT); // 这里定义的是GridView的宽度
        cameraListItem.big_sence_gridview.setLayoutParams(params);
        cameraListItem.big_sence_gridview.setColumnWidth(senceItemWidth);
        cameraListItem.big_sence_gridview.setHorizontalSpacing(5);
        cameraListItem.big_sence_gridview.setStretchMode(GridView.NO_STRETCH);
        cameraListItem.big_sence_gridview.setNumColumns(mRziInfraredSenceList.size());
        cameraListItem.mBigRziSenceAdapter = new RziSenceAdapter(context, mRziInfraredSenceList);
        cameraListItem.big_sence_gridview.setAdapter(cameraListItem.mBigRziSenceAdapter);

        // Looked up on each bind; initBigView does not cache this grid.
        cameraListItem.big_control_gridview = (GridView) convertView.findViewById(R.id.big_control_gridview);
        List<RziInfraredDevice> mRziInfraredDeviceList = getRziDeviceData(did);
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float densi = dm.density;
        int controlWidth = (int) (mRziInfraredDeviceList.size() * 104 * densi);
        int controlItemWidth = (int) (100 * density);
        LinearLayout.LayoutParams controlparams = new LinearLayout.LayoutParams(controlWidth, LinearLayout.LayoutParams.MATCH_PARENT); // 这里定义的是GridView的宽度
        cameraListItem.big_control_gridview.setLayoutParams(controlparams);
        cameraListItem.big_control_gridview.setColumnWidth(controlItemWidth);
        cameraListItem.big_control_gridview.setHorizontalSpacing(5);
        cameraListItem.big_control_gridview.setStretchMode(GridView.NO_STRETCH);
        cameraListItem.big_control_gridview.setNumColumns(mRziInfraredDeviceList.size());
        cameraListItem.mBigRziControlAdapter = new RziControlAdapter(context, mRziInfraredDeviceList, 0);
        cameraListItem.big_control_gridview.setAdapter(cameraListItem.mBigRziControlAdapter);

        // As with small rows, the password is captured now and used when a device is tapped.
        cameraListItem.big_control_gridview.setOnItemClickListener(new RZIDeviceonItemClick(did, LocalCameraData.getCameraPwd(did)));

        if (SystemVer.isSupportRzi(did, getSystemVer(did)) || SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))) {
            if (mRziInfraredDeviceList.size() > 0) {
                cameraListItem.rzi_device.setVisibility(View.VISIBLE);
            } else {
                cameraListItem.rzi_device.setVisibility(View.GONE);
            }
        } else {
            cameraListItem.rzi_device.setVisibility(View.GONE);
        }

        // Overrides the layout's snapshot frame size with the width and height given to the
        // constructor.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cameraListItem.cameraSnapshot.getLayoutParams();
        lp.width = width;
        lp.height = height;
        cameraListItem.cameraSnapshot.setLayoutParams(lp);


        // Reports the resolved status, not the raw pppp_status, so a camera whose pppp_status is 0
        // reports camera_serverstatus instead.
        if (mstatusInterface != null) {

            mstatusInterface.status(status);

            if (cameraListItem.mBigRziControlAdapter != null) {
                cameraListItem.mBigRziControlAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Caches every big-row child view in the holder once per inflated view; setBigItem only reads
     * them back.
     */
    private void initBigView(CameraListItem cameraListItem, View convertView, int position) {
        cameraListItem.cameraSnapshot = (FrameLayout) convertView.findViewById(R.id.camera);
        cameraListItem.snapshot = (ImageView) convertView.findViewById(R.id.snapshot);
        cameraListItem.devName = (TextView) convertView.findViewById(R.id.cameraname);
        cameraListItem.statusImg = (ImageView) convertView.findViewById(R.id.camera_status_image);
        cameraListItem.normalCamera = (RelativeLayout) convertView.findViewById(R.id.normal_camera);
        cameraListItem.goPlayButton = (Button) convertView.findViewById(R.id.start_play);
        cameraListItem.camerastatus = (RelativeLayout) convertView.findViewById(R.id.camerastatus);
        cameraListItem.protect_key_big = (ImageView) convertView.findViewById(R.id.camera_big_onkey);

        cameraListItem.rzi_device = (RelativeLayout) convertView.findViewById(R.id.rzi_device);
        cameraListItem.big_sence_gridview = (GridView) convertView.findViewById(R.id.big_sence_gridview);

        //baby
        cameraListItem.c_status = (ImageView) convertView.findViewById(R.id.c_status);
        cameraListItem.battery_icon = (ImageView) convertView.findViewById(R.id.battery_icon);
        cameraListItem.battery_notifier = (TextView) convertView.findViewById(R.id.battery_notifier);
        cameraListItem.temperature_icon = (ImageView) convertView.findViewById(R.id.temperature_icon);
        cameraListItem.temperature_number = (TextView) convertView.findViewById(R.id.temperature_number);
        cameraListItem.humidness_icon = (ImageView) convertView.findViewById(R.id.humidness_icon);
        cameraListItem.humidness_number = (TextView) convertView.findViewById(R.id.humidness_number);
        cameraListItem.baby_camer = (LinearLayout) convertView.findViewById(R.id.baby_camer);
        cameraListItem.big_tip_danger_llt = (RelativeLayout) convertView.findViewById(R.id.tip_pwd);

    }

    /**
     * Click handler for the arm/disarm key, bound to the zone bean current at bind time.
     */
    class ZoneStatusOnclick implements View.OnClickListener {
        private SmartZoneBean bean;

        public ZoneStatusOnclick(SmartZoneBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            LogTools.logW("click:" + bean.toString());
            // Only source 0 zones are checked against the camera's live status: 3–7 show
            // main_setting_prompt, 8–10 show the wrong-password toast, and either case stops
            // without sending.
            if (bean.getSource() == 0) {
                int status = LocalCameraData.getCameraStatus(bean.getId());
                if (status == 3 || status == 4 || status == 5 || status == 6 || status == 7) {
                    Toast.makeText(context, R.string.main_setting_prompt, 500).show();
                    return;
                } else if (status == 8 || status == 9 || status == 10) {
                    Toast.makeText(context, R.string.settting_device_wrongpwd, 500).show();
                    return;
                }
            }
            // Source 1 zones never send a command; any source other than 0 and 1 sends without the
            // status check.
            if (bean.getSource() != 1) {
                sendLinkCameraCommand(bean, 2);
            }
        }

    }

    /**
     * Only type 2 is used in this file: flag 1 sends cmd=1 and flag 0 sends cmd=0. A flag of -1,
     * set while a command is pending, matches neither branch, so repeated taps before the flag is
     * updated send nothing. Types 0 and 1 send cmd=0 and cmd=1 unconditionally.
     */
    private void sendLinkCameraCommand(SmartZoneBean bean, int type) {
        String did = bean.getId();
        int status = bean.getisFlagstatus();
        String pwd = LocalCameraData.getCameraPwd(did);
        if (type == 2) { // 切换状态
            if (status == 1) { // 已经开启布防，撤销布防
                bean.setisFlagstatus(-1);
                // The flag is set to -1 and a refresh posted before the native call, so the key
                // redraws as onekey_protect_no until updateCameraStatusChange sets a new flag.
                myHandler.sendEmptyMessage(0);
                // The camera's stored password fills both loginpas and pwd in the request, with
                // the user fixed to admin.
                NativeCaller.TransferMessage(did, "set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
            } else if (status == 0) { // 已经撤销，开启布防
                bean.setisFlagstatus(-1);
                myHandler.sendEmptyMessage(0);
                NativeCaller.TransferMessage(did, "set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
            }
        } else if (type == 0) { // 开始布防
            bean.setisFlagstatus(-1);
            myHandler.sendEmptyMessage(0);
            NativeCaller.TransferMessage(did, "set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
        } else if (type == 1) { // 撤销布防
            bean.setisFlagstatus(-1);
            myHandler.sendEmptyMessage(0);
            NativeCaller.TransferMessage(did, "set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
        }

    }

    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the adapter, and notifyDataSetChanged runs there. Messages 0 and 1 both just refresh the
     * list.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    notifyDataSetChanged();
                    break;
                case 1:
                    notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Returns the live map, not a copy, so changes to it show on the row's next bind; an
     * out-of-range position throws.
     */
    public Map<String, Object> getItemCamera(int position) {
        return listItems.get(position);
    }

    /**
     * 添加一个摄像机
     *
     * @return false if a camera with this did is already in the list
     */
    public boolean AddCamera(String name, String did, String user, String pwd, String cameralinkType, int status, String source, int typezoom) {
        if (!CheckCameraInfo(did)) {
            return false;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("camera_name", name);
        map.put("cameraid", did);
        map.put("camera_user", user);
        map.put("camera_pwd", pwd);
        map.put("camera_type", -1);
        map.put("pppp_status", -1);
        map.put("camera_serverstatus", status);
        map.put("camera_type_link", cameralinkType);
        map.put("camera_type_zoom", typezoom);
        map.put("camera_source", source);

        listItems.add(map);
        return true;
    }

    /**
     * Unlike AddCamera, stores the status in both pppp_status and camera_serverstatus, fixes
     * camera_type_zoom at -1, and ignores a duplicate did without any return value.
     */
    public void addOnlineCamera(String name, String did, String user, String pwd, String cameralinkType, int status, String source) {
        if (CheckCameraInfo(did)) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("camera_name", name);
            map.put("cameraid", did);
            map.put("camera_user", user);
            map.put("camera_pwd", pwd);
            map.put("camera_type", -1);
            map.put("pppp_status", status);
            map.put("camera_serverstatus", status);
            map.put("camera_type_link", cameralinkType);
            map.put("camera_type_zoom", -1);
            map.put("camera_source", source);
            listItems.add(map);
        }
    }

    /**
     * For the first row with this did, overwrites name and password and sets camera_source to "1".
     * It returns 1 if the old password equaled camPwd, 0 if it differed, and 2 when no row has the
     * did. For example, stored "a" and camPwd "b" returns 0, and the row now holds "b".
     */
    public int sourceIsFromNVS(String did, String camName, String camPwd) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> map = listItems.get(i);
            String strDID = (String) map.get("cameraid");
            String strPwd = (String) map.get("camera_pwd");
            if (did.equals(strDID)) {
                // 设备已存在NVS服务器，修改为NVS服务器的设备名称和密码
                map.put("camera_name", camName);
                map.put("camera_pwd", camPwd);
                map.put("camera_source", "1");
                // strPwd was read before the put above, so this compares the old password with the
                // new one.
                return strPwd.equals(camPwd) ? 1 : 0;
            }
        }
        return 2;
    }

    /**
     * Sets camera_source to "0" on the first row with this did; an unknown did changes nothing.
     */
    public void changeCameraSource(String did) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> mapItem = listItems.get(i);
            String strDID = (String) mapItem.get("cameraid");
            if (strDID.equals(did)) {
                mapItem.put("camera_source", "0");
                break;
            }
        }
    }

    public void deleteNVSCallBackDifferentCamera(String did) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> mapItem = listItems.get(i);
            String strDID = (String) mapItem.get("cameraid");
            if (strDID.equals(did)) {
                // The loop must stop after removing, since size was cached before the loop and the
                // remaining rows have shifted down one index.
                listItems.remove(i);
                break;
            }
        }
    }

    /**
     * Calls NativeCaller.StopPPPP for every listed did before clearing, so each camera's
     * connection is stopped while its did can still be read.
     */
    public void DeleteAllCamera() {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> mapItem = listItems.get(i);
            String strDID = (String) mapItem.get("cameraid");
            NativeCaller.StopPPPP(strDID);
        }
        listItems.clear();
    }

    /**
     * Returns true when no row has this did; it follows the same rule as CheckCameraInfo and also
     * logs each did it compares.
     */
    private boolean CheckSensorDoorInfo(String did, String doortag) {
        synchronized (this) {
            for (int i = 0; i < listItems.size(); i++) {
                String strdid = (String) listItems.get(i).get("cameraid");
                Log.e("CameraMainListViewAdapter", "CheckSensorDoorInfo:" + strdid);
                if (strdid.equals(did)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 更新摄像机状态
     *
     * @param did
     * @param status
     * @return
     */
    public boolean UpdataCameraStatus(String did, int status) {
        synchronized (this) {
            for (int i = 0; i < listItems.size(); i++) {
                Map<String, Object> mapItem = listItems.get(i);
                String strDID = (String) mapItem.get("cameraid");
                if (did.equals(strDID)) {
                    int _status = (Integer) mapItem.get("pppp_status");
                    if (_status == status) {
                        return false;
                    }
                    mapItem.put("pppp_status", status);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 更新摄像机服务器状态
     *
     * @param did
     * @param status
     * @return
     */
    public boolean UpdataCameraServiceStatus(String did, int status) {
        synchronized (this) {
            for (int i = 0; i < listItems.size(); i++) {
                Map<String, Object> mapItem = listItems.get(i);
                String strDID = (String) mapItem.get("cameraid");
                if (did.equals(strDID)) {
                    mapItem.put("camera_serverstatus", status);
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Stores the link type string and zoom value for the first row with this did; returns false
     * for an unknown did.
     */
    public boolean UpdataCameraDeviceType(String did, String type, int type_zoom) {
        synchronized (this) {
            for (int i = 0; i < listItems.size(); i++) {
                Map<String, Object> mapItem = listItems.get(i);
                String strDID = (String) mapItem.get("cameraid");
                if (did.equals(strDID)) {
                    mapItem.put("camera_type_link", type);
                    mapItem.put("camera_type_zoom", type_zoom);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Like UpdataCameraStatus: true only when camera_type changed for a found did.
     */
    public boolean UpdataCameraType(String did, int type) {
        synchronized (this) {
            for (int i = 0; i < listItems.size(); i++) {
                Map<String, Object> mapItem = listItems.get(i);
                String strDID = (String) mapItem.get("cameraid");
                if (did.equals(strDID)) {
                    int _type = (Integer) mapItem.get("camera_type");
                    if (_type == type) {
                        return false;
                    }
                    mapItem.put("camera_type", type);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Never returns null. The loop does not stop at a match, so with duplicate dids the last match
     * fills the bean, and with none the bean is returned with no setter called.
     */
    public CameraParamsBean getCameraParams(String did) {
        CameraParamsBean cameraParamsBean = new CameraParamsBean();
        for (int i = 0; i < listItems.size(); i++) {
            Map<String, Object> mapItem = listItems.get(i);
            String strdid = (String) mapItem.get("cameraid");
            if (strdid.equals(did)) {
                String name = (String) mapItem.get("camera_name");
                String user = (String) mapItem.get("camera_user");
                String pwd = (String) mapItem.get("camera_pwd");
                int status = (Integer) mapItem.get("pppp_status");
                cameraParamsBean.setDid(did);
                cameraParamsBean.setName(name);
                cameraParamsBean.setUser(user);
                cameraParamsBean.setPwd(pwd);
                cameraParamsBean.setStatus(status);
            }
        }
        return cameraParamsBean;
    }

    /**
     * True means the did is absent and may be added; AddCamera and addOnlineCamera both rely on
     * it.
     */
    private boolean CheckCameraInfo(String did) {
        synchronized (this) {
            for (int i = 0; i < listItems.size(); i++) {
                String strdid = (String) listItems.get(i).get("cameraid");
                if (strdid.equals(did)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Returns a fresh map with nine of the row's keys (camera_serverstatus is not copied), so
     * changing it does not touch the row. A pos at or past the end returns null, while a negative
     * pos throws.
     */
    public Map<String, Object> getItemContent(int pos) {
        synchronized (this) {

            if (pos >= listItems.size()) {
                return null;
            }
            Map<String, Object> mapItem = listItems.get(pos);
            String name = (String) mapItem.get("camera_name");
            String did = (String) mapItem.get("cameraid");
            String user = (String) mapItem.get("camera_user");
            String pwd = (String) mapItem.get("camera_pwd");
            int type = (Integer) mapItem.get("camera_type");
            int status = (Integer) mapItem.get("pppp_status");
            String deviceType = (String) mapItem.get("camera_type_link");
            // The cast needs an Integer under camera_type_zoom; both add methods store an int
            // there.
            int type_zoom = (Integer) mapItem.get("camera_type_zoom");
            String source = (String) mapItem.get("camera_source");

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("camera_name", name);
            map.put("cameraid", did);
            map.put("camera_user", user);
            map.put("camera_pwd", pwd);
            map.put("camera_type", type);
            map.put("pppp_status", status);
            map.put("camera_type_link", deviceType);
            map.put("camera_type_zoom", type_zoom);
            map.put("camera_source", source);
            return map;
        }
    }

    /**
     * Index of the first row with this did, or -1 when none; the index is valid only until rows
     * are added or removed.
     */
    public int getCameraListPosition(String did) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            String strDID = (String) listItems.get(i).get("cameraid");
            if (did.equals(strDID)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Unlike the public listItems field of the same name, returns new beans holding five values
     * per row: did, name, user, password and pppp_status.
     */
    public ArrayList<CameraParamsBean> getListItems() {
        ArrayList<CameraParamsBean> list = new ArrayList<CameraParamsBean>();
        for (int i = 0; i < listItems.size(); i++) {
            CameraParamsBean bean = new CameraParamsBean();
            Map<String, Object> map = listItems.get(i);
            String name = (String) map.get("camera_name");
            String did = (String) map.get("cameraid");
            String user = (String) map.get("camera_user");
            String pwd = (String) map.get("camera_pwd");
            int status = (Integer) map.get("pppp_status");
            bean.setDid(did);
            bean.setName(name);
            bean.setPwd(pwd);
            bean.setStatus(status);
            bean.setUser(user);
            list.add(bean);
        }
        return list;
    }

    /**
     * Can rewrite the did itself, so later lookups for this row must use the new did; returns
     * false when oldDID is not listed.
     */
    public boolean UpdateCamera(String oldDID, String name, String did, String user, String pwd) {
        synchronized (this) {
            for (int i = 0; i < listItems.size(); i++) {
                Map<String, Object> mapItem = listItems.get(i);
                String strDID = (String) mapItem.get("cameraid");
                if (oldDID.equals(strDID)) {
                    mapItem.put("camera_name", name);
                    mapItem.put("cameraid", did);
                    mapItem.put("camera_user", user);
                    mapItem.put("camera_pwd", pwd);
                    return true;
                }
            }
        }
        return false;
    }

    public void UpdateCameraIsFlagstatus(String did, String isAraming) {
    }

    /**
     * Updates only name and password for the first row with this did; returns false for an unknown
     * did.
     */
    public boolean UpdateCameraInfoFromNet(String did, String name, String pwd) {
        Log.i(LOG_TAG, "adapter UpdateCameraInfoFromNet" + did);
        synchronized (this) {
            for (int i = 0; i < listItems.size(); i++) {
                Map<String, Object> mapItem = listItems.get(i);
                String strDID = (String) mapItem.get("cameraid");
                if (did.equals(strDID)) {
                    mapItem.put("camera_name", name);
                    mapItem.put("camera_pwd", pwd);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the firmware string stored under the did in the "system_firm" preferences, or "0" when
     * none is stored; the SystemVer checks take this string.
     */
    private String getSystemVer(String did) {
        SharedPreferences s = ((Activity) context).getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        String ver = s.getString(did, "0");
        return ver;
    }

    /**
     * Opens playback for its position when the clicked view is start_play or layout_left; clicks
     * on views with other ids do nothing.
     */
    public class ImgOntouchListener implements View.OnClickListener {
        private int position;
        private CameraListItem list;

        public ImgOntouchListener(int pos, CameraListItem cameraListItem) {
            this.position = pos;
            this.list = cameraListItem;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.start_play:

                    camerGridActivity.goPlayActivity(position, 0);
                    break;
                case R.id.layout_left:
                    camerGridActivity.goPlayActivity(position, 0);
                    break;
            }
        }
    }

    /**
     * Opens playback for its position only when the clicked view has the layout_left id.
     */
    public class CameraListItemSmallOntouchListener implements View.OnClickListener {
        private int position;
        private CameraListItemSmall list;

        public CameraListItemSmallOntouchListener(int pos, CameraListItemSmall cameraListItem) {
            this.position = pos;
            this.list = cameraListItem;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_left:
                    camerGridActivity.goPlayActivity(position, 0);
                    break;

            }
        }
    }

    /**
     * Big-row view holder stored as the view's tag; getView tells it from the small holder by its
     * class name.
     */
    private class CameraListItem {

        private FrameLayout cameraSnapshot;
        private ImageView snapshot;
        private TextView devName;
        private ImageView statusImg;
        private RelativeLayout normalCamera;
        private Button goPlayButton;
        private RelativeLayout camerastatus;
        public ImageView protect_key_big;
        private RelativeLayout rzi_device;
        private GridView big_control_gridview;
        private GridView big_sence_gridview;
        private RziSenceAdapter mBigRziSenceAdapter;
        private RziControlAdapter mBigRziControlAdapter;
        private LinearLayout baby_camer;
        private ImageView c_status;
        private ImageView battery_icon;
        private TextView battery_notifier;
        private ImageView temperature_icon;
        private TextView temperature_number;
        private ImageView humidness_icon;
        private TextView humidness_number;
        private RelativeLayout big_tip_danger_llt;

    }

    /**
     * Row touch handler: on each touch event, including down, move and up, a row whose pppp_status
     * is 6 calls DisplayStatusUtil.startpppExt with its did and password. Returning false lets the
     * row's normal click handling continue.
     */
    private class MyOnTouchLister implements View.OnTouchListener {
        private int position;

        public MyOnTouchLister(int position) {
            this.position = position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Reads the raw pppp_status, without the server-status fallback used when binding, and
            // the row at the captured position.
            Map<String, Object> mapItem = listItems.get(position);
            int status = (Integer) mapItem.get("pppp_status");
            if (status == 6) {
                String did = (String) mapItem.get("cameraid");
                String pwd = (String) mapItem.get("camera_pwd");
                DisplayStatusUtil.startpppExt(did, pwd, context);
            }
            return false;
        }
    }

    /**
     * 打开设备控制页面，设备不在线时提示状态
     */
    private class RZIDeviceonItemClick implements AdapterView.OnItemClickListener {
        /**
         * The did and password captured when the row was bound.
         */
        private String uid;
        private String pwd;

        public RZIDeviceonItemClick(String did, String pwd) {
            this.uid = did;
            this.pwd = pwd;

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
            // The status is read live at click time. Only 2 opens DeviceControlDetailsActivity
            // with did, password and the tapped grid position; 8–10, 6, 5, 0 and 1 each toast
            // their own text, and any other value toasts device_not_on_line.
            int status = LocalCameraData.getCameraStatus(uid);
            if (status == 2) {
                Intent intent = new Intent(context, DeviceControlDetailsActivity.class);
                intent.putExtra("did", uid);
                intent.putExtra("pwd", pwd);
                intent.putExtra("pos", posi);
                context.startActivity(intent);
            } else if (status == 8 || status == 9 || status == 10) {
                Toast.makeText(context, context.getResources().getString(R.string.pppp_status_wrongpwd), Toast.LENGTH_SHORT).show();
            } else if (status == 6) {
                Toast.makeText(context, context.getResources().getString(R.string.device_not_on_line), Toast.LENGTH_SHORT).show();
            } else if (status == 5) {
                Toast.makeText(context, context.getResources().getString(R.string.pppp_status_invalid_id), Toast.LENGTH_SHORT).show();
            } else if (status == 0) {
                Toast.makeText(context,  context.getResources().getString(R.string.pppp_status_connecting),Toast.LENGTH_SHORT).show();
            } else if (status == 1) {
                Toast.makeText(context, context.getResources().getString(R.string.pppp_status_initialing), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.device_not_on_line), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Small-row view holder stored as the view's tag; the control grid is filled in during
     * binding, not in initSmallView.
     */
    private class CameraListItemSmall {
        public TextView devUid, camera_info_name, camera_info_status;
        public ImageView imgSnapShot;
        public ImageView protect_key_small;
        private GridView small_sence_gridview;
        private RziSenceAdapter mSmallRziSenceAdapter;
        private GridView small_control_gridview;
        private RziControlAdapter mSmallRziControlAdapter;
        private RelativeLayout rzillt, small_tip_pwd;
    }


    @Override
    public void babyCallbacktodata(String result, String uid, String cmd, String volume, String playstate, String nightLight, String fileNO, String current_temp, String current_rh, String current_power, String current_charge) {
        Log.e("backUID*******", uid);
        if (babyBean != null) {
            babyBean = null;
        }
        babyBean = new BabyValueBean();
        babyBean.setResult(result);

        if (babyBean.getResult().equalsIgnoreCase("0")) {
            babyBean.setCurrent_temp(current_temp);
            babyBean.setCurrent_rh(current_rh);
            babyBean.setCurrent_power(current_power);
            babyBean.setCurrent_charge(current_charge);
            babyBean.setUid(uid);
        }
        isBack = false;
    }

    /**
     * Receives one resolved status per bound row, after the server-status fallback, from whichever
     * adapter binds a row.
     */
    public static interface statusInterface {

        void status(int status);
    }

}
