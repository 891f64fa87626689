/*
 * Callbacks that ask for a permission request and report a timeout with a message.
 */
package vstc.eye4zx.mk.dualauthentication.ap;

public interface ApNotify {
    void reqPremission();

    void apTimeOut(String msg);
}
