/*
 * Renders a grid or list of smart-home devices, one small card per row, from a list of attribute
 * maps plus a parallel list of OneDev records. The caller calls setData, and getView then draws
 * each card from the map at that position. Plug and light cards show online state and an on/off
 * power button. Bell and smoke cards instead show a background picture stored in shared
 * preferences. Power clicks go through setSmartControl, which sends switch commands and guards
 * MQTT plugs with a per-device in-flight flag that a callback or a 5-second Handler timeout
 * clears. The more buttons open the matching settings activity.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class SmallSmartAdapter extends BaseAdapter {

    /**
     * Adapter-owned copy of the row maps. setData replaces its contents, so later changes to the
     * caller's list object are not seen until setData is called again. The maps themselves are
     * shared, not copied.
     */
    private ArrayList<HashMap<String, Object>>
            gridDevItems = new ArrayList<>();
    private Context mContext;
    private static final int UNLOCK = 0x02;
    /**
     * In-flight flag per MQTT device id, the upper-case hex of the mac. True means a switch
     * command is pending and further taps are ignored. It is reset to false by the device callback
     * or by the TIMEOUTLOCK message. It is touched only on the thread that owns handlerlOCK and
     * the click listeners.
     */
    private Map<String, Boolean> deviceStatus = new HashMap<String, Boolean>();
    private static final int TIMEOUTLOCK = 0x01;
    private boolean mqttLock = false;
    /**
     * Read by position alongside gridDevItems, so entry i must describe the same device as
     * gridDevItems entry i. It must be at least as long wherever it is non-empty.
     */
    private List<OneDev> oneDevs;

    public SmallSmartAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null list keeps the current rows, but oneDevs is still replaced, even with null. The
     * redraw is requested in both cases.
     */
    public void setData(ArrayList<HashMap<String, Object>> list, List<OneDev> list1) {
        if (list != null) {
            gridDevItems.clear();
            gridDevItems.addAll(list);
        }
        this.oneDevs = list1;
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

    /**
     * Positions serve as ids, so ids are not stable when setData reorders the rows.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or rebinds one card. The map at position must hold "mac" as a Long, "mac32" as a
     * String, "remoteip" as an InetAddress, "remoteport" as an Integer, "devname" as a String and
     * "type" as a Byte. A different boxed type makes the casts below throw ClassCastException.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new card inflates the layout once and caches every view lookup in a ViewHolder stored
        // as the tag. A recycled card reuses that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_small, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iss_icon_iv = (ImageView) convertView.findViewById(R.id.iss_icon_iv);
            viewHolder.iss_power_relative = (RelativeLayout) convertView.findViewById(R.id.iss_power_relative);
            viewHolder.iss_power_iv = (ImageView) convertView.findViewById(R.id.iss_power_iv);
            viewHolder.iss_type_tv = (TextView) convertView.findViewById(R.id.iss_type_tv);
            viewHolder.iss_name_tv = (TextView) convertView.findViewById(R.id.iss_name_tv);
            viewHolder.iss_more_iv = (RelativeLayout) convertView.findViewById(R.id.iss_more_iv);
            viewHolder.iss_status_tv = (TextView) convertView.findViewById(R.id.iss_status_tv);
            viewHolder.iss_outline_iv = (ImageView) convertView.findViewById(R.id.iss_outline_iv);
            viewHolder.iss_bell_frame = (FrameLayout) convertView.findViewById(R.id.iss_bell_frame);
            viewHolder.iss_bell_linear = (LinearLayout) convertView.findViewById(R.id.iss_bell_linear);
            viewHolder.iss_bg_bell = (ImageView) convertView.findViewById(R.id.iss_bg_bell);
            viewHolder.iss_typename_tv = (TextView) convertView.findViewById(R.id.iss_typename_tv);
            viewHolder.iss_bellname_tv = (TextView) convertView.findViewById(R.id.iss_bellname_tv);
            viewHolder.iss_status_bell_tv = (TextView) convertView.findViewById(R.id.iss_status_bell_tv);
            viewHolder.iss_bell_more_relative = (RelativeLayout) convertView.findViewById(R.id.iss_bell_more_relative);
            viewHolder.iss_outline_bell_iv = (ImageView) convertView.findViewById(R.id.iss_outline_bell_iv);

            viewHolder.iss_pause_iv = (ImageView) convertView.findViewById(R.id.iss_pause_iv);
            viewHolder.iss_stop_iv = (ImageView) convertView.findViewById(R.id.iss_stop_iv);
            viewHolder.iss_start_iv = (ImageView) convertView.findViewById(R.id.iss_start_iv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final long mac = (long) gridDevItems.get(position).get("mac");
        final String mac32 = (String) gridDevItems.get(position).get("mac32");
        final InetAddress remoteip = (InetAddress) gridDevItems.get(position).get("remoteip");
        final int remoteport = (int) gridDevItems.get(position).get("remoteport");
        final String devName = (String) gridDevItems.get(position).get("devname");
        viewHolder.iss_type_tv.setText(devName);
        // A recycled card may still carry the power listener of the row it showed before. Clearing
        // it here means only rows that reach setSmartControl below can be toggled.
        viewHolder.iss_power_relative.setOnClickListener(null);

        final byte type = (byte) gridDevItems.get(position).get("type");
        // A missing "state" key defaults to 2. State 1 or 2 counts as online below, so a map
        // without the key is drawn as online.
        int state = 2;
        if (gridDevItems.get(position).containsKey("state")) {
            state = (Integer) gridDevItems.get(position).get("state");
        }
        // Plug cards share one layout: the bell frame and the three pause/start/stop icons are
        // hidden, and the icon starts as plug-off before the status decides otherwise.
        if (type == (byte) 0x10 || type == (byte) 0x90) {
            viewHolder.iss_bell_frame.setVisibility(View.GONE);
            viewHolder.iss_pause_iv.setVisibility(View.GONE);
            viewHolder.iss_start_iv.setVisibility(View.GONE);
            viewHolder.iss_stop_iv.setVisibility(View.GONE);

            viewHolder.iss_icon_iv.setImageResource(R.drawable.ic_ssmart_plug_off);
            viewHolder.iss_power_iv.setVisibility(View.VISIBLE);

            if (type == (byte) 0x90) {//MQTT
                // The device-manager id is the mac in upper-case hex. For example, mac 6699
                // becomes "1a2b" and then "1A2B". setSmartControl builds the same string, so both
                // reach the same SocketDevice and the same deviceStatus entry.
                String did = Long.toHexString(mac).toUpperCase();
                SocketDevice socketDevice = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(did);
                // For this type, online state and the on/off icon come from the live SocketDevice,
                // not from the map's state or from oneDevs.
                if (socketDevice != null && socketDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_online) {
                    viewHolder.iss_name_tv.setText(com.common.R.string.pppp_status_online);
                    viewHolder.iss_name_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    viewHolder.iss_outline_iv.setVisibility(View.GONE);
                    if (socketDevice.getSwitchStatus().isSwitchOn()) {
                        viewHolder.iss_icon_iv.setImageResource(R.drawable.ic_ssmart_plug_on);
                        viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_open);
                    } else {
                        viewHolder.iss_icon_iv.setImageResource(R.drawable.ic_ssmart_plug_off);
                        viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_close);
                    }
                    setSmartControl(viewHolder, mac, type, remoteip, remoteport, true, position);
                } else {

                    viewHolder.iss_name_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    viewHolder.iss_outline_iv.setVisibility(View.VISIBLE);
                    viewHolder.iss_icon_iv.setImageResource(R.drawable.ic_ssmart_plug_off);
                    viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_close);
                    // The offline text is chosen in order. Not yet connected or still connecting
                    // shows one text. Offline, disconnected, connection error or password error
                    // shows the not-on-line text. With no SocketDevice, a stored native status
                    // also shows not-on-line. Anything else falls back to the first text.
                    if (socketDevice != null && (socketDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_none_connect || socketDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_connecting)) {
                        viewHolder.iss_name_tv.setText(com.common.R.string.smart_off_line_status);
                    } else if (socketDevice != null && (socketDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_offline || socketDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_disconnect || socketDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_connect_err || socketDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_password_err)) {
                        viewHolder.iss_name_tv.setText(com.common.R.string.device_not_on_line);
                    } else if (SmartDeviceManager.getInstance().getSmartDeviceNativeStatus(did) != null) {
                        viewHolder.iss_name_tv.setText(com.common.R.string.device_not_on_line);
                    } else {
                        viewHolder.iss_name_tv.setText(com.common.R.string.smart_off_line_status);
                    }
                }
            } else {
                // Non-MQTT plugs use the map's state. Only states 1 and 2, the default included,
                // get a power listener.
                if (state == 1 || state == 2) {
                    viewHolder.iss_name_tv.setText(com.common.R.string.pppp_status_online);
                    viewHolder.iss_name_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    viewHolder.iss_outline_iv.setVisibility(View.GONE);
                    // With oneDevs null or empty, the icons keep the off images set above and
                    // cannot show the on state.
                    if (oneDevs != null && oneDevs.size() > 0) {
                        if (oneDevs.get(position).isOpen) {
                            viewHolder.iss_icon_iv.setImageResource(R.drawable.ic_ssmart_plug_on);
                            viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_open);
                        } else {
                            viewHolder.iss_icon_iv.setImageResource(R.drawable.ic_ssmart_plug_off);
                            viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_close);
                        }
                    }
                    setSmartControl(viewHolder, mac, type, remoteip, remoteport, true, position);

                } else {
                    viewHolder.iss_name_tv.setText(com.common.R.string.device_not_on_line);
                    viewHolder.iss_name_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    viewHolder.iss_outline_iv.setVisibility(View.VISIBLE);
                    viewHolder.iss_icon_iv.setImageResource(R.drawable.ic_ssmart_plug_off);
                    viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_close);
                }
            }


        } else if (type == (byte) 0x20) {
            viewHolder.iss_bell_frame.setVisibility(View.GONE);
            viewHolder.iss_pause_iv.setVisibility(View.GONE);
            viewHolder.iss_start_iv.setVisibility(View.GONE);
            viewHolder.iss_stop_iv.setVisibility(View.GONE);
            viewHolder.iss_icon_iv.setImageResource(R.drawable.ic_ssmart_light_off);
            viewHolder.iss_power_iv.setVisibility(View.VISIBLE);
            // Light cards follow the same rule as non-MQTT plugs: state 1 or 2 is online, and the
            // on/off image comes from oneDevs at the same position.
            if (state == 1 || state == 2) {
                viewHolder.iss_name_tv.setText(com.common.R.string.pppp_status_online);
                viewHolder.iss_name_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                viewHolder.iss_outline_iv.setVisibility(View.GONE);
                if (oneDevs != null && oneDevs.size() > 0) {
                    if (oneDevs.get(position).isOpen) {
                        viewHolder.iss_icon_iv.setImageResource(R.drawable.ic_ssmart_light_on);
                        viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_open);
                    } else {
                        viewHolder.iss_icon_iv.setImageResource(R.drawable.ic_ssmart_light_off);
                        viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_close);
                    }
                }
                setSmartControl(viewHolder, mac, type, remoteip, remoteport, true, position);

            } else {
                viewHolder.iss_name_tv.setText(com.common.R.string.device_not_on_line);
                viewHolder.iss_name_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                viewHolder.iss_outline_iv.setVisibility(View.VISIBLE);
                viewHolder.iss_icon_iv.setImageResource(R.drawable.ic_ssmart_light_off);
                viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_close);
            }
        } else if (type == 67 || type == 68) {
            String smartType = "";
            // The stored smart type is keyed by mac32 only when the numeric mac is 0 and mac32 is
            // non-empty. Otherwise it is keyed by the decimal mac. gotoBellSetting applies the
            // same rule, so the card and its settings screen agree.
            if (mac == 0 && !"".equals(mac32))
                smartType = SmartSharedPreferenceDefine.getSmartType(mContext, mac32);
            else
                smartType = SmartSharedPreferenceDefine.getSmartType(mContext, String.valueOf(mac));
            viewHolder.iss_bell_frame.setVisibility(View.VISIBLE);
            viewHolder.iss_typename_tv.setText(devName);
            if (smartType.equals("PIC_SMOKE")) {
                // The picture key is "pic:" plus the decimal mac, for example "pic:1234".
                // Upper-casing a decimal string leaves it unchanged. When mac is 0 the key
                // switches to mac32, upper-cased here even if mac32 is empty.
                String pic = MySharedPreferenceUtil.getString(mContext, "pic:" + (mac + "").toUpperCase(), "");
                if (mac == 0)
                    pic = MySharedPreferenceUtil.getString(mContext, "pic:" + mac32.toUpperCase(), "");

                // A stored picture is loaded into the background view, with the small drawable as
                // the loader's placeholder argument. An empty value sets that drawable directly as
                // the background.
                if (!StringUtils.isEmpty(pic)) {
                    UniversalLoader.getIns().displayImage(pic, viewHolder.iss_bg_bell, R.drawable.bg_picsmoke_small);
                } else
                    viewHolder.iss_bg_bell.setBackgroundResource(R.drawable.bg_picsmoke_small);
            } else if (smartType.equals("BLUE_SMOKE")) {
                String pic = MySharedPreferenceUtil.getString(mContext, "pic:" + (mac + "").toUpperCase(), "");
                if (mac == 0)
                    pic = MySharedPreferenceUtil.getString(mContext, "pic:" + mac32.toUpperCase(), "");

                if (!StringUtils.isEmpty(pic)) {
                    UniversalLoader.getIns().displayImage(pic, viewHolder.iss_bg_bell, R.drawable.bg_bluesmoke_small);
                } else
                    viewHolder.iss_bg_bell.setBackgroundResource(R.drawable.bg_bluesmoke_small);
            } else if (smartType.equals("D2") || smartType.equals("D3")) {
                // D2 and D3 use the key without upper-casing, so for mac 0 the mac32 key keeps its
                // original case. This differs from the smoke and D2C branches.
                String pic = MySharedPreferenceUtil.getString(mContext, "pic:" + (mac), "");
                if (mac == 0)
                    pic = MySharedPreferenceUtil.getString(mContext, "pic:" + mac32, "");

                if (!StringUtils.isEmpty(pic)) {
                    UniversalLoader.getIns().displayImage(pic, viewHolder.iss_bg_bell, R.drawable.bg_takepic_small_d2);

                } else
                    viewHolder.iss_bg_bell.setBackgroundResource(R.drawable.bg_takepic_small_d2);
            } else if (smartType.equals("D2C")) {
                String pic = MySharedPreferenceUtil.getString(mContext, "pic:" + (mac + "").toUpperCase(), "");
                if (mac == 0)
                    pic = MySharedPreferenceUtil.getString(mContext, "pic:" + mac32.toUpperCase(), "");

                if (!StringUtils.isEmpty(pic)) {
                    UniversalLoader.getIns().displayImage(pic, viewHolder.iss_bg_bell, R.drawable.bg_takepic_small_d2);

                } else
                    viewHolder.iss_bg_bell.setBackgroundResource(R.drawable.bg_takepic_small_d2);
            } else {
                // Any other smart type, including an empty string, gets the generic picture
                // background.
                String pic = MySharedPreferenceUtil.getString(mContext, "pic:" + (mac), "");
                if (mac == 0)
                    pic = MySharedPreferenceUtil.getString(mContext, "pic:" + mac32, "");

                if (!StringUtils.isEmpty(pic)) {
                    UniversalLoader.getIns().displayImage(pic, viewHolder.iss_bg_bell, R.drawable.bg_takepic_small);

                } else
                    viewHolder.iss_bg_bell.setBackgroundResource(R.drawable.bg_takepic_small);
            }

        }


        // Bell and smoke cards open settings from the bell frame's more button. All other types
        // use the regular more button. Each rebind replaces the listener, so it captures this
        // row's position and mac.
        if (type == 67 || type == 68) {
            viewHolder.iss_bell_more_relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoBellSetting(position, mac, mac32);
                }
            });
        } else {
            final byte type_copy = type;
            final String devName_copy = devName;
            viewHolder.iss_more_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoSmartSetting(type_copy, mac, devName_copy, mac32);
                }
            });
        }


        return convertView;
    }


    class ViewHolder {
        public ImageView iss_icon_iv;
        public RelativeLayout iss_power_relative;
        public ImageView iss_power_iv;
        public TextView iss_type_tv;
        public TextView iss_name_tv;
        public RelativeLayout iss_more_iv;
        public TextView iss_status_tv;
        public ImageView iss_outline_iv;


        public FrameLayout iss_bell_frame;
        public LinearLayout iss_bell_linear;
        public ImageView iss_bg_bell;
        public TextView iss_typename_tv;
        public TextView iss_bellname_tv;
        public TextView iss_status_bell_tv;
        public RelativeLayout iss_bell_more_relative;
        public ImageView iss_outline_bell_iv;
        public ImageView iss_pause_iv;
        public ImageView iss_stop_iv;
        public ImageView iss_start_iv;

    }

    /**
     * Attaches the power-button click handler for one online row. isRemote is passed through
     * unchanged to the switch calls. Nothing is sent when oneDevs is null or empty, and this
     * applies to MQTT plugs too.
     */
    private void setSmartControl(final ViewHolder
                                         viewHolder, final long mac, final byte type, final
                                 InetAddress remoteip, final int remoteport,
                                 final boolean isRemote, final int position) {
        viewHolder.iss_power_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String did;
                if (oneDevs != null && oneDevs.size() > 0) {
                    // The cached open flag decides the command. An open device is sent false and a
                    // closed one true, so each tap requests the opposite of what the card shows.
                    boolean isOpen = oneDevs.get(position).isOpen;
                    if ((byte) 0x20 == type) {

                        if (isOpen) {
                            SmartHomeUtils.getInstance().toggleBulbSwitch(false, remoteip,
                                    remoteport, isRemote, mac);
                        } else {
                            SmartHomeUtils.getInstance().toggleBulbSwitch(true, remoteip,
                                    remoteport, isRemote, mac);
                        }
                        // The local flag is flipped right after sending, without waiting for a
                        // reply. The card image changes only on the next notifyDataSetChanged.
                        oneDevs.get(position).toggleStatus();
                    } else if ((byte) 0x10 == type) {
                        if (isOpen) {
                            SmartHomeUtils.getInstance().togglePlugSwitch(false, remoteip,
                                    remoteport, isRemote, mac);
                        } else {
                            SmartHomeUtils.getInstance().togglePlugSwitch(true, remoteip,
                                    remoteport, isRemote, mac);
                        }
                        oneDevs.get(position).toggleStatus();
                    } else if ((byte) 0x90 == type) {
                        try {
                            did = Long.toHexString(mac).toUpperCase();
                            boolean b = false;
                            // The lock check has three cases. A missing entry or a false entry is
                            // set to true and the command proceeds. A true entry means a command
                            // is still pending, so this tap is dropped.
                            if (deviceStatus.containsKey(did)) {
                                if (!deviceStatus.get(did)) {
                                    deviceStatus.remove(did);
                                    deviceStatus.put(did, true);

                                    b = true;
                                } else if (deviceStatus.get(did)) {
                                    b = false;
                                }
                            } else {
                                deviceStatus.put(did, true);
                                b = true;
                            }


                            if (b) {
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("did", did);
                                msg.setData(bundle);
                                msg.what = TIMEOUTLOCK;
                                msg.obj = did;
                                // The timeout message carries the id both in its Bundle, which the
                                // handler reads, and as obj, which removeMessages below matches.
                                // Because obj is the same String instance, the callback can cancel
                                // exactly this device's timeout.
                                handlerlOCK.sendMessageDelayed(msg, 5000);

                                SocketDevice socketDevice = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(did);
                                // With no SocketDevice, no command is sent and the lock stays true
                                // until the 5-second timeout resets it.
                                if (socketDevice != null) {
                                    socketDevice.switchTrigger(new SmartDevice.Callback<Void>() {
                                        @Override
                                        public void callback(boolean ret, Void data) {
                                            notifyDataSetChanged();
                                            handlerlOCK.removeMessages(TIMEOUTLOCK, did);
                                            deviceStatus.remove(did);
                                            deviceStatus.put(did, false);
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
     * Created without an explicit Looper, so it runs on the thread that builds the adapter. The
     * timeout reset and the click and callback updates to deviceStatus all happen there.
     */
    private Handler handlerlOCK = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // After 5 seconds without a reply, the device is unlocked so the user can tap
                // again. The id is taken from the Bundle, not from obj.
                case TIMEOUTLOCK:
                    String did = msg.getData().getString("did");
                    deviceStatus.remove(did);
                    deviceStatus.put(did, false);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Opens the light, MQTT-plug or plug settings screen chosen by the byte type. It passes the
     * row's mac, name, type and mac32, plus a fixed "back" value of 2. Other types get no target
     * class.
     */
    private void gotoSmartSetting(byte type, long mac, String devName, String mac32) {
        Intent intent = new Intent();
        if (type == (byte) 0x20) {
            intent.setClass(mContext, SmartLightSettingActivity.class);
        } else if (type == (byte) 0x90) {
            intent.setClass(mContext, SmartMqttPlugSettingActivity.class);
        } else if (type == (byte) 0x10) {
            intent.setClass(mContext, SmartPlugSettingActivity.class);
        }
        intent.putExtra("mac", mac);

        intent.putExtra("devname", devName);
        intent.putExtra("back", 2);
        intent.putExtra("type", type);
        intent.putExtra("mac32", mac32);
        mContext.startActivity(intent);
    }

    /**
     * Picks the bell or smoke settings screen from the stored smart type. Both smoke types share
     * one activity, D2C has its own, and everything else goes to the take-picture doorbell screen.
     */
    private void gotoBellSetting(int currDevPos, long mac, String mac32) {
        String smartType = "";
        if (mac == 0 && !"".equals(mac32))
            smartType = SmartSharedPreferenceDefine.getSmartType(mContext, mac32);
        else
            smartType = SmartSharedPreferenceDefine.getSmartType(mContext, String.valueOf(mac));
        Intent intent = new Intent();
        if (smartType.equals("PIC_SMOKE")) {
            intent.setClass(mContext, SmartSmokeSettingActivity.class);
        } else if (smartType.equals("BLUE_SMOKE")) {
            intent.setClass(mContext, SmartSmokeSettingActivity.class);
        } else if (smartType.equals("D2C")) {
            intent.setClass(mContext, SmartDoorSettingActivity.class);
        } else {
            intent.setClass(mContext, TakePicDoorBellSettingActivity.class);
        }
        // Device details come from oneDevs at the same position, not from the row map. oneDevs
        // must be non-null here and aligned with gridDevItems.
        intent.putExtra("name", oneDevs.get(currDevPos).devname);
        intent.putExtra("mac", oneDevs.get(currDevPos).mac);
        intent.putExtra("type", oneDevs.get(currDevPos).type);
        intent.putExtra("ver", oneDevs.get(currDevPos).ver);
        intent.putExtra("ismac32", oneDevs.get(currDevPos).ismac32);
        intent.putExtra("mac32", oneDevs.get(currDevPos).mac32);
        // state is passed only when the row map has a non-null value, so the receiving screen must
        // handle its absence.
        if (gridDevItems != null && gridDevItems.get(currDevPos) != null && gridDevItems.get(currDevPos).get("state") != null)
            intent.putExtra("state", (int) gridDevItems.get(currDevPos).get("state"));
        mContext.startActivity(intent);
    }
}
