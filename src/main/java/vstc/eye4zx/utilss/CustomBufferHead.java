package vstc.eye4zx.utilss;

/**
 * Head of one queued frame: the start code that marks its kind and the length of its data.
 */
public class CustomBufferHead {
	public int startcode;
	public int length;
}
