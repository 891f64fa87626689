/*
 * Runs TimeStringUtils on fixed inputs and expects exact strings back: month steps that cross a
 * year, date reformatting, milliseconds shown as minutes and seconds, a server time parsed and
 * printed again, and JSON key listing.
 */
package vstc.eye4zx.widgets.recordsliderview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimeStringUtilsTest {

    @Test
    public void monthsAndDaysOfTheMessageCentre() {
        // January steps back over the year boundary, so 202401 gives 202312.
        assertEquals("202312", TimeStringUtils.getlastMonth("202401"));
        assertEquals("202402", TimeStringUtils.getlastMonth("202403"));
        assertEquals("2024-03-05", TimeStringUtils.get6FormDate("20240305"));
        // 15 * 60 * 1000 - 1000 is 899000 ms, which is 899 s, or 14 min 59 s.
        assertEquals("14:59", TimeStringUtils.getLastSecond(15 * 60 * 1000 - 1000));
    }

    @Test
    public void serverTimesReadBackToTheSameMoment() {
        // Parses the 14-digit server stamp and turns it into milliseconds; formatting those
        // milliseconds must give the same moment back.
        long millis = TimeStringUtils.time2string(TimeStringUtils.getDateString2Sceond("20240305070809"));
        assertEquals("2024-03-05 07:08:09", TimeStringUtils.getDateFormat(millis));
        // Text that cannot be read as a time is expected to give 0.
        assertEquals(0, TimeStringUtils.string2long("not a time"));
    }

    @Test
    public void jsonKeysInOrderAndNoneForOtherText() {
        // Keys are expected in the order they appear in the text, not sorted.
        assertEquals(Arrays.asList("b", "a"), TimeStringUtils.getJSONObjectKey("{\"b\":1,\"a\":[]}"));
        assertEquals(0, TimeStringUtils.getJSONObjectKey("[]").size());
    }
}
