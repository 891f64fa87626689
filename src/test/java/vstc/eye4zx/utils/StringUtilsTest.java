/*
 * Checks the parsers and validators of StringUtils on fixed inputs. The inputs are camera ids in
 * plain and dashed form, smart-device ids of the form mac#type#ver, plan replies in the camera's
 * "var name=value;" form, account rules and shared-doorbell QR texts.
 */
package vstc.eye4zx.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import vstc.eye4zx.itf.PlanCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void cameraIdsAreReadInTheirSplitAndPlainForms() {
        assertTrue(StringUtils.uidFormat("VSTC123456ABCDE"));
        // uidFormat accepts the plain id and uidFormat2 only the dashed one, so each form is
        // matched by one check.
        assertFalse(StringUtils.uidFormat2("VSTC123456ABCDE"));
        assertTrue(StringUtils.uidFormat2("vstc-123456-abcde"));
        // The dashed lowercase form maps back to the plain uppercase id.
        assertEquals("VSTC123456ABCDE", StringUtils.convertCameraUid("vstc-123456-abcde"));
        // Five digits instead of six is rejected, as is an id wrapped in JSON.
        assertFalse(StringUtils.uidFormat("VSTC12345ABCDE"));
        assertFalse(StringUtils.uidFormat("{\"ID\":\"VSTC123456ABCDE\"}"));
        // From "VSTC-123456-ABCDE" the numeric middle is kept: it becomes "IPC-123456" as network
        // name and "888888123456" as password.
        assertEquals("IPC-123456", StringUtils.convertSSID("VSTC-123456-ABCDE"));
        assertEquals("888888123456", StringUtils.convertSSIDPwd("VSTC-123456-ABCDE"));
    }

    @Test
    public void smartDeviceIdIsMacTypeAndVersion() {
        // "123456#67#2" splits on '#' into mac 123456 as a long, type 67 and version 2.
        assertEquals(123456L, StringUtils.convertUidMac("123456#67#2"));
        assertEquals(67, StringUtils.convertUidType("123456#67#2"));
        assertEquals(2, StringUtils.convertUidVer("123456#67#2"));
    }

    @Test
    public void planReplyGivesEachDayByItsKeyAndTheSwitch() {
        final Object[] got = new Object[2];
        // Only keys starting with the prefix are read; the numbered entries go into the map and
        // the _enable entry becomes the enable argument.
        StringUtils.cgiConvert("depart_detect_plan",
                // an empty slot (-1) between two times: the times after it stay
                "var command=11;var depart_detect_plan1=5;var depart_detect_plan2=0;var depart_detect_plan3=-1;"
                        + "var depart_detect_plan4=7;var depart_detect_plan_enable=1;",
                new PlanCallback() {
                    @Override
                    public void callback(String command, String weekly, String enable, Map<Integer, Integer> plan) {
                        got[0] = enable;
                        got[1] = plan;
                    }
                });
        assertEquals("1", got[0]);
        // Map order 1 to 4 and the -1 slot kept as a value show that nothing after the empty slot
        // is dropped.
        assertEquals("{1=5, 2=0, 3=-1, 4=7}", got[1].toString());
    }

    @Test
    public void accountRulesAndServerTexts() {
        // "abcd1234" (8 chars) passes both the length and character rules; "abc123" (6 chars) is
        // too short and a space breaks the character rule.
        assertTrue(StringUtils.isPwdShortLength("abcd1234") && StringUtils.isPwdCorrect("abcd1234"));
        assertFalse(StringUtils.isPwdShortLength("abc123"));
        assertFalse(StringUtils.isPwdCorrect("abcd 1234"));
        assertFalse(StringUtils.checkWeakPwd("888888"));
        assertTrue(StringUtils.emailFormat("a.b@mail.example.com"));
        assertFalse(StringUtils.emailFormat("a.b@"));
        assertEquals("\u4e2d\u6587 ok", StringUtils.decodeUnicode("\\u4e2d\\u6587 ok"));
    }

    @Test
    public void sharedDoorBellCodesAreToldApartByTheirSecurity() {
        String share = "{\"userid\":\"7\",\"uid\":\"123#67#2\",\"share_type\":\"D1\",\"nickname\":\"door\"}";
        // The same share text with a security field added is the other kind of code.
        String ble = share.replace("}", ",\"security\":\"s1\"}");
        // The two checks exclude each other: without security only convertQrCode accepts, with it
        // only convertQrCodeBle.
        assertTrue(StringUtils.convertQrCode(share) && !StringUtils.convertQrCodeBle(share));
        assertTrue(StringUtils.convertQrCodeBle(ble) && !StringUtils.convertQrCode(ble));
        assertEquals("123#67#2", StringUtils.convertQrToUid(ble));
        assertEquals("s1", StringUtils.convertQrToSecurity(ble));
        // A bare camera id is not a share code.
        assertFalse(StringUtils.convertQrCode("VSTC123456ABCDE"));
    }
}
