/*
 * Checks that a dashed push time and a compact record-name time parse to the same long, and that
 * the long formats back to the compact form.
 */
package vstc.eye4zx.push.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TimeConversionTest {

    @Test
    public void pushTimeAndRecordNameMeetOnTheSameMoment() {
        long push = TimeConversion.string2long("2024-03-05 07:08:09");
        assertEquals(push, TimeConversion.string2long1("20240305070809"));
        assertEquals("20240305070809", TimeConversion.long2string1(push));
    }
}
