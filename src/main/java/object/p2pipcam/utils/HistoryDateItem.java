/*
 * Serializable holder for one playback record: time text, device id, type, paths and durations.
 */
package object.p2pipcam.utils;

import java.io.Serializable;

/**
 * 录像回放时间等简单介绍
 */
public class HistoryDateItem implements Serializable {

	public String data; // 时间
	public String did;
	/**
	 * Stays -1 until a caller assigns a type.
	 */
	public int type = -1;
	public String paths;
	public String videotimes;

}
