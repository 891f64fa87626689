/*
 * Checks that LANCamera.addIp keeps only some of the found camera IDs: the first two leave the
 * list empty and the third adds one entry. It also checks how VuidUtils.isVuid answers two ID
 * forms.
 */
package vstc.eye4zx.data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vstc.eye4zx.mk.dualauthentication.crl.VuidUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LANCameraTest {

    @Test
    public void searchKeepsRealCamerasAndDropsIdsNoCameraHas() {
        // The list is static, so it is cleared first to drop entries left by other tests in the
        // same JVM.
        LANCamera.localCameraIp.clear();
        LANCamera.addIp("VSTC000000ABCDE", "127.0.0.1", 81, "", false, "");
        LANCamera.addIp("", "127.0.0.1", 81, "", false, "");
        assertEquals(0, LANCamera.localCameraIp.size());
        LANCamera.addIp("VSTC123456ABCDE", "127.0.0.1", 81, "", false, "");
        assertEquals(1, LANCamera.localCameraIp.size());
        assertTrue(VuidUtils.isVuid("VSTE12345678"));
        assertFalse(VuidUtils.isVuid("VSTC123456ABCDE"));
    }
}
