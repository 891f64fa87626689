package vstc.eye4zx.activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Toast;

import com.common.R;
import com.opgl.decode.GLFrameSurfaceListener;

import vstc.eye4zx.BaseActivity;
import vstc.eye4zx.fisheye.FisheyeRenderer;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utilss.CustomAudioRecorder;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.dao.CameraPlayDao;

public class ICameraPlayActivity extends BaseActivity implements
		View.OnClickListener, GestureDetector.OnGestureListener, CustomAudioRecorder.AudioRecordResult,
		SeekBar.OnSeekBarChangeListener, GLFrameSurfaceListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, BridgeService.BabyCallInterface, SurfaceTexture.OnFrameAvailableListener, CameraPlayDao {
	private GestureDetector gd = new GestureDetector(this);

	private ScaleGestureDetector mScaleGestureDetector;
	private boolean isMutiPoint = false;
	private float mDownX;
	private float mDownY;
	private float mCurrentPosX;
	private float mCurrentPosY;
	private float mDownX2;
	private float mDownY2;

	private float mPreviousX;
	private float mPreviousY;

	private float oldDist;
	float tempX;
	private boolean isBack = false;

	private boolean isBayback=false;
	private String currentDid = null;
	private String pwd = null;
	private String camerauser = null;
	private FisheyeRenderer FisheyeRenderer =null;
	private boolean isDown = false;
	float base = 1.5f;
	private int flag = 0;
	private int MaxZomm = 4;
	private int mode = 0;
	int _clickFlag = 0;

	/**
	 * Polls the camera once per second until isBack becomes true; an interrupt is only logged and
	 * the loop goes on, so setting isBack is the only way to stop it.
	 */
	class Getmap3Thread implements Runnable {

		@Override
		public void run() {

			while (!isBack) {
				NativeCaller.TransferMessage(currentDid, "trans_cmd_string.cgi?cmd=2000"
						+ "&command=" + 8 + "&loginuse=" + camerauser
						+ "&loginpas=" + pwd, 1);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Polls every 10 s until isBayback is true. The device id is fixed when the thread is built,
	 * but camerauser and pwd are read on each pass, so a password saved by DialogOnclick applies
	 * from the next request.
	 */
	class GetBabyThread implements Runnable {
		String currentDid;

		GetBabyThread(String str) {
			currentDid = str;
		}

		@Override
		public void run() {
			while (!isBayback) {
				NativeCaller.TransferMessage(
						currentDid,
						"trans_cmd_string.cgi?cmd=2001&command=0&loginuse="
								+ camerauser + "&loginpas=" + pwd, 1);
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class VROnTouchListener implements View.OnTouchListener {

		VROnTouchListener() {
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {


			float y = event.getY();
			float x = event.getX();

			if (!isDown)
				isDown = true;

			// Masking drops the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
			// match whichever finger changed.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				mode = 1;

				mDownX = event.getX();
				mDownY = event.getY();

				if (event.getPointerCount() == 1) {
					mode = 1;
				}
				if (event.getPointerCount() == 2) {
					mode = 2;
				}
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				// Pinch mode starts only when the fingers are more than 10 px apart, so oldDist is
				// a usable baseline.
				if (caluDist(event) > 10f) {
					mode = 2;
					oldDist = caluDist(event);
				}
				break;

			case MotionEvent.ACTION_POINTER_UP:
				// Lifting one of two fingers sets mode 0, so the remaining finger neither pans nor
				// counts as a click on release.
				mode = 0;

				break;

			case MotionEvent.ACTION_UP:
				if (mode == 1) {
					mDownX2 = event.getX();
					// a release close to the press point counts as a click
					if (Math.abs(mDownX - mDownX2) < 6) {
						mDownY2 = event.getY();
						onTouchClick(v);
					}
					// flag 1 means a single-finger drag happened at scale 1.0 or below; releasing
					// restores the initial scale.
					if (flag == 1) {
						FisheyeRenderer.setScaleX(FisheyeRenderer.scaleInitX);
						FisheyeRenderer.setScaleY(FisheyeRenderer.scaleInitY);
						flag = 0;
					}
					// snap the view angle back inside the allowed range
					if (FisheyeRenderer.get180Open() == 0) {
						base = FisheyeRenderer.GetMaxBase();
						Log.e("AAAA:", "ScaleX:" + String.valueOf(FisheyeRenderer.getScaleX())
								+ " base:" + String.valueOf(base));
						float angleY = 0.0f;
						boolean moveY = false;
						if (FisheyeRenderer.getAngleX() > base - 10f) {
							if (FisheyeRenderer.getAngleY() < -base) {
								// The snapped Y angle is capped at 13. With base 25, Y goes to
								// -13; with base 15, it goes to -15.
								if (base >= 20f) {
									angleY = -13f;
								} else {
									angleY = -base;
								}
								moveY = true;
							}
							if (FisheyeRenderer.getAngleY() > 20f) {
								if (base >= 20f) {
									angleY = 13f;
								} else {
									angleY = base;
								}
								moveY = true;
							}
							FisheyeRenderer.setAngleIng(base, true, angleY, moveY);
						} else if (FisheyeRenderer.getAngleX() < -base) {
							if (FisheyeRenderer.getAngleY() > base) {
								if (base >= 20f) {
									angleY = 13f;
								} else {
									angleY = base;
								}
								moveY = true;
							}
							if (FisheyeRenderer.getAngleY() < -base) {
								if (base >= 20f) {
									angleY = -13f;
								} else {
									angleY = -base;
								}
								moveY = true;
							}
							FisheyeRenderer.setAngleIng(-base, true, angleY, moveY);
						} else if (FisheyeRenderer.getAngleY() > base) {
							if (base >= 20f) {
								base = 13f;
							}
							FisheyeRenderer.setAngleIng(0.0f, false, base, true);
						} else if (FisheyeRenderer.getAngleY() < -base) {
							if (base >= 20f) {
								base = 13f;
							}
							FisheyeRenderer.setAngleIng(0.0f, false, -base, true);
						}
					}
				}
				break;

			case MotionEvent.ACTION_MOVE:

				if (mode == 2) {
						float newDist = caluDist(event);
						float ww = newDist - oldDist;
						// Changes of 15 px or less are ignored. oldDist moves only after a step,
						// so with oldDist 100, a distance of 112 does nothing and 120 zooms once
						// and sets oldDist to 120.
						if (ww == 0.0 || !(Math.abs(ww) > 15f)) {
							break;
						}
							if (ww > 0) {
								// Each step adds change (0.1) while scaleX is not above MaxZomm.
								// Leaving 180 mode lowers the limit to 3.
								if (!(FisheyeRenderer.getScaleX() > MaxZomm)) {
									FisheyeRenderer.setScaleX(FisheyeRenderer.getScaleX()+change);
									FisheyeRenderer.setScaleY(FisheyeRenderer.getScaleY()+change);
									if (FisheyeRenderer.get180Open() != 0) {
										 FisheyeRenderer.set180Open(0);
										 FisheyeRenderer.Open180();
										MaxZomm = 3;
									} else {
										FisheyeRenderer.wheelEvent(ww);
									}
								}
							} else {
								// At or below miniScaleX, dropping under 1.0 switches to 180 mode
								// and restores the limit of 4. The break skips the oldDist update.
								if (FisheyeRenderer.getScaleX() <= FisheyeRenderer.miniScaleX) {
									if (FisheyeRenderer.get180Open() != 1) {
										FisheyeRenderer.setScaleX(FisheyeRenderer
												.getScaleX() - change);
										FisheyeRenderer.setScaleY(FisheyeRenderer
												.getScaleY() - change);
										if (FisheyeRenderer.getScaleX() < 1.0f) {
											FisheyeRenderer.set180Open(1);
											FisheyeRenderer.Open180();
											MaxZomm = 4;
											_clickFlag = 0;
										}
									} else {
										FisheyeRenderer.setScaleX(FisheyeRenderer.scaleInitX);
										FisheyeRenderer.setScaleY(FisheyeRenderer.scaleInitY);
									}
									break;
								}
								// While base is exactly 3 or 1.5 and tempX is outside ±base, the
								// scale resets instead of shrinking.
								if ((tempX > base || tempX < -base)
										&& (base == 3 || base == 1.5)) {
									FisheyeRenderer
											.setScaleX(FisheyeRenderer.scaleInitX);
									FisheyeRenderer
											.setScaleY(FisheyeRenderer.scaleInitY);
									tempX = 0;
									break;
								}
								FisheyeRenderer.setScaleX(FisheyeRenderer
										.getScaleX() - change);
								FisheyeRenderer.setScaleY(FisheyeRenderer
										.getScaleY() - change);
								FisheyeRenderer.wheelEvent(ww);
							}
							oldDist = newDist;
					} else if (mode == 1) {
						// When zoomed, a drag pans by a tenth of the finger movement. A 30 px move
						// turns the angle by 3.
						if (FisheyeRenderer.getScaleX() > 1.0f) {
							float dy = y - mPreviousY;
							float dx = x - mPreviousX;
							FisheyeRenderer.MoveAngle(FisheyeRenderer.getAngleX() + 0.1f * dx,
									FisheyeRenderer.getAngleY() + 0.1f * dy);
							flag = 0;


						} else if (FisheyeRenderer.getScaleX() <= 1.0f) {
							if (flag == 0)
								flag = 1;

							mCurrentPosX = event.getX();
							mCurrentPosY = event.getY();

							// Swipes are measured from the press point, not the last event, so
							// every move event along the same swipe applies the step again.
							if (mCurrentPosX - mDownX > 0
									&& (Math.abs(mCurrentPosY - mDownY) < 10)) {
								if (FisheyeRenderer.getScaleX() >= FisheyeRenderer.scaleInitX) {
									FisheyeRenderer
											.setScaleX(FisheyeRenderer.getScaleX() - change);
									FisheyeRenderer
											.setScaleY(FisheyeRenderer.getScaleY() - change);

								}

							} else if (mCurrentPosX - mDownX < 0
									&& (Math.abs(mCurrentPosY - mDownY) < 10)) {

							} else if (mCurrentPosY - mDownY > 0
									&& (Math.abs(mCurrentPosX - mDownX) < 10)) {
								// flag 2 stops the release from restoring the initial scale. A
								// downward swipe grows the scale by 0.03 per event.
								flag = 2;
								FisheyeRenderer
										.setScaleX(FisheyeRenderer.getScaleX() + change - 0.07f);
								FisheyeRenderer
										.setScaleY(FisheyeRenderer.getScaleY()
												+ change - 0.07f);
								if (FisheyeRenderer.get180Open() != 0) {
									FisheyeRenderer.set180Open(0);
									FisheyeRenderer.Open180();
									MaxZomm = 3;
								}

							} else if (mCurrentPosY - mDownY < 0
									&& (Math.abs(mCurrentPosX - mDownX) < 10)) {


								if (FisheyeRenderer.getScaleX() >= FisheyeRenderer.scaleInitX) {
									FisheyeRenderer
											.setScaleX(FisheyeRenderer.getScaleX() - change);
									FisheyeRenderer
											.setScaleY(FisheyeRenderer.getScaleY() - change);

								}
							}

						}

					}
				break;

			default:

				break;
			}

			// Stored after every event, including the press, so the first move delta is taken from
			// the press point.
			mPreviousY = y;
			mPreviousX = x;

			// Only single-finger events reach the gesture detector; multi-touch events are
			// consumed here.
			if (event.getPointerCount() == 1) {


				return gd.onTouchEvent(event);
			} else {

				return true;
			}

		}

	}

	private class generOnTouchListener implements View.OnTouchListener {
		private boolean isMutiPoint = false;

		generOnTouchListener(boolean bFlag) {
			isMutiPoint = bFlag;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				isMutiPoint = false;

				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_POINTER_UP:
				isMutiPoint = true;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				isMutiPoint = true;
				break;
			default:
				isMutiPoint = false;
				break;
			}
			int p = event.getPointerCount();
			boolean boo = false;
			// Two fingers go to the scale detector, one to the gesture detector, and three or more
			// are consumed unhandled.
			if (p > 1) {
				if (p == 2) {
					boo = mScaleGestureDetector.onTouchEvent(event);
				} else {
					return true;
				}
			} else {
				boo = gd.onTouchEvent(event);
			}
			return boo;
		}
	};

	class DialogOnclick implements View.OnClickListener {
		String did;
		String name;
		String user;
		Dialog log;

		public DialogOnclick(String did, String name, String user, Dialog log) {
			this.did = did;
			this.name = name;
			this.user = user;
			this.log = log;
		}

		@Override
		public void onClick(View v) {
			String pwdcom = ((EditText) log.findViewById(vstc.eye4zx.client.R.id.et_edit_pwd))
					.getText().toString().trim();
			Log.d("info", "dialog did:" + did + " user:" + user);
			// An empty password shows a message and keeps the dialog open.
			if (pwdcom.length() == 0 || pwdcom == null || pwdcom.equals("")) {
				Toast.makeText(ICameraPlayActivity.this,
						getResources().getString(R.string.pwdempty),
						1000).show();
			} else {
				Intent it = new Intent("object.ipcam.client.camerainforeceiver");
				// setPackage limits the broadcast to receivers in this app.
				it.setPackage(getPackageName());
				it.putExtra("camera_name", name);
				it.putExtra("cameraid", did);
				it.putExtra("camera_user", user);
				it.putExtra("camera_pwd", pwdcom);
				it.putExtra("camera_old_id", did);
				it.putExtra("camera_option", 5);
				sendBroadcast(it);
				pwd = pwdcom;
				if (log.isShowing()) {
					log.dismiss();
				}
			}
		}

	}

	public interface UpdateMp3Interface {
		void refrash(int i, int i2);
	}

	public static float change = 0.1f;
}
