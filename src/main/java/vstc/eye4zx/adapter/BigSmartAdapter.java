/*
 * Renders one large tile per smart device, built from a list of property maps, and routes taps on
 * each tile to device control or a settings screen. setData supplies the maps together with a list
 * of OneDev objects, and the code assumes both lists are in the same order: the row index into the
 * maps is reused to read and flip OneDev switch state. getView chooses a layout branch from the
 * device type byte, fills in online state and switch state, and attaches a click listener to the
 * switch checkbox (setSmartControl) and to the more button (gotoBellSetting or gotoSmartSetting).
 * For type 0x90 devices, a per-device busy map plus a delayed Handler message stop repeated switch
 * commands until the device answers or 5 seconds have passed.
 */
package vstc.eye4zx.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.OneDev;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.device.smart.activity.door.SmartDoorSettingActivity;
import vstc.device.smart.activity.light.SmartLightSettingActivity;
import vstc.device.smart.activity.plug.SmartMqttPlugSettingActivity;
import vstc.device.smart.activity.plug.SmartPlugSettingActivity;
import vstc.device.smart.activity.smoke.SmartSmokeSettingActivity;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.eye4zx.client.R;
import vstc.eye4zx.smart.TakePicDoorBellSettingActivity;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.SmartHomeUtils;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.UniversalLoader;

public class BigSmartAdapter extends BaseAdapter {
    /**
     * Keeps the context for string lookups, shared-preference reads and starting activities, so it
     * must be able to start an activity, for example an Activity context.
     */
    public BigSmartAdapter(Context context) {
        mContext = context;
    }

    private final static String TAG = "BigSmartAdapter";

    /**
     * A private copy of the caller's rows, refilled by setData, so later edits to the caller's
     * list do not show until setData is called again.
     */
    private ArrayList<HashMap<String, Object>> gridDevItems = new ArrayList<>();
    /**
     * Held by reference, not copied, so toggleStatus in setSmartControl changes the caller's
     * OneDev objects directly.
     */
    private List<OneDev> oneDevs;
    private int bkType;

    /**
     * A null row list keeps the old rows, but oneDevs is replaced in every case, even with null.
     * Both lists should be passed together so their indexes still match, because getView,
     * setSmartControl and gotoBellSetting all read oneDevs at the row position.
     */
    public void setData(ArrayList<HashMap<String, Object>> gridDevItems, List<OneDev> oneDevs) {
        if (gridDevItems != null) {
            this.gridDevItems.clear();
            this.gridDevItems.addAll(gridDevItems);
        }
        this.oneDevs = oneDevs;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gridDevItems.size();
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return gridDevItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it is not stable when rows are reordered or removed.
        return position;
    }

    private Context mContext;

    private static final int TIMEOUTLOCK = 1;
    private static final int UNLOCK = 2;

