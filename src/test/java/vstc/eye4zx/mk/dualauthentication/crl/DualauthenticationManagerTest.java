/*
 * Registers a result callback and a password for one camera on the dual-authentication manager
 * singleton, then feeds status-5 notifications to a message handler built from that manager.
 * Whatever resultCallBack receives is copied into a three-slot array. The helper follow must run
 * before each notification, because it sets the callback and the password that the notification is
 * judged against.
 */
package vstc.eye4zx.mk.dualauthentication.crl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DualauthenticationManagerTest {
    private static final String DID = "VSTC000002ABCDE";
    /**
     * Holds status, camera id and password at indices 0 to 2; JUnit creates a new test instance
     * per test method, so each test starts with all three null.
     */
    private final Object[] result = new Object[3];

    private DualauthenticationManager.DualauthenticationMsg follow(String pwd) {
        DualauthenticationManager m = DualauthenticationManager.getInstance();
        m.setUid(DID, 15, new DualauthenticationManager.dualauthenticationCallBack() {
            @Override
            public void resultCallBack(DualauthenticationManager.DUALAUTHENTICATION_STATUS status, String did, String p) {
                result[0] = status;
                result[1] = did;
                result[2] = p;
            }

            @Override
            public void offline(String did) {
            }

            @Override
            public void invalid(String did) {
            }

            @Override
            public void timeOut(String did) {
            }

            @Override
            public void saveTempUidTime(String did, String tempUid, long time) {
            }
        });
        m.resetPPPP(RuntimeEnvironment.getApplication(), DID, pwd);
        // An inner-class instance made through m.new, so the handler works on this manager's
        // state.
        return m.new DualauthenticationMsg();
    }

    @Test
    public void aCameraAtItsFactoryPasswordIsReportedWithTheNewPasswordOnce() {
        DualauthenticationManager.DualauthenticationMsg msg = follow("888888");
        msg.setPPPPMsgNotifyData(DID, 5, 0);
        // With the factory password, value 0 alone triggers no callback.
        assertNull(result[0]);
        msg.setPPPPMsgNotifyData(DID, 5, 1);
        assertEquals(DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_status_success, result[0]);
        // A success replaces the factory password with a new 16-character one.
        assertEquals(16, ((String) result[2]).length());
        assertNotEquals("888888", result[2]);
        result[0] = null;
        // With the slot cleared, a further notification leaves it null, so the success is reported
        // only once.
        msg.setPPPPMsgNotifyData(DID, 5, -3);
        assertNull(result[0]);
    }

    @Test
    public void wrongPasswordsAndPublicCamerasKeepTheGivenPassword() {
        follow("secret").setPPPPMsgNotifyData(DID, 5, -4);
        assertEquals(DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error, result[0]);
        follow("secret").setPPPPMsgNotifyData(DID, 5, 0);
        // The same value 0 that was silent for the factory password reports no_support here, and
        // the given password comes back untouched.
        assertEquals(DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_no_support, result[0]);
        assertEquals("secret", result[2]);
    }
}
