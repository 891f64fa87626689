package vstc.eye4zx.utilss;

import java.util.LinkedList;

/**
 * First-in first-out queue of frames between the thread that receives them from the camera and
 * the thread that plays them (AudioPlayer).
 */
public class CustomBuffer {
	private final LinkedList<CustomBufferData> frames = new LinkedList<CustomBufferData>();

	public synchronized void addData(CustomBufferData data) {
		frames.addLast(data);
	}

	/**
	 * Takes the oldest frame out of the queue, or null when it is empty.
	 */
	public synchronized CustomBufferData RemoveData() {
		return frames.pollFirst();
	}

	public synchronized int getSize() {
		return frames.size();
	}

	public synchronized void ClearAll() {
		frames.clear();
	}
}
