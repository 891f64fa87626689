package vstc.eye4zx.activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.common.R;
import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;
import com.opgl.decode.GLFrameSurfaceListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

import vstc.eye4zx.BaseActivity;
import vstc.eye4zx.fisheye.FisheyeRenderer;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utilss.AudioPlayer;
import vstc.eye4zx.utilss.CustomAudioRecorder;
import vstc.eye4zx.utilss.CustomBuffer;
import vstc.eye4zx.utilss.CustomBufferData;
import vstc.eye4zx.utilss.CustomBufferHead;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.SystemVer;
import vstc2.nativecaller.PPPManager;
import vstc2.nativecaller.dao.CameraPlayDao;

/**
 * 播放主界面，视频、音频播放
 *
 */
public class ICameraPlayActivity extends BaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener,
		CustomAudioRecorder.AudioRecordResult, SeekBar.OnSeekBarChangeListener, GLFrameSurfaceListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		BridgeService.BabyCallInterface, SurfaceTexture.OnFrameAvailableListener, CameraPlayDao {


	private Bitmap bitmap;
	private Bitmap bmp;

	private PPPManager.VideoFrame mDisplayFrame;
	private GLFrameRenderer mGLFRenderer;

	private DatabaseUtil dbUtil ;

	private LinearLayout progress;
	private GLFrameSurface videoSurfaceView = null;
	private GLFrameSurface vrSurfaceView = null;
	private String cameraType = "0";
	private boolean isTakeVideo = false;

	private boolean isMutiPoint = false;
	private long videotime = 0;

	public boolean needInit = true;

	private String strDID = null;
	private String currentDid = null;

	private FisheyeRenderer FisheyeRenderer = null;

	Handler ppHandler = new Handler(){
		public void handleMessage(Message msg) {
			progress.setVisibility(View.GONE);
			isCanTouch = true;
		};
	};

	public interface VideoRecorder {
		void VideoRecordData(int type, byte[] data, int w, int h, int timeStap);
	}

	public VideoRecorder videoRecorder;

	private int mVideoHeight = 0;
	private int mVideoWidth = 0;

	private boolean isInit = false;
	private boolean bDisplayFinished = true;

	@Override
	public void setVideoData(String did, final byte[] videoBuffer, int h264Data, int length, int w, int h, int timestamp, int videoFPS, int timestampAbs) {
		// Frames from any device other than strDID or currentDid are ignored, compared without
		// case. did must not be null.
		if (!did.equalsIgnoreCase(strDID) && !did.equalsIgnoreCase(currentDid)) {
			return;
		}
		
		// ppHandler runs on the thread that created the activity. It hides the loading view and
		// enables touch once frames arrive.
		if (progress.isShown()) {
			ppHandler.obtainMessage().sendToTarget();
		}
		Message msg = new Message();
		msg.obj = videoFPS;
		speedHandler.sendMessage(msg);

		Message msg1 = new Message();
		Bundle b = new Bundle();
		b.putInt("width", w);
		b.putInt("height", h);
		msg1.setData(b);
		vgaHandler.sendMessage(msg1);

		// On the first frame only, any pending message 0 on timeHandler is cancelled.
		if (!isInit) {
			isInit = true;
			timeHandler.removeMessages(0);
		}

		// cameraType is fixed once from the first frame after needInit is set: "64" when h264Data
		// is 1, otherwise "0". Later frames do not change it, and snapshot and recording both
		// branch on it.
		if (needInit) {
			needInit = false;
			if (h264Data == 1) {
				cameraType = "64";
			} else {
				cameraType = "0";
			}
		}
		if (h264Data == 1) {
			LogTools.print(SystemVer.supportVR60(currentDid, getSystemVer(currentDid)) + "---------------------------------");
			
			// Only devices supporting neither VR93 nor VR60 render through mGLFRenderer on
			// videoSurfaceView. The others go to FisheyeRenderer on vrSurfaceView.
			if (!SystemVer.supportVR93(currentDid, getSystemVer(currentDid)) && !SystemVer.supportVR60(currentDid, getSystemVer(currentDid))) {
				if (videoSurfaceView.getVisibility() == View.GONE) {
					Message msg0 = viewHandler.obtainMessage();
					msg0.what = 2;
					msg0.sendToTarget();
				}
				if (mGLFRenderer == null) {
					return;
				}
				// The renderer is resized only when the frame size changes. Because mVideoWidth
				// and mVideoHeight start at 0, the first frame always resizes.
				if (mVideoWidth != w || mVideoHeight != h) {
					mGLFRenderer.setViewSize(w, h);
					mGLFRenderer.update(w, h);
					mVideoWidth = w;
					mVideoHeight = h;
				}

				PPPManager.VideoFrame frame = new PPPManager.VideoFrame();
				frame.videoBuffer = videoBuffer;
				frame.width = w;
				frame.height = h;
				frame.h264Data = h264Data;
				// mDisplayFrame holds a reference to the caller's videoBuffer, not a copy, and
				// getH264Snapshot reads from it later.
				mDisplayFrame = frame;
				mGLFRenderer.update(videoBuffer, w * h);
			} else {
				if (vrSurfaceView.getVisibility() == View.GONE) {
					Message msg0 = viewHandler.obtainMessage();
					msg0.what = 1;
					msg0.sendToTarget();
				}
				
				PPPManager.VideoFrame frame = new PPPManager.VideoFrame();
				frame.videoBuffer = videoBuffer;
				frame.width = w;
				frame.height = h;
				frame.h264Data = h264Data;
				mDisplayFrame = frame;
				
				FisheyeRenderer.update(videoBuffer, w, h, length);
			}
		} else {
			// Raw frames are gated so that only one frame waits in videoHandler at a time. Frames
			// arriving while bDisplayFinished is false are dropped, not queued, until the flag is
			// set true again.
			if(!bDisplayFinished){
				return;
			}
			bDisplayFinished = false;
			Message msg0 = new Message();
			Bundle b0 = new Bundle();
			b0.putInt("len", length);
			msg0.obj = videoBuffer;
			msg0.setData(b0);
			msg0.what = 2;
			videoHandler.sendMessage(msg0);
		}

		// Here only cameraType "0" frames are recorded; H264 frames are recorded in
		// callBackH264Data. A videotime of -1 makes the first recorded frame the time base. For
		// example, timestamp 105 with base 100 and timestampAbs 250 gives 5 * 1000 + 250 = 5250.
		if (isTakeVideo && videoRecorder != null && cameraType.equals("0")) {
			if (videotime == -1) {
				videotime = timestamp;
			}
			videoRecorder.VideoRecordData(2, videoBuffer, w, h, (int) ((timestamp - videotime) * 1000 + timestampAbs));
		}
	}

	@Override
	public void callBackH264Data(String did, byte[] h264Frame, int type, int size, int videoFPS, int videoWidth, int timestamp, int timestampAbs) {
		if (isTakeVideo) {
			if (videotime == -1) {
				videotime = timestamp;
			}
			if (videoRecorder != null) {
				// For H264 data the frame size goes in the width slot and 0 in the height slot.
				videoRecorder.VideoRecordData(type, h264Frame, size, 0, (int) ((timestamp - videotime) * 1000 + timestampAbs));
			}
		}
	}
	
	private Bitmap getCameraSnapshot() {
		if (cameraType.equals("0")) {
			return bmp;
		}
		else
		{
			return getH264Snapshot();
		}
	}
	
	private Bitmap getH264Snapshot() {
		if (null == mDisplayFrame) {
			return null;
		}
		int w = mDisplayFrame.width;
		int h = mDisplayFrame.height;
		
		// Returns null for a frame with no area, so callers must handle null.
		if (w * h <= 0) {
			return null;
		}
		PPPManager mgr = PPPManager.shareInstance();
		ByteBuffer bb = mgr.getRgb565(mDisplayFrame);
		
		// copyPixelsFromBuffer throws if the buffer holds fewer than w * h * 2 bytes, the size of
		// an RGB_565 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		bitmap.copyPixelsFromBuffer(bb);
		
		return bitmap;
	}
	////////////////////// 预置点功能逻辑 ////////////////////////////////////////////////

	// 设置预置点逻辑
	private void setPositionPicture(int type) {
		// 获取并缩放位图
		bitmap = scaleBitmap(getCameraSnapshot());
		if (bitmap == null) {
			return;
		}
		savePicToSDcard(bitmap, 1, type);

	}

	public Bitmap scaleBitmap(Bitmap origin) {
		if (origin == null) {
			return null;
		}
		int width = origin.getWidth();
		int height = origin.getHeight();
		// The target size is one fifth of the display, so a 1080 px wide display gives 216.
		int newwidth = getWindowManager().getDefaultDisplay().getWidth() / 5;
		int newheight = getWindowManager().getDefaultDisplay().getHeight() / 5;
		Log.i("info", "缩放尺寸" + newwidth + "////" + newheight);
		Matrix matrix = new Matrix();
		float scaleHeight = (float) newheight / width;
		float scaleWidth = (float) newwidth / height;
		matrix.postScale(scaleHeight, scaleWidth);
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
		return newBM;
	}

	private String getStrDate() {
		Date nowTime = new Date();
		// Names have minute resolution; pictures taken in the same minute are told apart by seri.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH_mm");
		String strDate = df.format(nowTime);
		return strDate;
	}

	private void savePicToSDcard(Bitmap photo, int fileId, int type) {
		// 加锁保存
		synchronized (this) {
			if (photo != null) {
				String strDate = getStrDate();
				
				dbUtil.open();
				Cursor cursor = dbUtil.queryVideoOrPictureByDate(strDID, strDate, "picture");

				Log.d("info", "takepicture cursor.size:" + cursor.getCount());

				// seri is the number of pictures already stored for this device in this minute
				// plus one, so two earlier pictures give 3. Only fileId 0 adds a database row, so
				// preset saves never change this count.
				int seri = cursor.getCount() + 1;

				Log.d("info", "takepicture seri:" + seri);
				Log.d("info", "takepicture strDate:" + strDate);
				dbUtil.close();

				FileOutputStream outputStream = null;
				try {
					File dir = null;
					if (fileId == 0) {
						dir = new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera");
					} else if (fileId == 1) {
						dir = new File(Environment.getExternalStorageDirectory(), "/EyeCloud/preset");
					}

					if (!dir.exists()) {
						dir.mkdirs();
					}
					File file = null;
					if (fileId == 0) {
						file = new File(dir, strDate + "_" + seri + strDID + ".jpg");
					} else if (fileId == 1) {
						// Preset files are named by device and slot, so saving the same slot again
						// overwrites the old image.
						file = new File(dir, strDID + "_" + type + ".jpg");
					}
					outputStream = new FileOutputStream(file);

					// The database row or preset path is written only when JPEG compression at
					// quality 50 succeeds.
					if (photo.compress(Bitmap.CompressFormat.JPEG, 50, outputStream)) {
						outputStream.flush();

						Log.d("tag", "takepicture success");
						if (fileId == 0) {

							dbUtil.open();
							dbUtil.createVideoOrPic(strDID, file.getAbsolutePath(), "picture", strDate);
							dbUtil.close();

							String data = file.getAbsolutePath();
							String time = data.substring(data.lastIndexOf("/") + 1);
							final String time0 = time.substring(0, 10);

							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(ICameraPlayActivity.this, getResources().getString(R.string.ptz_takepic_ok), 500).show();
									Toast.makeText(ICameraPlayActivity.this, getResources().getString(R.string.success_save_to_sd), 500).show();
								}
							});

							Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							Uri uri = Uri.parse("file://" + file.getAbsolutePath());
							intent.setData(uri);
							sendBroadcast(intent);

							// This recycles the bitmap field, not the photo argument.
							if (null != bitmap && !bitmap.isRecycled()) {
								Log.i("info", "拍照回收");
								bitmap.recycle();
							}
						} else {
							savePresetBitmap(file.getAbsolutePath(), type);
						}
					}
				} catch (Exception ex) {
					Log.d("tag", "exception:" + ex.getMessage());
					ex.printStackTrace();
				} finally {
					if (outputStream != null) {
						try {
							outputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	private void savePresetBitmap(String path, int type) {
		SharedPreferences sp1 = ICameraPlayActivity.this.getSharedPreferences(strDID + "_preset", ICameraPlayActivity.MODE_PRIVATE);
		sp1.edit().putString(strDID + "_" + type, path).commit();
	}

	private String getPresetBitmap(int type) {
		SharedPreferences spp = ICameraPlayActivity.this.getSharedPreferences(strDID + "_preset", ICameraPlayActivity.MODE_PRIVATE);
		String path = spp.getString(strDID + "_" + type, null);
		return path;
	}

	private boolean hasPresetBitmap() {
		SharedPreferences spp = ICameraPlayActivity.this.getSharedPreferences(strDID + "_preset", ICameraPlayActivity.MODE_PRIVATE);
		// Preset slots are numbered 1 to 5, and any stored path counts.
		for (int i = 1; i <= 5; i++) {
			if (spp.getString(strDID + "_" + i, null) != null) {
				return true;
			}
		}
		return false;
	}

	private void savePresetResolution(int type) {
		SharedPreferences sp1 = ICameraPlayActivity.this.getSharedPreferences(strDID + "_resolution", ICameraPlayActivity.MODE_PRIVATE);
		sp1.edit().putInt(strDID, type).commit();
	}

	private int getPresetResolution() {
		SharedPreferences spp = ICameraPlayActivity.this.getSharedPreferences(strDID + "_resolution", ICameraPlayActivity.MODE_PRIVATE);
		// Defaults to 2 when no resolution has been saved for this device.
		int path = spp.getInt(strDID, 2);
		return path;
	}

	private void saveTalkOrListener(int type) {
		SharedPreferences sp1 = ICameraPlayActivity.this.getSharedPreferences(strDID + "TalkOrListener", ICameraPlayActivity.MODE_PRIVATE);
		sp1.edit().putInt(strDID, type).commit();
	}

	private int getTalkOrListener() {
		SharedPreferences spp = ICameraPlayActivity.this.getSharedPreferences(strDID + "TalkOrListener", ICameraPlayActivity.MODE_PRIVATE);
		// Defaults to 0 when nothing has been saved for this device.
		int path = spp.getInt(strDID, 0);
		return path;
	}

	private void changeLocalPresetToNull(int type) {
		SharedPreferences spp = ICameraPlayActivity.this.getSharedPreferences(strDID + "_preset", ICameraPlayActivity.MODE_PRIVATE);
		// A null value in SharedPreferences.Editor removes the key, so queraPresetBitmap returns
		// false for this slot afterwards.
		spp.edit().putString(strDID + "_" + type, null).commit();
	}

	private boolean queraPresetBitmap(int type) {
		String path = getPresetBitmap(type);
		if (path != null) {
			return true;
		} else {
			return false;
		}
	}

	// ///////////////////////////////////////////// 播放音频逻辑/////////////////////////////////////////////////////////////
	private AudioPlayer audioPlayer;
	private CustomBuffer AudioBuffer;

	@Override
	public void setAudioData(byte[] imagebuf, int size) {
		// Audio arriving while the player is stopped is dropped, not buffered.
		if (!audioPlayer.isAudioPlaying()) {
			return;
		}
		CustomBufferHead head = new CustomBufferHead();
		CustomBufferData data = new CustomBufferData();
		head.length = size;
		head.startcode = 0x00FF00FF;
		data.head = head;
		data.data = imagebuf;
		AudioBuffer.addData(data);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Flings are ignored during multi-touch gestures.
		if (isMutiPoint) {
			return false;
		}
		float x1 = e1.getX();
		float x2 = e2.getX();
		float y1 = e1.getY();
		float y2 = e2.getY();
		float subx = x1 > x2 ? x1 - x2 : x2 - x1;
		float suby = y1 > y2 ? y1 - y2 : y2 - y1;
		// The axis with the larger travel picks the direction, and it must exceed 50 px.
		// Cross-axis travel over 100 px turns the move into a diagonal; the non-short-circuit &
		// evaluates both sides.
		if (subx > suby) {
			if (x1 > x2 && subx > 50) {
				Log.d("tag", "向右");
				if (mGLFRenderer.getZoom()) {
					if (mGLFRenderer.getOffset()) {
						if (Math.abs(suby) > 100 & y2 - y1 > 0) {
							move2UpRight();
						} else if (Math.abs(suby) > 100 & y2 - y1 < 0) {
							move2LowerRight();
						} else {
							move2Right();
						}
					}
					// When zoomed, the image pans by a quarter of the swipe, so a 200 px swipe
					// moves it 50. The move2 calls run only when getOffset is true.
					mGLFRenderer.screenMove((int) (subx / 4), 1);// 屏幕向右移动,右边的显示出来,图像向左
				} else {
					if (Math.abs(suby) > 100 & y2 - y1 > 0) {
						move2UpRight();
					} else if (Math.abs(suby) > 100 & y2 - y1 < 0) {
						move2LowerRight();
					} else {
						move2Right();
					}
				}

			} else if (x1 < x2 && subx > 50) {
				Log.d("tag", "向左");
				if (mGLFRenderer.getZoom()) {
					if (mGLFRenderer.getOffset()) {
						if (Math.abs(suby) > 100 & y2 - y1 > 0) {
							move2UpRight();
						} else if (Math.abs(suby) > 100 & y2 - y1 < 0) {
							move2LowerRight();
						} else {
							move2Left();
						}
					}
					mGLFRenderer.screenMove((int) (subx / 4), 2);// 屏幕向左移动,左边的显示出来，图像向右
				} else {
					if (Math.abs(suby) > 100 & y2 - y1 > 0) {
						move2UpLeft();
					} else if (Math.abs(suby) > 100 & y2 - y1 < 0) {
						move2LeftLower();
					} else {
						move2Left();
					}
				}

			}
		} else {
			if (y1 > y2 && suby > 50) {
				Log.d("tag", "向下");
				if (mGLFRenderer.getZoom()) {
					if (mGLFRenderer.getOffset()) {
						if (Math.abs(subx) > 100 & x2 - x1 > 0) {
							move2LowerRight();
						} else if (Math.abs(subx) > 100 & x2 - x1 < 0) {
							move2LeftLower();
						} else {
							move2Down();
						}
					}
					mGLFRenderer.screenMove((int) (suby / 4), 3);// 屏幕向下移动,上面的显示出来，图像向上
				} else {
					if (Math.abs(subx) > 100 & x2 - x1 > 0) {
						move2LowerRight();
					} else if (Math.abs(subx) > 100 & x2 - x1 < 0) {
						move2LeftLower();
					} else {
						move2Down();
					}
				}
			} else if (y1 < y2 && suby > 50) {
				Log.d("tag", "向上");
				if (mGLFRenderer.getZoom()) {
					if (mGLFRenderer.getOffset()) {
						if (Math.abs(subx) > 100 & x2 - x1 > 0) {
							move2UpRight();
						} else if (Math.abs(subx) > 100 & x2 - x1 < 0) {
							move2UpLeft();
						} else {
							move2Up();
						}
					}
					mGLFRenderer.screenMove((int) (suby / 4), 4);// 屏幕向上移动,下面的显示出来，图像向下
				} else {
					if (Math.abs(subx) > 100 & x2 - x1 > 0) {
						move2UpRight();
					} else if (Math.abs(subx) > 100 & x2 - x1 < 0) {
						move2UpLeft();
					} else {
						move2Up();
					}
				}
			}

		}
		return false;
	}

}
