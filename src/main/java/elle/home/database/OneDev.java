package elle.home.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * A smart-home device (plug, bulb, curtain, bell, infrared hub...): what is stored of it on this
 * phone (HelperBenond) and where it was last reached.
 */
public class OneDev implements Serializable {
    public long mac;
    public String mac32;
    public boolean ismac32;
    public byte type;
    public byte ver;
    public String devname;
    public String locateNmae;
    public String from;
    public int shownum;
    /** Where the device was last reached: the LAN broadcast until it answers (UdpCheckDevLine). */
    public InetAddress remoteip = broadcast();
    public int remoteport = 5880;
    public boolean isRemote;
    public int connectStatus;
    /** The switch state (plug, bulb) the lists show; not stored. */
    public boolean isOpen;
    private String userName = "";
    private String passWord;

    /** The stored key: the decimal mac, or mac32 when the mac is 0. */
    public String key() {
        return mac == 0 && mac32 != null && mac32.length() > 0 ? mac32 : mac + "";
    }

    public String getDeviceID() {
        return mac == 0 && mac32 != null && mac32.length() > 0 ? mac32 : Long.toHexString(mac);
    }

    public String getCameraUserName() {
        return userName;
    }

    public void setCameraUserName(String userName) {
        this.userName = userName;
    }

    public void setCameraPassWord(String passWord) {
        this.passWord = passWord;
    }

    public InetAddress getIp() {
        return remoteip;
    }

    public int getPort() {
        return remoteport;
    }

    public boolean getDevRemote() {
        return isRemote;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public void toggleStatus() {
        isOpen = !isOpen;
    }

    /** Stores the device; false when one with the same key is stored already. */
    public boolean addToDatabase(Context context) {
        ContentValues v = new ContentValues();
        v.put("key", key());
        v.put("mac", mac);
        v.put("mac32", mac32);
        v.put("ismac32", ismac32 ? 1 : 0);
        v.put("type", type);
        v.put("ver", ver);
        v.put("devname", devname);
        v.put("locatname", locateNmae);
        v.put("shownum", shownum);
        v.put("username", userName);
        v.put("password", passWord);
        HelperBenond helper = new HelperBenond(context);
        try {
            return helper.getWritableDatabase().insertWithOnConflict(HelperBenond.TABLE, null, v,
                    SQLiteDatabase.CONFLICT_IGNORE) != -1;
        } finally {
            helper.close();
        }
    }

    private void delete(Context context, String where, String... args) {
        HelperBenond helper = new HelperBenond(context);
        helper.getWritableDatabase().delete(HelperBenond.TABLE, where, args);
        helper.close();
    }

    public void delFromDatabase(Context context) {
        delete(context, "key=?", key());
    }

    public void delFromDatabaseWithName(Context context) {
        delete(context, "key=? AND devname=?", key(), devname);
    }

    public void delFromDatabaseAll(Context context) {
        delete(context, null);
    }

    /** True when a device of this name is stored. */
    public boolean checkSameName(Context context, String name) {
        return count(context, "devname=?", name) > 0;
    }

    /** True when this bell (mac, type, version) is stored. */
    public boolean checkSameSmartBell(Context context, String mac, byte type, byte ver) {
        return count(context, "key=? AND type=? AND ver=?", mac, type + "", ver + "") > 0;
    }

    private static int count(Context context, String where, String... args) {
        HelperBenond helper = new HelperBenond(context);
        Cursor c = helper.getReadableDatabase().query(HelperBenond.TABLE, null, where, args, null, null, null);
        int n = c.getCount();
        c.close();
        helper.close();
        return n;
    }

    private static InetAddress broadcast() {
        try {
            return InetAddress.getByAddress(new byte[]{-1, -1, -1, -1});
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fills this device from the stored one with this mac and returns it; null when none is stored. */
    public OneDev getFromDatabase(long mac, Context context) {
        for (OneDev dev : DevLocationInfo.getAllDev(context)) {
            if (dev.mac == mac) {
                this.mac = mac;
                mac32 = dev.mac32;
                ismac32 = dev.ismac32;
                type = dev.type;
                ver = dev.ver;
                devname = dev.devname;
                locateNmae = dev.locateNmae;
                shownum = dev.shownum;
                userName = dev.userName;
                passWord = dev.passWord;
                return this;
            }
        }
        return null;
    }

    static OneDev from(Cursor c) {
        OneDev dev = new OneDev();
        dev.mac = c.getLong(c.getColumnIndex("mac"));
        dev.mac32 = c.getString(c.getColumnIndex("mac32"));
        dev.ismac32 = c.getInt(c.getColumnIndex("ismac32")) != 0;
        dev.type = (byte) c.getInt(c.getColumnIndex("type"));
        dev.ver = (byte) c.getInt(c.getColumnIndex("ver"));
        dev.devname = c.getString(c.getColumnIndex("devname"));
        dev.locateNmae = c.getString(c.getColumnIndex("locatname"));
        dev.shownum = c.getInt(c.getColumnIndex("shownum"));
        dev.userName = c.getString(c.getColumnIndex("username"));
        dev.passWord = c.getString(c.getColumnIndex("password"));
        return dev;
    }
}
