/*
 * Adds a camera through the dual-authentication data singleton, then writes permission values and
 * reads them back. A recognised value comes back as stored, while an unrecognised value, or a
 * camera never added, reads as camera_general.
 */
package vstc.eye4zx.mk.dualauthentication.crl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DualauthenticationDataTest {

    @Test
    public void permissionIsReadBackFromTheDatabaseAndUnknownValuesCountAsGeneral() {
        DualauthenticationData data = DualauthenticationData.getInstance();
        data.addCamera2db("door", "VSTC000001ABCDE", "admin", "pwd", "0", "0", "0", "-1");
        data.putPermissionTodb("VSTC000001ABCDE", "camera_major");
        assertEquals("camera_major", data.getPermission("VSTC000001ABCDE"));
        // The second write replaces the first, so camera_major is no longer returned.
        data.putPermissionTodb("VSTC000001ABCDE", "camera_owner");
        assertEquals("camera_general", data.getPermission("VSTC000001ABCDE"));
        assertEquals("camera_general", data.getPermission("VSTC000009ZZZZZ"));
    }
}
