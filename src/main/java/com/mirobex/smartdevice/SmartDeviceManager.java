/*
 * Process-wide registry of smart devices that links app-side device objects to native calls.
 * initSmartDeviceManager passes the user id and token to the native layer and registers the shared
 * instance as its listener; the add and refresh paths call it first when not yet initialised.
 * Devices live in a synchronized list looked up by device id, and native callbacks for connection
 * state and messages are routed to the matching device. Batch add and refresh handle a list one
 * device at a time, moving on only after the native add answers, with the next step posted to the
 * main thread.
 */
package com.mirobex.smartdevice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mirobex.smartdevice.Device.ColorLightDevice;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.Device.WarmLightDevice;

import java.util.ArrayList;
import java.util.List;

import vstc.device.smart.publicfun.LogPrintf;
import vstc.device.smart.remote.RemoteBp;

public class SmartDeviceManager implements NativeCaller.SmartDeviceListener {

    /**
     * Moves native add callbacks onto the main thread before lists are touched or listeners are
     * called.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created eagerly; getInstance returns this object, and it is the one registered with the
     * native layer.
     */
    private static SmartDeviceManager deviceManager = new SmartDeviceManager();
    private final ArrayList<SmartDevice> smartDevices = new ArrayList<SmartDevice>();
    /**
     * Device ids kept as plain strings; addSmartDeviceNativeStatus skips ids already present.
     */
    private final ArrayList<String> smartDevicesNativeStatus = new ArrayList<String>();
    private boolean mStatus = true;

    /**
     * Set only after both native setUserId and setToken succeed, so a failed attempt is retried on
     * the next call.
     */
    private boolean isInit = false;

    public boolean initSmartDeviceManager(int user_id, String token) {

        // A zero user id, an empty token or the token "-1" is rejected before any native call.
        if (user_id == 0 || TextUtils.isEmpty(token) || token.equals("-1")) {
            return false;
        }

        if (isInit) return true;

        LogPrintf.info("smart_service", "user_id=" + user_id + ", isInit=" + isInit);

        // The token is sent only if the user id was accepted, and the listener is registered only
        // if both succeeded.
        boolean bl = NativeCaller.setUserId(user_id);
        if (bl) {
            bl = NativeCaller.setToken(token);
        }
        if (bl) {
            NativeCaller.setSmartDeviceListener(deviceManager);

            isInit = true;
        }

        return bl;
    }

    public static SmartDeviceManager getInstance() {
        return deviceManager;
    }

    public String getSmartDeviceNativeStatus(String device_id) {
        String str = null;
        if (TextUtils.isEmpty(device_id)) return str;

        // Returns the stored string equal to the id, or null; the loop always runs to the end.
        synchronized (smartDevicesNativeStatus) {
            for (String status : smartDevicesNativeStatus) {
                if (status.equals(device_id)) {
                    str = status;
                }
            }

            return str;
        }
    }

    public void removeSmartDeviceNativeStatus(String device_id) {
        String status = getSmartDeviceNativeStatus(device_id);
        if (status != null) {
            synchronized (smartDevicesNativeStatus) {
                smartDevicesNativeStatus.remove(status);
            }
        }
    }

    public void addSmartDeviceNativeStatus(String device_id) {
        String status = getSmartDeviceNativeStatus(device_id);
        if (status == null) {
            synchronized (smartDevicesNativeStatus) {
                smartDevicesNativeStatus.add(device_id);
            }
        }
    }

    public SmartDevice getSmartDevice(String device_id) {
        SmartDevice device = null;
        if (TextUtils.isEmpty(device_id)) return device;

        synchronized (smartDevices) {
            for (SmartDevice smartDevice : smartDevices) {
                // Matches by id; if several entries share an id, the last one found wins.
                if (smartDevice.getDeviceId().equals(device_id)) {
                    device = smartDevice;
                }
            }

            return device;
        }
    }


    public List<SmartDevice> getSmartDevices() {
        // Returns a snapshot copy, so callers can iterate without holding the lock.
        ArrayList<SmartDevice> arrayList = new ArrayList<>();
        synchronized (smartDevices) {
            arrayList.addAll(smartDevices);
        }
        return arrayList;
    }


    public void addSmartDevice(SmartDevice smartDevice) {
        // Adds only when no device with the same id is registered; a duplicate is ignored.
        SmartDevice device = getSmartDevice(smartDevice.getDeviceId());

        if (device == null) {
            synchronized (smartDevices) {
                smartDevices.add(smartDevice);
            }
        }
    }

    /**
     * Tells the native layer to drop every registered device, then empties the list, all under the
     * lock.
     */
    public void removeSmartDevice() {

        synchronized (smartDevices) {
            for (SmartDevice smartDevice : smartDevices) {
                NativeCaller.removeSmartDevice(smartDevice.getDeviceId());
            }

            smartDevices.clear();
        }
    }

    public boolean removeSmartDevice(String device_id) {
        LogPrintf.info("smart_service", "device_id=" + device_id);

        SmartDevice smartDevice = getSmartDevice(device_id);
        if (smartDevice != null) {
            synchronized (smartDevices) {
                smartDevices.remove(smartDevice);
            }
        }

        // The local entry is removed first; the result reflects only the native removal and is
        // false for an empty id.
        return !TextUtils.isEmpty(device_id) && NativeCaller.removeSmartDevice(device_id);
    }

