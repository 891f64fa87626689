// Stand-in for the camera library's frame converter (native code in the camera's SDK, which no
// registry serves): turns a decoded YUV 4:2:0 frame into RGB_565 pixels, in Java.
package vstc2.nativecaller;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PPPManager {

	private static PPPManager instance;

	public static synchronized PPPManager shareInstance() {
		if (instance == null) {
			instance = new PPPManager();
		}
		return instance;
	}

	/**
	 * Converts the frame's planar YUV 4:2:0 buffer (Y, then U, then V) into width * height RGB_565
	 * pixels, ready for Bitmap.copyPixelsFromBuffer.
	 */
	public ByteBuffer getRgb565(VideoFrame frame) {
		ByteBuffer out = ByteBuffer.allocate(frame.width * frame.height * 2);
		yuv420ToRgb565(frame.videoBuffer, frame.width, frame.height, out);
		out.rewind();
		return out;
	}

	/** The conversion itself, also for NativeCaller.YUV4202RGB565: out gets width * height pixels. */
	static void yuv420ToRgb565(byte[] yuv, int w, int h, ByteBuffer out) {
		int size = w * h;
		out.order(ByteOrder.LITTLE_ENDIAN);
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				int c = (j / 2) * (w / 2) + i / 2;
				int y = yuv[j * w + i] & 0xff;
				int u = (yuv[size + c] & 0xff) - 128;
				int v = (yuv[size + size / 4 + c] & 0xff) - 128;
				int r = clamp(y + (1436 * v >> 10));
				int g = clamp(y - ((352 * u + 731 * v) >> 10));
				int b = clamp(y + (1815 * u >> 10));
				out.putShort((short) ((r >> 3) << 11 | (g >> 2) << 5 | b >> 3));
			}
		}
	}

	private static int clamp(int x) {
		return x < 0 ? 0 : (x > 255 ? 255 : x);
	}

	/** One decoded video frame as the play screens hand it on. */
	public static class VideoFrame {
		public byte[] videoBuffer;
		public int width;
		public int height;
		public int h264Data;
		public int length;
		public int sampleTime;
	}
}
