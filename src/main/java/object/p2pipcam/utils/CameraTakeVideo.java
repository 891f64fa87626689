/*
 * Records one device's video frames to a file on external storage under eye4/video.
 * startRecordVideo resets the frame queue, stores the device ID, raises the recording flag and
 * starts a writer thread. getCameraVideoData adds a frame to the queue only while that flag is up
 * and the ID matches. The writer thread polls the queue, writes each frame as a length, type,
 * payload, time and session record, and sleeps 300 ms when the queue is empty. stopRecordVideo
 * lowers the flag; the thread then records the file in the database and closes the stream.
 */
package object.p2pipcam.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import object.p2pipcam.bean.VideoRecordBean;
import vstc.eye4zx.able.ConstantDividerDao;

/**
 * 视频录像
 */
public class CameraTakeVideo implements ConstantDividerDao{
	
	private String strDID;
	private String videopath;
	/**
	 * Replaced with a new concurrent queue on each start. Frames are added by getCameraVideoData
	 * and polled by the writer thread, which may run on different threads.
	 */
	private Queue<VideoRecordBean> mVideoDates;//用来保存VideoRecordBean的队列
	/**
	 * Volatile so the writer thread sees the change made by stopRecordVideo; up to one 300 ms
	 * sleep may pass before it notices.
	 */
	private volatile boolean startRecording = false;//是否开始录制
	private FileOutputStream outStream;
	private DatabaseUtil dbUtil;
	
	public CameraTakeVideo(Context context){
		this.dbUtil = new DatabaseUtil(context);
	}
	
	/**
	 * 返回录像目录 eye4/video(不存在则创建)
	 * @return
	 */
	public static File getFileRoot() {
		File fRoot = new File(Environment.getExternalStorageDirectory(),
				"eye4/video");
		if (!fRoot.exists())
			fRoot.mkdirs();

		return fRoot;
	}

	/**
	 * 录像线程
	 *
	 */
	class VideoRecordThread extends Thread {
		private String did;
		private String time;

		public VideoRecordThread(String did,String time) {
			this.did = did;
			this.time = time;
		}
		
		public void run() {
			Log.d("tag","outStream:"+outStream);
				//保存录像文件到文件卡
				String fileName = time+"_"+strDID;
				File file = new File(getFileRoot(), fileName);
				Log.d("tag", "start record video  fileName:" + file.getAbsolutePath());	
				videopath = file.getAbsolutePath();
				try {	
					outStream = new FileOutputStream(new File(videopath),true);
					// The loop checks the flag before the queue, so frames still queued when the
					// flag drops are not written.
					while(startRecording){						
						if(mVideoDates.size()>0){
							Log.d("info", strDID+" 写入数据");
							VideoRecordBean vrb = mVideoDates.poll();
							//写入数据包格式：4字节的数据长度 + 4字节的帧类型 + 数据 + 4字节时间 + 4字节sessid
							outStream.write(intToByte(vrb.getSize()));
							outStream.write(intToByte(vrb.getType()));
							outStream.write(vrb.getByteH264());
							outStream.write(intToByte(vrb.getTime()));
							outStream.write(intToByte(vrb.getSessid()));
						}else{	
							Log.d("info", "等数据"+did);
							sleep(300);
						}
					}
					//写入数据库
					dbUtil.open();
					dbUtil.createVideoOrPic(strDID, videopath, "video", "aa");
					dbUtil.close();
					Log.d("tag", "向数据库中写入录像文件记录");
					Log.d("tag", "录像结束");
				}catch(Exception e){
					startRecording = false;
					e.printStackTrace();
				}finally{
					try {
						if(outStream!=null){
							outStream.flush();
							outStream.close();
							Log.d("info",strDID+"录制完成");
						}
						// Clearing the shared field lets the next recording open its own stream.
						outStream=null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
	}
	
	/**
	 * 开始录像
	 * @param did
	 */
	public void startRecordVideo(String did,int isPlayActivity, String time){
		mVideoDates = new ConcurrentLinkedQueue<VideoRecordBean>();
		this.strDID = did;
		startRecording = true;
		VideoRecordThread video = new VideoRecordThread(did, time);
		video.start();
	}
	/**
	 * 停止录像
	 * @param did
	 */
	public void stopRecordVideo(String did){
		synchronized (this) {
			startRecording = false;
		}
	}
	
	/**
	 * 接收视频数据
	 * @param did
	 * @param h264
	 * @param type
	 * @param size
	 * @param time
	 * @param sessid
	 */
	public void getCameraVideoData(String did, byte[] h264,
			int type, int size, int time, int sessid) {
		Log.i("info", "did:" + did + "---h264:" + h264);
		// did must not be null here. Frames from other devices, or frames arriving before start or
		// after stop, are dropped.
		if(startRecording&&did.equals(this.strDID)){
			addVideoRecordBean(h264, type, size, time, sessid);
		}
	}

	private void addVideoRecordBean(byte[] h264,int type, int size, int time, int sessid) {
		VideoRecordBean vrb = new VideoRecordBean(h264, type, size, time, sessid);
		if(vrb!=null){
			mVideoDates.offer(vrb);
		}
	}
	
	/**
	 * 将VideoRecordBean的成员数据连成一个byte[]的数组
	 * 
	 */
	@SuppressWarnings("unused")
	private byte[] composeByteArray(VideoRecordBean vrb) {
		byte[] buffers1 = intToByte(vrb.getSize());
		byte[] buffers2 = intToByte(vrb.getType());
		byte[] buffers3 = vrb.getByteH264();
		byte[] buffers4 = intToByte(vrb.getTime());
		int length = buffers1.length + buffers2.length + buffers3.length
				+ buffers4.length;
		byte[] buffers = new byte[length];
		int pos = 0;
		System.arraycopy(buffers1, 0, buffers, pos, buffers1.length);
		pos += buffers1.length;
		System.arraycopy(buffers2, 0, buffers, pos, buffers2.length);
		pos += buffers2.length;
		System.arraycopy(buffers3, 0, buffers, pos, buffers3.length);
		pos += buffers3.length;
		System.arraycopy(buffers4, 0, buffers, pos, buffers4.length);
		return buffers;
	}

	/**
	 * Little-endian: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}. byteToInt reverses this and
	 * needs at least 4 bytes.
	 */
	public static  byte[] intToByte(int i) { 
        byte[] abyte0 = new byte[4]; 
        abyte0[0] = (byte) (0xff & i); 
        abyte0[1] = (byte) ((0xff00 & i) >> 8); 
        abyte0[2] = (byte) ((0xff0000 & i) >> 16); 
        abyte0[3] = (byte) ((0xff000000 & i) >> 24); 
        return abyte0; 
	} 
	 
	public static int byteToInt(byte[] bRefArr) { 
        int iOutcome = 0; 
        iOutcome += (bRefArr[0] & 0xff); 
        iOutcome += (bRefArr[1] & 0xff) << 8; 
        iOutcome += (bRefArr[2] & 0xff) << 16; 
        iOutcome += (bRefArr[3] & 0xff) << 24; 
        return iOutcome; 
    } 

}