    /**
     * Removes only the local entry; the native layer is not told.
     */
    public void removeSmartDevice(SmartDevice smartDevice) {
        if (smartDevice == null) return;

        synchronized (smartDevices) {
            smartDevices.remove(smartDevice);
        }
    }

    /**
     * Processes the list head-first and consumes it, removing each device from the caller's list
     * once it is handled. The head is marked connecting; if its id is new, it is registered and
     * re-added natively. The next device is handled after the native callback, or at once if the
     * native add call fails or the id is already known.
     */
    public void addSmartDevice(final List<SmartDevice> array) {
        if (array == null || array.size() == 0) return;

        final SmartDevice arrayDevice = array.get(0);
        arrayDevice.changeConnect(SmartDevice.OnlineStatus.device_connecting);
        SmartDevice device = getSmartDevice(arrayDevice.getDeviceId());

        if (device == null) {
            // Credentials come from RemoteBp; Integer.parseInt throws NumberFormatException on a
            // non-numeric user id.
            if (!isInit) {
                String user_id = RemoteBp.getUserId();
                String token = RemoteBp.getToken();
                initSmartDeviceManager(Integer.parseInt(user_id), token);
            }

            addSmartDevice(arrayDevice);

            // Clears any earlier native entry for this id before adding it again.
            NativeCaller.removeSmartDevice(arrayDevice.getDeviceId());
            boolean bl = NativeCaller.addSmartDevice(arrayDevice.getDeviceId(), arrayDevice.getDevicePassword(), "eye4", new NativeCaller.AddSmartDeviceListener() {
                @Override
                public void addSmartDevice(boolean success, String device_id, String mqtt_address) {

                    // On success the status stays at connecting, and connectState sets the real
                    // state later.
                    if (!success) {
                        arrayDevice.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
                    }

                    // Posting lets the native callback return before the next device is added, and
                    // keeps the chain on the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            array.remove(arrayDevice);
                            SmartDeviceManager.this.addSmartDevice(array);
                        }
                    });
                }
            });

            // If the native call is refused, the device stays registered locally but is marked as
            // a connection error, and the chain moves on at once.
            if (!bl) {
                arrayDevice.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
                array.remove(arrayDevice);
                addSmartDevice(array);
            }

        } else {
            array.remove(arrayDevice);
            addSmartDevice(array);
        }
    }

    /**
     * Works like the batch add but for devices already registered: each one is removed and
     * re-added natively in turn, and the local list is left unchanged.
     */
    private void refreshSmartDevice(final List<SmartDevice> array) {
        if (array == null || array.size() == 0) return;


        if (!isInit) {
            String user_id = RemoteBp.getUserId();
            String token = RemoteBp.getToken();
            initSmartDeviceManager(Integer.parseInt(user_id), token);
        }

        final SmartDevice arrayDevice = array.get(0);

        NativeCaller.removeSmartDevice(arrayDevice.getDeviceId());

        boolean bl = NativeCaller.addSmartDevice(arrayDevice.getDeviceId(), arrayDevice.getDevicePassword(), "eye4", new NativeCaller.AddSmartDeviceListener() {
            @Override
            public void addSmartDevice(boolean success, String device_id, String mqtt_address) {

                if (!success) {
                    arrayDevice.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        array.remove(arrayDevice);
                        refreshSmartDevice(array);
                    }
                });

            }
        });

        if (!bl) {
            arrayDevice.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
            array.remove(arrayDevice);
            refreshSmartDevice(array);
        }

    }

    /**
     * Example: of four devices that are online, connecting, offline and password_err, only the
     * last two are marked connecting and retried; marking them under the lock keeps a second call
     * from picking them up again.
     */
    public void refreshSmartDevice() {
        ArrayList<SmartDevice> array = new ArrayList<>();
        synchronized (smartDevices) {
            for (SmartDevice smartDevice : smartDevices) {
                if (smartDevice.getConnectStatus() != SmartDevice.OnlineStatus.device_online &&
                        smartDevice.getConnectStatus() != SmartDevice.OnlineStatus.device_connecting
                        ) {

                    smartDevice.changeConnect(SmartDevice.OnlineStatus.device_connecting);
                    array.add(smartDevice);
                }
            }
        }

        refreshSmartDevice(array);
    }


    /**
     * Registers one device and returns null for a missing or "-1" token, or when the native add
     * call is refused. A new id gets a device built from its type and registered right away. If
     * the native callback later reports failure, the device is removed on the main thread before
     * the caller's listener hears the result. An id already registered is returned as is, with no
     * native call and no listener callback.
     */
    public SmartDevice addSmartDevice(final String device_id, final String device_type, String device_name, final String password, final NativeCaller.AddSmartDeviceListener listener, String token) {
        LogPrintf.info("smart_service", "device_id=" + device_id + ", " +
                "device_type=" + device_type + ", listener=" + listener);

        if (TextUtils.isEmpty(token) || token.equals("-1")) {
            return null;
        }

        if (!isInit) {
            initSmartDeviceManager(Integer.parseInt(RemoteBp.getUserId()), token);
        }

        boolean bl = true;


        SmartDevice device = getSmartDevice(device_id);
        LogPrintf.info("smart_service", "get device=" + device);

        if (device == null) {
            bl = NativeCaller.addSmartDevice(device_id, password, "eye4", new NativeCaller.AddSmartDeviceListener() {
                @Override
                public void addSmartDevice(final boolean success, final String device_id, final String mqtt_address) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogPrintf.info("smart_service", "NativeCaller success=" + success);
                            if (!success)
                                removeSmartDevice(device_id);

                            if (listener != null) {
                                listener.addSmartDevice(success, device_id, mqtt_address);
                            }
                        }
                    });
                }
            });

            LogPrintf.info("smart_service", "bl=" + bl);
            if (bl) {
                // An unknown type leaves the native add in place but registers nothing locally, so
                // null is returned.
                device = newSmartDevice(device_id, device_type, device_name, password);
                if (device != null)
                    addSmartDevice(device);
            }
        }

        if (!bl) {
            device = null;
        }

        return device;
    }

    /**
     * Maps a type code to its device class; any other code gives null, and a null type throws
     * NullPointerException because a String switch dereferences it.
     */
    public SmartDevice newSmartDevice(String device_id, String device_type, String device_name, String password) {
        SmartDevice smartDevice = null;
        switch (device_type) {
            case "WS01":
                smartDevice = new SocketDevice(device_id, device_name, password);
                break;
            case "WC01":
                smartDevice = new ColorLightDevice(device_id, device_name, password);
                break;
            case "WW01":
                smartDevice = new WarmLightDevice(device_id, device_name, password);
                break;
            default:
                return null;

        }

        smartDevice.setDeviceType(device_type);
        return smartDevice;
    }

    @Override
    public void connectState(String device_id, int state) {
        // Native state codes 0 to 5 map to online, offline, none_connect, disconnect, connect_err
        // and password_err; other codes and unknown ids are ignored.
        SmartDevice smartDevice = getSmartDevice(device_id);
        if (smartDevice != null)
            switch (state) {
                case 0:
                    LogPrintf.info("smart_service", "device_id=" + device_id + ", device_online");
                    smartDevice.changeConnect(SmartDevice.OnlineStatus.device_online);
                    break;
                case 1:
                    LogPrintf.info("smart_service", "device_id=" + device_id + ", device_offline");
                    smartDevice.changeConnect(SmartDevice.OnlineStatus.device_offline);
                    break;
                case 2:
                    LogPrintf.info("smart_service", "device_id=" + device_id + ", device_none_connect");
                    smartDevice.changeConnect(SmartDevice.OnlineStatus.device_none_connect);
                    break;
                case 3:
                    LogPrintf.info("smart_service", "device_id=" + device_id + ", device_disconnect");
                    smartDevice.changeConnect(SmartDevice.OnlineStatus.device_disconnect);
                    break;
                case 4:
                    LogPrintf.info("smart_service", "device_id=" + device_id + ", device_connect_err");
                    smartDevice.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
                    break;
                case 5:
                    LogPrintf.info("smart_service", "device_id=" + device_id + ", device_password_err");
                    smartDevice.changeConnect(SmartDevice.OnlineStatus.device_password_err);
                    break;
            }
    }

    @Override
    public void publishMessage(String device_id, byte[] body) {
        SmartDevice smartDevice = getSmartDevice(device_id);

        LogPrintf.info("smart_service", "device_id=" + device_id);
        if (smartDevice != null) {
            // publishMessage bodies go to commandHandler and responseMessage bodies go to
            // responseHandler; messages for unknown ids are dropped.
            smartDevice.commandHandler(body);
        }
    }

    @Override
    public void responseMessage(String device_id, byte[] body) {

        SmartDevice smartDevice = getSmartDevice(device_id);

        LogPrintf.info("smart_service", "device_id=" + device_id);
        if (smartDevice != null) {
            smartDevice.responseHandler(body);
        }
    }


    /**
     * typeConvName and nameConvType are inverse maps over the same three type codes; anything else
     * yields null.
     */
    public String typeConvName(String type) {
        String str = null;
        switch (type) {
            case "WS01":
                str = "SOCKET";
                break;
            case "WC01":
                str = "COLOR";
                break;
            case "WW01":
                str = "WARM";
                break;
            default:
                return null;

        }
        return str;
    }

    public String nameConvType(String name) {
        String str = null;
        switch (name) {
            case "SOCKET":
                str = "WS01";
                break;
            case "COLOR":
                str = "WC01";
                break;
            case "WARM":
                str = "WW01";
                break;
            default:
                return null;

        }
        return str;
    }


    public boolean isDevice(String name) {
        // Example: "SOCKET_1" splits into SOCKET and 1 and counts as a device, while "SOCKET"
        // alone or "LAMP_1" does not.
        String[] array = name.split("_");
        if (array.length > 1 && nameConvType(array[0]) != null) {
            return true;
        }
        return false;
    }
}
