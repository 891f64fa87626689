/*
 * Callback receiving a device id, an integer place and an error string.
 */
package vstc.eye4zx.utilss;

/**
 * 获取设备lastLoginInfo
 */
public interface ErrResultAllInterface {
    void lastLoginInfo(String did,int place,String error);
}
