// Stand-in for ShareSDK's PlatformDb (see Platform): the signed-in user of a platform; nobody signs in here.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getToken() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }
}
