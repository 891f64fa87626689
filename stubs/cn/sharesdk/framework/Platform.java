// Stand-in for ShareSDK's Platform (MobSDK's share/sign-in SDK; no registry serves it): one sign-in or
// share platform. There is no platform client or server here, so asking for the user is cancelled
// and the platform's user data (PlatformDb) stays empty.
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    /** No client app of the platform is installed here. */
    public boolean isClientValid() {
        return false;
    }

    public boolean isSSODisable() {
        return true;
    }

    /** Asks for the user's data, which needs the platform's sign-in: cancelled here. */
    public void showUser(String account) {
        if (listener != null) {
            listener.onCancel(this, ACTION_USER_INFOR);
        }
    }

    public void removeAccount(boolean removeCookie) {
    }
}
