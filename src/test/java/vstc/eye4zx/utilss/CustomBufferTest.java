/*
 * Checks that CustomBuffer hands frames back first in, first out and counts what it holds with
 * getSize, and that ClearAll drops whatever is left, so RemoveData then returns null.
 */
package vstc.eye4zx.utilss;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class CustomBufferTest {

    /**
     * Builds a frame whose head length matches its byte array: frame(320) holds 320 bytes.
     */
    private static CustomBufferData frame(int length) {
        CustomBufferData data = new CustomBufferData();
        data.head = new CustomBufferHead();
        data.head.length = length;
        data.data = new byte[length];
        return data;
    }

    @Test
    public void framesLeaveInTheOrderTheyCameAndClearAllDropsTheRest() {
        CustomBuffer buffer = new CustomBuffer();
        CustomBufferData first = frame(320), second = frame(640);
        buffer.addData(first);
        buffer.addData(second);
        buffer.addData(frame(160));
        assertEquals(3, buffer.getSize());
        // assertSame checks that the same object comes back, not merely an equal one.
        assertSame(first, buffer.RemoveData());
        assertSame(second, buffer.RemoveData());
        buffer.ClearAll();
        assertEquals(0, buffer.getSize());
        assertNull(buffer.RemoveData());
    }
}