    /**
     * Maps a device id (uppercase hex of the mac) to true while a switch command for that device
     * is in flight. A false value or a missing key both mean a new command may be sent.
     */
    private Map<String, Boolean> deviceStatus = new HashMap<>();
    /**
     * The no-argument Handler is tied to the looper of the thread that builds the adapter, so
     * handleMessage runs there. A TIMEOUTLOCK message clears the busy flag for its "did" after 5
     * seconds, even if the device never answers.
     */
    private Handler handlerlOCK = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIMEOUTLOCK:
                    Bundle bundle = msg.getData();
                    String did = bundle.getString("did");
                    deviceStatus.remove(did);
                    deviceStatus.put(did, false);
                    break;
            }
        }
    };
    private boolean curtainState = true;
    private boolean mqttLock = false;

    /**
     * Reuses convertView through the ViewHolder kept in its tag. Because views are recycled, each
     * branch below sets every visibility, drawable and check state it relies on, so nothing is
     * left over from the device that used the view before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            // Inflating with the parent and attachToRoot false keeps the parent's layout params
            // without adding the view twice. The adapter view adds the returned view itself.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_big, parent, false);
            holder = new ViewHolder();
            holder.layout = (FrameLayout) view.findViewById(R.id.smartlife_scene_layout);
            holder.img = (ImageView) view.findViewById(R.id.smartlife_scene_item_img);
            holder.cb_switch = (CheckBox) view.findViewById(R.id.cb_switch);
            holder.iv_device = (ImageView) view.findViewById(R.id.iv_device);
            //开关窗帘信息
            holder.isb_curtain_linear = (LinearLayout) view.findViewById(R.id.isb_curtain_linear);
            holder.isb_curtain_open = (ImageView) view.findViewById(R.id.isb_curtain_open);
            holder.isb_curtain_pause = (ImageView) view.findViewById(R.id.isb_curtain_pause);
            holder.isb_curtain_close = (ImageView) view.findViewById(R.id.isb_curtain_close);

            holder.slsi_outline_linear = (LinearLayout) view.findViewById(R.id.slsi_outline_linear);
            holder.isb_upper_linear = (LinearLayout) view.findViewById(R.id.isb_upper_linear);
            holder.isb_message_liner = (LinearLayout) view.findViewById(R.id.isb_message_liner);
            holder.isb_setting_liner = (LinearLayout) view.findViewById(R.id.isb_setting_liner);


            holder.itemIcon = (ImageView) view.findViewById(R.id.smartlife_scene_item_iv);
            holder.itemName = (TextView) view.findViewById(R.id.smartlife_scene_item_text);
            holder.smartlife_online = (TextView) view.findViewById(R.id.smartlife_online);
            holder.more = (RelativeLayout) view.findViewById(R.id.smartlife_scene_more_relative);
            // The holder is stored as the tag so later calls with this recycled view can skip the
            // findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String devname = (String) gridDevItems.get(position).get("devname");
        // Status defaults to 2 when a row has no "state" key. The online check accepts both 1 and
        // 2, so a row without state is drawn as online.
        int status = 2;
        if (gridDevItems.get(position).containsKey("state")){
             status = (int) gridDevItems.get(position).get("state");
        }

        // Each row must hold "type" as a Byte, "mac" as a Long, "remoteport" as an Integer and
        // "isRemote" as a Boolean. A missing key throws when the null is unboxed, and a value of
        // another boxed type fails the cast.
        byte type = (Byte) (gridDevItems.get(position).get("type"));
        long mac = (long) (gridDevItems.get(position).get("mac"));
        String mac32 = (String) (gridDevItems.get(position).get("mac32"));
        InetAddress remoteip = (InetAddress) (gridDevItems.get(position)
                .get("remoteip"));
        int remoteport = (int) (gridDevItems.get(position).get("remoteport"));
        boolean isRemote = (Boolean) gridDevItems.get(position).get(
                "isRemote");
        holder.itemName.setText(devname);
        // Removes the listener left from the view's last use, so an offline tile cannot send
        // commands to the previous device. setSmartControl attaches a new listener only on the
        // online paths.
        holder.cb_switch.setOnClickListener(null);

        // The byte casts matter because a Java byte is signed. (byte) 0x90 is -112, so comparing
        // the byte with the int literal 0x90 (144) would never match.
        if (type == (byte) 0x10 || type == (byte) 0x90) {// 智能插座
            holder.isb_curtain_linear.setVisibility(View.GONE);
            holder.img.setImageDrawable(null);
            holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_outline);
            holder.cb_switch.setVisibility(View.VISIBLE);
            holder.iv_device.setVisibility(View.VISIBLE);
            holder.iv_device.setBackgroundResource(R.drawable.main_big_plug);
            holder.smartlife_online.setVisibility(View.VISIBLE);
            holder.itemIcon.setVisibility(View.GONE);
            holder.itemIcon.setImageResource(R.drawable.smartlife_main_plug_icon);

            // Online state for this type comes from the live SmartDeviceManager device, not from
            // the row's "state" value.
            if (type == (byte) 0x90) {//现在只有MQTT设备有这个，判断在线用MQTT判断
                // The device id is the mac in uppercase hexadecimal, for example mac 255 gives
                // "FF". setSmartControl builds the id the same way, so both refer to the same
                // device.
                String did = Long.toHexString(mac).toUpperCase();
                SocketDevice socketDevice = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(did);

                if(socketDevice !=null && socketDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_online) {
                    holder.slsi_outline_linear.setVisibility(View.GONE);
                    holder.smartlife_online.setText(StringUtils.showStatues(mContext, com.common.R.string.pppp_status_online));
                    // Checkbox and background follow the device's reported switch state. When a
                    // command finishes, notifyDataSetChanged makes this run again, which brings
                    // the tile up to date.
                    if(socketDevice.getSwitchStatus().isSwitchOn()){
                        holder.cb_switch.setChecked(true);
                        holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_online);
                    }else {
                        holder.cb_switch.setChecked(false);
                        holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_outline);
                    }
                    setSmartControl(holder, mac, type, remoteip, remoteport, true, position);
                }else{//显示离线
                    holder.cb_switch.setChecked(false);
                    holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_outline);
                    holder.slsi_outline_linear.setVisibility(View.VISIBLE);
                    // When connecting or not yet connected, the tile shows the off-line status
                    // text. An explicit offline, disconnect, connection error or password error
                    // shows the not-on-line text. If there is no device object or its status is
                    // something else, the native status decides: a non-null native status shows
                    // not-on-line, otherwise off-line.
                    if(socketDevice != null && (socketDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_none_connect || socketDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_connecting)){
                        holder.smartlife_online.setText(com.common.R.string.smart_off_line_status);
                    }else if(socketDevice != null && (socketDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_offline
                        || socketDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_disconnect
                        || socketDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_connect_err
                        || socketDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_password_err
                     )){
                        holder.smartlife_online.setText(com.common.R.string.device_not_on_line);
                    }else{
                        //若获取不到SmartDevice,则判断连接状态来显示
                        if(SmartDeviceManager.getInstance().getSmartDeviceNativeStatus(did) != null){
                            holder.smartlife_online.setText(com.common.R.string.device_not_on_line);
                        }else {
                            holder.smartlife_online.setText(com.common.R.string.smart_off_line_status);
                        }
                    }
                }
            }else {
                // Switch state is read from oneDevs at the same position as the row. If oneDevs is
                // null or empty, the checkbox and background keep whatever the recycled view last
                // showed.
                if (status == 1 || status == 2) {
                    holder.slsi_outline_linear.setVisibility(View.GONE);
                    if (oneDevs != null && oneDevs.size() > 0) {
                        if (oneDevs.get(position).isOpen) {
                            holder.cb_switch.setChecked(true);
                            holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_online);
                        } else {
                            holder.cb_switch.setChecked(false);
                            holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_outline);
                        }
                    }
                    holder.smartlife_online.setText(StringUtils.showStatues(mContext, com.common.R.string.pppp_status_online));
                    // Only online tiles get a switch listener. The isRemote argument is passed as
                    // true here, not the row's isRemote value.
                    setSmartControl(holder, mac, type, remoteip, remoteport, true, position);
                } else {
                    holder.cb_switch.setChecked(false);
                    holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_outline);
                    holder.slsi_outline_linear.setVisibility(View.VISIBLE);
                    holder.smartlife_online.setText(StringUtils.showStatues(mContext, com.common.R.string.device_not_on_line));
                }
            }

        } else if (type == (byte) 0x20) {// 智能灯管

            holder.isb_curtain_linear.setVisibility(View.GONE);
            holder.img.setImageDrawable(null);
            holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_outline);
            holder.cb_switch.setVisibility(View.VISIBLE);
            holder.iv_device.setVisibility(View.VISIBLE);
            holder.iv_device.setBackgroundResource(R.drawable.main_big_light);
            holder.smartlife_online.setVisibility(View.VISIBLE);
            holder.itemIcon.setVisibility(View.GONE);
            holder.itemIcon.setImageResource(R.drawable.smartlife_main_light_icon);

            // Same rules as the plug branch for types other than 0x90: state 1 or 2 means online,
            // and the switch state comes from oneDevs at this position.
            if (status == 1 || status == 2) {
                holder.slsi_outline_linear.setVisibility(View.GONE);
                if (oneDevs != null && oneDevs.size() > 0) {
                    if (oneDevs.get(position).isOpen) {
                        holder.cb_switch.setChecked(true);
                        holder.img.setBackgroundResource(R.drawable.smartlife_main_light_online);
                    } else {
                        holder.cb_switch.setChecked(false);
                        holder.img.setBackgroundResource(R.drawable.smartlife_main_light_outline);
                    }
                }
                holder.smartlife_online.setText(StringUtils.showStatues(mContext, com.common.R.string.pppp_status_online));
                setSmartControl(holder, mac, type, remoteip, remoteport, true, position);
            } else {
                holder.cb_switch.setChecked(false);
                holder.img.setBackgroundResource(R.drawable.smartlife_main_light_outline);
                holder.slsi_outline_linear.setVisibility(View.VISIBLE);
                holder.smartlife_online.setText(StringUtils.showStatues(mContext, com.common.R.string.device_not_on_line));
            }

        } else if (type == (byte) 0x43 || type == (byte) 0x44) { // 门铃

            String devType=null;
            // The decimal mac is the key unless mac is 0 and mac32 is not empty; only then is
            // mac32 used. For example, mac 0 with mac32 "A1" looks up "A1", and mac 5 looks up "5"
            // whatever mac32 holds. gotoBellSetting repeats this exact choice so the tile and its
            // settings screen agree.
            if (mac != 0 || "".equals(mac32)) {// 普通门铃
                devType = SmartSharedPreferenceDefine.getSmartType(mContext, String.valueOf(mac));
            } else {// 按mac32查询
                devType = SmartSharedPreferenceDefine.getSmartType(mContext, mac32);
            }
            holder.isb_curtain_linear.setVisibility(View.GONE);
            holder.cb_switch.setVisibility(View.GONE);
            // iv_device is made visible again here because a branch below may have hidden it while
            // this view showed another device.
            holder.iv_device.setVisibility(View.VISIBLE);
            holder.smartlife_online.setVisibility(View.GONE);
            holder.itemIcon.setVisibility(View.GONE);
            holder.slsi_outline_linear.setVisibility(View.GONE);

            if (devType.equals("PIC_SMOKE")) {
                holder.itemIcon.setImageResource(R.drawable.smartlife_main_picsmoke_icon);
                holder.img.setBackgroundResource(R.drawable.smartlife_main_picsmoke_big_new);
                holder.iv_device.setBackgroundResource(R.drawable.main_big_smoke);


                // The snapshot URL is stored under "pic:" plus the decimal mac, and under "pic:"
                // plus the uppercased mac32 when mac is 0. An empty string means no snapshot, and
                // then the default artwork is used.
                String url = MySharedPreferenceUtil.getString(mContext,
                        "pic:" + (mac + "").toUpperCase(), "");
                if(mac==0) {
                    url = MySharedPreferenceUtil.getString(mContext,
                            "pic:" + mac32.toUpperCase(), "");
                }
                if (!StringUtils.isEmpty(url)) {
                    try {
                        // Loads the saved snapshot into the tile image through Universal Image
                        // Loader. The catch only covers exceptions thrown while the load is being
                        // started; a failure reported later by the loader does not reach this
                        // block.
                        ImageViewAware imageViewAware = new ImageViewAware(holder.img, false);
                        ImageLoader.getInstance().displayImage(url, imageViewAware);
                    } catch (Exception e) {
                        holder.img.setBackgroundResource(R.drawable.smartlife_main_picsmoke_big_new);
                    }
                } else {
                    holder.img.setBackgroundResource(R.drawable.smartlife_main_picsmoke_big_new);
                }

            } else if (devType.equals("BLUE_SMOKE")) {
                holder.itemIcon.setImageResource(R.drawable.smartlife_main_smokesmoke_icon);
                holder.img.setBackgroundResource(com.pay.library.R.drawable.smartlife_main_bluesmoke_big_new2);
                holder.iv_device.setBackgroundResource(R.drawable.main_big_smoke);

                String url = MySharedPreferenceUtil.getString(mContext,
                        "pic:" + (mac + "").toUpperCase(), "");
                if(mac==0) {
                    url = MySharedPreferenceUtil.getString(mContext,
                            "pic:" + mac32.toUpperCase(), "");
                }
                if (!StringUtils.isEmpty(url)) {
                    try {
                        ImageViewAware imageViewAware = new ImageViewAware(holder.img, false);
                        ImageLoader.getInstance().displayImage(url, imageViewAware);
                    } catch (Exception e) {
                        holder.img.setBackgroundResource(com.pay.library.R.drawable.smartlife_main_bluesmoke_big_new2);
                    }
                } else {
                    holder.img.setBackgroundResource(com.pay.library.R.drawable.smartlife_main_bluesmoke_big_new2);
                }

            } else if (devType.equals("D2") || devType.equals("D3")) {
                holder.itemIcon.setImageResource(R.drawable.smartlife_main_picsmoke_icon);
                holder.img.setBackgroundResource(R.drawable.smartlife_main_bell_big);
                holder.iv_device.setBackgroundResource(R.drawable.main_big_d2);

                // Unlike the smoke and D2C branches, these keys use the mac and mac32 exactly as
                // stored, without uppercasing.
                String url = MySharedPreferenceUtil.getString(mContext,
                        "pic:" + mac, "");
                if(mac==0) {
                    url = MySharedPreferenceUtil.getString(mContext,
                            "pic:" + mac32, "");
                }
                if (!StringUtils.isEmpty(url)) {
                    // The device icon is hidden while a snapshot is shown. The failure callback
                    // brings the icon and default background back. It captures the holder, so if
                    // the view has been recycled by the time the load fails, it changes the new
                    // row's views.
                    holder.iv_device.setVisibility(View.GONE);
                    UniversalLoader.getIns().displayImage(mContext, url, holder.img, new UniversalLoader.onLoadListenner() {
                        @Override
                        public void onLoadingFailed() {
                            holder.iv_device.setVisibility(View.VISIBLE);
                            holder.iv_device.setBackgroundResource(R.drawable.main_big_d2);
                            holder.img.setBackgroundResource(R.drawable.smartlife_main_bell_big);
                        }

                        @Override
                        public void onLoadingComplete() {
                        }
                    });
                } else {
                    holder.iv_device.setBackgroundResource(R.drawable.main_big_d2);
                    holder.img.setBackgroundResource(R.drawable.smartlife_main_bell_big);
                }

            } else if (devType.equals("D2C")) {
                holder.itemIcon.setImageResource(R.drawable.smartlife_main_takepic_icon_d2);
                holder.img.setBackgroundResource(R.drawable.smartlife_main_bell_big_d2);
                holder.iv_device.setBackgroundResource(R.drawable.main_big_d2);

                // Uses the same uppercased key scheme as the smoke branches. The fallback with no
                // URL uses the common bell background, while the failure callback uses the D2C
                // variant.
                String url = MySharedPreferenceUtil.getString(mContext,
                        "pic:" + (mac + "").toUpperCase(), "");
                if(mac==0) {
                    url = MySharedPreferenceUtil.getString(mContext,
                            "pic:" + mac32.toUpperCase(), "");
                }

                if (!StringUtils.isEmpty(url)) {
                    holder.iv_device.setVisibility(View.GONE);
                    UniversalLoader.getIns().displayImage(mContext, url, holder.img, new UniversalLoader.onLoadListenner() {
                        @Override
                        public void onLoadingFailed() {
                            holder.iv_device.setVisibility(View.VISIBLE);
                            holder.iv_device.setBackgroundResource(R.drawable.main_big_d2);
                            holder.img.setBackgroundResource(R.drawable.smartlife_main_bell_big_d2);
                        }

                        @Override
                        public void onLoadingComplete() {
                        }
                    });
                } else {
                    holder.iv_device.setBackgroundResource(R.drawable.main_big_d2);
                    holder.img.setBackgroundResource(R.drawable.smartlife_main_bell_big);
                }
            } else {
                holder.itemIcon.setImageResource(R.drawable.smartlife_main_picsmoke_icon);
                holder.img.setBackgroundResource(R.drawable.smartlife_main_bell_big);
                holder.iv_device.setBackgroundResource(R.drawable.main_big_d1);

                // This branch covers every doorbell type not matched above. With no snapshot it
                // sets the device icon through setImageResource, while the failure callback sets
                // it as a background.
                String url = MySharedPreferenceUtil.getString(mContext,
                        "pic:" + mac, "");
                if(mac==0) {
                    url = MySharedPreferenceUtil.getString(mContext,
                            "pic:" + mac32, "");
                }


                if (!StringUtils.isEmpty(url)) {
                    holder.iv_device.setVisibility(View.GONE);
                    UniversalLoader.getIns().displayImage(mContext, url, holder.img, new UniversalLoader.onLoadListenner() {
                        @Override
                        public void onLoadingFailed() {
                            holder.iv_device.setBackgroundResource(R.drawable.main_big_d1);
                            holder.img.setBackgroundResource(R.drawable.smartlife_main_bell_big);
                            holder.iv_device.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete() {
                        }
                    });
                } else {
                    holder.iv_device.setImageResource(R.drawable.main_big_d1);
                    holder.img.setBackgroundResource(R.drawable.smartlife_main_bell_big);
                }
            }

        }

        // Doorbell types open a settings screen chosen by stored device type. All other types go
        // to gotoSmartSetting. Any type without a branch above still gets this listener.
        if (type == (byte) 0x43 || type == (byte) 0x44) {
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoBellSetting(position, mac, mac32);
                }
            });
        } else {
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoSmartSetting(type, mac, devname, true);
                }
            });
        }

        return view;
    }


    /**
     * Attaches the switch checkbox handler for one row, capturing that row's address data and
     * position. Nothing is sent when oneDevs is null or empty. Types 0x20 and 0x10 send the
     * opposite of the stored state and then flip the local OneDev right away, without waiting for
     * the device, so the next tap sends the opposite command. Type 0x90 sends a toggle command
     * guarded by the busy map.
     */
    private void setSmartControl(final ViewHolder holder, final long mac, final byte type,
                                 final InetAddress remoteip, final int remoteport,
                                 final boolean isRemote, final int position) {
        holder.cb_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oneDevs != null && oneDevs.size() > 0) {
                    boolean isOpen = oneDevs.get(position).isOpen;
                    // Both branches send !isOpen, so the command is always the reverse of the
                    // stored state. For example, stored open (true) sends false, and toggleStatus
                    // then stores closed.
                    if ((byte) 0x20 == (byte) type) {
                        if (isOpen) {
                            SmartHomeUtils.getInstance().toggleBulbSwitch(!isOpen, remoteip,
                                    remoteport, isRemote, mac);
                        } else {
                            SmartHomeUtils.getInstance().toggleBulbSwitch(!isOpen, remoteip,
                                    remoteport, isRemote, mac);
                        }
                        oneDevs.get(position).toggleStatus();

                    } else if (0x10 == (byte) type) {
                        if (isOpen) {
                            SmartHomeUtils.getInstance().togglePlugSwitch(!isOpen, remoteip,
                                    remoteport, isRemote, mac);
                        } else {
                            SmartHomeUtils.getInstance().togglePlugSwitch(!isOpen, remoteip,
                                    remoteport, isRemote, mac);
                        }
                        oneDevs.get(position).toggleStatus();
                    } else if ((byte) 0x90 == (byte) type) {
                        try {
                            String did = Long.toHexString(mac).toUpperCase();
                            boolean flag = false;
                            // Decides whether to send: an absent or false entry marks the device
                            // busy and sets flag; a true entry means a command is still in flight,
                            // so this tap is dropped. For example, two taps one second apart send
                            // one command unless the callback came back in between.
                            if (deviceStatus.containsKey(did) && !deviceStatus.get(did)) {
                                deviceStatus.remove(did);
                                deviceStatus.put(did, true);
                                flag = true;
                            } else if (deviceStatus.containsKey(did) && (deviceStatus.get(did))) {
                                flag = false;
                            } else {
                                deviceStatus.put(did, true);
                                flag = true;
                            }

                            if (flag) {
                                // 5秒后自动解除锁定
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("did", did);
                                message.setData(bundle);

                                message.what = TIMEOUTLOCK;
                                handlerlOCK.sendMessageDelayed(message, 5000);

                                // If the manager has no device for this id, no command is sent,
                                // but the busy flag stays true until the delayed message clears
                                // it.
                                SocketDevice socketDevice = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(did);
                                if (socketDevice != null) {
                                    final String finalDid = did;
                                    socketDevice.switchTrigger(new SmartDevice.Callback<Void>() {
                                        @Override
                                        public void callback(boolean success, Void Void) {
                                            notifyDataSetChanged();
                                            deviceStatus.remove(finalDid);
                                            deviceStatus.put(finalDid, false);
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * Looks up the stored device type with the same mac or mac32 rule as getView and chooses the
     * settings activity from it; unknown types fall back to the doorbell settings screen. All
     * other extras come from the OneDev at this position, so oneDevs must be non-null and in step
     * with the rows.
     */
    private void gotoBellSetting(int position, long mac, String mac32) {

        String devType="";
        if (mac != 0 || "".equals(mac32)) {// 普通门铃
            devType = SmartSharedPreferenceDefine.getSmartType(mContext, String.valueOf(mac));
        } else {// 按mac32查询
            devType = SmartSharedPreferenceDefine.getSmartType(mContext, mac32);
        }
        Intent intent = new Intent();
        if (devType.equals("PIC_SMOKE")) {
            intent.setClass(mContext, SmartSmokeSettingActivity.class);
        } else if (devType.equals("BLUE_SMOKE")) {
            intent.setClass(mContext, SmartSmokeSettingActivity.class);
        } else if (devType.equals("D2C")) {
            intent.setClass(mContext, SmartDoorSettingActivity.class);
        } else {
            intent.setClass(mContext, TakePicDoorBellSettingActivity.class);
        }

        intent.putExtra("name", oneDevs.get(position).devname);
        intent.putExtra("mac", oneDevs.get(position).mac);
        intent.putExtra("type", oneDevs.get(position).type);
        intent.putExtra("ver", oneDevs.get(position).ver);
        // InetAddress.toString gives the "hostname/address" form, with the hostname part empty
        // when none is known, so the receiving screen gets that text and not a bare address.
        intent.putExtra("ip", oneDevs.get(position).remoteip.toString());
        intent.putExtra("port", oneDevs.get(position).getPort());
        intent.putExtra("isRemote", oneDevs.get(position).isRemote);
        intent.putExtra("mac32", oneDevs.get(position).mac32);
        // The "state" extra is always 1 and is added only when the row has a non-null "state"
        // value; its actual value is not passed on.
        if(null!=gridDevItems&&null!=gridDevItems.get(position)&&null!=gridDevItems.get(position).get("state"))
        intent.putExtra("state", 1);

        mContext.startActivity(intent);
    }

    /**
     * Chooses the settings activity by type: 0x20 opens light settings, 0x90 opens MQTT plug
     * settings, and 0x10 opens plug settings. The "back" extra is always 2. The isinit argument is
     * not read.
     */
    private void gotoSmartSetting(byte type, long mac, String devname,
                                  boolean isinit) {
        Intent intent = new Intent();

        // 0x20 and 0x10 fit in a signed byte, so they can be compared with the byte directly. 0x90
        // needs the cast to byte, as in getView.
        if (type == 0x20) {
            intent.setClass(mContext, SmartLightSettingActivity.class);
        } else if (type == (byte) 0x90){
            intent.setClass(mContext, SmartMqttPlugSettingActivity.class);
        }else if (type == 0x10) {
            intent.setClass(mContext, SmartPlugSettingActivity.class);
        }
        intent.putExtra("mac", mac);
        intent.putExtra("devname", devname);
        intent.putExtra("back", 2);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    /**
     * Caches the views of one inflated tile so recycled views skip the lookups. The curtain row is
     * hidden in every branch, and isb_upper_linear, isb_message_liner and isb_setting_liner are
     * looked up but not changed in this adapter.
     */
    class ViewHolder {
        public FrameLayout layout;
        public ImageView img;
        public ImageView iv_device;
        public ImageView itemIcon;
        public TextView itemName;
        public TextView smartlife_online;
        public RelativeLayout more;
        public CheckBox cb_switch;
        //窗帘信息
        public LinearLayout isb_curtain_linear;
        public ImageView isb_curtain_open;
        public ImageView isb_curtain_pause;
        public ImageView isb_curtain_close;

        public LinearLayout slsi_outline_linear;
        public LinearLayout isb_upper_linear;
        public LinearLayout isb_message_liner;
        public LinearLayout isb_setting_liner;
    }
}
