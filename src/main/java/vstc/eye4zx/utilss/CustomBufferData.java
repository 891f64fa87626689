package vstc.eye4zx.utilss;

/**
 * One queued frame: its head and its bytes.
 */
public class CustomBufferData {
	public CustomBufferHead head;
	public byte[] data;
}
